// Stands in for Glide's shrunk SimpleTarget (b.a.a.q.l.n).
package b.a.a.q.l

typealias n<Z> = com.bumptech.glide.request.target.SimpleTarget<Z>

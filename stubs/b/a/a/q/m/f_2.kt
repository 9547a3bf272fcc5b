// Stands in for Glide's shrunk Transition (b.a.a.q.m.f_2).
package b.a.a.q.m

typealias f_2<R> = com.bumptech.glide.request.transition.Transition<R>

// Stands in for RxHttp's Progress: the percentage of a download.
package rxhttp.wrapper.entity

/**
 * Holds only the percentage; RxHttp's Progress also carries currentSize and totalSize.
 */
class Progress(val progress: Int)

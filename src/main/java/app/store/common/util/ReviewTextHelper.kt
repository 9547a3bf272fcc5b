package app.store.common.util

import com.melbedex.store.bean.AppDetailsReview

/** The review summary under the rating: each review with its count, e.g. "Smooth(12)  Many ads(3)". */
class ReviewTextHelper {
    fun buildText(reviews: List<AppDetailsReview>): CharSequence =
        reviews.joinToString("  ") { "${it.review}(${it.review_num})" }
}

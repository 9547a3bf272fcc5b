/*
 * Collapses a view by shrinking its scaleY and its height to zero together, after saving the
 * starting height as an Int in the view's tag.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.config.view.HeightWrapper
import com.daimajia.androidanimations.library.BaseViewAnimator

class CollapseAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        val heightWrapper = HeightWrapper(target)
        target.tag = target.height
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.0f),
            ObjectAnimator.ofInt(heightWrapper, "height", heightWrapper.height, 0)
        )
    }
}

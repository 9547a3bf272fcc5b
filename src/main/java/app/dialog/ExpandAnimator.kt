/*
 * Grows a view's scaleY from 0 to 1 while its height rises from 0 to f0.h(context, 150), rather
 * than to any saved height.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.config.view.HeightWrapper
import com.daimajia.androidanimations.library.BaseViewAnimator
import j.e.a.f0

class ExpandAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f),
            ObjectAnimator.ofInt(HeightWrapper(target), "height", 0, f0.h(target.context, 150))
        )
    }
}

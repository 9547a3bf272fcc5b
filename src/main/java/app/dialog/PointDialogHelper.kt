package app.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.bean.PointBean

/** The point tip as a picture: a dialog showing [PointBean.showPic]; a click closes it. */
object PointDialogHelper {
    fun show(activity: Activity, bean: PointBean): Dialog = Dialog(activity, R.style.ExitDialog).apply {
        setContentView(R.layout.dialog_point)
        val image = findViewById<ImageView>(R.id.pointIv)
        Glide.with(activity).load(ImageUrlHelper.resolveUrl(bean.showPic)).into(image)
        image.setOnClickListener { dismiss() }
        show()
        image.requestFocus()
    }
}

/*
 * Lists local files as rows with an icon, the name and a size and time line, and reports open or
 * delete presses through onAction. bindItem stores the File in the view tag, and the button
 * listeners, set once in initView, read it back on every click. A recycled row therefore acts on
 * the file it currently shows. The icon source is chosen by the file extension.
 */
package app.store.item

import android.media.ThumbnailUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import app.store.main.util.ApkIconHelper
import app.util.AppInstallHelper
import b.a.a.m.m.d.l_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import org.jetbrains.anko.dip
import java.io.File
import java.util.Locale

class FileAdapter(val onAction: (Int, File) -> Unit) : BaseItemBinder() {
    override fun initView(view: View) {
        super.initView(view)

        // Action code 0 is open and 1 is delete; the cast needs bindItem to have stored a File in
        // the tag before either button is pressed.
        view.findViewById<Button>(R.id.openBtn).setOnClickListener {
            onAction(0, view.tag as File)
        }
        view.findViewById<Button>(R.id.delBtn).setOnClickListener {
            onAction(1, view.tag as File)
        }
    }

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        holder.view.tag = item
        if (item is File) {
            // The suffix is the text after the last dot, lowercased, e.g. "Photo.JPG" gives "jpg";
            // a name with no dot gives lastIndexOf -1, so the whole name becomes the suffix.
            val suffix =
                item.name.substring(item.name.lastIndexOf(".") + 1, item.name.length)
                    .lowercase(Locale.getDefault())
            Glide.with(holder.view)
                .load(
                    when (suffix) {
                        "bmp", "gif", "jpg", "png", "jpeg" -> {
                            AppInstallHelper.getFileIcon(
                                holder.view.context,
                                item
                            )
                        }
                        "apk" -> {
                            ApkIconHelper.getApkIcon(
                                holder.view.context,
                                item.absolutePath
                            )
                        }
                        "mid", "xmf", "mp3", "ogg", "wav", "m4a", "mp4" -> {
                            // Media files go to ThumbnailUtils.createVideoThumbnail using the path
                            // of the value that getFileIcon returns; that call yields null when no
                            // frame can be read.
                            ThumbnailUtils.createVideoThumbnail(
                                AppInstallHelper.getFileIcon(
                                    holder.view.context,
                                    item
                                ).path ?: "", 3
                            )
                        }
                        else -> {
                            // Any other suffix, including a whole name taken from a file without a
                            // dot, falls back to the bundled default image.
                            R.drawable.img_default
                        }
                    }
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(
                    RequestOptions()
                        .transform(
                            l_2(),
                            GranularRoundedCorners(
                                holder.view.context.dip(9).toFloat(),
                                holder.view.context.dip(9).toFloat(),
                                holder.view.context.dip(9).toFloat(),
                                holder.view.context.dip(9).toFloat()
                            )
                        )
                        .override(
                            holder.view.context.dip(50),
                            holder.view.context.dip(50)
                        )
                )
                .into(holder.view.findViewById<ImageView>(R.id.icon))

            holder.view.findViewById<TextView>(R.id.nameTv).text = item.name
            // The size is the byte count divided by 1024 twice as a float, e.g. 5,242,880 bytes
            // shows 5.0M and 1,500,000 shows about 1.43M; the time is lastModified passed through
            // formatTime.
            holder.view.findViewById<TextView>(R.id.descTv).text =
                "大小：${item.length() / 1024F / 1024}M 上传时间：${
                    item.lastModified().formatTime()
                }"
        }
    }

    override fun getLayoutId(): Int = R.layout.item_upload
}

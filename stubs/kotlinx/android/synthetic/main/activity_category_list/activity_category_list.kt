// Stands in for the kotlin-android-extensions synthetic properties of layout activity_category_list: each view found by id.
package kotlinx.android.synthetic.main.activity_category_list

import android.app.Activity
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

/**
 * Both properties search the layout on each read; the plugin's synthetic properties cache views
 * per activity.
 */
val Activity.gridView: VerticalGridView
    get() = findViewById(R.id.gridView)

val Activity.nameTv: TextView
    get() = findViewById(R.id.nameTv)

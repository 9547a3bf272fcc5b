// Stands in for the kotlin-android-extensions synthetic properties of layout activity_info: each view found by id.
package kotlinx.android.synthetic.main.activity_info

import android.app.Activity
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

/**
 * Looked up on every read here, while the synthetic property caches the view.
 */
val Activity.gridView: VerticalGridView
    get() = findViewById(R.id.gridView)

// Stands in for the kotlin-android-extensions synthetic properties of layout activity_ranking: each view found by id.
package kotlinx.android.synthetic.main.activity_ranking

import android.app.Activity
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

/**
 * Both views are looked up on each read; kotlin-android-extensions caches them per activity.
 */
val Activity.titleRv: VerticalGridView
    get() = findViewById(R.id.titleRv)

val Activity.contentRv: VerticalGridView
    get() = findViewById(R.id.contentRv)

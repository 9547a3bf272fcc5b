// Stands in for the kotlin-android-extensions synthetic properties of layout activity_category: each view found by id.
package kotlinx.android.synthetic.main.activity_category

import android.app.Activity
import com.melbedex.store.R
import com.melbedex.store.widgets.CategoryVerticalGridView

/**
 * Every read calls findViewById again, while kotlin-android-extensions caches the view per
 * activity.
 */
val Activity.gridView: CategoryVerticalGridView
    get() = findViewById(R.id.gridView)

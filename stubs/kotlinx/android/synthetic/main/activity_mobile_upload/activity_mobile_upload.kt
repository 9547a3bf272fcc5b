// Stands in for the kotlin-android-extensions synthetic properties of layout activity_mobile_upload: each view found by id.
package kotlinx.android.synthetic.main.activity_mobile_upload

import android.app.Activity
import android.widget.ImageView
import com.melbedex.store.R

/**
 * Each access repeats findViewById; kotlin-android-extensions keeps a per-activity view cache.
 */
val Activity.appAddressIV: ImageView
    get() = findViewById(R.id.appAddressIV)

// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_applink: each view found by id.
package kotlinx.android.synthetic.main.dialog_applink

import android.app.Dialog
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

val Dialog.linkGv: VerticalGridView
    get() = findViewById(R.id.linkGv)

// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_exit: each view found by id.
package kotlinx.android.synthetic.main.dialog_exit

import android.app.Dialog
import android.widget.Button
import androidx.leanback.widget.HorizontalGridView
import com.melbedex.store.R

val Dialog.recommendGv: HorizontalGridView
    get() = findViewById(R.id.recommendGv)

val Dialog.confirmBtn: Button
    get() = findViewById(R.id.confirmBtn)

val Dialog.cancelBtn: Button
    get() = findViewById(R.id.cancelBtn)

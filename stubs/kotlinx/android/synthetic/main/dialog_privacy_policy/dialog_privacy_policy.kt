// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_privacy_policy: each view found by id.
package kotlinx.android.synthetic.main.dialog_privacy_policy

import android.app.Dialog
import android.widget.Button
import com.melbedex.store.R

val Dialog.refuseBtn: Button
    get() = findViewById(R.id.refuseBtn)

val Dialog.agreeBtn: Button
    get() = findViewById(R.id.agreeBtn)

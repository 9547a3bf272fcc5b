/*
 * Shows a full-screen consent dialog that the user can leave only through its two buttons, because
 * the back key and outside touches are disabled. Refusing closes the dialog and finishes the
 * owning SplashActivity. Agreeing first writes agreePrivacyPolicy = true to the PrivacyPolicy
 * preferences, then passes MainActivity to a_2.k, and also finishes the splash screen.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melbedex.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.activity.SplashActivity
import j.e.a.d1.a_2
import kotlinx.android.synthetic.main.dialog_privacy_policy.*

/**
 * Description :政策协议弹窗
 */
class PrivacyPolicyDialog(var activity: SplashActivity, val msg:String):Dialog(activity, R.style.ExitDialog){

    companion object {
        fun show(context: SplashActivity, msg:String){
            return PrivacyPolicyDialog(context, msg).show()
        }
    }

    private fun onRefuseClick(view: View){
        dismiss()
        activity.finish()
    }

    private fun onAgreeClick(view: View){
        savePrivacyAgreement()
        a_2.k(activity,MainActivity::class.java, arrayOf())
        dismiss()
        activity.finish()
    }

    private fun savePrivacyAgreement(){
        val sharedPreferences = activity.getSharedPreferences("PrivacyPolicy", Context.MODE_MULTI_PROCESS)
        val editor = sharedPreferences.edit()
        editor.putBoolean("agreePrivacyPolicy",true)
        // commit writes synchronously, so the flag is stored before MainActivity is requested and
        // the splash activity finishes.
        editor.commit()
        editor.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_policy)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<TextView>(R.id.contentTV).text = msg
        // ScrollingMovementMethod lets a long message scroll inside the TextView itself.
        findViewById<TextView>(R.id.contentTV).movementMethod = ScrollingMovementMethod()
        refuseBtn.setOnClickListener(::onRefuseClick)
        agreeBtn.setOnClickListener(::onAgreeClick)
        agreeBtn.requestFocus()
        //设置从弹窗外部点击，不关闭弹窗
        setCanceledOnTouchOutside(false)
        //屏蔽返回键
        setCancelable(false)
    }

}

/*
 * Collects a six-character share code from an on-screen keyboard laid out on a leanback grid, and
 * posts the code to the share-app list endpoint as soon as the sixth character arrives. inputCode
 * is the only state here: key presses append to it, the delete and clear icons shorten or empty
 * it, and every change is copied into six character slots by showDigits. onCreate has to run
 * before any input, because it lays out the grid, binds the adapter and wires the icon clicks. A
 * successful lookup passes ShareDetailsActivity and the code to a_2.k, and a failed one shows a
 * toast.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.HorizontalGridView
import app.http.client.BaseResultParser
import app.store.item.KeyboardItem
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.ShareAppBean
import j.e.a.b0
import j.e.a.d1.a_2
import j.e.a.f0
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ShareCodeActivity : BaseActivity() {
    override fun onSetup() {

    }

    /**
     * Thirty-six keys in groups of three. With three rows the grid fills each column from top to
     * bottom, so "1", "C" and "O" make up the first column and the top row reads 1 to 9, 0, A, B
     * across twelve columns.
     */
    val keyboardKeys = arrayListOf<String>(
        "1","C","O",
        "2","D","P",
        "3","E","Q",
        "4","F","R",
        "5","G","S",
        "6","H","T",
        "7","I","U",
        "8","J","V",
        "9","K","W",
        "0","L","X",
        "A","M","Y",
        "B","N","Z")

    /**
     * Holds zero to six characters. keyHandler never grows it past six, and onDeleteClick and
     * onClearClick are the only other places that change it.
     */
    var inputCode: String = ""

    /**
     * Appends one key label. On a seventh or later press the length check fails, so only a toast
     * is shown and the code stays as it is.
     */
    private val keyHandler: (String) -> Unit = {
        if (inputCode.length < 6) {
            inputCode += it
            showDigits(inputCode)
            // A complete code is looked up right away
            if (inputCode.length==6) {
                // The request runs in a coroutine in the activity's rxLifeScope, which ties it to
                // the activity lifecycle and keeps it off the key callback.
                rxLifeScope.launch {
                    val linkParams = RxHttp.postJson("/api/homepage/shareAppList")
                        .add("code", inputCode)
                        .add("verify", true)
                    // The response is parsed as a list of ShareAppBean. On success the block calls
                    // a_2.k with the typed code under the key "code". onFailure shows the error's
                    // message, or a fixed fallback text when the message is null.
                    linkParams.toParser(object : BaseResultParser<ArrayList<ShareAppBean>>() {}).awaitResult {
                        a_2.k(this@ShareCodeActivity,ShareDetailsActivity::class.java, arrayOf("code" to inputCode))
                    }.onFailure { Toast.makeText(this@ShareCodeActivity, it.message ?: "获取应用信息失败", Toast.LENGTH_SHORT).show() }
                }
            }
        } else {
            Toast.makeText(this, "最多输入6个字符", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A no-op, passed as KeyboardItem's second callback.
     */
    private val emptyHandler: (String) -> Unit = { }

    /**
     * Writes character i of codeStr into slot i+1 and blanks the remaining slots. For "A3", slot
     * one shows A, slot two shows 3, and slots three to six are cleared. A length of zero, or
     * anything over six, falls to the else branch, which blanks all six.
     */
    private fun showDigits(codeStr: String) {
        when (codeStr.length) {
            1 -> {

                findViewById<TextView>(R.id.code1Tv).text = codeStr.subSequence(0, 1)
                findViewById<TextView>(R.id.code2Tv).text = ""
                findViewById<TextView>(R.id.code3Tv).text = ""
                findViewById<TextView>(R.id.code4Tv).text = ""
                findViewById<TextView>(R.id.code5Tv).text = ""
                findViewById<TextView>(R.id.code6Tv).text = ""
            }
            2 -> {
                findViewById<TextView>(R.id.code1Tv).text = codeStr.subSequence(0, 1)
                findViewById<TextView>(R.id.code2Tv).text = codeStr.subSequence(1, 2)
                findViewById<TextView>(R.id.code3Tv).text = ""
                findViewById<TextView>(R.id.code4Tv).text = ""
                findViewById<TextView>(R.id.code5Tv).text = ""
                findViewById<TextView>(R.id.code6Tv).text = ""
            }
            3 -> {
                findViewById<TextView>(R.id.code1Tv).text = codeStr.subSequence(0, 1)
                findViewById<TextView>(R.id.code2Tv).text = codeStr.subSequence(1, 2)
                findViewById<TextView>(R.id.code3Tv).text = codeStr.subSequence(2, 3)
                findViewById<TextView>(R.id.code4Tv).text = ""
                findViewById<TextView>(R.id.code5Tv).text = ""
                findViewById<TextView>(R.id.code6Tv).text = ""
            }
            4 -> {
                findViewById<TextView>(R.id.code1Tv).text = codeStr.subSequence(0, 1)
                findViewById<TextView>(R.id.code2Tv).text = codeStr.subSequence(1, 2)
                findViewById<TextView>(R.id.code3Tv).text = codeStr.subSequence(2, 3)
                findViewById<TextView>(R.id.code4Tv).text = codeStr.subSequence(3, 4)
                findViewById<TextView>(R.id.code5Tv).text = ""
                findViewById<TextView>(R.id.code6Tv).text = ""
            }
            5 -> {
                findViewById<TextView>(R.id.code1Tv).text = codeStr.subSequence(0, 1)
                findViewById<TextView>(R.id.code2Tv).text = codeStr.subSequence(1, 2)
                findViewById<TextView>(R.id.code3Tv).text = codeStr.subSequence(2, 3)
                findViewById<TextView>(R.id.code4Tv).text = codeStr.subSequence(3, 4)
                findViewById<TextView>(R.id.code5Tv).text = codeStr.subSequence(4, 5)
                findViewById<TextView>(R.id.code6Tv).text = ""
            }
            6 -> {
                findViewById<TextView>(R.id.code1Tv).text = codeStr.subSequence(0, 1)
                findViewById<TextView>(R.id.code2Tv).text = codeStr.subSequence(1, 2)
                findViewById<TextView>(R.id.code3Tv).text = codeStr.subSequence(2, 3)
                findViewById<TextView>(R.id.code4Tv).text = codeStr.subSequence(3, 4)
                findViewById<TextView>(R.id.code5Tv).text = codeStr.subSequence(4, 5)
                findViewById<TextView>(R.id.code6Tv).text = codeStr.subSequence(5, 6)
            }
            else -> {
                findViewById<TextView>(R.id.code1Tv).text = ""
                findViewById<TextView>(R.id.code2Tv).text = ""
                findViewById<TextView>(R.id.code3Tv).text = ""
                findViewById<TextView>(R.id.code4Tv).text = ""
                findViewById<TextView>(R.id.code5Tv).text = ""
                findViewById<TextView>(R.id.code6Tv).text = ""
            }
        }
    }

    /**
     * substring(0, lastIndex) drops the last character, so "AB3" becomes "AB". An empty code is
     * left empty, but the slots are still redrawn.
     */
    private fun onDeleteClick(view:View) {
        if (inputCode.isNotEmpty()) {
            inputCode = inputCode.substring(0, inputCode.lastIndex)
        }
        showDigits(inputCode)
    }

    /**
     * Lazy, so it is first built when onCreate uses it. KeyboardItem, given both handlers, is the
     * presenter for every key string.
     */
    private val keyboardAdapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(
            KeyboardItem(keyHandler, emptyHandler)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_code)

        // Centers twelve 48dp key columns within a 960dp wide row
        val hpadding =
            (f0.h(this@ShareCodeActivity, 960) - f0.h(this@ShareCodeActivity, 48) * 12) / 2
        findViewById<HorizontalGridView>(R.id.keyboardView).setPadding(hpadding, 0, hpadding, 0)
        findViewById<HorizontalGridView>(R.id.keyboardView).horizontalSpacing =
            f0.h(this@ShareCodeActivity, 8)
        findViewById<HorizontalGridView>(R.id.keyboardView).setGravity(Gravity.CENTER)
        b0.L(
            findViewById<HorizontalGridView>(R.id.keyboardView),
            f0.h(this@ShareCodeActivity, 4)
        )

        // All 36 labels are inserted at index 0 in list order. Together with setNumRows(3), this
        // gives twelve columns of three keys each.
        keyboardAdapter.addAll(0,keyboardKeys)
        findViewById<HorizontalGridView>(R.id.keyboardView).setNumRows(3)
        findViewById<HorizontalGridView>(R.id.keyboardView).adapter = ItemBridgeAdapter(keyboardAdapter)
        findViewById<ImageView>(R.id.delIcon).setOnClickListener {
            onDeleteClick(it)
        }
        findViewById<ImageView>(R.id.clearIcon).setOnClickListener {
            onClearClick(it)
        }
        findViewById<TextView>(R.id.helpTv).setOnClickListener {
            onHelpClick(it)
        }
    }

    /**
     * Calls a_2.k with ShareInfoActivity and an empty extras array, and leaves inputCode
     * unchanged.
     */
    private fun onHelpClick(view: View) {
        a_2.k(this@ShareCodeActivity,ShareInfoActivity::class.java, arrayOf())
    }

    /**
     * Empties the code in one step, so showDigits takes its else branch and blanks all six slots.
     */
    private fun onClearClick(view: View) {
        inputCode = ""
        showDigits(inputCode)
    }
}

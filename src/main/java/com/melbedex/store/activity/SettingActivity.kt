/*
 * Fills a leanback settings list with three fixed rows and reacts to clicks by row name. The
 * device row opens DeviceInfoActivity. The language row flips the cached value and replaces
 * itself, so its label shows the new language. The version row only displays the installed version
 * name.
 */
package com.melbedex.store.activity

import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.cache.CacheStore
import app.store.item.SettingPresenter
import app.util.LanguageConfig
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.Setting
import org.jetbrains.anko.startActivity

/** Settings list: device info, the top bar's language ("launch": zh or tw) and the app version. */
class SettingActivity : BaseActivity() {
    /**
     * Lazy, so the presenter and its click lambda are first created when onCreate wires the grid.
     */
    val adapter by lazy { ArrayObjectAdapter(SettingPresenter { onSettingClicked(it) }) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val bridgeAdapter = ItemBridgeAdapter(adapter)
        findViewById<VerticalGridView>(R.id.gridView).adapter = bridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_SMALL, false)
        // A null versionName is shown as an empty string.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        // The order matters: the language row must stay at index 1, because onSettingClicked
        // replaces that index.
        adapter.addAll(0, listOf(
            setting("设备信息", "型号、系统、CPU、内存与存储"),
            languageSetting(),
            setting("当前版本", "", versionName)
        ))
    }

    private fun setting(name: String, desc: String, version: String = "") =
        Setting(R.drawable.icon_setting_item, R.drawable.icon_setting_item_focus, name, desc, version)

    private fun languageSetting() =
        setting("语言", if (LanguageConfig.get("launch", "zh") == "tw") "繁體中文" else "简体中文")

    private fun onSettingClicked(setting: Setting) {
        // Clicks are matched on the displayed name, so renaming a row silently drops its action;
        // the version row has no action.
        when (setting.name) {
            "设备信息" -> startActivity<DeviceInfoActivity>()
            "语言" -> {
                // Any stored value other than "tw" counts as "zh", so the first click from an
                // unset value writes "tw" and the next writes "zh".
                CacheStore.put("launch", if (LanguageConfig.get("launch", "zh") == "tw") "zh" else "tw")
                // The row is rebuilt from the value just stored, so its label always matches the
                // cache.
                adapter.replace(1, languageSetting())
            }
        }
    }
}

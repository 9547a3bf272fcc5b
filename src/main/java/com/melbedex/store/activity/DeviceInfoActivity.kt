/*
 * Builds a five-row device summary (model, OS version, CPU, RAM, storage) and shows it in a
 * focus-highlighted grid. onCreate wires the grid to the adapter, then loadDeviceInfo gathers
 * every row into one list and inserts it with a single addAll. RAM and storage come from
 * bytesToGigabytes and are rounded up to common sizes, except for listed model substrings, which
 * get fixed values.
 */
package com.melbedex.store.activity

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import android.app.ActivityManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import app.store.item.DeviceInfoAdapter
import app.store.core.util.DeviceInfoHelper
import app.store.core.util.RamHelper
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.DeviceInfo
import j.e.a.f0
import org.jetbrains.anko.activityManager
import kotlinx.android.synthetic.main.activity_info.*
import java.util.Locale
import kotlin.math.ceil

class DeviceInfoActivity : BaseActivity() {
    val adapter by lazy { ArrayObjectAdapter(DeviceInfoAdapter()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        //列表间距
        gridView.verticalSpacing = f0.h(this, 30)
        //列表adapter
        val tabAdapter = ItemBridgeAdapter(adapter)
        gridView.adapter = tabAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(tabAdapter, 4, false)
        loadDeviceInfo()
    }

    private fun loadDeviceInfo() {
        val list =  mutableListOf<DeviceInfo>()
        list.add(DeviceInfo("设备信息", DeviceInfoHelper.deviceModel()))
        list.add(DeviceInfo("系统版本", DeviceInfoHelper.osVersion()))
        // A null CPU name falls back to the placeholder text; core count and frequency are
        // appended as returned.
        list.add(DeviceInfo("CPU", "${DeviceInfoHelper.cpuName() ?: "未知 "} ${DeviceInfoHelper.cpuCores()}核 ${DeviceInfoHelper.cpuFrequency()}"))
        //运行内存
        val m = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(m)
        val displayMem = bytesToGigabytes(m.totalMem)
        val ram: String
        // Model checks come first, so a matching model reports its fixed size whatever was
        // measured; lowercasing makes the match ignore case. Other devices round up to 2, 4, 8 or
        // 16 (3 gives 4GB), and above 16 RamHelper formats the size.
        if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("m02")) {
            ram = "1GB"
        } else if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("m06")) {
            ram = "2GB"
        } else if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("m08")) {
            ram = "2GB"
        } else if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("KerryBox".lowercase(Locale.ROOT))) {
            ram = "2GB"
        } else if (displayMem <= 2) {
            ram = "2GB"
        } else if (displayMem <= 4) {
            ram = "4GB"
        } else if (displayMem <= 8) {
            ram = "8GB"
        } else if (displayMem <= 16) {
            ram = "16GB"
        } else {
            ram = RamHelper.formatRamSize(this)
        }
        //2、计算储存空间
        val storageTotal = bytesToGigabytes(getStorageTotal())
        val storage: String
        if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("m02")) {
            storage = "8GB"
        } else if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("m06")) {
            storage = "8GB"
        } else if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("m08")) {
            storage = "16GB"
        } else if (DeviceInfoHelper.deviceModel().lowercase(Locale.ROOT).contains("KerryBox".lowercase(Locale.ROOT))) {
            storage = "16GB"
        } else if (storageTotal <= 8) {
            storage = "8GB"
        } else if (storageTotal <= 16) {
            storage = "16GB"
        } else {
            storage = "${storageTotal.toInt()}GB"
        }
        //运行内存
        list.add(DeviceInfo("运行内存", "${ram}"))
        //存储空间
        list.add(DeviceInfo("存储空间", "${storage}"))
        // Index 0 on an empty adapter keeps the order built above.
        adapter.addAll(0, list)


    }

    /**
     * Takes the absolute value, divides by 1024 up to five times while it exceeds 900, then rounds
     * up: 4,000,000,000 becomes 3,906,250, then 3,814.7, then 3.73, giving 4. Values from 900 to
     * 1024 of a unit roll into the next, e.g. 950 gives 1.
     */
    fun bytesToGigabytes(sizeBytes: Long): Float {
        var size = if (sizeBytes < 0) -sizeBytes else sizeBytes
        var gb = size.toFloat()
        for (i in 1..4) {
            if (gb > 900) {
                gb /= 1024f
            }
        }
        if (gb > 900) {
            gb /= 1024f
        }
        return ceil(gb.toDouble()).toFloat()
    }

    /**
     * Bytes in the data partition as block count times block size, using the Long getters from API
     * 18; 7,812,500 blocks of 4096 give 32,000,000,000.
     */
    fun getStorageTotal(): Long {
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            statFs.blockSizeLong
        } else {
            statFs.blockSize.toLong()
        }
        val totalBlocks = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            statFs.blockCountLong
        } else {
            statFs.blockCount.toLong()
        }
        return totalBlocks * blockSize
    }

    override fun initData() {
    }
}

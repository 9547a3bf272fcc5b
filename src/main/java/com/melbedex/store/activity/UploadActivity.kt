package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.store.item.FileAdapter
import com.melbedex.store.R
import com.melbedex.store.app.App
import com.melbedex.store.base.BaseActivity
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.concurrent.TimeUnit

/**
 * Remote push: runs the upload web server (port: system property "upload.port", else 8080) while
 * open, shows its address (as a QR code on MobileUploadActivity) and lists the uploaded files.
 */
class UploadActivity : BaseActivity() {
    val adapter by lazy { ArrayObjectAdapter(FileAdapter { action, file -> onFileAction(action, file) }) }
    var server: Server? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)
        findViewById<VerticalGridView>(R.id.gridView).adapter = ItemBridgeAdapter(adapter)
        val port = System.getProperty("upload.port")?.toInt() ?: 8080
        val address = "http://${localIp()}:$port/"
        findViewById<TextView>(R.id.addressTv).text = address
        findViewById<Button>(R.id.qrBtn).setOnClickListener {
            startActivity<MobileUploadActivity>("address" to address)
        }
        EventBus.getDefault().register(this)
        server = AndServer.webServer(this).port(port).timeout(10, TimeUnit.SECONDS)
            .listener(object : Server.ServerListener {
                override fun onStarted() {}
                override fun onStopped() {}
                override fun onException(e: Exception?) {
                    Toast.makeText(this@UploadActivity, "服务启动失败：${e?.message}", Toast.LENGTH_LONG).show()
                }
            }).build()
        server?.startup()
        loadFiles()
    }

    /** Posted (200) by UploadFileController when a file has been saved. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(code: Any) {
        if (code == 200) loadFiles()
    }

    private fun loadFiles() {
        val files = App.instance.uploadDir?.listFiles()?.sortedByDescending { it.lastModified() } ?: emptyList()
        adapter.setItems(files, null)
    }

    private fun onFileAction(action: Int, file: File) {
        if (action == 0) {
            App.instance.installApk(file.absolutePath)
        } else {
            file.delete()
            loadFiles()
        }
    }

    private fun localIp(): String =
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
            ?: InetAddress.getLoopbackAddress().hostAddress

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        server?.shutdown()
        super.onDestroy()
    }
}

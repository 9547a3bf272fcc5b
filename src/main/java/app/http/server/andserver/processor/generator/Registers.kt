package app.http.server.andserver.processor.generator

import android.content.Context
import app.http.server.FileServerController
import app.http.server.RequestLogger
import app.http.server.UploadConfigurator
import com.yanzhenjie.andserver.framework.config.Delegate
import com.yanzhenjie.andserver.register.OnRegister
import com.yanzhenjie.andserver.register.Register

// AndServer's ComponentRegister loads these by name for the asset marker "app.http.server.andserver"
// (what its annotation processor would have generated).

class AdapterRegister : OnRegister {
    override fun onRegister(context: Context, group: String, register: Register) {
        register.addAdapter(FileServerController())
    }
}

class ConfigRegister : OnRegister {
    override fun onRegister(context: Context, group: String, register: Register) {
        val delegate = Delegate.newInstance()
        UploadConfigurator().onConfig(context, delegate)
        delegate.websites.forEach { register.addAdapter(it) }
        register.setMultipart(delegate.multipart)
    }
}

class InterceptorRegister : OnRegister {
    override fun onRegister(context: Context, group: String, register: Register) {
        register.addInterceptor(RequestLogger())
    }
}

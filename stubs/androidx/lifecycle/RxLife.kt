// Stand-in for rxlife-coroutine's LifecycleOwner.rxLifeScope: one RxLifeScope per owner, closed on ON_DESTROY.
package androidx.lifecycle

import com.rxlife.coroutine.RxLifeScope
import java.util.WeakHashMap

private val scopes = WeakHashMap<LifecycleOwner, RxLifeScope>()

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = scopes.getOrPut(this) {
        val scope = RxLifeScope()
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    scopes.remove(source)
                    scope.close()
                }
            }
        })
        scope
    }

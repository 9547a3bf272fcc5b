// Stands in for rxlife-coroutine's shrunk RxLifeKt (a.p.y): b(owner) is owner.rxLifeScope.
package a.p

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.rxLifeScope

object y {
    fun b(owner: LifecycleOwner) = owner.rxLifeScope
}

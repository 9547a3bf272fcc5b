// Stands in for Anko's shrunk dip extension (import j.e.a.h, then h(n) on a Context).
package j.e.a

import android.content.Context
import org.jetbrains.anko.dip

fun Context.h(value: Int): Int = dip(value)

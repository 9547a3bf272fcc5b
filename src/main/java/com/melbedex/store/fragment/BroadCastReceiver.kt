/*
 * Broadcast receiver whose onReceive ignores every intent, so receiving one has no effect.
 */
package com.melbedex.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** InstalledFragment's receiver; nothing registers it. */
class BroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
}

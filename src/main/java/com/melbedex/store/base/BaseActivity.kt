/*
 * Base for the app's activities. It calls a single setup hook from onPostCreate and offers an
 * error log that writes only when debug is on.
 */
package com.melbedex.store.base

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.config.util.Loggable

/**
 * Subclasses override the one setup hook under one of its five names; it runs once, after their
 * onCreate. Each name hands on to the next, so the overridden one is the one that runs.
 */
open class BaseActivity : FragmentActivity(), Loggable {

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onInitData()
    }

    /**
     * If a subclass overrides several names, the earliest in the chain runs, and the later ones
     * run only if it calls super.
     */
    open fun onInitData() = onSetup()
    open fun onSetup() = initData()
    open fun initData() = initViews()
    open fun initViews() = initView()
    open fun initView() {}

    fun logE(msg: String) {
        if (debug) Log.e(loggerTag, msg)
    }
}

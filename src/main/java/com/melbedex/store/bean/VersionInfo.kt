package com.melbedex.store.bean

class VersionInfo(val appCode: Int = 0)

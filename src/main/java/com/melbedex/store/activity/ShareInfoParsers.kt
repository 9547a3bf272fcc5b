package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import rxhttp.wrapper.parse.SimpleParser

/** The share_remark answer of /api/sysconfig/info (ShareInfoActivity). */
class ShareInfoRemarkParser : SimpleParser<BaseResultConfig<PrivacyPolicy>>()

/** The share_qrcode answer of /api/sysconfig/info (ShareInfoActivity). */
class ShareInfoQrParser : SimpleParser<BaseResultConfig<PrivacyPolicy>>()

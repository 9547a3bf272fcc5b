/*
 * Binds BaseResultParser to a nullable list of nullable ChartsEntity.
 */
package com.melbedex.store.activity

import app.http.client.BaseResultParser
import com.melbedex.store.bean.ChartsEntity

internal class RankingListTypeToken : BaseResultParser<List<ChartsEntity?>?>()

/*
 * Declares a parser type that yields a list of AppDetails from a server response.
 */
package com.melbedex.store.fragment

import app.http.client.BaseResultParser
import com.melbedex.store.bean.AppDetails

class AppDetailsListParser : BaseResultParser<List<AppDetails>>() {
}

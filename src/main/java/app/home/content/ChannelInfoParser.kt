package app.home.content

import com.melbedex.store.bean.GroupResult
import rxhttp.wrapper.parse.SimpleParser

/** Parses /api/homepage/channelInfo: the channel's groups and its recommendation. */
class ChannelInfoParser : SimpleParser<GroupResult>()

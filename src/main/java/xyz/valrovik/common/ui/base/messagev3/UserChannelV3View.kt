/*
 * Two callbacks for loading a channel from a member string.
 */
package xyz.valrovik.common.ui.base.messagev3

interface UserChannelV3View {
    fun loadChannelAfter(channelMember: String)
    fun loadChannelInit(channelMember: String)
}

/*
 * Receives a channel member string for the initial channel load and for later loads.
 */
package xyz.valrovik.common.ui.base.messagev2

interface UserChannelV2View {
    fun loadChannelInit(channelMember: String)
    fun loadChannelAfter(channelMember: String)
}

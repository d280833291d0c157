/*
 * Receives a channel member string for the first and later channel loads.
 */
package xyz.valrovik.common.ui.base.message

interface UserChannelView {
    fun loadChannelInit(channelMember: String)
    fun loadChannelAfter(channelMember: String)
}

/*
 * Callback carrying a channel ID together with its unread message count.
 */
package xyz.valrovik.common.ui.base.message.interfaces

interface BaseChannelCountInterface {
    fun onChannelUnreal(chanelID: String, unReadCount : Int)
}

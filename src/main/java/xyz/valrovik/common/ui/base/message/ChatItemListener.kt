/*
 * Callbacks from a chat list item: retrying a message and opening an image full screen.
 */
package xyz.valrovik.common.ui.base.message

import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail

interface ChatItemListener {
    fun  resendChat(messageItem: MChatMessageDataItemDetail)
    fun  showImageListFunnscreen(imegeUrl: String)
}

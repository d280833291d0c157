/*
 * Actions a chat message item reports: resending a message and showing an image full screen.
 */
package xyz.valrovik.common.ui.base.messagev2

import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem

interface ChatV2ItemListener {
    fun resendChat(messageItem: MChatMessageV2DataItem)
    fun showImageListFunnscreen(imegeUrl: String)
}

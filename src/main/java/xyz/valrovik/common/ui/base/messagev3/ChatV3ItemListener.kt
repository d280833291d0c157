/*
 * Callbacks from chat rows for resending a message or opening an image full screen.
 */
package xyz.valrovik.common.ui.base.messagev3

import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem

interface ChatV3ItemListener {

    fun resendChat(messageItem: MChatMessageV2DataItem)
    fun showImageListFunnscreen(imegeUrl: String)
}

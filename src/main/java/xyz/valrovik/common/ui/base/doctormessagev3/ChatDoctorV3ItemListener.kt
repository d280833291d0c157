/*
 * Callbacks from chat list items to open an image full screen or resend a message.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem

interface ChatDoctorV3ItemListener {
  fun showImageListFunnscreen(imegeUrl: String)
  fun resendChat(messageItem: MChatMessageV2DataItem)
}

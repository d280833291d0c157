/*
 * Callbacks for loading a channel, first and after, keyed by a member string.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

interface UserChannelDoctorV3View {
  fun loadChannelInit(channelMember: String)
  fun loadChannelAfter(channelMember: String)
}

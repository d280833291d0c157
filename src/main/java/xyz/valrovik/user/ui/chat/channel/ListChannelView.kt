package xyz.valrovik.user.ui.chat.channel

import xyz.valrovik.common.models.medigochat.MCHMemberUnread
import xyz.valrovik.common.models.medigochat.MChannelItem
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.BaseChannelPagingListView

/**
 * The chat channel list: pages of channels, the empty state, a deleted channel and the unread
 * count of the support chat.
 */
interface ListChannelView : BaseChannelPagingListView<MChannelItem, MChannelItem> {
    /**
     * mChannel is the id of the deleted channel, so the view can drop that row.
     */
    fun notifyDeleteChatChannelSuccess(okMessage: OKMessage?, mChannel: String)
    /**
     * Reports the unread state of the support chat. The result may be null.
     */
    fun getChatAdminUnreadSuccess(mchMemberUnread: MCHMemberUnread?)
    fun getChatAdminUnreadError(throwable: Throwable?)
}

package xyz.valrovik.common.events;

import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;

/**
 * Event carrying a chat message detail. It may be null if constructed with null.
 */
public class ChatNotificationEvent {
    private MChatMessageDataItemDetail mChatMessageDataItemDetail = null;

    public ChatNotificationEvent(MChatMessageDataItemDetail mChatMessageDataItemDetail) {
        this.mChatMessageDataItemDetail = mChatMessageDataItemDetail;
    }

    public MChatMessageDataItemDetail getChatNotificationMessage() {
        return mChatMessageDataItemDetail;
    }

    public void setChatNotificationMessage(MChatMessageDataItemDetail mChatMessageDataItemDetail) {
        this.mChatMessageDataItemDetail = mChatMessageDataItemDetail;
    }
}

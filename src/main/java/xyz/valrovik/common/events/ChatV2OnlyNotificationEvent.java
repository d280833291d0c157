package xyz.valrovik.common.events;

import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem;

/**
 * Version-two counterpart of the chat-only notification event, kept as a separate type for
 * subscribers.
 */
public class ChatV2OnlyNotificationEvent {
    private MChatMessageV2DataItem mChatMessageV2DataItem = null;

    public ChatV2OnlyNotificationEvent(MChatMessageV2DataItem mChatMessageV2DataItem) {
        this.mChatMessageV2DataItem = mChatMessageV2DataItem;
    }

    public MChatMessageV2DataItem getChatV2NotificationMessage() {
        return mChatMessageV2DataItem;
    }

    public void setChatV2NotificationMessage(MChatMessageV2DataItem mChatMessageV2DataItem) {
        this.mChatMessageV2DataItem = mChatMessageV2DataItem;
    }
}

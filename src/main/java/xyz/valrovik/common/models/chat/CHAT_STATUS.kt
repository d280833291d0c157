/*
 * Defines three presence states for a chat contact, in the order ONLINE, RECENT, OFFLINE.
 */
package xyz.valrovik.common.models.chat

enum class CHAT_STATUS {
    ONLINE,
    RECENT,
    OFFLINE
}

/*
 * Lists send and read states, used as the status of an ImageInfoModel.
 */
package xyz.valrovik.common.models.medigochat.channel

enum class MessageStatus {
    PENDING, SENDING, SENT, READ, UNREAD, FAILED
}

/*
 * Declares a field-less event class whose instances carry no data beyond their type.
 */
package xyz.valrovik.common.events

class CloseDialogStatusEvent

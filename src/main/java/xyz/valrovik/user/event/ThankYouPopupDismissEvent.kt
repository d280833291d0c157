/*
 * Empty marker class: no fields, so only the type carries meaning.
 */
package xyz.valrovik.user.event

class ThankYouPopupDismissEvent

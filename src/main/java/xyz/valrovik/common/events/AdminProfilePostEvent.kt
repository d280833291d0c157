/*
 * Holds four mutable strings, all set at construction, with no behavior.
 */
package xyz.valrovik.common.events

class AdminProfilePostEvent(
    var class_name: String,
    var tapType: String,
    var tapSubType: String,
    var tap_id: String
)

package xyz.valrovik.user.models.notimodel

/**
 * A notification the user tapped while the app was closed, kept in App.notiModel until the home
 * screen opens its target.
 */
class NotiModel {
    var type: String? = null
    var title: String? = null
    var message: String? = null
    var imageUrl: String? = null
    /**
     * Raw text payload; every field here stays null until set.
     */
    var extraData: String? = null
}

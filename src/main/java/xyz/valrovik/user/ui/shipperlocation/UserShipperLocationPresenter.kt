/*
 * Mosby presenter for UserShipperLocationView that adds no behavior of its own.
 */
package xyz.valrovik.user.ui.shipperlocation

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

class UserShipperLocationPresenter : MvpBasePresenter<UserShipperLocationView>() {}

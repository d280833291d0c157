/*
 * Mosby presenter for SupportView that adds no behavior of its own.
 */
package xyz.valrovik.user.ui.support

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import xyz.valrovik.user.ui.privacy.SupportView

class SupportPresenter : MvpBasePresenter<SupportView>()

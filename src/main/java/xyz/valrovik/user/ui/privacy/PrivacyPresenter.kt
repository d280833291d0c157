/*
 * Presenter with no logic of its own, attached to PrivacyView.
 */
package xyz.valrovik.user.ui.privacy

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

class PrivacyPresenter : MvpBasePresenter<PrivacyView>()

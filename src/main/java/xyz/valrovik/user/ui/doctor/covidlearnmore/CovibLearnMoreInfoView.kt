/*
 * View contract for this screen, typed to ContentHtml data, adding no members.
 */
package xyz.valrovik.user.ui.doctor.covidlearnmore

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.ui.doctor.covidlearnmore.data.ContentHtml

interface CovibLearnMoreInfoView : BaseView<ContentHtml> {
}

/*
 * View contract for this screen, adding nothing to BaseView.
 */
package xyz.valrovik.user.ui.privacy

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.responses.MedicalResponse

interface PrivacyView : BaseView<MedicalResponse> {

}

/*
 * View contract for this screen, reusing BaseView with MedicalResponse as its type argument.
 */
package xyz.valrovik.user.ui.shipperlocation

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.responses.MedicalResponse

interface UserShipperLocationView : BaseView<MedicalResponse> {}

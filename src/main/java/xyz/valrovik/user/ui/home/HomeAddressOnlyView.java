/*
 * View contract for the address-only home screen; it adds no methods to BaseView over
 * MedicalResponse.
 */
package xyz.valrovik.user.ui.home;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.MedicalResponse;

public interface HomeAddressOnlyView extends BaseView<MedicalResponse> {
}

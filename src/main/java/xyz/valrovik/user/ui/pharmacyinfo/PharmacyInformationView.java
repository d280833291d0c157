/*
 * Callbacks the presenter drives on the pharmacy information screen. The inherited BaseView
 * methods handle loading and data, and these four report info failure, request-status results and
 * public details.
 */
package xyz.valrovik.user.ui.pharmacyinfo;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfo;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.MedicalResponse;

public interface PharmacyInformationView extends BaseView<PharmacyInfo> {
  void getInfoFail(Throwable e);

  void getCurrentMedicalRequestSuccess(MedicalResponse medicalResponse);

  void getCurrentMedicalRequestError(Throwable e);

  void getPharmacyPublicInfoSuccessfull(PharmacyData data);
}

package xyz.valrovik.user.ui.pharmacyinfo;

import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;

public interface PharmacyInfoCancelView {
  void showLoading();
  void hideLoading();
    void cancelRequestSuccess(CancelPrescriptionResponse response);
    void cancelRequestFail(Throwable throwable);
}

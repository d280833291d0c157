/*
 * Shows pharmacy information in a non-cancelable dialog and polls the medical request's status
 * while the dialog is open. onViewCreated reads the ids from the arguments and asks the presenter
 * for the info. setData then opens the dialog, starts a timer and requests public details with the
 * best known position. Each timer run asks for the status once, and each status result or error
 * schedules the next run, so polling is a chain of single delayed posts on the main looper. A
 * sticky rejection event blocks later dialogs, and server errors or a status other than
 * FOUND_PHARMACY close the dialog.
 */
package xyz.valrovik.user.ui.pharmacyinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfo;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfoUtil;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.RequestRejectedEvent;
import xyz.valrovik.user.event.ServerErrorEvent;
import xyz.valrovik.user.event.TurnOffPharmacyInfomationDialogEvent;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;

public class PharmacyInformationFragment
    extends BaseMvpLceFragment<FrameLayout, PharmacyInfo, PharmacyInformationView, PharmacyInformationPresenter>
    implements PharmacyInformationView {

  private static final String TAG = PharmacyInformationFragment.class.getSimpleName();

  private PharmacyInformationDialog pharmacyInformationDialog;

  @Inject DataManager dataManager;

  /**
   * Cleared by the rejection event. Once it is false, setData opens nothing, even if the info
   * request completes later.
   */
  private boolean isShowDialog = true;
  /**
   * Created lazily by startHandler and reset to null by stopHandler, so a non-null value means a
   * refresh may be pending.
   */
  private Handler taskHandler = null;
  /**
   * Stays 0 when there are no arguments, and the refresh runnable polls only for ids above 0.
   */
  private int mRequestId = 0;
  private PharmacyInfo pharmacyInfo = null;

  /**
   * The three values go into the arguments bundle under the keys that onViewCreated and setData
   * read back.
   */
  public static PharmacyInformationFragment create(int pharmacistId, int requestId,
      String requestStatus) {
    PharmacyInformationFragment pharFrag = new PharmacyInformationFragment();
    Bundle args = new Bundle();
    args.putInt("PHARMACIST_ID", pharmacistId);
    args.putInt("REQUEST_ID", requestId);
    args.putString("REQUEST_STATUS", requestStatus);
    pharFrag.setArguments(args);
    return pharFrag;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection comes before registration, so dataManager is set before any event or callback can
    // use it.
    App.getAppComponent().inject(this);
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The turn-off event is posted before this fragment unregisters. stopHandler then removes any
    // pending refresh, so no status poll starts after destruction.
    EventBus.getDefault().post(new TurnOffPharmacyInfomationDialogEvent());
    EventBus.getDefault().unregister(this);
    stopHandler();
  }

  @Override public void loadData(boolean pullToRefresh) {
  }

  @Override public PharmacyInformationPresenter createPresenter() {
    return new PharmacyInformationPresenter(getContext());
  }

  @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
    return null;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pharmacy_information, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      mRequestId = getArguments().getInt("REQUEST_ID");
      getPresenter().getPharmacyInfo(getArguments().getInt("PHARMACIST_ID"),
          getArguments().getInt("REQUEST_ID"));
    }
  }

  @Override public void getInfoFail(Throwable e) {
    String message = getResources().getString(R.string.error_message_get_pharmacy_info);
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  @Override public void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override public void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }

  @Override public void setData(PharmacyInfo data) {
    if (isShowDialog) {
      if (getArguments() != null) {
        pharmacyInfo = data;

        PharmacyInfoUtil.setPharInfo(data.getPharmacyData().getmPharId().intValue(),
            data.getPharmacyData().getMName());

        pharmacyInformationDialog =
            PharmacyInformationDialog.newInstance(data, getArguments().getInt("PHARMACIST_ID"),
                getArguments().getInt("REQUEST_ID"),
                getArguments().getString("REQUEST_STATUS"));
        pharmacyInformationDialog.show(getFragmentManager(), TAG);
        // With cancel disabled, back presses and outside taps do not close the dialog; the event
        // and status handlers here dismiss it instead.
        pharmacyInformationDialog.setCancelable(false);
        handleDelayAndAutoRefresh();

        double lat = 0;
        double lng = 0;

        // A position counts only when both coordinates are above 0. For example, a current
        // position of (0.0, 105.8) is skipped and a latest position of (21.0, 105.8) is used. If
        // neither qualifies, lat and lng stay 0 and the request is sent without a position.
        if (dataManager.getCurrentLatLng() != null
            && dataManager.getCurrentLatLng().latitude > 0
            && dataManager.getCurrentLatLng().longitude > 0) {
          lat = dataManager.getCurrentLatLng().latitude;
          lng = dataManager.getCurrentLatLng().longitude;
        } else if (dataManager.getLatestLng() != null
            && dataManager.getLatestLng().latitude > 0
            && dataManager.getLatestLng().longitude > 0) {
          lat = dataManager.getLatestLng().latitude;
          lng = dataManager.getLatestLng().longitude;
        }
        if (lat > 0 && lng > 0) {
          presenter.getPharmacyPublicInfo(data.getPharmacyData().getmPharId(), lat, lng);
        } else {
          presenter.getPharmacyPublicInfo(data.getPharmacyData().getmPharId());
        }
      }
    }
  }

  @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
  public void onPharmacyRejectEvent(RequestRejectedEvent requestRejectedEvent) {
    // Because the event is sticky, it also arrives if it was posted before registration. Clearing
    // all sticky events stops it from being delivered again to a later registration.
    EventBus.getDefault().removeAllStickyEvents();
    isShowDialog = false;
    if (pharmacyInformationDialog != null) {
      // dismissAllowingStateLoss still closes the dialog if this runs after the activity has saved
      // its state.
      pharmacyInformationDialog.dismissAllowingStateLoss();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onServerErrorEvent(ServerErrorEvent serverErrorEvent) {
    if (pharmacyInformationDialog != null) {
      pharmacyInformationDialog.dismissAllowingStateLoss();
    }
  }

  @Override public String getFragmentTag() {
    return PharmacyInformationFragment.class.getSimpleName();
  }

  @Override public boolean isLastFragment() {
    return false;
  }

  @Override public boolean isSubFragment() {
    return false;
  }

  @Override public void getCurrentMedicalRequestSuccess(MedicalResponse medicalResponse) {
    // A null response, or any status other than FOUND_PHARMACY (compared ignoring case), ends the
    // wait: the dialog closes and the activity returns to its home fragment.
    if (medicalResponse != null && medicalResponse.getMStatus()
        .equalsIgnoreCase("FOUND_PHARMACY")) {
      handleDelayAndAutoRefresh();
    } else {
      pharmacyInformationDialog.dismissAllowingStateLoss();
      ((NavigationActivity) getActivity()).goToHomeFragment();
    }
  }

  @Override public void getCurrentMedicalRequestError(Throwable e) {
    // An error keeps polling going with another delayed run rather than closing the dialog.
    handleDelayAndAutoRefresh();
  }

  private void startHandler() {
    if (taskHandler == null) {
      taskHandler = new Handler(Looper.getMainLooper());
    }
    // The value is in seconds and is converted to milliseconds below, so a configured 20 gives a
    // delay of 20000 ms.
    long maxTimeRefreshDelayInSecond =
        dataManager.getConfig().getGeneral().getMaxTimeRefreshDelayInSecond();
    // Fall back to 15 seconds when the configured delay is not positive
    if (maxTimeRefreshDelayInSecond <= 0) {
      maxTimeRefreshDelayInSecond = 15L;
    }
    taskHandler.postDelayed(autoRefreshTaskRunnable, 1000 * maxTimeRefreshDelayInSecond);
  }

  private Runnable autoRefreshTaskRunnable = new Runnable() {
    @Override public void run() {
      Timber.d("autoRefreshTaskRunnable");

      // Clearing the handler first makes the next handleDelayAndAutoRefresh create a new one. The
      // chain continues only when a status result or error comes back.
      stopHandler();
      if (mRequestId > 0) {
        getPresenter().userGetMedialRequestStatus(mRequestId);
      }
    }
  };

  private void stopHandler() {
    if (taskHandler != null) {
      taskHandler.removeCallbacks(autoRefreshTaskRunnable);
      taskHandler = null;
    }
  }

  private void handleDelayAndAutoRefresh() {
    try {
      // Stopping first leaves at most one refresh pending, so repeated calls restart the timer
      // instead of stacking runs.
      stopHandler();
      startHandler();
    } catch (Exception e) {
      taskHandler = null;
      Timber.e(e);
    }
  }


  /**
   * Details are forwarded only when both the data and the dialog exist, and failures inside the
   * dialog update are logged rather than thrown.
   */
  @Override public void getPharmacyPublicInfoSuccessfull(PharmacyData pharmacyData) {
    try {
      if (pharmacyData != null) {
        if (pharmacyInformationDialog != null) {
          pharmacyInformationDialog.setPharmacyPublicInfo(pharmacyData);
        }
      }
    } catch (Exception e) {
      Timber.e(e);
    }
  }
}

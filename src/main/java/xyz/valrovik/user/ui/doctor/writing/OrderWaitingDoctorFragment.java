package xyz.valrovik.user.ui.doctor.writing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import xyz.valrovik.common.ui.base.MvpFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.customview.DoctorProcessView;

/**
 * Shown while the doctor writes the consultation result (step 3 of the doctor process). The
 * activity replaces it with the result screen when PREPARED_CONSULTATION_RESULT arrives.
 */
public class OrderWaitingDoctorFragment extends MvpFragment<MvpView, MvpBasePresenter<MvpView>> {
    private static final String REQUEST_ID = "REQUEST_ID";

    public static OrderWaitingDoctorFragment newInstance(Integer requestId) {
        Bundle bundle = new Bundle();
        if (requestId != null) {
            bundle.putInt(REQUEST_ID, requestId);
        }
        OrderWaitingDoctorFragment fragment = new OrderWaitingDoctorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MvpBasePresenter<MvpView> createPresenter() {
        return new MvpBasePresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_waiting_doctor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DoctorProcessView) view.findViewById(R.id.doctor_process_view)).setProcess(DoctorProcessView.PROCESS_WAITTING);
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.doctor_writing_result_title), false);
        }
    }

    @Override
    public String getFragmentTag() {
        return OrderWaitingDoctorFragment.class.getSimpleName();
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public boolean isSubFragment() {
        return false;
    }
}

/*
 * Dialog that shows an address for a request and lets the user confirm it. The address comes from
 * an AddressBookModel argument when that model is complete; otherwise the presenter fetches the
 * default address book entry. Confirming builds a UserAddAddressBody and posts it through
 * ConfirmAddressPresenter. Success shows a toast, dismisses the dialog and posts a sticky
 * ConfirmAddressSeccessEvent. Failure parses the error message as JSON. The dialog is registered
 * on the default EventBus between onCreate and onDestroy so that a DissmissConfirmAddressEvent can
 * close it.
 */
package xyz.valrovik.user.ui.confirmaddress;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfo;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.ConfirmAddressSeccessEvent;
import xyz.valrovik.user.event.DissmissConfirmAddressEvent;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserAddAddressBody;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.BaseDialogFragment;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

public class ConfirmAddressDialog extends BaseDialogFragment implements ConfirmAddressView, View.OnClickListener {
    /**
     * Keys for the arguments Bundle built by newInstance.
     */
    private static final String PHARMACY_INFO_ARG = "PHARMACY_INFO_ARG";
    private static final String PHARMACY_ID_ARG = "PHARMACY_ID_ARG";
    private static final String REQUEST_ID_ARG = "REQUEST_ID_ARG";
    private static final String REQUEST_STATUS_ARG = "REQUEST_STATUS_ARG";

    /**
     * Created in onCreate with this dialog as its view and detached in onDestroy, which cancels
     * its pending requests.
     */
    private ConfirmAddressPresenter mPresenter;
    private PharmacyInfo mPharmacyInfo;

    private Button btnConfirm;
    private LinearLayout findingLocation = null;
    private TextView mSearchText;
    private TextView tvAddressBook;
    private View loadingView;
    /**
     * Starts empty and is sent as is in the success event.
     */
    private PlaceAutoSearch placeAutoSearch = new PlaceAutoSearch();
    /**
     * Request body sent on confirm. It is filled either by showAddressIfNeed or by the fallback
     * copy in onClick.
     */
    private UserAddAddressBody userAddAddressBody = new UserAddAddressBody();
    /**
     * Replaced by the argument model or by the default address. The confirm click reads its
     * coordinates.
     */
    private AddressBookModel addressBookModel = new AddressBookModel();


    public ConfirmAddressDialog() {
    }

    /**
     * The address model is stored only when non-null, so showAddressIfNeed can tell a missing
     * model apart by its null lookup.
     */
    public static ConfirmAddressDialog newInstance(PharmacyInfo pharmacyInfo, long pharmacyId, long requestId, String status, AddressBookModel confirmAddressModel) {
        Bundle args = new Bundle();
        args.putParcelable(PHARMACY_INFO_ARG, pharmacyInfo);
        args.putLong(PHARMACY_ID_ARG, pharmacyId);
        args.putLong(REQUEST_ID_ARG, requestId);
        args.putString(REQUEST_STATUS_ARG, status);
        if (confirmAddressModel != null) {
            args.putParcelable("PREF_KEY_CONFIRM_LOCATION", confirmAddressModel);
        }

        ConfirmAddressDialog fragment = new ConfirmAddressDialog();
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must precede any posted dismiss event, and it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new ConfirmAddressPresenter(getActivity(), this);

        Bundle bundle = getArguments();

        if (bundle != null) {
            mPharmacyInfo = bundle.getParcelable(PHARMACY_INFO_ARG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView(false) clears the presenter's disposables, so no callback reaches this dialog
        // after it is destroyed.
        mPresenter.detachView(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background is made transparent, and the layout is -1 by -2, which is match-parent
        // width and wrap-content height. The no-title feature is requested before the content view
        // is inflated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(-1, -2);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_address_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvAddressBook = view.findViewById(R.id.tvAddressBook);
        findingLocation = view.findViewById(R.id.findingLocation);
        findingLocation.setOnClickListener(this);

        tvAddressBook = view.findViewById(R.id.tvAddressBook);
        tvAddressBook.setOnClickListener(this);

        btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        loadingView = view.findViewById(R.id.loadingView);

        mSearchText = view.findViewById(R.id.pharFilter_autoTvSearchTxt);

        // Runs after the views are bound, because it may write straight into mSearchText.
        showAddressIfNeed();
    }

    /**
     * An argument model is used only when its address text, id, lat and lng are all present. For
     * example, a model with text and id but a null lat falls back to getAddressDefault, which
     * fills the dialog later through getAddressDefaultSuccess.
     */
    private void showAddressIfNeed() {
        if (getArguments().getParcelable("PREF_KEY_CONFIRM_LOCATION") != null) {
            addressBookModel = getArguments().getParcelable("PREF_KEY_CONFIRM_LOCATION");
            if (TextUtils.isEmpty(addressBookModel.getmAddress())
                    || addressBookModel.getmId() == null
                    || addressBookModel.getmLat() == null
                    || addressBookModel.getmLng() == null
            ) {
                mPresenter.getAddressDefault();
            } else {
                mSearchText.setText(addressBookModel.getmAddress());
                if (addressBookModel.getmId() != null) {
                    // The Long id is narrowed to int for the body.
                    userAddAddressBody.setmAddressBookId(addressBookModel.getmId().intValue());
                }

                if (addressBookModel.getmLat() != null) {
                    userAddAddressBody.setLat(addressBookModel.getmLat());
                }

                if (addressBookModel.getmLng() != null) {
                    userAddAddressBody.setLng(addressBookModel.getmLng());
                }
                // All four body fields now come from the argument, so the confirm click skips its
                // fallback copy.
                userAddAddressBody.setmAddressText(addressBookModel.getmAddress());
            }
        } else {
            mPresenter.getAddressDefault();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is dismissed before the sticky event is posted, and a sticky post still reaches
     * subscribers that register later. The request id is cast from long to int, with 0 when it is
     * absent. message is null when this runs from confirmAddressFail.
     */
    @Override
    public void confirmAddressSuccess(OKMessage message) {
        String toastMessage = getString(R.string.confirm_address_success);
        Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
        dismiss();
        EventBus.getDefault().postSticky(new ConfirmAddressSeccessEvent((int) getArguments().getLong(REQUEST_ID_ARG, 0), placeAutoSearch, addressBookModel));
    }

    /**
     * A message that is not JSON makes Gson throw; the exception is caught and logged, and no
     * dialog is shown. A null message gives a null ApiError, which leads to the generic error
     * dialog.
     */
    @Override
    public void confirmAddressFail(Throwable throwable) {
        try {
            Gson gson = new Gson();
            ApiError apiError = gson.fromJson(throwable.getMessage(), ApiError.class);
            // An already existing address counts as confirmed
            if (apiError != null
                    && apiError.getDetailError() != null
                    && apiError.getDetailError().getMessage() != null
                    && apiError.getDetailError().getMessage().contains("address existed")
            ) {
                confirmAddressSuccess(null);
            } else {
                // The raw throwable message is shown under the title Error.
                Details details = new Details("Error", throwable.getMessage());
                DialogErrorUtil.showError(getActivity(), throwable, details);
            }

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Highlights position 0 and clears the back stack before the replace, so HomeFragment ends up
     * as the root.
     */
    private void goToHomeFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).setPositionHighLight(0);
            ((NavigationActivity) getActivity()).clearBackStack();
            ((NavigationActivity) getActivity()).replaceFragment(HomeFragment.newInstance());
        }
    }

    /**
     * The location row and the address-book link act the same way: each dismisses the dialog and
     * opens BookAddressFragment with the value 3.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.findingLocation) {
            dismiss();
            ((NavigationActivity) requireActivity()).replaceFragment(BookAddressFragment.create(3));
        } else if (view.getId() == R.id.tvAddressBook) {
            dismiss();
            ((NavigationActivity) getActivity()).replaceFragment(BookAddressFragment.create(3));
        } else if (view.getId() == R.id.btnConfirm) {
            // With no coordinates on the current model, the click does nothing.
            if (addressBookModel.getmLat() == null && addressBookModel.getmLng() == null) {
                return;
            }

            // The model is copied into the body only when the body is still blank in all three
            // fields. That happens when the address came from getAddressDefaultSuccess, which does
            // not fill the body.
            if (userAddAddressBody.getLat() == null
                    && userAddAddressBody.getLng() == null
                    && TextUtils.isEmpty(userAddAddressBody.getmAddressText())) {
                userAddAddressBody.setLat(addressBookModel.getmLat());
                userAddAddressBody.setLng(addressBookModel.getmLng());
                if (addressBookModel.getmId() != null) {
                    userAddAddressBody.setmAddressBookId(addressBookModel.getmId().intValue());
                }
                userAddAddressBody.setmAddressText(addressBookModel.getmAddress());
            }

            if (addressBookModel.getmAddressAdministraiveAreaLevel() != null) {
                userAddAddressBody.setmAddressAdministraiveAreaLevel(addressBookModel.getmAddressAdministraiveAreaLevel());
            }

            // The post is sent only when lat, lng and text are all set; otherwise the click ends
            // silently. The request id falls back to 0.
            if (userAddAddressBody.getLat() != null
                    && userAddAddressBody.getLng() != null
                    && !TextUtils.isEmpty(userAddAddressBody.getmAddressText())) {
                mPresenter.postConfirmAddress(getArguments().getLong(REQUEST_ID_ARG, 0), userAddAddressBody);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after the default-address fetch succeeds. It replaces the current model, shows and
     * persists its text, and stores its coordinates only when both are present.
     */
    @Override
    public void getAddressDefaultSuccess(AddressBookModel addressBookModel) {
        hideLoading();
        this.addressBookModel = addressBookModel;
        if (!TextUtils.isEmpty(addressBookModel.getmAddress())) {
            mSearchText.setText(addressBookModel.getmAddress());
            mPresenter.dataManager.saveAddress(addressBookModel.getmAddress());
            mPresenter.dataManager.saveShipAddress(addressBookModel.getmAddress());
            if (addressBookModel.getmLat() != null && addressBookModel.getmLng() != null) {
                // Coordinates are saved as strings by concatenation, only when both are present.
                mPresenter.dataManager.saveShipLat("" + addressBookModel.getmLat());
                mPresenter.dataManager.saveShipLng("" + addressBookModel.getmLng());
                // Builds LatLng by unboxing the coordinates, which are both present here.
                mPresenter.dataManager.setCurrentLatLng(new LatLng(addressBookModel.getmLat(), addressBookModel.getmLng()));
                mPresenter.dataManager.setLatestLatLng(new LatLng(addressBookModel.getmLat(), addressBookModel.getmLng()));
            }
        }

    }

    /**
     * Delivered on the main thread because dismiss changes the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissConfirmAddressEvent(DissmissConfirmAddressEvent event) {
        dismiss();

    }

}

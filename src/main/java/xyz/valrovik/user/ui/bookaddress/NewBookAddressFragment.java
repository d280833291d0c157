package xyz.valrovik.user.ui.bookaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.AddAddressBookEvent;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserAddAddressBody;
import xyz.valrovik.user.models.UserNewAddAddressBody;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

/**
 * Adds an address to the address book, or edits a saved one (created with its id): a place from
 * the place search, a note for the delivery and whether it becomes the default address.
 */
public class NewBookAddressFragment extends BaseMvpLceFragment<FrameLayout, AddressBookModel, NewBookAddressView, NewBookAddressPresenter>
        implements NewBookAddressView, View.OnClickListener {
    private static final String ARG_ADDRESS_BOOK_ID = "addressBookId";
    private TextView tvNewAddress;
    private EditText edtAddressNote;
    private CheckBox cbDefaultAddress;
    private Button btnSaveAddress;
    private PlaceAutoSearch placeAutoSearch = null;
    /**
     * Null when adding and set from the arguments when editing. It decides the title, the request
     * sent on save, and whether the saved address is fetched.
     */
    private Long addressBookId = null;

    public static NewBookAddressFragment create() {
        return new NewBookAddressFragment();
    }

    public static NewBookAddressFragment create(long addressBookId) {
        NewBookAddressFragment fragment = new NewBookAddressFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ADDRESS_BOOK_ID, addressBookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public NewBookAddressPresenter createPresenter() {
        return new NewBookAddressPresenter(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_book_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNewAddress = view.findViewById(R.id.tvNewAddress);
        edtAddressNote = view.findViewById(R.id.edtAddressNote);
        cbDefaultAddress = view.findViewById(R.id.cbDefaultAddress);
        btnSaveAddress = view.findViewById(R.id.btnSaveAddress);
        tvNewAddress.setOnClickListener(this);
        btnSaveAddress.setOnClickListener(this);
        // containsKey, not a default value, tells an edit from an add, because any long is a valid
        // id.
        if (getArguments() != null && getArguments().containsKey(ARG_ADDRESS_BOOK_ID)) {
            addressBookId = getArguments().getLong(ARG_ADDRESS_BOOK_ID);
        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(addressBookId == null ? R.string.ua_address_add_new : R.string.address_edit_title), false);
        }
        showPlace();
        // The field outlives a view recreation in the same instance. A place the user already
        // picked is therefore not overwritten by a new fetch.
        if (addressBookId != null && placeAutoSearch == null) {
            presenter.userGetAddressBookDetail(addressBookId);
        }
    }

    private void showPlace() {
        if (placeAutoSearch != null) {
            tvNewAddress.setText(placeAutoSearch.getAddressDetail());
        }
        // Save stays disabled until a place is known, either from the fetch or from the search.
        btnSaveAddress.setEnabled(placeAutoSearch != null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvNewAddress) {
            startActivityForResult(BookAddressFragment.createPlaceSearchIntent(requireActivity(), presenter.dataManager),
                    BookAddressFragment.REQUEST_PLACE_AUTO_COMPLETE);
        } else if (v.getId() == R.id.btnSaveAddress && placeAutoSearch != null && addressBookId != null) {
            UserAddAddressBody body = new UserAddAddressBody();
            body.setLat(placeAutoSearch.getLatLng().latitude);
            body.setLng(placeAutoSearch.getLatLng().longitude);
            body.setmAddress(placeAutoSearch.getAddressDetail());
            // The note is trimmed, and an empty field is sent as an empty string.
            body.setmNote(edtAddressNote.getText().toString().trim());
            body.setmIsDefault(cbDefaultAddress.isChecked());
            body.setmAddressAdministraiveAreaLevel(placeAutoSearch.getAddressAdministraiveAreaLevel());
            presenter.userUpdateAddressBook(addressBookId, body);
        } else if (v.getId() == R.id.btnSaveAddress && placeAutoSearch != null) {
            UserNewAddAddressBody body = new UserNewAddAddressBody();
            body.setmLatitude(placeAutoSearch.getLatLng().latitude);
            body.setmLongitude(placeAutoSearch.getLatLng().longitude);
            body.setmAddress(placeAutoSearch.getAddressDetail());
            body.setmNote(edtAddressNote.getText().toString().trim());
            body.setmIsDefault(cbDefaultAddress.isChecked());
            body.setmAddressAdministraiveAreaLevel(placeAutoSearch.getAddressAdministraiveAreaLevel());
            presenter.userAddAddress(body);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BookAddressFragment.REQUEST_PLACE_AUTO_COMPLETE && resultCode == Activity.RESULT_OK && data != null) {
            PlaceAutoSearch place = BookAddressFragment.placeFromSearchResult(data, presenter.dataManager);
            if (place != null) {
                placeAutoSearch = place;
                // The recent address's note fills the field only while the field is empty, so text
                // the user typed is kept.
                if (place.getAddressNote() != null && edtAddressNote.getText().length() == 0) {
                    edtAddressNote.setText(place.getAddressNote());
                }
                showPlace();
            }
        }
    }

    @Override
    public void showAddressBook(AddressBookModel addressBookModel) {
        PlaceAutoSearch place = BookAddressFragment.placeOf(addressBookModel);
        if (place == null) {
            // A saved address without coordinates leaves the form empty and Save disabled.
            return;
        }
        placeAutoSearch = place;
        edtAddressNote.setText(addressBookModel.getmNote());
        cbDefaultAddress.setChecked(addressBookModel.getmIsDefault() != null && addressBookModel.getmIsDefault());
        showPlace();
    }

    @Override
    public void userAddAddressSuccess(AddressBookModel addressBookModel) {
        // BookAddressFragment reloads its list on this event.
        EventBus.getDefault().post(new AddAddressBookEvent(addressBookModel));
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void handleError(Throwable e) {
        showError(e, null);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Nothing to load up front. An edit fetches its address in onViewCreated.
     */
    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getLocalizedMessage();
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return NewBookAddressFragment.class.getSimpleName();
    }
}

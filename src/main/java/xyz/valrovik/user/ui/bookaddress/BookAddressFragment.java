package xyz.valrovik.user.ui.bookaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.ecommerce.LocationCache;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.IntentKeys;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.AccountAddressSelectedEvent;
import xyz.valrovik.user.event.AddAddressBookEvent;
import xyz.valrovik.user.event.AddressBookEcommerceTransEvent;
import xyz.valrovik.user.event.AddressBookEvent;
import xyz.valrovik.user.event.ConfirmAddressEvent;
import xyz.valrovik.user.event.OnAddressChangeEvent;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserAddressBookModel;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutoCompleteActivity;
import xyz.valrovik.user.ui.location.LocationActivity;

/**
 * Where the user picks an address: a place search, plus the saved address book for a logged-in
 * user, who can also add, edit, delete and set the default address here. The pick is handed to the
 * screen that opened this one, told by "iFrom": 1 account, 2 delivery location (start, home,
 * product pages), 3 address confirmation, 5 checkout.
 */
public class BookAddressFragment extends MvpLceListFragment<FrameLayout, UserAddressBookModel, BookAddressView, BookAddressPresenter>
        implements BookAddressView, AddressBookItemClick, View.OnClickListener {
    /**
     * The place search answers this request code.
     */
    static final int REQUEST_PLACE_AUTO_COMPLETE = 1008;
    /**
     * Read once in onCreate. Values other than 1, 3 and 5, including a missing argument (0), post
     * AddressBookEvent.
     */
    private static final String ARG_FROM = "iFrom";
    private static final int FROM_ACCOUNT = 1;
    private static final int FROM_CONFIRM_ADDRESS = 3;
    private static final int FROM_CHECKOUT = 5;
    /**
     * Only page 0 is ever requested, so the list shows at most 50 saved addresses.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * How many searched places the search screen offers again as recent addresses.
     */
    private static final int MAX_RECENT_PLACES = 5;

    private int iFrom = 0;
    private BookAddressAdapter mAdapter;
    private TextView tvAddNewAddress;

    public static BookAddressFragment create(int iFrom) {
        BookAddressFragment fragment = new BookAddressFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, iFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BookAddressPresenter createPresenter() {
        return new BookAddressPresenter(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iFrom = getArguments() != null ? getArguments().getInt(ARG_FROM, 0) : 0;
        // Registered for the whole fragment life, not only while the view exists. This lets events
        // from the add screen arrive while this one is on the back stack, which is why the handler
        // checks getView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvSearchAddress).setOnClickListener(this);
        tvAddNewAddress = view.findViewById(R.id.tvAddNewAddress);
        tvAddNewAddress.setOnClickListener(this);

        mAdapter = new BookAddressAdapter(getContext(), this);
        RecyclerView recyclerView = view.findViewById(R.id.rvAddressBook);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.divilery_address), false);
        }
        loadData(false);
    }

    /**
     * Only a logged-in user has an address book.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(presenter.dataManager.getAccessToken());
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // A guest sees only the place search: the add button is hidden and no request is made.
        if (isLoggedIn()) {
            tvAddNewAddress.setVisibility(View.VISIBLE);
            presenter.userGetListBookAddress(0, PAGE_SIZE);
        } else {
            tvAddNewAddress.setVisibility(View.GONE);
            showContent();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearchAddress) {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(createPlaceSearchIntent(requireActivity(), presenter.dataManager), REQUEST_PLACE_AUTO_COMPLETE);
        } else if (v.getId() == R.id.tvAddNewAddress) {
            replaceFragment(NewBookAddressFragment.create());
        }
    }

    private void replaceFragment(NewBookAddressFragment fragment) {
        // Only these two hosts are handled. Under any other host the click does nothing.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).replaceFragment(fragment);
        } else if (getActivity() instanceof LocationActivity) {
            ((LocationActivity) getActivity()).replaceFragment(fragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE_AUTO_COMPLETE && resultCode == Activity.RESULT_OK && data != null) {
            // Taking a searched place also records it as a recent address (see
            // placeFromSearchResult).
            PlaceAutoSearch placeAutoSearch = placeFromSearchResult(data, presenter.dataManager);
            if (placeAutoSearch != null) {
                // A searched place is not in the address book, so it goes out with id 0 and as not
                // default.
                selectAddress(placeAutoSearch, 0L, false);
            }
        }
    }

    @Override
    public void onItemClicked(int position) {
        AddressBookModel addressBookModel = mAdapter.getItem(position);
        PlaceAutoSearch placeAutoSearch = placeOf(addressBookModel);
        if (placeAutoSearch == null) {
            return;
        }
        // A null default flag counts as not default, and a null id is sent as 0.
        boolean bDefault = addressBookModel.getmIsDefault() != null && addressBookModel.getmIsDefault();
        selectAddress(placeAutoSearch, addressBookModel.getmId() == null ? 0L : addressBookModel.getmId(), bDefault);
    }

    @Override
    public void onRightMenuClicked(View view, int position) {
        AddressBookModel addressBookModel = mAdapter.getItem(position);
        PopupMenu popupMenu = new PopupMenu(requireContext(), view);
        popupMenu.getMenu().add(0, R.id.action_set_default_address, 0, R.string.ua_address_set_default);
        popupMenu.getMenu().add(0, R.id.action_delete_address, 1, R.string.ua_address_delete);
        popupMenu.getMenu().add(0, R.id.action_edit_address, 2, R.string.address_edit);
        // The entry was captured when the menu opened. A reload before the click does not change
        // which address is acted on.
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_set_default_address) {
                presenter.userSetBookAddressDefault(addressBookModel.getmId());
            } else if (item.getItemId() == R.id.action_delete_address) {
                presenter.userRemoveBookAddress(addressBookModel.getmId());
            } else if (item.getItemId() == R.id.action_edit_address) {
                replaceFragment(NewBookAddressFragment.create(addressBookModel.getmId()));
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * Hands the address to the screen that asked for it and goes back there.
     */
    private void selectAddress(PlaceAutoSearch placeAutoSearch, long addressBookId, boolean bDefault) {
        mAdapter.selectedIndex = -1;
        switch (iFrom) {
            case FROM_ACCOUNT:
                EventBus.getDefault().post(new AccountAddressSelectedEvent(placeAutoSearch, bDefault));
                break;
            case FROM_CONFIRM_ADDRESS:
                EventBus.getDefault().post(new ConfirmAddressEvent(placeAutoSearch, addressBookId));
                break;
            case FROM_CHECKOUT:
                EventBus.getDefault().post(new AddressBookEcommerceTransEvent(placeAutoSearch, addressBookId));
                break;
            default:
                EventBus.getDefault().post(new AddressBookEvent(placeAutoSearch, addressBookId));
                break;
        }
        // Posted for every source, after the source's own event.
        EventBus.getDefault().post(new OnAddressChangeEvent());
        // Returns to the screen that opened this one. Skipped when detached or when the activity
        // is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAddressBookEvent(AddAddressBookEvent event) {
        // Back on screen, the list is loaded again anyway.
        if (getView() != null) {
            // Back on screen after the add, the list is loaded again.
            loadData(false);
        }
    }

    @Override
    public void getUserAddressBookSuccess(UserAddressBookModel userAddressBookModel) {
        // A null response or a null list shows as an empty list.
        ArrayList<AddressBookModel> data = userAddressBookModel == null || userAddressBookModel.getData() == null
                ? new ArrayList<>() : userAddressBookModel.getData();
        mAdapter.setData(data);
    }

    @Override
    public void userRemoveBookSuccess(OKMessage okMessage) {
        // The whole list is reloaded rather than patched, so every entry's flags come from the
        // server.
        loadData(false);
    }

    @Override
    public void userUpdateAddressBookSuccess(AddressBookModel addressBookModel) {
        loadData(false);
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

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Can be null for an exception without a message.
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
        return BookAddressFragment.class.getSimpleName();
    }

    /**
     * The place search, centred on the user's current position.
     */
    static Intent createPlaceSearchIntent(Activity activity, DataManager dataManager) {
        Intent intent = new Intent(activity, PlaceAutoCompleteActivity.class);
        // Without a known position, the search opens with no centre extras.
        LatLng latLng = dataManager.getCurrentLatLng();
        if (latLng != null) {
            intent.putExtra(IntentKeys.Latitude.name(), latLng.latitude);
            intent.putExtra(IntentKeys.Longitude.name(), latLng.longitude);
        }
        return intent;
    }

    /**
     * The place of a saved address, or null when it has no position.
     */
    static PlaceAutoSearch placeOf(AddressBookModel addressBookModel) {
        // Without both coordinates no LatLng can be built, so the entry cannot be picked.
        if (addressBookModel.getmLat() == null || addressBookModel.getmLng() == null) {
            return null;
        }
        PlaceAutoSearch placeAutoSearch = new PlaceAutoSearch();
        placeAutoSearch.setValue(new LatLng(addressBookModel.getmLat(), addressBookModel.getmLng()),
                addressBookModel.getmAddress(), addressBookModel.getmAddress());
        placeAutoSearch.setAddressNote(addressBookModel.getmNote());
        placeAutoSearch.setAddressAdministraiveAreaLevel(addressBookModel.getmAddressAdministraiveAreaLevel());
        return placeAutoSearch;
    }

    /**
     * The place the search screen returned: a recent address as it was kept, or a searched place,
     * which is kept as the newest recent address.
     */
    static PlaceAutoSearch placeFromSearchResult(Intent data, DataManager dataManager) {
        PlaceAutoSearch placeAutoSearch = new PlaceAutoSearch();
        // LOCAL_ADDRESS_EXIST marks a pick from the recent addresses. Such a pick is returned as
        // kept, and the recent list is not reordered.
        if (data.getBooleanExtra("LOCAL_ADDRESS_EXIST", false)) {
            LocationCache locationCache = data.getParcelableExtra(LocationCache.class.getName());
            if (locationCache == null || locationCache.getLatitude() == null || locationCache.getLongitude() == null) {
                return null;
            }
            // The kept display name wins, and the full address is the fallback.
            String address = !TextUtils.isEmpty(locationCache.getMAddressName()) ? locationCache.getMAddressName() : locationCache.getMAddress();
            placeAutoSearch.setValue(new LatLng(locationCache.getLatitude(), locationCache.getLongitude()), address, address);
            placeAutoSearch.setAddressNote(locationCache.getMNote());
            placeAutoSearch.setAddressAdministraiveAreaLevel(locationCache.getMAdministrativeAreaLevel());
            return placeAutoSearch;
        }
        // Both extras must be present, so the 0 defaults below are never used.
        if (!data.hasExtra(IntentKeys.Latitude.name()) || !data.hasExtra(IntentKeys.Longitude.name())) {
            return null;
        }
        LatLng latLng = new LatLng(data.getDoubleExtra(IntentKeys.Latitude.name(), 0), data.getDoubleExtra(IntentKeys.Longitude.name(), 0));
        String address = data.getStringExtra(IntentKeys.Location_address_name.name());
        AddressAdministraiveAreaLevel adminLevel = data.getParcelableExtra("adminLevel");
        placeAutoSearch.setValue(latLng, address, address);
        placeAutoSearch.setAddressAdministraiveAreaLevel(adminLevel);

        LocationCache locationCache = new LocationCache();
        locationCache.setLatitude(latLng.latitude);
        locationCache.setLongitude(latLng.longitude);
        locationCache.setMAddressName(address);
        // The name goes in mAddressName and the sub address in mAddress, the fields the recent
        // branch above reads.
        locationCache.setMAddress(data.getStringExtra(IntentKeys.Location_SubAddress.name()));
        locationCache.setMAdministrativeAreaLevel(adminLevel);
        ArrayList<LocationCache> recentPlaces = dataManager.getLocationCache();
        if (recentPlaces == null) {
            recentPlaces = new ArrayList<>();
        }
        // Walks backwards so a removal does not skip the next entry. Every older entry with the
        // same name goes, so a name appears once. For example, [B, A, C] plus a new A gives [A, B,
        // C].
        for (int i = recentPlaces.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(recentPlaces.get(i).getMAddressName(), address)) {
                recentPlaces.remove(i);
            }
        }
        recentPlaces.add(0, locationCache);
        // Keeps only the newest MAX_RECENT_PLACES. For example, 5 kept plus a new name makes 6,
        // and the oldest is dropped.
        while (recentPlaces.size() > MAX_RECENT_PLACES) {
            recentPlaces.remove(recentPlaces.size() - 1);
        }
        dataManager.saveLocationCache(recentPlaces);
        return placeAutoSearch;
    }
}

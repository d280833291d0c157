/*
 * Shows and edits the signed-in user's profile: display name, phone, birth date, gender, reward
 * points, discount count, default address and an unread badge for admin chat. The fragment is the
 * view half of an MVP pair. It asks AccountPresenter for data in onViewCreated and onResume, and
 * the presenter answers through the AccountView callbacks, each of which writes one label or
 * switches one row's visibility. Editing is a two-state toggle driven by the toolbar items or by
 * the tv_update label; finishing validates the name, converts the birth date to server format and
 * sends the fields through the presenter. EventBus stays registered from onCreate to onDestroy, so
 * chat notifications and user-info refresh requests arrive even while the view is being recreated.
 */
package xyz.valrovik.user.ui.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.events.ChatV2OnlyNotificationEvent;
import xyz.valrovik.common.models.consultation.UserBasicInfo;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.medigochat.MCHMemberUnread;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.DiscountComeFrom;
import xyz.valrovik.user.event.AccountAddressSelectedEvent;
import xyz.valrovik.user.event.GetUserInfoEvent;
import xyz.valrovik.user.event.NameChangeEvent;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserMedicalModel;
import xyz.valrovik.user.models.ecommerce.OrderCountModel;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.chat.messagev2.UserMessageV2Activity;
import xyz.valrovik.user.ui.discount.DiscountFragment;
import xyz.valrovik.user.ui.discount.model.DiscountList;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.ecommerce.rewardpoint.RewardPointFragment;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.login.model.UserFirebase;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.utility.dialog.DialogCreator;
import xyz.valrovik.utility.util.DateFormatUtil;

/**
 * Extends the LCE base fragment typed with UserFirebase, so setData receives the user record and
 * loadData starts its fetch. It is also the click listener for every card and label wired in
 * onViewCreated.
 */
public class AccountFragment extends BaseMvpLceFragment<FrameLayout, UserFirebase, AccountView, AccountPresenter>
        implements AccountView, View.OnClickListener {

    private EditText tvAddress;
    private RelativeLayout rlAddressDefault;
    private TextView tvAddressDefault,tvUpdate;
    /**
     * tvOrderProcessNumber is written by three paths: cached reward points, server reward points
     * in renderUserInfo, and the processing-order count. Whichever arrives last stays on screen.
     */
    private TextView tvSex, tvBirthDate, phone, tvDiscountNumber, tvOrderProcessNumber,tvNoAddressSave,tvNumberUnread;

    private EditText name;
    private TextView tvName;
    private RelativeLayout rlUserInfo;
    /**
     * Unread admin-chat count, held on the fragment rather than the view so it survives view
     * recreation. Server results replace it and notification events add one.
     */
    private int chatV2UnreadNumber=0;

    /**
     * onOptionsItemSelected shows one of these two items and hides the other, mirroring the
     * tv_update label toggle.
     */
    protected MenuItem menuItemXong;
    protected MenuItem menuItemSua;
    /**
     * When true, onViewCreated restores the fields from userBasicInfoLocal in edit mode instead of
     * loading from the presenter, and the menu starts with the finish item visible.
     */
    boolean bFromBookAddress = false;
    /**
     * Snapshot of the editable fields taken by setDataFromUI before the address book opens; the
     * birth date is kept in display format, as it appears on screen.
     */
    private UserBasicInfo userBasicInfoLocal = new UserBasicInfo();
    private boolean bSerDefault = false;
    private AccountAddressSelectedEvent accountAddressSelectedEvent =null;
    /**
     * Latest medical list from the presenter, replaced whole on each delivery; null until the
     * first one arrives.
     */
    private ArrayList<UserMedicalModel> lstMedical=null;
    private UserMedicalModel userMedicalModel =null;
    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter(getContext());
    }

    public static AccountFragment create() {
        AccountFragment fragment = new AccountFragment();
        // Arguments are an empty Bundle; the fragment takes no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so subscription follows the fragment's lifetime
        // rather than its view's.
        EventBus.getDefault().register(this);
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.title_account), false);
        }

        tvUpdate = view.findViewById(R.id.tv_update);
        tvUpdate.setOnClickListener(this);

        tvName = view.findViewById(R.id.tv_name);
        name = view.findViewById(R.id.account_name);

        phone = view.findViewById(R.id.account_phone);

        tvBirthDate = view.findViewById(R.id.tv_birthdate);

        tvSex = view.findViewById(R.id.tv_sex);

        tvAddress = view.findViewById(R.id.tv_address);

        tvOrderProcessNumber = view.findViewById(R.id.tv_order_process_number);
        tvDiscountNumber = view.findViewById(R.id.tv_discount_number);
        tvNoAddressSave = view.findViewById(R.id.tvNoAddressSave);
        tvNumberUnread = view.findViewById(R.id.tv_number_unread);
        // Redraws the badge from the retained count as soon as the view is bound. For example, 3
        // unread kept from before recreation shows "3" without waiting for the server.
        setNumberUnread();

        rlAddressDefault = view.findViewById(R.id.rl_address_default);
        tvAddressDefault = view.findViewById(R.id.tv_address_default);

        tvSex.setOnClickListener((v) -> showGenderDialogOptions());

        tvBirthDate.setOnClickListener((v) -> showDatePickerDialog());

        view.findViewById(R.id.tv_address_saved).setOnClickListener(this);
        view.findViewById(R.id.card_discount).setOnClickListener(this);
        view.findViewById(R.id.card_order_processing).setOnClickListener(this);
        view.findViewById(R.id.relative_addressbook).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_group).setOnClickListener(this);
        rlUserInfo = view.findViewById(R.id.rlUserInfo);
        rlUserInfo.setOnClickListener(this);
        // Returning from the address book: the snapshot is put back in edit mode and no server
        // load is started, so unsaved edits are not overwritten.
        if (bFromBookAddress) {
            setEditMode(true);
            reSetUserInfo(userBasicInfoLocal);

        } else {
            setEditMode(false);
            //pass data to presenter
            getPresenter().getInitData();
            //load data presenter
            loadData(false);
            CommonUtil.hideKeyboard(getActivity());
            // getInitData runs first and loadData then asks for user info. The cached rewarded
            // points are shown at once and are later overwritten when renderUserInfo brings the
            // server value.
            tvOrderProcessNumber.setText(UtilUser.formatDouble(getPresenter().dataManager.getRewardedPoint().doubleValue(), "", null));

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        int menuID = R.menu.menu_xong;
        inflater.inflate(menuID, menu);
        menuItemXong = menu.findItem(R.id.action_xong);
        menuItemSua = menu.findItem(R.id.action_sua);
        // In the normal case only the finish item is hidden, and the edit item keeps its inflated
        // visibility. When returning from the address book the screen is already editable, so
        // finish is shown and edit hidden.
        if (!bFromBookAddress) {
            menuItemXong.setVisible(false);

        } else {
            menuItemXong.setVisible(true);
            menuItemSua.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Edit swaps to finish and enables the fields; finish swaps back and submits through
        // doneChanging. The items are swapped before doneChanging runs, whatever its validation
        // result.
        if (i == R.id.action_sua) {
            menuItemXong.setVisible(true);
            menuItemSua.setVisible(false);

            // active edittext name and move focus to that
            name.requestFocus();
            // update cursor move to end of text edittext name
            name.setSelection(name.getText().length());
            // show keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
            // enable edit mode
            setEditMode(true);

            return true;
        } else if (i == R.id.action_xong) {
            menuItemXong.setVisible(false);
            menuItemSua.setVisible(true);

            // update data and send server
            doneChanging();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the screen from the local snapshot. The birth date is set as-is because
     * setDataFromUI stored it in display format, while the phone is requested again from the
     * presenter, which answers through setPhoneNumber.
     */
    public void reSetUserInfo(UserBasicInfo userInfo) {
        getPresenter().getPhoneNumber();
        tvName.setText(userInfo.getMDisplayName());
        name.setText(userInfo.getMDisplayName());
        tvBirthDate.setText(userInfo.getMDob());
        tvSex.setText(userInfo.getMGender());


    }


    @Override
    public void renderUserInfo(UserFirebase userInfo) {
        tvName.setText(userInfo.getMDisplayName());
        name.setText(userInfo.getMDisplayName());
        phone.setText(userInfo.getMTelNumber());
        tvBirthDate.setText(DateFormatUtil.INSTANCE.convertServerToDisplayDOBFormat(userInfo.getMDob()));
        tvSex.setText(userInfo.getMGender());
        if(userInfo.getMRewardedPoints()!=null){
            tvOrderProcessNumber.setText(UtilUser.formatDouble(userInfo.getMRewardedPoints().doubleValue(), "", null));
        }
    }


    @Override
    public void updateUserAddress(AddressBookModel addressBookModel) {
        tvAddress.setText(addressBookModel.getmAddress());
        if (addressBookModel.getmIsDefault()) {
        }

    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        phone.setText(phoneNumber);
    }

    @Override
    public void getListError(Throwable error) {
        // A failed discount-list request shows zero rather than leaving an older count.
        tvDiscountNumber.setText("0");
    }

    @Override
    public void getListDiscountSuccess(DiscountList result) {

        // The count is the list size, so three entries show "3"; a null or empty list shows "0".
        if (result.getDiscountInfoList() != null && !result.getDiscountInfoList().isEmpty()) {
            tvDiscountNumber.setText(result.getDiscountInfoList().size() + "");
        } else {
            tvDiscountNumber.setText("0");
        }
    }

    @Override
    public void getOrderProcessingCountSuccess(OrderCountModel orderCountModel) {
        // A null model, a null count or a count of zero or below all show "0"; a count of 4 shows
        // "4".
        if (orderCountModel != null && orderCountModel.getCount() != null && orderCountModel.getCount() > 0) {
            tvOrderProcessNumber.setText(orderCountModel.getCount() + "");
        } else {
            tvOrderProcessNumber.setText("0");
        }
    }

    @Override
    public void handleGetOrderProcessingCounttError(Throwable error) {
        tvOrderProcessNumber.setText("0");
    }

    @Override
    public void getAddressBoolSuccess(AddressBookModel addressBook) {
        // A default address counts only when its text is non-empty. Otherwise the row is hidden
        // and the no-address message shown, the same result as a failed request.
        if (addressBook != null && !TextUtils.isEmpty(addressBook.getmAddress())) {
            rlAddressDefault.setVisibility(View.VISIBLE);
            tvNoAddressSave.setVisibility(View.GONE);
            tvAddressDefault.setText(addressBook.getmAddress());
        } else {
            rlAddressDefault.setVisibility(View.GONE);
            tvNoAddressSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleGetAddressBoolError(Throwable error) {
        rlAddressDefault.setVisibility(View.GONE);
        tvNoAddressSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void getChatAdminUnreadSuccess(MCHMemberUnread result) {
        // The server count replaces the local one, discarding increments made by
        // onChatV2OnlyNotificationEvent. Missing data or a non-positive count gives zero.
        if (result.getData() != null && result.getData().getUnreadCount() != null && result.getData().getUnreadCount() > 0) {
            chatV2UnreadNumber = result.getData().getUnreadCount();
        } else {
            chatV2UnreadNumber = 0;
        }
        setNumberUnread();

    }

    @Override
    public void getChatAdminUnreadError(Throwable error) {
        // On failure only the badge is hidden; chatV2UnreadNumber is kept, so a later
        // setNumberUnread call can show it again.
        tvNumberUnread.setVisibility(View.GONE);
    }

    @Override
    public void getDiscountCountSuccessfull(CountMessage result) {
        // Writes the same label as getListDiscountSuccess, so whichever response arrives later
        // wins.
        tvDiscountNumber.setText(""+result.getCount());
    }

    @Override
    public void getListMedicalRequestSuccessfull(ArrayList<UserMedicalModel> medicalList) {
        lstMedical = medicalList;
    }

    @Override
    protected String getErrorMessage(Throwable e,boolean isMessage) {
        // For any error passed in, shows the update-name-failed dialog, reopens edit mode so the
        // user can retry, logs the throwable and returns an empty string.
        final Details details = new Details(getActivity().getResources().getString(R.string.dialog_title_update_name_failed),
                getActivity().getResources().getString(R.string.dialog_message_update_name_failed));
        showError(e, details);
        setEditMode(true);
        Timber.e(e);

        return "";
    }

    @Override
    public void updateUserInfoSuccess() {

        // The NameChangeEvent is built from the name field's text at the moment success arrives,
        // not from the object that was sent.
        Toast.makeText(getActivity(), R.string.update_user_info_successful, Toast.LENGTH_LONG).show();
        // notify subscribers of the new display name

        EventBus.getDefault().post(new NameChangeEvent(name.getText().toString()));
    }

    private void showDatePickerDialog() {
        hideKeyboard();
        final Calendar calendar = Calendar.getInstance();
        // The calendar starts at the date parsed from the label, and the picker opens on that day.
        calendar.setTime(DateFormatUtil.INSTANCE.getDateFromDisplayFormat(tvBirthDate.getText().toString()));
        final DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // Only records the choice; the label itself is rewritten on dismiss.
                        calendar.set(year, month, day);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Dates after the current moment cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        ((View) datePickerDialog.getDatePicker().getTouchables().get(0)).performClick();
        // Runs on every dismissal. After a cancel, the label is rewritten from the unchanged
        // calendar, which still holds the date parsed when the dialog opened, in display format.
        datePickerDialog.setOnDismissListener(dialog -> tvBirthDate.setText(DateFormatUtil.INSTANCE.getDisplayDOBString(calendar.getTime())));
        datePickerDialog.show();
    }

    private void showGenderDialogOptions() {
        hideKeyboard();
        // Options come from the gender string array. The chosen text goes straight into tvSex, and
        // doneChanging later sends it unchanged.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.select_dialog_item,
                getActivity().getResources().getStringArray(R.array.gender)
        );

        DialogCreator.createOptionsDialog(getActivity(),
                getString(R.string.choose_gender),
                R.style.AlertDialogStyle,
                arrayAdapter,
                (dialog, which) -> tvSex.setText(arrayAdapter.getItem(which)));
    }


    // set data to presenter and send to server
    private void doneChanging() {
        // A failed validation leaves the fields editable and sends nothing.
        if (validate()) {
            setEditMode(false);
            final UserBasicInfo userBasicInfo = new UserBasicInfo();
            // The label holds the display format, so it is converted back to server format before
            // sending. The main address is sent as an empty string and is not taken from this
            // screen.
            userBasicInfo.setMDob(DateFormatUtil.INSTANCE.convertDisplayToServerDOBFormat(tvBirthDate.getText().toString()));
            userBasicInfo.setMDisplayName(name.getText().toString());
            userBasicInfo.setMGender(tvSex.getText().toString());
            userBasicInfo.setMMainAddress("");
            getPresenter().sendUpdateUserInfo(userBasicInfo);

        }
    }

    private void setDataFromUI() {
        // Copies the on-screen values, with the birth date still in display format, so
        // reSetUserInfo can put them back after the address book; nothing is sent to the server.
        userBasicInfoLocal.setMDob(tvBirthDate.getText().toString());
        userBasicInfoLocal.setMDisplayName(name.getText().toString());
        userBasicInfoLocal.setMGender(tvSex.getText().toString());

    }


    private boolean validate() {
        hideKeyboard();
        // Only the trimmed name is checked, so "   " counts as empty; birth date and gender are
        // not validated.
        String name = this.name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogCreator.createMessageDialog(getContext(), getResources().getString(R.string.name_empty_error),
                    null, R.style.AlertDialogStyle, new DialogCreator.MessageDialogCallback() {
                        @Override
                        public void onClick() {
                            // The dialog callback re-enables the name field and puts the cursor at
                            // its end, so the user can correct it straight away.
                            AccountFragment.this.name.setEnabled(true);
                            AccountFragment.this.name.requestFocus();
                            AccountFragment.this.name.setSelection(AccountFragment.this.name.getText().length());
                        }
                    });

            return false;
        }

        return true;
    }

    @Override
    public void setData(UserFirebase data) {
        // The LCE data entry point reuses renderUserInfo, so both paths fill the fields the same
        // way.
        renderUserInfo(data);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored; every call asks the presenter for user info again.
        getPresenter().getUserInfo();
    }

    @Override
    public String getFragmentTag() {
        return AccountFragment.class.getSimpleName();
    }

    @Override
    public boolean isSubFragment() {
        return false;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    private void setEditMode(boolean isEditable) {
        // Only name, birth date and gender change state here; the phone label is never enabled.
        name.setEnabled(isEditable);
        tvBirthDate.setEnabled(isEditable);
        tvSex.setEnabled(isEditable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.relative_addressbook) {
            // Both address entries snapshot the form first, so in-progress edits can be restored
            // through reSetUserInfo on return.
            setDataFromUI();
            ((NavigationActivity) getActivity()).replaceFragmentNoAnimation(BookAddressFragment.create(1));
        } else if (id == R.id.tv_address_saved) {
            setDataFromUI();
            ((NavigationActivity) getActivity()).replaceFragmentNoAnimation(BookAddressFragment.create(1));
        } else if (id == R.id.rl_chat_group) {
            UserMessageV2Activity.startChatWithAdmin(getActivity());
        } else if (id == R.id.tv_update) {
            // The label text is the toggle state. "Sửa" in any case enters edit mode and becomes
            // "Xong"; any other text logs the update event, switches back to "Sửa" and submits.
            if (tvUpdate.getText().toString().equalsIgnoreCase("Sửa")) {
                tvUpdate.setText("Xong");
                updateProfile();
            } else {
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),
                        "Profile".toLowerCase(),
                        "user_profile",
                        "btn_user_profile_update",
                        null
                );

                tvUpdate.setText("Sửa");
                doneChanging();
                CommonUtil.hideKeyboard(getActivity());
            }
        } else if (id == R.id.card_discount) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(),
                    "Profile".toLowerCase(),
                    "user_discount",
                    "btn_discount_list",
                    null
            );
            // Passes the ACCOUNT origin to the discount screen.
            DiscountModel discountModel = new DiscountModel(DiscountComeFrom.ACCOUNT);
            ((NavigationActivity) getActivity()).replaceFragmentNoAnimation(DiscountFragment.newInstance(discountModel, null));
        } else if (id == R.id.card_order_processing) {
            // Logs the reward-point tap before opening the reward-point screen, which uses
            // replaceFragment rather than the no-animation variant used by the other cards.
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(),
                    "Profile".toLowerCase(),
                    "user_point",
                    "btn_user_point_description",
                    null
            );
            ((NavigationActivity) requireActivity()).replaceFragment(RewardPointFragment.Companion.newInstance());
        } else if (id == R.id.rlUserInfo) {

        }
    }

    private void updateProfile() {
        // Same steps as the toolbar edit item, except the fields are enabled before the name takes
        // focus.
        setEditMode(true);
        // active edittext name and move focus to that
        name.requestFocus();
        // update cursor move to end of text edittext name
        name.setSelection(name.getText().length());
        // show keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatV2OnlyNotificationEvent(ChatV2OnlyNotificationEvent event) {
        // Each notification adds one; a later server result from getChatAdminUnreadSuccess
        // overwrites the total.
        chatV2UnreadNumber=chatV2UnreadNumber+1;
        setNumberUnread();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(GetUserInfoEvent event) {
        // A refresh request posted from elsewhere triggers a fresh user-info fetch from the
        // presenter.
        getPresenter().getUserInfo();

    }

    private void setNumberUnread() {
        // A sticky event can arrive on register in onCreate, before the badge is looked up; the
        // count is kept and shown once the view exists.
        if (tvNumberUnread == null) return;
        // The badge caps at five: 0 hides it, 3 shows "3", and 7 shows "5+".
        if (chatV2UnreadNumber > 0) {
            tvNumberUnread.setVisibility(View.VISIBLE);
            if (chatV2UnreadNumber > 5) {
                tvNumberUnread.setText("5+");
            } else {
                tvNumberUnread.setText(""+chatV2UnreadNumber);

            }
        } else {
            tvNumberUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) getActivity()).showSearchBox(false);
        ((NavigationActivity) getActivity()).showIconShoppingCart(true);
        ((NavigationActivity) getActivity()).showTabbarBottom(true);
        // The discount count and default address are fetched again on each resume, so changes made
        // on the discount or address screens appear on return.
        getDiscountCodeCount();
        getPresenter().getAddressBookDefault();
        if(getActivity() instanceof NavigationActivity){
            ((NavigationActivity) getActivity()).checkShowChatGuestSupport();
        }
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(),
                "Profile".toLowerCase(),
                "Profile"
        );

    }

    private void getDiscountCodeCount() {
        try {
            // The request body is {"mProductIds": []}, built with org.json and converted to a Gson
            // JsonElement for the presenter. Any failure is only logged, and the label keeps its
            // previous value.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mProductIds", new JSONArray());
            JsonElement jsonElement = Converters.fromStringToObject(jsonObject.toString(), JsonElement.class);
            presenter.getDiscountCount(jsonElement);
        } catch (Exception e) {
            Timber.e(e);
        }
    }


}

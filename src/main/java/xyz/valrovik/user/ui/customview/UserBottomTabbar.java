/*
 * Provides a five-tab bottom bar that turns taps into tab indices for a listener: home 0, medicine
 * 1, user order 2, message 3 and account 4. Tabs 2 to 4 first check DataManager for a non-empty
 * access token. Without one they report onRequireLogin with the index and leave the highlighted
 * tab unchanged, while tabs 0 and 1 switch directly. A selection activates exactly one tab, and
 * each tab's badge count is set or hidden through TabView methods.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import javax.inject.Inject;

import xyz.valrovik.common.ui.customviews.TabView;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.util.UtilUser;

public class UserBottomTabbar extends LinearLayout implements View.OnClickListener {
	/**
	 * Filled by the app component in initializeViews, then read there for the chat check and on
	 * every tap that needs a login.
	 */
	@Inject
	protected DataManager dataManager;
	private View mRootView;
	private OnTabClickListener listener;


	private TabView tabHome;
	private TabView tabMedicine;
	private TabView tabUserOrder;
	private TabView tabMessage;
	private TabView tabAccount;

	public UserBottomTabbar(Context context) {
		super(context);
		initializeViews(context);
	}

	public UserBottomTabbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	public UserBottomTabbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeViews(context);
	}

	void initializeViews(Context context) {
		// Injection has to come first, because dataManager is used a few lines below to decide
		// whether the message tab is shown.
		App.getAppComponent().inject(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.user_tabbar_footer, this, true);
		mRootView = contentView.findViewById(R.id.tabbar_root_view);
		tabHome = findViewById(R.id.tab_home);
		tabMedicine = findViewById(R.id.tab_medicine);
		tabUserOrder = findViewById(R.id.tab_user_order);
		tabMessage = findViewById(R.id.tab_message);
		tabAccount = findViewById(R.id.tab_account);
		tabMessage.setVisibility(UtilUser.isEnableChat(dataManager) ? VISIBLE : GONE);

		// Every tab starts with a badge count of zero and with this bar as its click listener; no
		// tab is activated here.
		tabHome.setBadgeCount(0);
		tabHome.setOnClickListener(this);
		tabMedicine.setBadgeCount(0);
		tabMedicine.setOnClickListener(this);
		tabUserOrder.setBadgeCount(0);
		tabUserOrder.setOnClickListener(this);
		tabMessage.setBadgeCount(0);
		tabMessage.setOnClickListener(this);
		tabAccount.setBadgeCount(0);
		tabAccount.setOnClickListener(this);
	}

	public void openHomePage() {
		onClick(tabHome);
	}

	/**
	 * Both open methods go through onClick, so opening the message page is subject to the same
	 * login check as a tap.
	 */
	public void openStatusPage() {
		onClick(tabMessage);
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Every branch that reaches listener calls it without a null check, so
		// setOnTabClickListener must run before any tap or open call.
		switch (v.getId()) {
			case R.id.tab_home:
				updateTabHomeSelected();
				listener.onTabClick(0);
				break;
			case R.id.tab_medicine:
				updateTabOrderSelected();
				listener.onTabClick(1);
				break;
			case R.id.tab_user_order:
				if (TextUtils.isEmpty(dataManager.getAccessToken())){
					listener.onRequireLogin(2);
					return;
				} else {
					tabHome.setActivated(false);
					tabMedicine.setActivated(false);
					tabMessage.setActivated(false);
					tabUserOrder.setActivated(true);
					tabAccount.setActivated(false);
					listener.onTabClick(2);
				}
				break;
			case R.id.tab_message:
				if (TextUtils.isEmpty(dataManager.getAccessToken())) {
					listener.onRequireLogin(3);
					return;
				} else {
					tabHome.setActivated(false);
					tabMedicine.setActivated(false);
					tabMessage.setActivated(true);
					tabUserOrder.setActivated(false);
					tabAccount.setActivated(false);
					listener.onTabClick(3);
				}
				break;
			case R.id.tab_account:
				onAccountTabClick();
				break;
			default:
				break;
		}

	}

	public void updateTabHomeSelected(){
		tabHome.setActivated(true);
		tabMedicine.setActivated(false);
		tabMessage.setActivated(false);
		tabUserOrder.setActivated(false);
		tabAccount.setActivated(false);
	}

	/**
	 * Activates the medicine tab, the one reported as index 1, and deactivates all the others.
	 */
	public void updateTabOrderSelected(){
		tabHome.setActivated(false);
		tabMedicine.setActivated(true);
		tabMessage.setActivated(false);
		tabUserOrder.setActivated(false);
		tabAccount.setActivated(false);
	}

	public void onAccountTabClick() {
		if (TextUtils.isEmpty(dataManager.getAccessToken())){
			listener.onRequireLogin(4);
			return;
		} else {
			tabHome.setActivated(false);
			tabMedicine.setActivated(false);
			tabMessage.setActivated(false);
			tabUserOrder.setActivated(false);
			tabAccount.setActivated(true);
			listener.onTabClick(4);
		}
	}

	public void setTabClickable(boolean clickable) {
		tabHome.setClickable(clickable);
		tabAccount.setClickable(clickable);
		tabMessage.setClickable(clickable);
		tabMedicine.setClickable(clickable);
		tabUserOrder.setClickable(clickable);
	}

	/**
	 * A value of 0 hides the badge, and any other value, negative ones included, goes to
	 * setBadgeCount. setTabMessage(int) and setTabAccount follow the same rule.
	 */
	public void setTabUserOrder(int value){
		if (value == 0) {
			tabUserOrder.hideBadge();
		} else {
			tabUserOrder.setBadgeCount(value);
		}
	}

    public void setTabMessage(int value) {
		if (value == 0) {
			tabMessage.hideBadge();
		} else {
			tabMessage.setBadgeCount(value);
		}
	}

    public void setTabAccount(int value) {
		if (value == 0) {
			tabAccount.hideBadge();
		} else {
			tabAccount.setBadgeCount(value);
		}
	}

	public void tabHomeAddBadge() {
		tabHome.badgeIncrease();
	}

	public void tabHomeDecreaseBadge() {
		tabHome.badgeDecrease();
	}

	public void tabMessageAddBadge() {
		tabMessage.badgeIncrease();
	}

	public void tabMessageAddBadge(int value) {
		tabMessage.badgeIncrease(value);
	}

	public void tabMessageSetBadgeNumber(int value) {
		tabMessage.badgeSetNumber(value);
	}

	public void tabMessageDecreaseBadge() {
		tabMessage.badgeDecrease();
	}

	/**
	 * Only ids 0 (home) and 3 (message) are handled; any other id does nothing.
	 */
	public void hideBadge(int tabID){
		switch (tabID) {
			case 0:
				tabHome.hideBadge();
				return;
			case 3:
				tabMessage.hideBadge();
				return;
			default:
				return;
		}
	}

	public TabView getTabMessage() {
		return tabMessage;
	}

	/**
	 * Replaces only the reference: the old view keeps its click listener and stays in the layout,
	 * and later badge and activation calls go to the new view.
	 */
	public void setTabMessage(TabView tabMessage) {
		this.tabMessage = tabMessage;
	}


	public interface OnTabClickListener {
		void onTabClick(int index);
		void onRequireLogin(int index);
	}
}

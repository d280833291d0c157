/*
 * Displays a fixed payment-in-progress screen inside NavigationActivity and keeps the user on it.
 * onViewCreated sets up the activity's chrome once: toolbar icon, action-bar search box, left
 * padding, title and cart icon. onResume then reapplies the title, hides the search box and bottom
 * tab bar, and blocks the back key each time the screen returns. The presenter is a plain
 * MvpBasePresenter and the data callbacks are empty, so the screen shows only its inflated layout.
 */
package xyz.valrovik.user.ui.order.payment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.base.NavigationActivity;

public class OrderPaymentProcessingFragment extends BaseMvpLceFragment  implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the view exists, so the root view takes focus again; the key
        // listener only receives keys while that view holds focus.
        disableBackButton();
        ((NavigationActivity)getActivity()).showTitle(getString(R.string.payment_title), false);
        ((NavigationActivity) requireActivity()).showSearchBox(false);
        ((NavigationActivity)getActivity()).showTabbarBottom(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied against the container.
        return inflater.inflate(R.layout.fragment_payment_processing, null);
    }

    @Override
    public MvpPresenter createPresenter() {
        // The Mosby base needs a presenter, and this one carries no logic of its own.
        return new MvpBasePresenter();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean isLastFragment(){
        return false;
    }

    @Override
    public boolean isSubFragment(){
        return true;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            ((NavigationActivity) requireActivity()).hideToolbarIcon();
            ((NavigationActivity) requireActivity()).showActionBarSearchbox(false);
            ((NavigationActivity)getActivity()).showViewPadingLeft(true);
            ((NavigationActivity)getActivity()).showTitle(getString(R.string.payment_title), false);
            ((NavigationActivity)getActivity()).showIconShoppingCart(false);
        }
    }

    @Override
    public String getFragmentTag(){
        // The tag is the simple class name, "OrderPaymentProcessingFragment".
        return OrderPaymentProcessingFragment.class.getSimpleName();
    }

    // Consumes the back key so the user cannot leave while the payment is processed
    private void disableBackButton(){
        if (this.getView() != null) {
            // Needed so that requestFocus succeeds in touch mode; without focus no key events
            // reach this view.
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
            // Returning true for KEYCODE_BACK consumes both its down and up events, while every
            // other key returns false and passes on.
            this.getView().setOnKeyListener(( v,  keyCode,  event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

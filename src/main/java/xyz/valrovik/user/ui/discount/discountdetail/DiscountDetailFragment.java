/*
 * Shows one discount's detail. newInstance stores a discount id and an optional DiscountModel as
 * arguments. onViewCreated sets the use button's visibility from the model's origin and starts the
 * fetch. setData renders the returned HTML in a WebView and wires the buttons: "use" leaves the
 * screen and posts the code as a sticky event, and "copy" puts the code on the clipboard. onResume
 * adjusts the hosting activity for this screen.
 */
package xyz.valrovik.user.ui.discount.discountdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.DiscountComeFrom;
import xyz.valrovik.user.event.DiscountCodeSelectedEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;

public class DiscountDetailFragment extends BaseMvpLceFragment<FrameLayout, DiscountDetail, DiscountDetailView, DiscountDetailPresenter>
        implements DiscountDetailView{

    /**
     * These views are bound in onViewCreated, and setData uses them; this holds because the fetch
     * started in onViewCreated begins only after they are bound.
     */
    private WebView webView;
    private Button useCode;
    private Button copyCode;
    /**
     * Read from the arguments in onCreate; it is 0 when the bundle has no id, and that 0 is still
     * sent to the presenter.
     */
    private int discountId;
    private boolean bFirstRun = true;

    private static final String ARG_DISCOUNT_ID = "ARG_DISCOUNT_ID";
    private static final String ARG_DISCOUNT_MODEL = "ARG_DISCOUNT_MODEL";

    /**
     * A null model is not stored, so the later getParcelable calls return null and the fragment
     * takes its no-model branches: use button hidden, copy only.
     */
    public static DiscountDetailFragment newInstance(int discountId, DiscountModel discountModel) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_DISCOUNT_ID, discountId);
        if (discountModel != null) bundle.putParcelable(ARG_DISCOUNT_MODEL, discountModel);
        DiscountDetailFragment fragment = new DiscountDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs arguments, as newInstance
        // provides.
        discountId = getArguments().getInt(ARG_DISCOUNT_ID, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_discount_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.discount_web_view);
        useCode = (Button) view.findViewById(R.id.discount_detail_use);
        copyCode = (Button) view.findViewById(R.id.discount_detail_copy);

        DiscountModel discountModel = getArguments().getParcelable(ARG_DISCOUNT_MODEL);
        if(discountModel != null){
            DiscountComeFrom discountComeFrom = discountModel.getDiscountComeFrom();

            // A null origin, or any origin outside the cases below, leaves the use button at its
            // layout-defined visibility.
            if(discountComeFrom != null) {
                switch (discountComeFrom) {
                    case ORDER:
                    case USERCART:
                        useCode.setVisibility(View.VISIBLE);
                        break;
                    case NAVIGATION:
                        useCode.setVisibility(View.GONE);
                        break;
                    default:break;
                }
            }

        } else {
            // Without a model, setData wires no use action, so the button is hidden.
            useCode.setVisibility(View.GONE);
        }
        loadData(false);

    }

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        Timber.e(throwable);
        return "";
    }

    @Override
    public DiscountDetailPresenter createPresenter() {
        return new DiscountDetailPresenter(getContext());
    }

    @Override
    public void loadData(boolean b) {
        // The pull-to-refresh flag is ignored; every load is the unauthenticated fetch for the id
        // read in onCreate.
        getPresenter().getDiscountDetailNoAuthen(discountId);
    }

    @Override
    public void setData(DiscountDetail discountDetail) {
        super.setData(discountDetail);
        GAEcommerce.viewPromotion(requireActivity(), discountDetail.getMCode());
        String html = discountDetail.getMContent();
        // JavaScript is switched on before loading so that scripts in the HTML run; the null base
        // URL means the page loads with no origin of its own.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // The model is read again from the arguments. Its origin is held in a local so that the
        // click lambdas below use the value from this call.
        DiscountModel discountModel = getArguments().getParcelable(ARG_DISCOUNT_MODEL);
        if(discountModel != null){
            DiscountComeFrom discountComeFrom = discountModel.getDiscountComeFrom();

            // Each setData replaces the previous listeners. ORDER and USERCART act the same way:
            // they go back, then post the code as a sticky event, which EventBus keeps so that a
            // subscriber registering afterwards still receives it. Any other origin makes the
            // click do nothing.
            useCode.setOnClickListener(v -> {
                if (discountComeFrom == DiscountComeFrom.ORDER){

                    getActivity().onBackPressed();
                    EventBus.getDefault().postSticky(new DiscountCodeSelectedEvent(discountDetail.getMCode()));
                } else if(discountComeFrom == DiscountComeFrom.USERCART){
                    getActivity().onBackPressed();
                    EventBus.getDefault().postSticky(new DiscountCodeSelectedEvent(discountDetail.getMCode()));
                }
            });
            // Copy always puts the code on the clipboard; from ORDER it also posts a sticky event
            // whose code is an empty string rather than the discount code.
            copyCode.setOnClickListener( v -> {
                copyTextCode(v, getContext(), discountDetail.getMCode());
                if(discountComeFrom == DiscountComeFrom.ORDER)
                    EventBus.getDefault().postSticky(new DiscountCodeSelectedEvent(""));
            });


        } else {
            copyCode.setOnClickListener( v -> {
                copyTextCode(v, getContext(), discountDetail.getMCode());
            });
        }


    }

    /**
     * Sets the primary clip with a fixed label and confirms with a Snackbar anchored to the
     * clicked view. If the clipboard service is unavailable, nothing is copied and no message
     * shows.
     */
    private void copyTextCode(View v, Context context, String code) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", code);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);

            Snackbar.make(v, "Sao chép mã thành công", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public String getFragmentTag() {
        return DiscountDetailFragment.class.getSimpleName();
    }

    @Override
    public void getDetailError() {
        showErrorView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen name is sent lowercased and as written, e.g. "user_discount_detail" and
        // "User_Discount_Detail". The unguarded casts that follow require the host to be a
        // NavigationActivity, otherwise onResume throws ClassCastException.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "User_Discount_Detail".toLowerCase(), "User_Discount_Detail");

        ((NavigationActivity) requireActivity()).showTitle(requireActivity().getResources().getString(R.string.order_discount_string),    false);
        ((NavigationActivity) requireActivity()).showTabbarBottom(false);
        ((NavigationActivity) requireActivity()).showIconShoppingCart(false);
        ((NavigationActivity) requireActivity()).showSearchBox(false);
        ((NavigationActivity) requireActivity()).showActionBarSearchbox(false);

        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).checkShowChatGuestSupport();
        }
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }
    @Override
    public boolean isLastFragment() {
        return true;
    }
}

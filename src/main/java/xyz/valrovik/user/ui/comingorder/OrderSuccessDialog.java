/*
 * Shows a post-order dialog with the pharmacy's name and a star rating, and sends the chosen
 * rating to the server. create stores the request id, the pharmacy user id, the pharmacy name and
 * a flow value in the fragment arguments. onViewCreated reads these back to pick the title and set
 * up the close and send buttons. Send builds a RatingBody from the stored ids and the current
 * rating, posts it through UserService with the saved access token, and closes at once without
 * waiting; the reply is only logged. Dependencies are injected in onCreate, before the view
 * exists.
 */
package xyz.valrovik.user.ui.comingorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.BaseDialogFragment;
import xyz.valrovik.user.ui.customview.CustomRatingView;
import xyz.valrovik.user.ui.history.model.RatingBody;

public class OrderSuccessDialog extends BaseDialogFragment {

    TextView pharmacyName;
    CustomRatingView pharmacyRating;

    ImageView closeButton;
    Button sendButton;

    LinearLayout titleComingOrder;
    TextView titleAvailable;

    /**
     * The argument keys are instance fields, so create reads them through the new instance. Their
     * values are the same for every instance.
     */
    private final String ARGS_REQ_ID = "ARGS_REQ_ID";
    private final String ARGS_PHAR_USER_ID = "ARGS_PHAR_USER_ID";
    private final String ARGS_PHARMACY_NAME = "ARGS_PHARMACY_NAME";

    private final String ARGS_FLOW = "ARGS_FLOW";

    /**
     * Flow values passed to create. Only AVAILABLE_FLOW changes the title; any other value keeps
     * the layout's default titles.
     */
    public static final int AVAILABLE_FLOW = 1;
    public static final int COMING_ORDER_FLOW = 2;

    @Inject
    DataManager dataManager;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    UserService userService;

    public OrderSuccessDialog() {
    }

    /**
     * The values are kept in the arguments Bundle rather than in fields, so they survive the
     * system recreating the fragment.
     */
    public static OrderSuccessDialog create(int reqId, int pharUserId, String pharmacyName, int flow) {
        OrderSuccessDialog orderSuccessDialog = new OrderSuccessDialog();

        Bundle bundle = new Bundle();
        bundle.putInt(orderSuccessDialog.ARGS_REQ_ID, reqId);
        bundle.putInt(orderSuccessDialog.ARGS_PHAR_USER_ID, pharUserId);
        bundle.putString(orderSuccessDialog.ARGS_PHARMACY_NAME, pharmacyName);
        bundle.putInt(orderSuccessDialog.ARGS_FLOW, flow);

        orderSuccessDialog.setArguments(bundle);

        return orderSuccessDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before ratePharmacy runs, because that method reads dataManager,
        // userService and compositeSubscription.
        App.getAppComponent().inject(this);

        getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_success, container, false);

        // Sets the window to full width and content height, and drops the title bar, before the
        // view is returned.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        titleComingOrder = view.findViewById(R.id.title_flow_coming);
        titleAvailable = view.findViewById(R.id.title_flow_available);

        pharmacyName = (TextView) view.findViewById(R.id.pharmacy_name);
        pharmacyRating = (CustomRatingView) view.findViewById(R.id.pharmacy_rating);

        closeButton = (ImageView) view.findViewById(R.id.close_button);
        sendButton = (Button) view.findViewById(R.id.send_button);


        // Without arguments, no text or listeners are set, so neither button responds.
        if (getArguments() != null) {
            // The literal 1 equals AVAILABLE_FLOW. It hides the coming-order title and shows the
            // available one.
            if (getArguments().getInt(ARGS_FLOW) == 1) {
                titleComingOrder.setVisibility(View.GONE);
                titleAvailable.setVisibility(View.VISIBLE);
            }

            pharmacyName.setText(getArguments().getString(ARGS_PHARMACY_NAME));
            pharmacyRating.setOnRatingChangeListener((rating, fromUser) -> {


            });

            closeButton.setOnClickListener(v -> {
                getDialog().dismiss();
            });

            // The ids are read from the arguments at tap time, and a missing key reads as 0 from
            // getInt. The dialog is dismissed right after the request starts, and the subscription
            // stays held by the CompositeDisposable.
            sendButton.setOnClickListener(v -> {
                ratePharmacy(new RatingBody(
                        getArguments().getInt(ARGS_REQ_ID),
                        getArguments().getInt(ARGS_PHAR_USER_ID),
                        pharmacyRating.getRating()
                ));

                getDialog().dismiss();
            });
        }

    }

    private void ratePharmacy(RatingBody ratingBody) {

        // The token is read at send time, so the request uses whatever token DataManager holds
        // then.
        String token = dataManager.getAccessToken();

        Disposable subscription = userService.ratingPharmacy(token, ratingBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::handleSuccess,
                        this::handleError
                );

        compositeSubscription.add(subscription);
    }

    /**
     * A failure is only logged, and the dialog has already been dismissed by the time it arrives.
     */
    private void handleError(Throwable throwable) {

        Timber.e(throwable);
    }

    private void handleSuccess(OKMessage okMessage) {
        Timber.d("handleSuccess: ");
    }

}

/*
 * Binds a list of HistoryData orders into history_item_layout rows of a RecyclerView. Each row
 * shows pharmacy name, order id, address, elapsed time, status, rating and price, and gets its tap
 * handlers. The constructor has the app component inject dataManager and the other fields first,
 * since onBindViewHolder reads dataManager to decide whether chat is shown. Reorder posts a sticky
 * UserCreateOrderEvent on EventBus, chat opens UserMessageActivity, and menu, row and rating taps
 * go back to the caller through HistoryItemClick and the rating listener with a position. The
 * constructor stores the caller's list reference, which updateList later replaces.
 */
package xyz.valrovik.user.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import xyz.valrovik.common.ui.customviews.CountUpView;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.customview.CustomRatingView;
import xyz.valrovik.user.ui.customview.HistoryRatingView;
import xyz.valrovik.user.ui.customview.OrderStatusView;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.googleanalytics.TapSubType;
import xyz.valrovik.user.ui.googleanalytics.TapType;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.utility.util.Util;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Public and held by reference, so a caller that mutates it must still call updateList or a
     * notify method for rows to refresh. A null list reads as zero items.
     */
    public List<HistoryData> historyList;
    private HistoryItemClick listener;
    private Context context;
    private CustomRatingView.OnRatingEventChangeListener onRatingEventChangeListener ;

    @Inject
    ReorderPrescriptionHolder reorderPrescriptionHolder;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;
    @Inject
    DataManager dataManager;

    public HistoryAdapter(Context context, List<HistoryData> historyList, HistoryItemClick listener , CustomRatingView.OnRatingEventChangeListener onRatingEventChangeListener) {
        // Runs before the fields are assigned, so dataManager is set before any bind can happen;
        // App's component must already exist when the adapter is built.
        App.getAppComponent().inject(this);
        this.historyList = historyList;
        this.listener = listener;
        this.context = context;
        this.onRatingEventChangeListener = onRatingEventChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoryData data = historyList.get(position);

        // Holders are recycled, so every other position resets firstView to GONE. Without the else
        // branch, a holder that once showed row 0 would keep that view when rebound further down.
        if (position == 0) {
            holder.firstView.setVisibility(View.VISIBLE);
        } else {
            holder.firstView.setVisibility(View.GONE);
        }
        holder.tvFrom.setText(String.format(context.getString(R.string.from_pharmacy), data.getMPharName()));
        holder.tvOrderName.setText(String.format(context.getString(R.string.history_order_name), data.getMHashId()));
        holder.tvAddress.setText(data.getMFromAddressDetail());
        // setTimeOrigin must come before run so the counter starts from this order's creation
        // time, not the one left by the previously bound order.
        holder.countUpView.setTimeOrigin(data.getMCreated());
        holder.countUpView.run();
        holder.orderStatusView.updateOrderStatus(data.getmMainStatus());
        holder.historyRatingView.showRating(data.getMStatus() , data.getMUserRatingPharmacyValue());
        holder.historyRatingView.setOnRatingEventChangeListener(onRatingEventChangeListener);
        // The rating view stores the bind position so the events it passes to
        // onRatingEventChangeListener can identify the row.
        holder.historyRatingView.setPosition(position);

        // A null final price shows "-". Otherwise the value is narrowed with intValue and
        // formatted with the order's currency.
        String formattedText = data.getMFinalPrice() != null ? Util.INSTANCE.convertLongToDecimalNumber(data.getMFinalPrice().intValue(), data.getMCurrency()) : "-";
        holder.tvCost.setText(formattedText);

        holder.reOrder.setOnClickListener(v -> {

            // "Orders".toLowerCase() yields the category "orders". The tap is logged before the
            // order event is posted.
            GoogleAnalyticsUtil.addGALogEvent(context, "Orders".toLowerCase(), TapType.order_finished, TapSubType.btn_on_demand_reorder, null);
            // postSticky makes EventBus keep this event, so a subscriber that registers after the
            // post still receives it. The second constructor argument is null.
            EventBus.getDefault().postSticky(new UserCreateOrderEvent(data, null));
        });

        // Of these two visibility settings, the later check on the chat config and the pharmacy
        // user id is the one that remains.
        holder.tvHistoryChat.setVisibility(UtilUser.isEnableChat(dataManager) ? View.VISIBLE : View.GONE);
        if (UtilUser.isEnableChat(dataManager) && data.getMPharUserId() > 0) {
            holder.tvHistoryChat.setVisibility(View.VISIBLE);
        } else {
            holder.tvHistoryChat.setVisibility(View.GONE);
        }
        holder.tvHistoryChat.setOnClickListener(v -> {

            GoogleAnalyticsUtil.addGALogEvent(context, "Orders".toLowerCase(), TapType.order_finished, TapSubType.btn_chat_conversation, null);
            // The id is checked again because the listener is attached whether or not the view is
            // shown. Only a positive pharmacy user id opens the chat screen.
            if (data.getMPharUserId() > 0) {
                UserMessageActivity.startWithPharmacyID(context, data);
            }
        });

        holder.imgIconMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This passes the position captured at bind time, not getAdapterPosition, so
                    // it is current only while the list has not shifted since this row was last
                    // bound.
                    listener.onRightMenuClicked(v, position);
                }
            }
        });

        // Both branches set the icon visibility and the label, so a recycled holder never keeps
        // the previous order's rated state.
        if(data.ismIsRated()){
            holder.imgRatingIcon.setVisibility(View.VISIBLE);
            holder.tvRatingName.setText(context.getResources().getString(R.string.rating_had));
        }else{
            holder.imgRatingIcon.setVisibility(View.GONE);
            holder.tvRatingName.setText(context.getResources().getString(R.string.rating_will));
        }

    }

    private boolean isEnableUploadPrescription() {
        // Either condition is enough: the upload-prescription feature enabled in config, or a beta
        // user.
        return dataManager.getConfig().getGeneral().getEnableFeatures().isUploadPrescription() || dataManager.isBetaUser();
    }

    private void goToHomeFragment() {
        ((NavigationActivity) context).goToHomeFragment();
    }

    @Override
    public int getItemCount() {
        if (historyList != null) {
            return historyList.size();
        }
        return 0;
    }

    public void updateList(List<HistoryData> historyList) {
        // Replaces the reference and rebinds every row via notifyDataSetChanged. Passing null
        // leaves the adapter with zero items.
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    public HistoryData getItem(int pos) {
        // The bounds come from getItemCount, which is 0 for a null list, so out-of-range indexes
        // and a null list return null instead of throwing.
        if (pos >= 0 && pos < getItemCount()) {
            return historyList.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Looks up each child view once per holder and acts as the click listener for both the main
     * info area and the rating strip.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View firstView;
        private TextView tvOrderName;
        private OrderStatusView orderStatusView;
        private ImageView imgIconMenu;
        private TextView tvFrom;
        private TextView tvAddress;
        private TextView tvCost;
        private ImageView imgCost;
        private CountUpView countUpView;
        private HistoryRatingView historyRatingView;
        private TextView reOrder;
        private TextView tvHistoryChat;
        private ConstraintLayout historyMainInfoLayout;
        private LinearLayout lnRating;
        private ImageView imgRatingIcon;
        private TextView tvRatingName;

        ViewHolder(View v) {
            super(v);
            firstView = (View) v.findViewById(R.id.firstView);
            tvOrderName = (TextView) v.findViewById(R.id.tv_order_name);
            orderStatusView = (OrderStatusView) v.findViewById(R.id.orderStatusView);
            imgIconMenu = (ImageView) v.findViewById(R.id.img_icon_menu);
            tvFrom = (TextView) v.findViewById(R.id.tv_from);
            tvAddress = (TextView) v.findViewById(R.id.tv_address);
            tvCost = (TextView) v.findViewById(R.id.tv_cost);
            imgCost = (ImageView) v.findViewById(R.id.img_to);
            countUpView = (CountUpView) v.findViewById(R.id.time_stamp);
            historyRatingView = (HistoryRatingView) v.findViewById(R.id.layout_rating);
            reOrder = (TextView) v.findViewById(R.id.history_reorder);
            tvHistoryChat = (TextView) v.findViewById(R.id.history_chat);

            historyMainInfoLayout = v.findViewById(R.id.layout_history_main_info);
            historyMainInfoLayout.setOnClickListener(this);

            lnRating = v.findViewById(R.id.lnRating);
            lnRating.setOnClickListener(this);
            imgRatingIcon= (ImageView) v.findViewById(R.id.imgRatingIcon);
            tvRatingName= (TextView) v.findViewById(R.id.tv_RatingName);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.layout_history_main_info) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are
                // pending. listener is called here without the null check the menu tap uses, so
                // the adapter needs a non-null listener whenever rows can be tapped.
                listener.onItemClicked(getAdapterPosition());
            }else if(view.getId() == R.id.lnRating){
                // Reports getLayoutPosition, the position as last laid out, which can differ from
                // the adapter position while updates are pending.
                onRatingEventChangeListener.onRatingChange(getLayoutPosition());
            }
        }
    }
}

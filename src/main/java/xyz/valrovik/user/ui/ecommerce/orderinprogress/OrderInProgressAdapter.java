/*
 * Shows in-progress orders as RecyclerView rows, each inflated from one item layout and filled
 * from a HistoryData entry. The adapter's collaborators are injected through the application
 * component as soon as it is constructed. The owning screen swaps in new data with updateList,
 * which redraws every row. Taps on a row's main layout go back to the HistoryItemClick listener
 * with the adapter position, and the listener reads the tapped entry through getItem.
 */
package xyz.valrovik.user.ui.ecommerce.orderinprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import xyz.valrovik.common.models.payment.PaymentStatus;
import xyz.valrovik.common.ui.customviews.CountUpView;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.customview.OrderStatusView;
import xyz.valrovik.user.ui.history.HistoryItemClick;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.utility.util.Util;

public class OrderInProgressAdapter extends RecyclerView.Adapter<OrderInProgressAdapter.ViewHolder> {

    /**
     * Public and replaced wholesale by updateList. The caller that supplies the list may keep a
     * reference to the same instance, so changes made to it elsewhere show up at the next bind.
     */
    public List<HistoryData> historyList;

    private HistoryItemClick listener;

    private Context context;

    @Inject
    ReorderPrescriptionHolder reorderPrescriptionHolder;

    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;

    @Inject
    DataManager dataManager;

    public OrderInProgressAdapter (Context context, List<HistoryData> listHistory, HistoryItemClick listener) {
        App.getAppComponent().inject(this);
        this.historyList = listHistory;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderstatus_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryData history = historyList.get(position);

        // Only the first row shows the extra leading view. Because rows are recycled, the else
        // branch must hide it again at every other position.
        if(position == 0){
            holder.firstView.setVisibility(View.VISIBLE);
        } else {
            holder.firstView.setVisibility(View.GONE);
        }

        holder.tvFrom.setText(String.format(context.getString(R.string.from_pharmacy), history.getMPharName()));
        holder.tvOrderName.setText(String.format(context.getString(R.string.history_order_name), history.getMHashId()));
        holder.tvAddress.setText(history.getMFromAddressDetail());
        // The counter counts from the order's creation time and is started again on each bind, so
        // a recycled row restarts from the new order's origin.
        holder.countUpView.setTimeOrigin(history.getMCreated());
        holder.countUpView.run();

        holder.orderStatusView.setVisibility(View.VISIBLE);
        // An order still waiting for payment shows the payment status instead of its main status,
        // and the status comparison ignores case.
        if (history.getmStatus()
                .equalsIgnoreCase(PaymentStatus.IN_PAYMENT_PROGRESS.name())) {
            holder.orderStatusView.updateOrderStatus(PaymentStatus.IN_PAYMENT_PROGRESS.name());
        } else {
            holder.orderStatusView.updateOrderStatus(history.getmMainStatus());
        }

        // A missing final price shows a dash. Otherwise the price is narrowed with intValue and
        // formatted together with the order's currency.
        String cost = "-";
        if (history.getMFinalPrice() != null) {
            cost = Util.INSTANCE.convertLongToDecimalNumber(history.getMFinalPrice().intValue(), history.getMCurrency());
        }

        holder.tvCost.setText(cost);

    }

    /**
     * True when the loaded config enables the upload-prescription feature or the current user is a
     * beta user.
     */
    private boolean isEnableUploadPrescription() {
        return (dataManager.getConfig().getGeneral().getEnableFeatures().isUploadPrescription() ||
                dataManager.isBetaUser());
    }

    /**
     * Works only when the context given to the constructor is a NavigationActivity; any other
     * context fails the cast.
     */
    private void goToHomeFragment() {
        ((NavigationActivity)context).goToHomeFragment();
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * Swaps the list reference without copying and redraws all rows, so positions taken before the
     * call no longer apply.
     */
    public void updateList(List<HistoryData> newList) {
        historyList = newList;
        notifyDataSetChanged();
    }

    public HistoryData getItem(int position) {
        HistoryData history = historyList.get(position);
        return history;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvOrderName, tvFrom, tvAddress, tvCost;
        private OrderStatusView orderStatusView;
        private CountUpView countUpView;
        private ImageView imgCost;
        private LinearLayout lnMain;
        private View firstView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            firstView = itemView.findViewById(R.id.firstView);
            tvOrderName = itemView.findViewById(R.id.tv_order_name);
            orderStatusView = itemView.findViewById(R.id.view_orderstatus);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvCost = itemView.findViewById(R.id.tv_cost);
            imgCost = itemView.findViewById(R.id.img_to);
            countUpView = itemView.findViewById(R.id.time_stamp);
            lnMain = itemView.findViewById(R.id.ln_main);
            // Only the main layout is clickable. onClick passes its taps on with
            // getAdapterPosition, which gives the row's position at tap time.
            lnMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ln_main:
                    listener.onItemClicked(getAdapterPosition());
                    break;
            }
        }
    }
}

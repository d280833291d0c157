/*
 * Shows consultation history entries in a RecyclerView and reports which row was tapped. The
 * adapter keeps the list it is given by reference, and onBindViewHolder fills each recycled row
 * from the ConsultationDetail at that position. updateList swaps in a new list and rebinds
 * everything. A tap on a row's main info layout passes the holder's adapter position to the
 * ItemClickedListener, and the caller looks up the entry with getItem.
 */
package xyz.valrovik.user.ui.doctor.historyconsulation;

import android.content.Context;
import android.text.TextUtils;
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

import xyz.valrovik.common.models.history.ConsultationDetail;
import xyz.valrovik.common.util.StringUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.comingorder.ItemClickedListener;
import xyz.valrovik.user.ui.customview.OrderStatusView;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.utility.util.DateFormatUtil;

public class HistoryConsultationAdapter extends RecyclerView.Adapter<HistoryConsultationAdapter.ViewHolder> {

    @Inject
    ReorderPrescriptionHolder reorderPrescriptionHolder;

    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;

    @Inject
    DataManager dataManager;

    private List<ConsultationDetail> historyList;
    private ItemClickedListener listener;
    private Context context;

    public HistoryConsultationAdapter(Context context, List<ConsultationDetail> historyDataList, ItemClickedListener listener) {
        App.getAppComponent().inject(this);
        this.historyList = historyDataList;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_consultation_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConsultationDetail consultationDetail = historyList.get(position);
        holder.tvConsultName.setText(consultationDetail.getMHashId());
        holder.tvDoctorName.setText(consultationDetail.getMDoctorDisplayName());
        // Both branches set visibility because rows are recycled. Without the GONE branch, a row
        // that earlier showed a reason would keep showing it for an entry that has none.
        if (!TextUtils.isEmpty(consultationDetail.getMConsultationReason())) {
            holder.lnConsultationReason.setVisibility(View.VISIBLE);
            // The reason is inserted into the consultation_reason_text resource, and the result
            // goes through StringUtil.getFormatHtml before it is set.
            holder.tvConsultationReason.setText(StringUtil.getFormatHtml(context.getString(R.string.consultation_reason_text, consultationDetail.getMConsultationReason())));
        } else {
            holder.lnConsultationReason.setVisibility(View.GONE);
        }
        holder.tvDate.setText(DateFormatUtil.INSTANCE.convertDateFormat(consultationDetail.getMCreated(), "dd/MM/yyyy"));
        String startTime = DateFormatUtil.INSTANCE.convertDateFormat(consultationDetail.getMCreated(), "HH:mm");
        String endTime = DateFormatUtil.INSTANCE.convertDateFormat(consultationDetail.getMModified(), "HH:mm");
        // The range joins the created and modified times, so an entry created at 09:15 and last
        // modified at 09:40 reads "09:15 - 09:40".
        holder.tvTime.setText(String.format("%s - %s", startTime, endTime));
        holder.orderStatusView.updateOrderStatus(consultationDetail.getMMainStatus());
        holder.tvFeeConsul.setText(consultationDetail.getRateString());
        holder.tvStarName.setText(consultationDetail.getMDoctorRateValue());
    }

    @Override
    public int getItemCount() {
        // Follows whichever list is currently held, including one set by updateList.
        return historyList.size();
    }

    public void updateList(List<ConsultationDetail> historyData) {
        this.historyList = historyData;
        // Every visible row is rebound because the new list may differ from the old one in both
        // size and content.
        notifyDataSetChanged();
    }

    /**
     * Child views are looked up once per holder, so binding a recycled row does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvConsultName;
        private OrderStatusView orderStatusView;
        private TextView tvFrom;
        private TextView tvDoctorName;
        private TextView tvDate;
        private ImageView imgCost;
        private TextView tvTime;
        private TextView tvFeeConsul;
        private TextView tvStarName;
        private LinearLayout lnConsultationReason;
        private TextView tvConsultationReason;
        private LinearLayout historyMainInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            tvConsultName = itemView.findViewById(R.id.tv_consult_name);
            orderStatusView = itemView.findViewById(R.id.order_status);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tvDoctorName = itemView.findViewById(R.id.tv_doctor_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            imgCost = itemView.findViewById(R.id.img_to);
            tvTime = itemView.findViewById(R.id.time_stamp);
            tvFeeConsul = itemView.findViewById(R.id.tv_fee_consul);
            tvStarName = itemView.findViewById(R.id.tv_star_name);
            lnConsultationReason = itemView.findViewById(R.id.ln_consultation_reason);
            tvConsultationReason = itemView.findViewById(R.id.tv_consultation_reason);
            historyMainInfoLayout = itemView.findViewById(R.id.layout_history_main_info);
            // Only the main info layout listens for clicks, so taps elsewhere in the row never
            // reach the listener.
            historyMainInfoLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not at bind time, so it reflects where the row
            // sits in the adapter now.
            listener.onItemClicked(getAdapterPosition());
        }
    }

    public ConsultationDetail getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the held list.
        return historyList.get(position);
    }

}

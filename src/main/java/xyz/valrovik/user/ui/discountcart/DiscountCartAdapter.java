/*
 * Binds DiscountInfo items to rows showing title, formatted expiry, short discount text and a use
 * icon, and reports taps by adapter position to a DiscountItemClickedListener. The detail area
 * sends onItemClicked and the icon sends onUseDiscountClicked. Selection lives in each item's
 * bSelected flag, which updateSelectedItem and the owning fragment set and which binding reads to
 * pick the background and icon. The owner must set mContext before binding and mutates the public
 * list directly, so every change needs a notify call.
 */
package xyz.valrovik.user.ui.discountcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorder.DiscountItemClickedListener;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.utility.util.DateFormatUtil;

public class DiscountCartAdapter extends RecyclerView.Adapter<DiscountCartAdapter.ViewHolder> {
    // region Variables
    private DiscountItemClickedListener listener;

    /**
     * Public and both replaced and edited in place by the owning fragment; getItemCount calls
     * size() on it, so it has to be non-null while attached.
     */
    public ArrayList<DiscountInfo> discountInfoList;
    /**
     * Must be assigned before the first bind, because onBindViewHolder passes it to
     * ContextCompat.getDrawable for every row.
     */
    public Context mContext = null;
    // endregion

    // region Views
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView discountTitle;
        TextView discountMessage;
        TextView tvDiscountValue;
        LinearLayout detail;
        ImageView imgUseDiscount;

        /**
         * Listeners are attached once per holder and read getAdapterPosition at click time, so a
         * recycled holder reports the row it currently shows.
         */
        ViewHolder(View itemView) {
            super(itemView);
            discountTitle = itemView.findViewById(R.id.item_discount_title);
            discountMessage = itemView.findViewById(R.id.item_discount_message);
            tvDiscountValue = itemView.findViewById(R.id.tvDiscountValue);
            imgUseDiscount = itemView.findViewById(R.id.imgUseDiscount);
            detail = itemView.findViewById(R.id.item_discount_detail);
            detail.setOnClickListener(view -> listener.onItemClicked(getAdapterPosition()));
            imgUseDiscount.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUseDiscountClicked(getAdapterPosition());
                }
            });
        }
    }
    // endregion

    // region Functions
    public DiscountCartAdapter(ArrayList<DiscountInfo> discountInfoList, DiscountItemClickedListener listener) {
        this.discountInfoList = discountInfoList;
        this.listener = listener;
    }

    @Override
    public DiscountCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_view, parent, false);
        return new DiscountCartAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscountCartAdapter.ViewHolder holder, int position) {
        DiscountInfo discountInfo = discountInfoList.get(position);
        holder.discountTitle.setText(discountInfo.getMTitle());
        // Expiry strings containing that zone name go through the ISO converter and others through
        // the plain one; both render as day/month/year - hour:minute behind a fixed prefix.
        if (discountInfo.getMExpiredTime().contains("Coordinated Universal Time")) {
            holder.discountMessage.setText("Hạn dùng " + DateFormatUtil.INSTANCE.convertDateFormatISO(discountInfo.getMExpiredTime(),"dd/MM/yyyy - HH:mm"));
        } else {
            holder.discountMessage.setText("Hạn dùng " + DateFormatUtil.INSTANCE.convertDateFormat(discountInfo.getMExpiredTime(), "dd/MM/yyyy - HH:mm"));
        }
        holder.tvDiscountValue.setText(discountInfo.getmShortDiscountText());

        // Boolean.TRUE.equals treats a null availability as unavailable, so only an explicit true
        // shows the use icon.
        if (Boolean.TRUE.equals(discountInfo.getmAvailable())) {
            holder.imgUseDiscount.setVisibility(View.VISIBLE);
            // The selected flag picks a matched pair: selected background with the used icon, or
            // unselected background with the unused icon.
            if (discountInfo.bSelected) {
                holder.detail.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_discount_code_selected));
                holder.imgUseDiscount.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_discount_used));
            } else {
                holder.detail.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_discount_code_unselected));
                holder.imgUseDiscount.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_discount_un_use));
            }
        } else {
            // The icon is hidden but still reset to the unused image, so a recycled holder cannot
            // later reappear showing a used icon.
            holder.imgUseDiscount.setVisibility(View.GONE);
            holder.imgUseDiscount.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_discount_un_use));
        }
    }

    @Override
    public int getItemCount() {
        return discountInfoList.size();
    }

    /**
     * Swaps in the caller's list reference and redraws every row.
     */
    public void setData(ArrayList<DiscountInfo> discountInfoList) {
        this.discountInfoList = discountInfoList;
        notifyDataSetChanged();
    }

    public DiscountInfo getItem(int position) {
        return discountInfoList.get(position);
    }

    /**
     * Marks every item whose code matches case-insensitively and clears all others; e.g. codes
     * [AB12, cd34] with "CD34" leaves only the second selected. It returns early on a null or
     * empty list or an empty code and never notifies, so the caller must refresh.
     */
    public void updateSelectedItem(String discountCode) {
        if (discountInfoList == null || discountInfoList.isEmpty() || TextUtils.isEmpty(discountCode)) return;
        for (DiscountInfo info : discountInfoList) {
            if (info.getMCode().equalsIgnoreCase(discountCode)) {
                info.bSelected = true;
            } else {
                info.bSelected = false;
            }
        }

    }
    // endregion
}

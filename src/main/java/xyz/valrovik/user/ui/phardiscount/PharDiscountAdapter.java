/*
 * Binds a list of DiscountShortModel items to RecyclerView rows, showing each item's title, a
 * formatted expiry line and its short discount text. Each holder passes taps on the detail area
 * and on the use-discount image to the listener as the row's adapter position, and the listener
 * resolves the item through getItem. The list is held by reference and is public, so callers can
 * replace it directly or through setData. Only setData notifies the view on its own.
 */
package xyz.valrovik.user.ui.phardiscount;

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

import java.util.ArrayList;

import xyz.valrovik.common.models.pharmacyinfo.models.DiscountShortModel;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorder.DiscountItemClickedListener;
import xyz.valrovik.utility.util.DateFormatUtil;

public class PharDiscountAdapter extends RecyclerView.Adapter<PharDiscountAdapter.ViewHolder> {

    /**
     * Stored as the given reference, not copied. Anyone who swaps or edits it must call
     * notifyDataSetChanged so the item count and the bound rows stay in step.
     */
    public ArrayList<DiscountShortModel> discountInfoList;
    /**
     * Assigned by the fragment after construction; inflation and binding here take their context
     * from the parent view instead.
     */
    public Context mContext = null;
    private DiscountItemClickedListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView discountTitle;
        TextView discountMessage;
        TextView tvDiscountValue;
        ImageView imgUseDiscount;
        LinearLayout detail;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            discountTitle = itemView.findViewById(R.id.item_discount_title);
            discountMessage = itemView.findViewById(R.id.item_discount_message);
            tvDiscountValue = itemView.findViewById(R.id.tvDiscountValue);
            imgUseDiscount = itemView.findViewById(R.id.imgUseDiscount);
            detail = itemView.findViewById(R.id.item_discount_detail);
            // The position is read when the tap happens rather than when the holder is built,
            // because one holder is reused for many rows over its life.
            detail.setOnClickListener(v -> listener.onItemClicked(getAdapterPosition()));
            // This tap does nothing when the adapter was built with a null listener.
            imgUseDiscount.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUseDiscountClicked(getAdapterPosition());
                }
            });
        }
    }

    // Adapter Constructor
    public PharDiscountAdapter(ArrayList<DiscountShortModel> list, DiscountItemClickedListener listener) {
        this.discountInfoList = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the item layout's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_view, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Requires a non-null list with more than position items.
        DiscountShortModel discountInfo = discountInfoList.get(position);

        holder.discountTitle.setText(discountInfo.getmTitle());
        // The message is cleared when the expiry is empty, so a recycled row does not keep the
        // previous item's message.
        if(!TextUtils.isEmpty(discountInfo.getmExpiredTime())){
            // Expiry strings that name the UTC zone in words go to the ISO converter; any other
            // non-empty value goes to the plain converter. Both produce day/month/year then
            // hour:minute on a 24-hour clock, after a fixed label.
            if(discountInfo.getmExpiredTime().contains("Coordinated Universal Time")){
                holder.discountMessage.setText("Hạn dùng "+DateFormatUtil.INSTANCE.convertDateFormatISO(discountInfo.getmExpiredTime() , "dd/MM/yyyy - HH:mm"));
            } else {
                holder.discountMessage.setText("Hạn dùng "+DateFormatUtil.INSTANCE.convertDateFormat(discountInfo.getmExpiredTime() , "dd/MM/yyyy - HH:mm"));
            }
        } else {
            holder.discountMessage.setText("");
        }
        holder.tvDiscountValue.setText(discountInfo.getmShortDiscountText());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, including after setData or a direct field assignment.
        return discountInfoList.size();
    }

    /**
     * Swaps the reference and rebinds every row with no diffing, so no per-item change animations
     * run.
     */
    public void setData(ArrayList<DiscountShortModel> data){
        this.discountInfoList = data;
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check, so an index outside the list, such as -1, throws
     * IndexOutOfBoundsException.
     */
    public DiscountShortModel getItem(int position){
        return discountInfoList.get(position);
    }

    public void updateSelectedItem(String code) {
        if (discountInfoList != null) {
            TextUtils.isEmpty(code);
        }
    }
}

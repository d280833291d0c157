/*
 * RecyclerView adapter that shows one row per DiscountInfo: a title, a short discount value and a
 * formatted expiry line. Taps on a row's detail area go to a DiscountItemClickedListener as the
 * row's adapter position. The list is held by reference in a public field, so callers may swap it
 * directly; setData swaps it and refreshes in one step.
 */
package xyz.valrovik.user.ui.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorder.DiscountItemClickedListener;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.utility.util.DateFormatUtil;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.ViewHolder> {

    /**
     * Read on every bind and item count, so replacing it without a notify call leaves rows showing
     * old data until the next refresh.
     */
    public ArrayList<DiscountInfo> discountInfoList;
    private DiscountItemClickedListener listener;
    public Context mContext = null;

    public DiscountAdapter(ArrayList<DiscountInfo> discountInfoList, DiscountItemClickedListener listener) {
        this.discountInfoList = discountInfoList;
        this.listener = listener;
    }

    /**
     * Inner (non-static) so the click handler can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView discountTitle, discountMessage, tvDiscountValue;
        LinearLayout detail;

        ViewHolder(View view) {
            super(view);
            discountTitle = view.findViewById(R.id.item_discount_title);
            discountMessage = view.findViewById(R.id.item_discount_message);
            tvDiscountValue = view.findViewById(R.id.tvDiscountValue);

            detail = view.findViewById(R.id.item_discount_detail);
            detail.setOnClickListener(view1 -> listener.onItemClicked(getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiscountInfo discountInfo = discountInfoList.get(position);
        holder.discountTitle.setText(discountInfo.getMTitle());
        holder.tvDiscountValue.setText(discountInfo.getmShortDiscountText());
        // Expiry strings containing this phrase are parsed with the ISO converter and any other
        // text with the plain converter. Both are rendered as day/month/year - hour:minute after a
        // fixed label.
        if (discountInfo.getMExpiredTime().contains("Coordinated Universal Time")) {
            holder.discountMessage.setText("Hạn dùng " + DateFormatUtil.INSTANCE.convertDateFormatISO(discountInfo.getMExpiredTime(), "dd/MM/yyyy - HH:mm"));
        } else {
            holder.discountMessage.setText("Hạn dùng " + DateFormatUtil.INSTANCE.convertDateFormat(discountInfo.getMExpiredTime(), "dd/MM/yyyy - HH:mm"));
        }
    }



    @Override
    public int getItemCount() {
        return discountInfoList.size();
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item change information is
     * kept.
     */
    public void setData(ArrayList<DiscountInfo> discountInfoList) {
        this.discountInfoList = discountInfoList;
        notifyDataSetChanged();
    }

    public DiscountInfo getItem(int position) {
        return discountInfoList.get(position);
    }
}

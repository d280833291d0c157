/*
 * Shows ComingOrderInfo orders in a RecyclerView, one order card per row, and reports card taps to
 * an ItemClickedListener by adapter position. setData swaps in the caller's list and redraws every
 * row. onBindViewHolder reads the pharmacy name, address, creation time and final price from the
 * list entry at the bound position. getItem lets the listener's owner map a tapped position back
 * to its order. The list starts empty, so no rows appear until setData is called.
 */
package xyz.valrovik.user.ui.comingorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import xyz.valrovik.common.ui.customviews.CountUpView;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderInfo;
import xyz.valrovik.utility.util.Util;

public class ComingOrderAdapter extends RecyclerView.Adapter<ComingOrderAdapter.ViewHolder> {
    private ItemClickedListener listener;

    public ComingOrderAdapter(ItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public ComingOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.order_card_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComingOrderAdapter.ViewHolder holder, int position) {
        // The pharmacy name is placed after a fixed prefix word through String.format.
        holder.pharName.setText(String.format("Từ %s", orderInfo.get(position).getMPharName()));
        holder.pharAddress.setText(orderInfo.get(position).getMFromAddressDetail());
        // The count-up view gets the order's creation time as its origin and is then started, so
        // each rebind restarts it from that row's time.
        holder.timeStamp.setTimeOrigin(orderInfo.get(position).getMCreated());
        holder.timeStamp.run();
        // The final price is narrowed with intValue before formatting, so a value outside the int
        // range loses its high bits.
        holder.totalPrice.setText(Util.INSTANCE.convertLongToDecimalNumber(
                orderInfo.get(position).getMFinalPrice().intValue(),
                orderInfo.get(position).getMCurrency()
        ));
    }

    @Override
    public int getItemCount() {
        return orderInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView pharName;
        TextView pharAddress;
        CountUpView timeStamp;
        TextView totalPrice;
        ConstraintLayout detail;

        ViewHolder(View itemView) {
            super(itemView);
            pharName = itemView.findViewById(R.id.tv_from);
            pharAddress = itemView.findViewById(R.id.tv_address);
            timeStamp = itemView.findViewById(R.id.time_stamp);
            totalPrice = itemView.findViewById(R.id.tv_cost);
            detail = itemView.findViewById(R.id.layout_coming_main_info);
            // Only the main-info layout gets the click listener, so taps elsewhere on the card are
            // not reported.
            detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_coming_main_info) {
                // getAdapterPosition gives the row's current position, which the owner passes to
                // getItem to find the order.
                listener.onItemClicked(getAdapterPosition());
            }
        }
    }

    private ArrayList<ComingOrderInfo> orderInfo = new ArrayList<ComingOrderInfo>();

    public void setData(ArrayList<ComingOrderInfo> items) {
        // The caller's list is stored by reference, so the caller's later edits show up on the
        // next bind. notifyDataSetChanged redraws all rows.
        orderInfo = items;
        notifyDataSetChanged();
    }

    public ComingOrderInfo getItem(int position){
        return orderInfo.get(position);
    }
}

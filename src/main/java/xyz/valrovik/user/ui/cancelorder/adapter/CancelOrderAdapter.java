/*
 * Shows cancellation reasons as rows with a radio button each and keeps a single selection.
 * Tapping a row stores its position, passes it to the listener, then redraws every row so only
 * that row is checked. setData swaps in a new list, and getListCancelReason returns the current
 * list, or an empty one when none is set.
 */
package xyz.valrovik.user.ui.cancelorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorder.ItemClickedListener;
import xyz.valrovik.user.ui.order.models.CancelReason;

public class CancelOrderAdapter extends RecyclerView.Adapter<CancelOrderAdapter.ViewHolder> {
    private Context context;
    private List<CancelReason> cancelReasonList ;
    private ItemClickedListener listener;

    /**
     * Position of the chosen row, where -1 means none, so no button is checked before the first
     * tap; setData does not reset it, so the old index carries over to a new list.
     */
    private int selectedItem = -1;

    public CancelOrderAdapter(Context context, List<CancelReason> cancelReasonList, ItemClickedListener listener) {
        this.context = context;
        this.cancelReasonList = cancelReasonList;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cancel_order_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CancelReason reason = cancelReasonList.get(position);
        // The checked state is set on every bind from selectedItem because recycled row views
        // would otherwise keep the check of the row they last showed.
        holder.radioButton.setChecked(position == selectedItem);
        holder.reasonText.setText(reason.getMReasonText());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before data arrives.
        return cancelReasonList == null ? 0 : cancelReasonList.size();
    }

    public void setData(List<CancelReason> cancelReasonList) {
        this.cancelReasonList = cancelReasonList;
        notifyDataSetChanged();
    }

    public List<CancelReason> getListCancelReason() {
        // This returns the adapter's own list reference when one is set, so edits to it change the
        // backing data without a refresh call.
        return this.cancelReasonList == null ? new ArrayList<>() : this.cancelReasonList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView reasonText;
        RadioButton radioButton;

        ViewHolder(View view) {
            super(view);

            reasonText = view.findViewById(R.id.cancel_order_text);
            radioButton = view.findViewById(R.id.cancel_order_radio);
            container = view.findViewById(R.id.cancel_order_container);

            container.setOnClickListener(v -> {
                // A full refresh rather than a single-item notify also unchecks the old row; for
                // example, tapping row 2 after row 0 sets selectedItem to 2, and rebinding checks
                // only row 2.
                selectedItem = getAdapterPosition();
                listener.onItemClicked(getAdapterPosition());
                notifyDataSetChanged();
            });

        }
    }
}

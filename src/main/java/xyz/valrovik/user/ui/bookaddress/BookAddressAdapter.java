/*
 * Shows a list of AddressBookModel entries as RecyclerView rows. Each bind sets the row's
 * background from selectedIndex, shows the note with a fixed label prefix only when it is
 * non-empty, and shows the default marker when the entry is flagged. Taps on the row and on its
 * detail icon go to the AddressBookItemClick listener with the position the row was bound at.
 * setData replaces the whole list and rebinds every row.
 */
package xyz.valrovik.user.ui.bookaddress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xyz.valrovik.user.R;
import xyz.valrovik.user.models.AddressBookModel;

public class BookAddressAdapter extends RecyclerView.Adapter<BookAddressAdapter.ViewHolder> {
    /**
     * Position of the row drawn with the gray background; -1 matches no adapter position, so no
     * row is highlighted at first. Changing it does not redraw anything by itself, because the
     * color is applied only inside onBindViewHolder.
     */
    public int selectedIndex = -1;
    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private List<AddressBookModel> lstAddressBook;
    private AddressBookItemClick listener;
    private Context mContext;

    public BookAddressAdapter(Context context, AddressBookItemClick itemClicked) {
        mContext = context;
        lstAddressBook = new ArrayList<>();
        listener = itemClicked;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookaddress_card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both branches set a color because holders are recycled; without the white branch, a
        // reused row would keep the gray from an earlier position.
        if (selectedIndex == position) {
            holder.lnMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray));
        } else {
            holder.lnMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        holder.tvAddress.setText(lstAddressBook.get(position).getmAddress());
        // Visibility is reset in both branches for the same recycling reason; a null or empty note
        // hides the field.
        if (!TextUtils.isEmpty(lstAddressBook.get(position).getmNote())) {
            holder.tvNote.setVisibility(View.VISIBLE);
            holder.tvNote.setText("Ghi chú: " + lstAddressBook.get(position).getmNote());
        } else holder.tvNote.setVisibility(View.GONE);

        if (lstAddressBook.get(position).getmIsDefault()) {
            holder.lnDefault.setVisibility(View.VISIBLE);
        } else holder.lnDefault.setVisibility(View.GONE);

        // The position captured here is the one from this bind, not a value looked up at tap time.
        holder.imgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightMenuClicked(v, position);
                }
            }
        });

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstAddressBook.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout lnMain;
        TextView tvAddress;
        TextView tvNote;
        LinearLayout lnDefault;
        ImageView imgDetail;
        ConstraintLayout constraintLayout;

        ViewHolder(View view) {
            super(view);
            lnMain = view.findViewById(R.id.lnMain);
            tvAddress = view.findViewById(R.id.tv_address);
            tvNote = view.findViewById(R.id.tv_note);
            lnDefault = view.findViewById(R.id.lnDefault);
            imgDetail = view.findViewById(R.id.img_detail);
            constraintLayout = view.findViewById(R.id.layout_coming_main_info);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so the list must not be null:
     * getItemCount calls size on it. notifyDataSetChanged rebinds all rows.
     */
    public void setData(List<AddressBookModel> lstAddressBook) {
        this.lstAddressBook = lstAddressBook;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the list.
     */
    public AddressBookModel getItem(int position) {
        return lstAddressBook.get(position);
    }
}

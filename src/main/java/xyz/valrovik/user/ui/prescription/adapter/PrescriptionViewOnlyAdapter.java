/*
 * Read-only counterpart of the prescription image list. It uses the same card layout and the same
 * file-or-URL Picasso loading as the editable adapter. The remove icon is hidden, and tapping an
 * image reports its position to the listener instead of navigating. The adapter never changes the
 * list it is given.
 */
package xyz.valrovik.user.ui.prescription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorder.ItemClickedListener;

public class PrescriptionViewOnlyAdapter extends RecyclerView.Adapter<PrescriptionViewOnlyAdapter.ViewHolder>{

    private ArrayList<ImageDetail> imageDetailList;
    private Context context;
    private ItemClickedListener itemClickedListener;
    public boolean bFromRatingFragment = false;

    public PrescriptionViewOnlyAdapter(Context context, ArrayList<ImageDetail> imageDetailList, ItemClickedListener itemClickedListener) {
        this.imageDetailList = imageDetailList;
        this.context = context;
        this.itemClickedListener = itemClickedListener;

    }

    @Override
    public PrescriptionViewOnlyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_prescription_card_view, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionViewOnlyAdapter.ViewHolder viewHolder, final int i) {

        String path = this.imageDetailList.get(i).getImagePath();

        // IMAGE_PATH items load from the local file at getImagePath; any other type loads from the
        // remote getImageURL.
        if(this.imageDetailList.get(i).getImageType() == ImageDetail.ImageType.IMAGE_PATH) {
            File imgFile = new File(path);
            Picasso.with(this.context).load(imgFile).fit().centerCrop().into(viewHolder.image);
        } else {
            String url = this.imageDetailList.get(i).getImageURL();

            Picasso.with(this.context).load(url).fit().centerCrop().into(viewHolder.image);
        }
        // Sends the position captured at bind time; tapping the third card sends 2. With a null
        // listener, taps do nothing.
        viewHolder.image.setOnClickListener(v -> {
            if (this.itemClickedListener != null){
                this.itemClickedListener.onItemClicked(i);
            }
        });

        // hide x button
        viewHolder.imageRemove.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so changes the caller makes appear only
        // after it calls a notify method on this adapter.
        return this.imageDetailList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView imageRemove;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_prescription);
            imageRemove = view.findViewById(R.id.img_remove);
        }
    }
}

package xyz.valrovik.user.ui.appointmentschedule.appointment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import xyz.valrovik.user.R;
import xyz.valrovik.user.models.hospital.AppointmentService;

/**
 * Read-only rows of an appointment's services: the service name and the patient's description.
 */
public class AppointmentServiceViewAdapter extends RecyclerView.Adapter<AppointmentServiceViewAdapter.ItemViewHolder> {
    /**
     * Null until set, and then shown as an empty list.
     */
    private ArrayList<AppointmentService> lstAppointmentService;
    private Context context;

    public void setLstAppointmentService(ArrayList<AppointmentService> lstAppointmentService) {
        this.lstAppointmentService = lstAppointmentService;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when setContext was never called.
        View view = LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(R.layout.appointment_service_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AppointmentService service = lstAppointmentService.get(position);
        holder.tvServiceName.setText(service.getMServiceName());
        // Visibility is set in both branches because holders are reused. A null or empty
        // designation hides the line.
        if (TextUtils.isEmpty(service.getMDesignation())) {
            holder.tvServiceDescription.setVisibility(View.GONE);
        } else {
            holder.tvServiceDescription.setVisibility(View.VISIBLE);
            holder.tvServiceDescription.setText(service.getMDesignation());
        }
    }

    @Override
    public int getItemCount() {
        return lstAppointmentService == null ? 0 : lstAppointmentService.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvServiceName;
        final TextView tvServiceDescription;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvServiceName = itemView.findViewById(R.id.tvServiceName);
            tvServiceDescription = itemView.findViewById(R.id.tvServiceDescription);
        }
    }
}

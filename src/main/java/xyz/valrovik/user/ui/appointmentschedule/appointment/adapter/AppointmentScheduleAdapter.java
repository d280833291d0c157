package xyz.valrovik.user.ui.appointmentschedule.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.models.hospital.AppointmentModel;
import xyz.valrovik.user.ui.appointmentschedule.create.EventClickInterface;
import xyz.valrovik.utility.util.DateFormatUtil;

/**
 * Rows of the appointment list: hospital, date and time, patient and status. A row click opens the
 * appointment; change and cancel are offered while it waits for approval.
 */
public class AppointmentScheduleAdapter extends RecyclerView.Adapter<AppointmentScheduleAdapter.ItemViewHolder> {
    /**
     * Null until set, and then shown as empty. Replacing the list shows on screen only after a
     * notify call on the adapter.
     */
    private List<AppointmentModel> lstAppointmentModel;
    private Context context;
    private EventClickInterface onEventClickInterface;

    public void setLstAppointmentModel(List<AppointmentModel> lstAppointmentModel) {
        this.lstAppointmentModel = lstAppointmentModel;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnEventClickInterface(EventClickInterface onEventClickInterface) {
        this.onEventClickInterface = onEventClickInterface;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when setContext was never called.
        View view = LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(R.layout.appointment_schedule_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(lstAppointmentModel.get(position));
    }

    @Override
    public int getItemCount() {
        return lstAppointmentModel == null ? 0 : lstAppointmentModel.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHospitalName;
        private final TextView tvDateCheck;
        private final TextView tvPatientName;
        private final TextView tvStatus;
        private final View lnButtonBottom;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvHospitalName = itemView.findViewById(R.id.tvHospitalName);
            tvDateCheck = itemView.findViewById(R.id.tvDateCheck);
            tvPatientName = itemView.findViewById(R.id.tvPatientName);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            lnButtonBottom = itemView.findViewById(R.id.lnButtonBottom);
            // Clicks are ignored until a listener is set. The position is read at click time, so
            // it follows moves made since bind; it is RecyclerView.NO_POSITION (-1) while the row
            // is pending removal.
            itemView.setOnClickListener(v -> {
                if (onEventClickInterface != null) onEventClickInterface.onItemClicked(getAdapterPosition());
            });
            itemView.findViewById(R.id.tvUpdateAppointment).setOnClickListener(v -> {
                if (onEventClickInterface != null) onEventClickInterface.onItemUpdateClicked(getAdapterPosition());
            });
            itemView.findViewById(R.id.tvCancelAppointment).setOnClickListener(v -> {
                if (onEventClickInterface != null) onEventClickInterface.onItemCancelClicked(getAdapterPosition());
            });
        }

        void bind(AppointmentModel appointment) {
            Context ctx = itemView.getContext();
            // A missing hospital or user clears the field, so a reused row never keeps another
            // appointment's text.
            tvHospitalName.setText(appointment.getMHospital() != null ? appointment.getMHospital().getMDisplayName() : "");
            if (appointment.getMDate() != null) {
                // The start time follows the date after a space and is shown only when a date
                // exists.
                tvDateCheck.setText(DateFormatUtil.INSTANCE.convertServerToDisplay_EEE_DOBFormat(appointment.getMDate())
                        + " " + CommonUtil.removeSecond(appointment.getMStartAt()));
            } else {
                tvDateCheck.setText("");
            }
            tvPatientName.setText(appointment.getMUser() != null ? appointment.getMUser().getMDisplayName() : "");

            // Hidden first because holders are reused. Only WAITING_FOR_APPROVAL shows the change
            // and cancel buttons again.
            lnButtonBottom.setVisibility(View.GONE);
            // A null status becomes "", which falls to the default branch and shows blank text.
            String status = appointment.getMStatus() == null ? "" : appointment.getMStatus();
            switch (status) {
                case "WAITING_FOR_APPROVAL":
                    setStatus(ctx, R.string.appointment_status_waiting_approval, R.color.appointment_wating_approval, R.drawable.bg_appointment_status_wating_approval);
                    lnButtonBottom.setVisibility(View.VISIBLE);
                    break;
                case "WAITING_FOR_TREATMENT":
                    setStatus(ctx, R.string.appointment_status_waiting_treatment, R.color.appointment_status_default, R.drawable.bg_appointment_status_default);
                    break;
                case "COMPLETED":
                    setStatus(ctx, R.string.appointment_status_completed, R.color.appointment_completed, R.drawable.bg_appointment_status_completed);
                    break;
                case "CANCELLED":
                    setStatus(ctx, R.string.appointment_status_cancelled, R.color.appointment_canceled, R.drawable.bg_appointment_status_canceled);
                    break;
                default:
                    // An unknown status shows the raw value from the server as its text.
                    tvStatus.setText(status);
                    break;
            }
        }

        /**
         * Text, colour and background are set together, so a known status replaces all of the
         * previous row's styling.
         */
        private void setStatus(Context ctx, int textRes, int colorRes, int backgroundRes) {
            tvStatus.setText(textRes);
            tvStatus.setTextColor(ContextCompat.getColor(ctx, colorRes));
            tvStatus.setBackground(ContextCompat.getDrawable(ctx, backgroundRes));
        }
    }
}

/*
 * Shows one row per entry of arrService, each with a description field and a spinner of the
 * services in lstHospitalService. Edits are written straight back into that entry: typed text goes
 * to mDesignation, and the chosen service's id goes to mServiceId. context, arrService and
 * lstHospitalService are read with !!, so they must be set before the list lays out. Rows after
 * the first show a delete label that reports their position through onEventClickInterface, and the
 * adapter never removes entries itself.
 */
package xyz.valrovik.user.ui.appointmentschedule.create.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText

import xyz.valrovik.user.R
import xyz.valrovik.user.models.hospital.AppointmentService
import xyz.valrovik.user.models.hospital.HospitalServiceModel
import xyz.valrovik.user.ui.appointmentschedule.create.EventClickInterface

class AppointmentServiceAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var arrService: ArrayList<AppointmentService>? = null
    var lstHospitalService: ArrayList<HospitalServiceModel>? = null
    var context: Context? = null
    var onEventClickInterface: EventClickInterface? = null

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        // context is dereferenced with !!, so it must be assigned before the first row is created.
        return ItemViewHolder(LayoutInflater.from(context!!), pParent)
    }
    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        when (pViewHolder) {
            is ItemViewHolder -> {
                pViewHolder.bind(pPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // One row per entry, and arrService must be non-null once the adapter is attached.
        return arrService!!.size
    }

    //Tạo dữ liệu
    private fun createDataForService(itemView: View?, pPosition: Int) {
        // Spinner labels keep lstHospitalService order, so a spinner index is also an index into
        // that list.
        val lstString: java.util.ArrayList<String> = ArrayList()
        for (index in lstHospitalService!!.indices) {
            lstString.add(lstHospitalService!![index].mDisplayName)
        }
        itemView!!.findViewById<Spinner>(R.id.spinnerService).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    p2: Int,
                    p3: Long
                ) {
                    // p2 is the spinner index, mapped to the service at that same index. pPosition
                    // is the row position captured when this row was bound.
                    arrService?.get(pPosition)?.mServiceId = lstHospitalService!!.get(p2).mId
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }

        var aa: ArrayAdapter<String>? = null
        if (context != null) {
            aa = ArrayAdapter(
                context!!,
                android.R.layout.simple_spinner_item,
                lstString
            )
        }
        aa?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        itemView!!.findViewById<Spinner>(R.id.spinnerService).adapter = aa

        // Restores the saved choice; an id not found in lstHospitalService selects the first
        // service, as a row with no saved choice does.
        if (arrService!![pPosition].mServiceId != null && arrService!![pPosition].mServiceId!! >= 0) {
            // Example: with ids [5, 9, 12] and a saved id of 9, index 1 is selected.
            itemView!!.findViewById<Spinner>(R.id.spinnerService).setSelection(getIndexFromId(arrService!![pPosition].mServiceId?.toInt()!!))


        } else if (lstHospitalService != null) {
            if (lstHospitalService!!.size > 0) {
                // Gives a row with no saved choice the first service's id, so its entry matches
                // what the spinner shows even if the user never picks.
                arrService?.get(pPosition)!!.mServiceId = lstHospitalService!!.get(0).mId
            }
        }
    }

    // Position of the service with this id in the list, or 0 if absent
    private fun getIndexFromId(serviceId: Int): Int {
        // Linear scan comparing ids as Int. If ids repeat, the first match wins.
        var i = 0
        for (model in lstHospitalService!!) {
            if (serviceId == model.mId.toInt()) {
                //Get index
                return i
            }
            i++
        }
        return 0
    }



    inner class ItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.appointment_create_item, parent, false)
    ) {
        init {

            // Attached once per holder. Because holders are reused for other rows, the target
            // entry is looked up from adapterPosition when the text changes, not fixed at
            // creation.
            itemView!!.findViewById<TextInputEditText>(R.id.edtDescription)
                .addTextChangedListener(object :
                    TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun afterTextChanged(p0: Editable?) {
                        // setText in bind also triggers this, writing the shown text back to the
                        // entry at the holder's current position.
                        arrService?.get(this@ItemViewHolder.adapterPosition)?.mDesignation = p0.toString()
                    }
                })
        }

        fun bind(pPosition: Int) {
            if (arrService?.get(pPosition) != null) {
                // Clears the field for null or empty text, so a reused holder doesn't keep the
                // previous row's description.
                if (arrService!![pPosition].mDesignation != null && arrService!![pPosition].mDesignation != "")
                    itemView!!.findViewById<TextInputEditText>(R.id.edtDescription).setText(arrService?.get(pPosition)?.mDesignation)
                else
                    itemView!!.findViewById<TextInputEditText>(R.id.edtDescription).setText("")
            }

            createDataForService(itemView, pPosition) // Tạo dữ liệu
            // The first row can't be deleted. INVISIBLE hides its label but keeps the layout
            // space.
            if (pPosition > 0) {
                itemView!!.findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
                itemView!!.findViewById<TextView>(R.id.tvDelete)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // Reports the position from bind time. Removing the entry and
                            // refreshing the list is left to the listener.
                            onEventClickInterface?.onItemDeleteClicked(pPosition)
                        }

                    })
            }
            else
                itemView!!.findViewById<TextView>(R.id.tvDelete).visibility = View.INVISIBLE
        }

    }
}

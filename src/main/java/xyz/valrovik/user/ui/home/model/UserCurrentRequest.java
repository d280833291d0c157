/*
 * Gson-mapped holder for the user's current state, pairing a medical request with consultation
 * details. The @SerializedName values fix the JSON keys, so renaming the Java fields does not
 * change the wire format.
 */
package xyz.valrovik.user.ui.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import xyz.valrovik.common.models.history.ConsultationDetail;

public class UserCurrentRequest {

    /**
     * Null until set or filled by Gson; no default is created here.
     */
    @SerializedName("medicalRequest")
    @Expose
    private MedicalCurrentRequest medicalRequest;

    public MedicalCurrentRequest getMedicalRequest() {
        return this.medicalRequest;
    }

    public void setMedicalRequest(MedicalCurrentRequest medicalRequest) {
        this.medicalRequest = medicalRequest;
    }

    /**
     * data history
     */
    @SerializedName("consultationRequest")
    @Expose
    private ConsultationDetail consultationRequest;

    public ConsultationDetail getConsultationRequest() {
        return this.consultationRequest;
    }

    public void setConsultationRequest(ConsultationDetail consultationRequest) {
        this.consultationRequest = consultationRequest;
    }

}

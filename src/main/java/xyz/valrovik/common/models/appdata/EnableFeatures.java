/*
 * Holds feature switches from the general config, plus the facility list for appointment booking
 * and a game ID. The constructor sets only the prescription, doctor-request, chat and warranty
 * flags. Every other field keeps its Java default of false, null or 0 unless a setter or the JSON
 * sets it. Config and General build default instances with different flag sets, so which features
 * start enabled depends on the path that produced the object.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnableFeatures {

    @SerializedName("uploadPrescription")
    @Expose
    private boolean uploadPrescription;

    @SerializedName("requestDoctor")
    @Expose
    private boolean requestDoctor;

    @SerializedName("chat")
    @Expose
    private boolean chat;

    @SerializedName("warranty")
    @Expose
    private boolean warranty;

    @SerializedName("pharmacyRating")
    @Expose
    private boolean pharmacyRating;

    /**
     * The class has no no-argument constructor, so Gson may create it without running
     * initializers. These initial values equal the Java defaults, so a missing key still reads as
     * false, null or 0 either way.
     */
    @SerializedName("bookAppointment")
    @Expose
    private boolean bookAppointment = false;

    @SerializedName("bookAppointmentFacilities")
    @Expose
    private List<BookAppointmentFacilitieModel> bookAppointmentFacilities = null;

    @SerializedName("gameId")
    @Expose
    private int gameId = 0;

    /**
     * The JSON key contains a hyphen, which a Java identifier cannot hold, hence the different
     * field name.
     */
    @SerializedName("fcm-validate")
    @Expose
    private boolean fcm_validate;

    @SerializedName("distributor")
    @Expose
    private boolean distributor;

    public EnableFeatures(boolean uploadPrescription, boolean requestDoctor, boolean chat, boolean warranty) {
        this.uploadPrescription = uploadPrescription;
        this.requestDoctor = requestDoctor;
        this.chat = chat;
        this.warranty = warranty;
    }

    public boolean isUploadPrescription() {
        return uploadPrescription;
    }

    public void setUploadPrescription(boolean uploadPrescription) {
        this.uploadPrescription = uploadPrescription;
    }

    public boolean isRequestDoctor() {
        return requestDoctor;
    }

    public void setRequestDoctor(boolean requestDoctor) {
        this.requestDoctor = requestDoctor;
    }

    public boolean isWarranty() {
        return warranty;
    }

    public void setWarranty(boolean warranty) {
        this.warranty = warranty;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public boolean isPharmacyRating() {
        return pharmacyRating;
    }

    public void setPharmacyRating(boolean pharmacyRating) {
        this.pharmacyRating = pharmacyRating;
    }

    public boolean isBookAppointment() {
        return bookAppointment;
    }

    public void setBookAppointment(boolean bookAppointment) {
        this.bookAppointment = bookAppointment;
    }

    public List<BookAppointmentFacilitieModel> getBookAppointmentFacilities() {
        return bookAppointmentFacilities;
    }

    public void setBookAppointmentFacilities(List<BookAppointmentFacilitieModel> bookAppointmentFacilities) {
        this.bookAppointmentFacilities = bookAppointmentFacilities;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public boolean isFcm_validate() {
        return fcm_validate;
    }

    public void setFcm_validate(boolean fcm_validate) {
        this.fcm_validate = fcm_validate;
    }

    public boolean isDistributor() {
        return distributor;
    }

    public void setDistributor(boolean distributor) {
        this.distributor = distributor;
    }
}

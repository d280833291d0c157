/*
 * Models the general section of the app config. It holds timing values for finding pharmacies,
 * retrying, cancelling and refreshing; three string lists about pharmacies; nested force-update,
 * store URL, feature, e-commerce and payment sections; and the config version and S3 download
 * state. Config either gets it from JSON or builds a default through the package-private
 * constructor. The getters for force update, store URL and features substitute defaults when their
 * part is null, and the other object and list getters return whatever is stored, null included.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.valrovik.common.models.payment.PaymentConfigModel;

public class General {

    @SerializedName("version")
    @Expose
    private String version = null;

    /**
     * Capitalized to match its JSON key, which is why its setter can assign it without this.
     */
    @SerializedName("S3ConfigTimeoutInSecond")
    @Expose
    private long S3ConfigTimeoutInSecond = 60;

    /**
     * Starts false in every instance until the JSON or setDownloadS3ConfigSuccess sets it.
     */
    @SerializedName("downloadS3ConfigSuccess")
    @Expose
    private boolean downloadS3ConfigSuccess = false;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The four delays from here on have no meaningful initializer, so they read 0 when the JSON
     * omits them. The Config default sets only this one, to 5.
     */
    @SerializedName("delayTimeBeforeFindingPharmacies")
    @Expose
    private long delayTimeBeforeFindingPharmacies;

    @SerializedName("delayTimeBeforeAutoRetryPharmacies")
    @Expose
    private long delayTimeBeforeAutoRetryPharmacies;

    @SerializedName("maxTimeAllowUserCancelRequestInSecond")
    @Expose
    private long maxTimeAllowUserCancelRequestInSecond;

    @SerializedName("delayTimeBeforeUserCanCancelPendingRequest")
    @Expose
    private long delayTimeBeforeUserCanCancelPendingRequest;

    @SerializedName("maxTimeRefreshDelayInSecond")
    @Expose
    private long maxTimeRefreshDelayInSecond = 0;

    /**
     * Null when absent rather than empty; none of the three list getters substitutes a default.
     */
    @SerializedName("listPharmacyHideGSMCall")
    @Expose
    private List<String> listPharmacyHideGSMCall;

    @SerializedName("listPharmacyShowVideoCall")
    @Expose
    private List<String> listPharmacyShowVideoCall;

    @SerializedName("listPharmacyShowPhoneNumber")
    @Expose
    private List<String> listPharmacyShowPhoneNumber;

    @SerializedName("forceUpdate")
    @Expose
    private ForceUpdate forceUpdate;

    @SerializedName("appStoreUrl")
    @Expose
    private AppStoreUrl appStoreUrl;

    @SerializedName("enableFeatures")
    @Expose
    private EnableFeatures enableFeatures;

    /**
     * Ecommerce and payment have no fallback in their getters, so callers must handle null.
     */
    @SerializedName("ecommerce")
    @Expose
    private Ecommerce ecommerce = null;

    @SerializedName("payment")
    @Expose
    private PaymentConfigModel payment = null;

    /**
     * Lets Gson run the field initializers, so keys missing from the JSON keep their defaults.
     */
    private General() {
    }

    /**
     * Used by the Config default, which leaves each field it does not pass at its initializer
     * value: version null, S3 timeout 60, download flag false and the other delays 0.
     */
    General(long delayTimeBeforeFindingPharmacies, long maxTimeAllowUserCancelRequestInSecond, ForceUpdate forceUpdate, AppStoreUrl appStoreUrl, EnableFeatures enableFeatures) {
        this.delayTimeBeforeFindingPharmacies = delayTimeBeforeFindingPharmacies;
        this.maxTimeAllowUserCancelRequestInSecond = maxTimeAllowUserCancelRequestInSecond;
        this.forceUpdate = forceUpdate;
        this.appStoreUrl = appStoreUrl;
        this.enableFeatures = enableFeatures;
    }

    public long getDelayTimeBeforeFindingPharmacies() {
        return delayTimeBeforeFindingPharmacies;
    }

    public void setDelayTimeBeforeFindingPharmacies(long delayTimeBeforeFindingPharmacies) {
        this.delayTimeBeforeFindingPharmacies = delayTimeBeforeFindingPharmacies;
    }

    public long getMaxTimeAllowUserCancelRequestInSecond() {
        return maxTimeAllowUserCancelRequestInSecond;
    }

    public void setMaxTimeAllowUserCancelRequestInSecond(long maxTimeAllowUserCancelRequestInSecond) {
        this.maxTimeAllowUserCancelRequestInSecond = maxTimeAllowUserCancelRequestInSecond;
    }

    public ForceUpdate getForceUpdate() {
        // A missing section yields a fresh default on each call, so changes to the returned object
        // are lost unless it is stored through the setter.
        return forceUpdate == null ? ForceUpdate.getForceUpdateDefault() : forceUpdate;
    }

    public void setForceUpdate(ForceUpdate forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public AppStoreUrl getAppStoreUrl() {
        return appStoreUrl == null ? AppStoreUrl.getAppStoreUrlDefault() : appStoreUrl;
    }

    public void setAppStoreUrl(AppStoreUrl appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public EnableFeatures getEnableFeatures() {
        // Unlike the Config default, which turns chat on, this fallback has every constructor flag
        // off.
        return enableFeatures == null ? new EnableFeatures(false, false, false, false) : enableFeatures;
    }

    public void setEnableFeatures(EnableFeatures enableFeatures) {
        this.enableFeatures = enableFeatures;
    }

    public long getDelayTimeBeforeUserCanCancelPendingRequest() {
        return delayTimeBeforeUserCanCancelPendingRequest;
    }

    public void setDelayTimeBeforeUserCanCancelPendingRequest(long delayTimeBeforeUserCanCancelPendingRequest) {
        this.delayTimeBeforeUserCanCancelPendingRequest = delayTimeBeforeUserCanCancelPendingRequest;
    }

    public long getMaxTimeRefreshDelayInSecond() {
        return maxTimeRefreshDelayInSecond;
    }

    public void setMaxTimeRefreshDelayInSecond(long maxTimeRefreshDelayInSecond) {
        this.maxTimeRefreshDelayInSecond = maxTimeRefreshDelayInSecond;
    }

    public List<String> getListPharmacyHideGSMCall() {
        return listPharmacyHideGSMCall;
    }

    public void setListPharmacyHideGSMCall(List<String> listPharmacyHideGSMCall) {
        this.listPharmacyHideGSMCall = listPharmacyHideGSMCall;
    }

    public List<String> getListPharmacyShowVideoCall() {
        return listPharmacyShowVideoCall;
    }

    public void setListPharmacyShowVideoCall(List<String> listPharmacyShowVideoCall) {
        this.listPharmacyShowVideoCall = listPharmacyShowVideoCall;
    }

    public long getDelayTimeBeforeAutoRetryPharmacies() {
        return delayTimeBeforeAutoRetryPharmacies;
    }

    public void setDelayTimeBeforeAutoRetryPharmacies(long delayTimeBeforeAutoRetryPharmacies) {
        this.delayTimeBeforeAutoRetryPharmacies = delayTimeBeforeAutoRetryPharmacies;
    }

    public List<String> getListPharmacyShowPhoneNumber() {
        return listPharmacyShowPhoneNumber;
    }

    public void setListPharmacyShowPhoneNumber(List<String> listPharmacyShowPhoneNumber) {
        this.listPharmacyShowPhoneNumber = listPharmacyShowPhoneNumber;
    }

    public boolean isDownloadS3ConfigSuccess() {
        return downloadS3ConfigSuccess;
    }

    public void setDownloadS3ConfigSuccess(boolean downloadS3ConfigSuccess) {
        this.downloadS3ConfigSuccess = downloadS3ConfigSuccess;
    }

    public Ecommerce getEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(Ecommerce ecommerce) {
        this.ecommerce = ecommerce;
    }

    public PaymentConfigModel getPayment() {
        return payment;
    }

    public void setPayment(PaymentConfigModel payment) {
        this.payment = payment;
    }

    public long getS3ConfigTimeoutInSecond() {
        return S3ConfigTimeoutInSecond;
    }

    public void setS3ConfigTimeoutInSecond(long s3ConfigTimeoutInSecond) {
        S3ConfigTimeoutInSecond = s3ConfigTimeoutInSecond;
    }
}

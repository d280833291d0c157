/*
 * Holds a new address for Gson to send as JSON under the keys lat, lng, mAddress, mType,
 * mIsDefault, mNote and mAddressAdministraiveAreaLevel. Compared with UserAddAddressBody it has no
 * address-text field and no address-book id, and its coordinate accessors have different names.
 */
package xyz.valrovik.user.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;

public class UserNewAddAddressBody implements Serializable {

    @Expose
    @SerializedName("lat")
    private Double lat = null;

    @Expose
    @SerializedName("lng")
    private Double lng = null;

    @Expose
    @SerializedName("mAddress")
    private String mAddress = null;

    @Expose
    @SerializedName("mType")
    private String mType = null;

    @Expose
    @SerializedName("mIsDefault")
    private Boolean mIsDefault = null;

    /**
     * Unlike the fields above it has no explicit initializer, but as a reference field it still
     * starts as null.
     */
    @Expose
    @SerializedName("mNote")
    private String mNote;



    @Expose
    @SerializedName("mAddressAdministraiveAreaLevel")
    private AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel ;

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public Boolean getmIsDefault() {
        return mIsDefault;
    }

    public void setmIsDefault(Boolean mIsDefault) {
        this.mIsDefault = mIsDefault;
    }

    /**
     * Named mLatitude, yet it reads and writes the field lat, so the JSON key stays lat.
     */
    public Double getmLatitude() {
        return lat;
    }

    public void setmLatitude(Double mLatitude) {
        this.lat = mLatitude;
    }

    /**
     * Named mLongitude, yet it reads and writes the field lng, so the JSON key stays lng.
     */
    public Double getmLongitude() {
        return lng;
    }

    public void setmLongitude(Double mLongitude) {
        this.lng = mLongitude;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmNote() {
        return mNote;
    }

    public void setmNote(String mNote) {
        this.mNote = mNote;
    }

    /**
     * A null value is left out when Gson serializes with its default settings.
     */
    public AddressAdministraiveAreaLevel getmAddressAdministraiveAreaLevel() {
        return mAddressAdministraiveAreaLevel;
    }

    public void setmAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel) {
        this.mAddressAdministraiveAreaLevel = mAddressAdministraiveAreaLevel;
    }
}

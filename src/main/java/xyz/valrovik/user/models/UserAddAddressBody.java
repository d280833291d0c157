/*
 * Collects the fields of an address entry so Gson can send them as JSON: coordinates under the
 * keys lat and lng, text fields, type, default flag and note under m-prefixed keys, an area
 * object, and an optional mAddressBookId. Every field starts null, and Gson by default skips null
 * fields when serializing, so any key never set is left out of the body. The coordinate keys
 * differ from AddressBookModel's mLat and mLng, so a value moved between the two classes has to
 * pass through their getters and setters.
 */
package xyz.valrovik.user.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;

public class UserAddAddressBody implements Serializable {

    /**
     * Boxed so an unset coordinate stays null and is left out of the JSON, instead of being sent
     * as 0.0.
     */
    @Expose
    @SerializedName("lat")
    private Double lat = null;

    @Expose
    @SerializedName("lng")
    private Double lng = null;

    @Expose
    @SerializedName("mAddressText")
    private String mAddressText = null;


    /**
     * An Integer, while AddressBookModel keeps its id as a Long; narrowing with intValue() keeps
     * only the low 32 bits, so ids above Integer.MAX_VALUE would not carry over.
     */
    @Expose
    @SerializedName("mAddressBookId")
    private Integer mAddressBookId = null;

    @Expose
    @SerializedName("mAddress")
    private String mAddress = null;

    @Expose
    @SerializedName("mType")
    private String mType = null;

    /**
     * Null, true and false are three distinct states here: null omits the key from the JSON, and
     * false sends it explicitly.
     */
    @Expose
    @SerializedName("mIsDefault")
    private Boolean mIsDefault = null;

    @Expose
    @SerializedName("mNote")
    private String mNote = null;

    /**
     * Serialized by Gson as a nested JSON object under this key, or omitted while it is null.
     */
    @Expose
    @SerializedName("mAddressAdministraiveAreaLevel")
    private AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel = null;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getmAddressText() {
        return mAddressText;
    }

    public void setmAddressText(String mAddressText) {
        this.mAddressText = mAddressText;
    }

    public Integer getmAddressBookId() {
        return mAddressBookId;
    }

    public void setmAddressBookId(Integer mAddressBookId) {
        this.mAddressBookId = mAddressBookId;
    }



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

    public AddressAdministraiveAreaLevel getmAddressAdministraiveAreaLevel() {
        return mAddressAdministraiveAreaLevel;
    }

    public void setmAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel) {
        this.mAddressAdministraiveAreaLevel = mAddressAdministraiveAreaLevel;
    }
}

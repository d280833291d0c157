/*
 * Holds one address record as a Gson-mapped, Java-serializable value. @SerializedName keys match
 * the field names. Each data field has a plain getter and setter with no checks or conversion, so
 * the created and modified times stay as raw strings.
 */
package xyz.valrovik.common.models.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.polygon.MGeoPoint;

public class Address implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes bytes written under the old
     * value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 8397500795672219915L;
    @SerializedName("mId")
    @Expose
    private Integer mId;
    @SerializedName("mBelongToId")
    @Expose
    private Integer mBelongToId;
    /**
     * Java serialization of an Address with a non-null point succeeds only if MGeoPoint is itself
     * Serializable.
     */
    @SerializedName("mGeoPoint")
    @Expose
    private MGeoPoint mGeoPoint;
    @SerializedName("mType")
    @Expose
    private String mType;
    @SerializedName("mCreated")
    @Expose
    private String mCreated;
    @SerializedName("mModified")
    @Expose
    private String mModified;
    @SerializedName("mAddress")
    @Expose
    private String mAddress;

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getMBelongToId() {
        return mBelongToId;
    }

    public void setMBelongToId(Integer mBelongToId) {
        this.mBelongToId = mBelongToId;
    }

    public MGeoPoint getMGeoPoint() {
        return mGeoPoint;
    }

    public void setMGeoPoint(MGeoPoint mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public String getMCreated() {
        return mCreated;
    }

    public void setMCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getMModified() {
        return mModified;
    }

    public void setMModified(String mModified) {
        this.mModified = mModified;
    }

    /**
     * Gson reads and writes the field directly, so the lowercase-m accessor names here do not
     * affect the JSON key.
     */
    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }
}

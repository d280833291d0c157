/*
 * Describes an account record as Gson maps it from JSON keys that equal the field names. The class
 * declares only fields, so their values are set and read through Gson's reflection; being
 * Serializable lets the object travel inside Java-serialized objects such as AddressBookModel's
 * mBelongTo.
 */
package xyz.valrovik.user.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BelongToModel implements Serializable {

    @Expose
    @SerializedName("mId")
    private Long mId;


    @Expose
    @SerializedName("mAvatar")
    private String mAvatar;

    @Expose
    @SerializedName("mDob")
    private String mDob;

    @Expose
    @SerializedName("mGender")
    private String mGender;

    @Expose
    @SerializedName("mTelNumber")
    private String mTelNumber;

    /**
     * Boxed flags stay null when the JSON lacks the key, which is different from an explicit
     * false.
     */
    @Expose
    @SerializedName("mEmailVerified")
    private Boolean mEmailVerified;

    @Expose
    @SerializedName("mTelVerified")
    private Boolean mTelVerified;

    @Expose
    @SerializedName("mStringeeId")
    private String mStringeeId;

    @Expose
    @SerializedName("mType")
    private String mType;

    /**
     * The explicit null changes nothing: reference fields already start as null.
     */
    @Expose
    @SerializedName("mIsDev")
    private Boolean mIsDev = null;

    @Expose
    @SerializedName("mStatus")
    private String mStatus;

    @Expose
    @SerializedName("mUserAgent")
    private String mUserAgent;

    @Expose
    @SerializedName("mMainAddress")
    private String mMainAddress;

    @Expose
    @SerializedName("mDefaultAddressId")
    private Integer mDefaultAddressId;

    @Expose
    @SerializedName("mDisplayName")
    private String mDisplayName;

    @Expose
    @SerializedName("mCreated")
    private String mCreated;

    @Expose
    @SerializedName("mPassword")
    private String mPassword;

}

/*
 * Describes where a request applies and how: the chosen point and its address text, the user's
 * current coordinates, a flow label, a shopping-cart flag, an administrative-area record, and
 * lists of selected pharmacies and images. Gson reads and writes the fields through their
 * SerializedName keys. As a Parcelable it can pass between screens, with the Parcel constructor
 * mirroring writeToParcel step for step. The public constructor takes the coordinates and address
 * and starts both lists empty.
 */
package xyz.valrovik.user.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;

public class RequestLocation implements Parcelable {
  public static final Creator<RequestLocation> CREATOR = new Creator<RequestLocation>() {
    @Override
    public RequestLocation createFromParcel(Parcel in) {
      return new RequestLocation(in);
    }

    @Override
    public RequestLocation[] newArray(int size) {
      return new RequestLocation[size];
    }
  };
  @SerializedName("mType")
  @Expose
  private String mType;
  @SerializedName("lat")
  @Expose
  private Double lat;
  @SerializedName("lng")
  @Expose
  private Double lng;
  @SerializedName("mAddressText")
  @Expose
  private String mAddressText;
  /**
   * Primitive doubles, unlike lat and lng, so a missing JSON value leaves them at 0.0 and the
   * parcel writes them with no presence byte.
   */
  @SerializedName("mCurrentUserLat")
  @Expose
  private double mCurrentUserLat;
  @SerializedName("mCurrentUserLng")
  @Expose
  private double mCurrentUserLng;

  /**
   * A raw ArrayList with no element type, so Gson fills it by its default mapping of each JSON
   * element (maps for objects, Double for numbers), and callers cast the elements themselves.
   */
  @Expose
  @SerializedName("selectedPharmacyList")
  private ArrayList selectedPharmacyList;

  @Expose
  @SerializedName("isShoppingCartIncluded")
  private boolean isShoppingCartIncluded = false;

  /**
   * The parcel constructor later overwrites this initial value and the cart flag with whatever
   * writeToParcel wrote.
   */
  @Expose
  @SerializedName("mFlow")
  private String mFlow = "";

  @Expose
  @SerializedName("images")
  private ArrayList images;

  @Expose
  @SerializedName("mAddressAdministraiveAreaLevel")
  private AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel = null;

  /**
   * Reads in the exact order writeToParcel writes: type, cart flag as a byte, flow, lat and lng
   * each behind a presence byte, address text, the two current-user doubles and the area record.
   */
  protected RequestLocation(Parcel in) {
    mType = in.readString();
    // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
    isShoppingCartIncluded = in.readByte() != 0;
    mFlow = in.readString();
    if (in.readByte() == 0) {
      lat = null;
    } else {
      lat = in.readDouble();
    }
    if (in.readByte() == 0) {
      lng = null;
    } else {
      lng = in.readDouble();
    }
    mAddressText = in.readString();
    mCurrentUserLat = in.readDouble();
    mCurrentUserLng = in.readDouble();
    mAddressAdministraiveAreaLevel = in.readParcelable(AddressAdministraiveAreaLevel.class.getClassLoader());
  }

  public RequestLocation(Double lat, Double lng, String mAddressText, double mCurrentUserLat, double mCurrentUserLng) {
    this.lat = lat;
    this.lng = lng;
    this.mAddressText = mAddressText;
    this.mCurrentUserLat = mCurrentUserLat;
    this.mCurrentUserLng = mCurrentUserLng;
    // Starting both lists empty lets callers add pharmacies or images right after construction
    // without a null check.
    selectedPharmacyList = new ArrayList<>();
    images = new ArrayList<>();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mType);
    // The flag goes out as a single byte, 1 for true and 0 for false.
    dest.writeByte((byte) (isShoppingCartIncluded ? 1 : 0));
    dest.writeString(mFlow);
    // A presence byte guards each boxed coordinate: a lat of 10.5 writes 1 then 10.5, and a null
    // lat writes only 0, which the reader turns back into null.
    if (lat == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(lat);
    }
    if (lng == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(lng);
    }
    dest.writeString(mAddressText);
    dest.writeDouble(mCurrentUserLat);
    dest.writeDouble(mCurrentUserLng);
    dest.writeParcelable(mAddressAdministraiveAreaLevel, flags);
  }

  public String getmType() {
    return mType;
  }

  public void setmType(String mType) {
    this.mType = mType;
  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }

  public String getmAddressText() {
    // Never returns null: a missing address text comes back as the empty string, so callers can
    // call string methods on the result directly.
    return mAddressText == null ? "" : mAddressText;
  }

  public void setMAddressText(String addressText) {
    this.mAddressText = addressText;
  }

  public double getMCurrentUserLat() {
    return mCurrentUserLat;
  }

  /**
   * Takes a double, so a coordinate such as 10.76 is kept with its fractional part.
   */
  public void setMCurrentUserLat(double currentUserLat) {
    this.mCurrentUserLat = currentUserLat;
  }

  public double getMCurrentUserLng() {
    return mCurrentUserLng;
  }

  public void setMCurrentUserLng(double currentUserLng) {
    this.mCurrentUserLng = currentUserLng;
  }

  public ArrayList getSelectedPharmacyList() {
    return selectedPharmacyList;
  }

  public void setSelectedPharmacyList(ArrayList selectedPharmacyList) {
    this.selectedPharmacyList = selectedPharmacyList;
  }

  public ArrayList getImages() {
    return images;
  }

  public void setImages(ArrayList images) {
    this.images = images;
  }

  public void setLat(Double lat) {
    this.lat = lat;
  }

  public void setLng(Double lng) {
    this.lng = lng;
  }

  public boolean isShoppingCartIncluded() {
    return isShoppingCartIncluded;
  }

  public void setShoppingCartIncluded(boolean shoppingCartIncluded) {
    isShoppingCartIncluded = shoppingCartIncluded;
  }

  public String getmFlow() {
    return mFlow;
  }

  public void setmFlow(String mFlow) {
    this.mFlow = mFlow;
  }

  /**
   * Null unless set here or read from JSON or a parcel, because the public constructor leaves it
   * at its initial null.
   */
  public AddressAdministraiveAreaLevel getmAddressAdministraiveAreaLevel() {
    return mAddressAdministraiveAreaLevel;
  }

  public void setmAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel) {
    this.mAddressAdministraiveAreaLevel = mAddressAdministraiveAreaLevel;
  }
}

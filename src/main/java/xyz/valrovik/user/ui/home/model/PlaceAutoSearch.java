/*
 * Holds a place picked from an address search: a coordinate, a name, a detail line, an optional
 * note and an optional administrative-area record, and passes between screens as a Parcelable.
 * setValue fills the three core fields together, getValue hands the object back only when all
 * three are set, and clearValue empties them again. Callers can therefore test getValue() for null
 * to learn whether a place has been picked, while the note and area record sit outside that cycle.
 */
package xyz.valrovik.user.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;

public class PlaceAutoSearch implements Parcelable {

  public static final Creator<PlaceAutoSearch> CREATOR = new Creator<PlaceAutoSearch>() {
    @Override
    public PlaceAutoSearch createFromParcel(Parcel in) {
      return new PlaceAutoSearch(in);
    }

    @Override
    public PlaceAutoSearch[] newArray(int size) {
      return new PlaceAutoSearch[size];
    }
  };
  private LatLng latLng;
  private String addressName;
  private String addressDetail;

  private String addressNote;
  private AddressAdministraiveAreaLevel addressAdministraiveAreaLevel = null;

  public PlaceAutoSearch() {
  }

  /**
   * Reads in the order writeToParcel writes: coordinate, name, detail, area record, note; swapping
   * any two would put one field's bytes into another.
   */
  protected PlaceAutoSearch(Parcel in) {
    latLng = in.readParcelable(LatLng.class.getClassLoader());
    addressName = in.readString();
    addressDetail = in.readString();
    addressAdministraiveAreaLevel = in.readParcelable(AddressAdministraiveAreaLevel.class.getClassLoader());
    addressNote = in.readString();
  }

  public String getAddressNote() {
    return addressNote;
  }

  public void setAddressNote(String addressNote) {
    this.addressNote = addressNote;
  }

  public void setValue(LatLng latLng, String addressName, String addressDetail ) {
    this.latLng = latLng;
    this.addressName = addressName;
    this.addressDetail = addressDetail;
  }

  /**
   * Returns this, not a copy, only when latLng, addressName and addressDetail are all non-null;
   * after setValue(point, "Home", null) it returns null because the detail is missing.
   */
  public PlaceAutoSearch getValue(){
    if (latLng == null || addressName == null || addressDetail == null) {
      return null;
    } else {
      return this;
    }
  }

  /**
   * Resets only the three fields that getValue checks, so afterwards getValue returns null while
   * addressNote and the area record keep their values.
   */
  public void clearValue() {
    this.latLng = null;
    this.addressName = null;
    this.addressDetail = null;
  }

  public LatLng getLatLng() {
    return latLng;
  }

  public String getAddressName() {
    return addressName;
  }

  public String getAddressDetail() {
    return addressDetail;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the class name before the data, so a null latLng or area record is
    // written as a null marker and read back as null.
    dest.writeParcelable(latLng, flags);
    dest.writeString(addressName);
    dest.writeString(addressDetail);
    dest.writeParcelable(addressAdministraiveAreaLevel, flags);
    dest.writeString(addressNote);
  }

  public void setAddressDetail(String addressDetail) {
    this.addressDetail = addressDetail;
  }

  public AddressAdministraiveAreaLevel getAddressAdministraiveAreaLevel() {
    return addressAdministraiveAreaLevel;
  }

  public void setAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel addressAdministraiveAreaLevel) {
    this.addressAdministraiveAreaLevel = addressAdministraiveAreaLevel;
  }
}

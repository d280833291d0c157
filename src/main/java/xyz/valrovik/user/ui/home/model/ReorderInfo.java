/*
 * Carries a pharmacy id and name as a Parcelable so they can be handed between screens or kept in
 * ReorderPrescriptionHolder.
 */
package xyz.valrovik.user.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReorderInfo implements Parcelable {
  private int idPharmacy;
  private String namePharmacy;

  public ReorderInfo(int idPharmacy, String namePharmacy) {
    this.idPharmacy = idPharmacy;
    this.namePharmacy = namePharmacy;
  }

  public int getIdPharmacy() {
    return idPharmacy;
  }

  public void setIdPharmacy(int idPharmacy) {
    this.idPharmacy = idPharmacy;
  }

  public String getNamePharmacy() {
    return namePharmacy;
  }

  public void setNamePharmacy(String namePharmacy) {
    this.namePharmacy = namePharmacy;
  }

  public static final Creator<ReorderInfo> CREATOR = new Creator<ReorderInfo>() {
    @Override
    public ReorderInfo createFromParcel(Parcel in) {
      return new ReorderInfo(in);
    }

    @Override
    public ReorderInfo[] newArray(int size) {
      return new ReorderInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the id, then the name; the Parcel constructor must read them in that same order, and a
   * null name is written and read back as null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(idPharmacy);
    dest.writeString(namePharmacy);
  }

  /**
   * Only CREATOR calls this; outside code builds instances through the public two-argument
   * constructor.
   */
  protected ReorderInfo(Parcel in) {
    idPharmacy = in.readInt();
    namePharmacy = in.readString();
  }
}

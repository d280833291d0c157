/*
 * Carries where a discount screen was opened from (a DiscountComeFrom value) plus an int request
 * id, and lets that pair travel through a Bundle as a Parcelable. writeToParcel stores the enum as
 * its ordinal, with -1 for null, followed by the id, and the Parcel constructor reads them back in
 * that same order.
 */
package xyz.valrovik.user.ui.discount.model;

import android.os.Parcel;
import android.os.Parcelable;

import xyz.valrovik.user.constants.DiscountComeFrom;

public class DiscountModel implements Parcelable {
    private int mReqId;
    private DiscountComeFrom discountComeFrom;

    public DiscountModel(DiscountComeFrom discountComeFrom, int mReqId) {
        this.discountComeFrom = discountComeFrom;
        this.mReqId = mReqId;
    }

    /**
     * Leaves mReqId at its int default of 0.
     */
    public DiscountModel(DiscountComeFrom discountComeFrom) {
        this.discountComeFrom = discountComeFrom;
    }

    public DiscountComeFrom getDiscountComeFrom() {
        return discountComeFrom;
    }

    public void setDiscountComeFrom(DiscountComeFrom discountComeFrom) {
        this.discountComeFrom = discountComeFrom;
    }

    public int getmReqId() {
        return mReqId;
    }

    public void setmReqId(int mReqId) {
        this.mReqId = mReqId;
    }

    public static final Creator<DiscountModel> CREATOR = new Creator<DiscountModel>() {
        @Override
        public DiscountModel createFromParcel(Parcel in) {
            return new DiscountModel(in);
        }

        @Override
        public DiscountModel[] newArray(int size) {
            return new DiscountModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal only decodes correctly if values() lists constants in the same order on the
        // reading side, since the constructor indexes values() with it.
        dest.writeInt(this.discountComeFrom == null ? -1 : this.discountComeFrom.ordinal());
        dest.writeInt(this.mReqId);
    }

    /**
     * Reads in write order; e.g. a parcel holding 2 then 7 restores values()[2] and request id 7,
     * while -1 then 7 gives a null source and id 7.
     */
    protected DiscountModel(Parcel in) {
        int tmpDiscountComeFrom = in.readInt();
        this.discountComeFrom = tmpDiscountComeFrom == -1 ? null : DiscountComeFrom.values()[tmpDiscountComeFrom];
        this.mReqId = in.readInt();
    }
}

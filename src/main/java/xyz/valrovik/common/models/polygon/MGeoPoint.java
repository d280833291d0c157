package xyz.valrovik.common.models.polygon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point of a location or polygon, read from and sent as {"lat": .., "lng": ..}.
 */
public class MGeoPoint implements Parcelable, Serializable {

    /**
     * Must read in the order writeToParcel writes: lat, then lng, both as doubles.
     */
    public static final Creator<MGeoPoint> CREATOR = new Creator<MGeoPoint>() {
        @Override
        public MGeoPoint createFromParcel(Parcel in) {
            return new MGeoPoint(in);
        }

        @Override
        public MGeoPoint[] newArray(int size) {
            return new MGeoPoint[size];
        }
    };

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    /**
     * Gson fills this no-argument instance, so a coordinate missing from the JSON stays 0.0.
     */
    public MGeoPoint() {
    }

    /**
     * Swapping these two reads, or the two writes below, alone would silently exchange latitude
     * and longitude.
     */
    protected MGeoPoint(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}

// Stand-in for the Places SDK (not usable here, see Places.java): a place with the fields the app
// reads. Parcelable, so a picked place can travel in an Intent (see widget.Autocomplete).
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class Place implements Parcelable {

    public enum Field {ID, NAME, LAT_LNG, ADDRESS, ADDRESS_COMPONENTS}

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    /**
     * A plain constructor here; the real Place is abstract and built with Place.builder().
     */
    public Place(String id, String name, String address, LatLng latLng, List<AddressComponent> addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents == null ? null : new AddressComponents(addressComponents);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    /** This place with only the given fields filled, as a fetch returns it. */
    public Place withFields(List<Field> fields) {
        return new Place(fields.contains(Field.ID) ? id : null,
                fields.contains(Field.NAME) ? name : null,
                fields.contains(Field.ADDRESS) ? address : null,
                fields.contains(Field.LAT_LNG) ? latLng : null,
                fields.contains(Field.ADDRESS_COMPONENTS) && addressComponents != null ? addressComponents.asList() : null);
    }

    /** Lower case without accents, one char for one char, so indexes match the original text. */
    static String fold(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = Normalizer.normalize(String.valueOf(s.charAt(i)), Normalizer.Form.NFD).charAt(0);
            if (c == 'đ' || c == 'Đ') c = 'd';
            b.append(Character.toLowerCase(c));
        }
        return b.toString();
    }

    /** Whether the query is found in the name or the address, ignoring case and accents. */
    public boolean matches(String query) {
        String q = fold(query.trim());
        return (name != null && fold(name).contains(q)) || (address != null && fold(address).contains(q));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(address);
        out.writeParcelable(latLng, flags);
        out.writeInt(addressComponents == null ? -1 : addressComponents.asList().size());
        if (addressComponents != null) {
            for (AddressComponent c : addressComponents.asList()) {
                out.writeString(c.getName());
                out.writeStringList(c.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String address = in.readString();
            LatLng latLng = in.readParcelable(LatLng.class.getClassLoader());
            int n = in.readInt();
            List<AddressComponent> components = n < 0 ? null : new ArrayList<>();
            for (int i = 0; i < n; i++) {
                String componentName = in.readString();
                List<String> types = new ArrayList<>();
                in.readStringList(types);
                components.add(new AddressComponent(componentName, types));
            }
            return new Place(id, name, address, latLng, components);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}

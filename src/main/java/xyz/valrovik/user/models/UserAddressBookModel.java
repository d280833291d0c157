package xyz.valrovik.user.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one page of the user's address book.
 */
public class UserAddressBookModel {
    @SerializedName("data")
    @Expose
    private ArrayList<AddressBookModel> data;

    /**
     * Null when the reply has no "data" key; no empty list is put in its place.
     */
    public ArrayList<AddressBookModel> getData() {
        return data;
    }
}

/*
 * Wraps a single string that Gson reads from the "subscribeKey" JSON key; it stays null if the key
 * is absent.
 */
package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscribeKey implements Serializable {

    @SerializedName("subscribeKey")
    @Expose
    private String subscribeKey;

    public String getSubscribeKey() {
        return subscribeKey;
    }

    public void setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }

}

/*
 * Carries the two tokens sent as a login request body. Gson maps each field to the JSON key named
 * in its annotation, idToken and guestChatToken.
 */
package xyz.valrovik.user.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseLoginBody {
    @SerializedName("idToken")
    @Expose
    private String idToken;
    @SerializedName("guestChatToken")
    @Expose
    private String guestChatToken;

    /**
     * Stores both values as given; either may be null, and nothing here checks them.
     */
    public FirebaseLoginBody(String tokeFirebase, String guestChatTokenLogin){
        this.idToken = tokeFirebase;
        this.guestChatToken = guestChatTokenLogin;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getGuestChatToken() {
        return guestChatToken;
    }

    public void setGuestChatToken(String guestChatToken){
        this.guestChatToken = guestChatToken;
    }
}

/*
 * Holds the reply to a login call, which Gson fills from JSON by matching each key to the field
 * whose annotation names it, so a user object and three token or id strings arrive together. A key
 * missing from the reply leaves its field null, and each setter simply overwrites its field.
 */
package xyz.valrovik.user.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseLoginResponse {
    /**
     * The nested user object is parsed into a UserFirebase in the same Gson pass.
     */
    @SerializedName("user")
    @Expose
    private UserFirebase user;
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("stringeeToken")
    @Expose
    private String stringeeToken;
    @SerializedName("stringeeId")
    @Expose
    private String stringeeId;

    public UserFirebase getUser() {
        return user;
    }

    public void setUser(UserFirebase user) {
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getStringeeToken() {
        return stringeeToken;
    }

    public void setStringeeToken(String stringeeToken) {
        this.stringeeToken = stringeeToken;
    }

    public String getStringeeId() {
        return stringeeId;
    }

    public void setStringeeId(String stringeeId) {
        this.stringeeId = stringeeId;
    }
}

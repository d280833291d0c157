package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a plain acknowledgement reply carrying one message.
 */
public class OKMessage implements Serializable {
    /**
     * Gson fills this field from the "message" key; it stays null when the reply has no such key.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}

/*
 * Deprecated Gson model whose only field maps the JSON key "pn_gcm" to a PnGcm object, with a
 * plain getter and setter.
 */
package xyz.valrovik.common.models.pubnubmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import xyz.valrovik.common.models.pnGcm.PnGcm;

@Deprecated
public class PNMessage {

    @SerializedName("pn_gcm")
    @Expose
    private PnGcm pnGcm;

    public PnGcm getPnGcm() {
        return pnGcm;
    }

    public void setPnGcm(PnGcm pnGcm) {
        this.pnGcm = pnGcm;
    }
}

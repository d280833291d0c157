// Stand-in for org.webrtc (WebRTC, used through the Stringee SDK): native video code, not served
// here. Only the frame-listener type the app uses.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}

// Stand-in for org.webrtc.SurfaceViewRenderer (WebRTC): a native video renderer, not served here.
// A plain SurfaceView; a frame listener gets the view's next frame, drawn into a bitmap at the
// asked scale, once, on the main looper.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends SurfaceView {
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    /**
     * Mirroring is ignored in this stub, unlike WebRTC, which flips the rendered video
     * horizontally.
     */
    public void setMirror(boolean mirror) {
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
        post(() -> {
            if (!frameListeners.remove(listener)) return;
            int w = Math.max(1, Math.round(getWidth() * scale));
            int h = Math.max(1, Math.round(getHeight() * scale));
            Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.scale(scale, scale);
            draw(canvas);
            listener.onFrame(frame);
        });
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        frameListeners.remove(listener);
    }
}

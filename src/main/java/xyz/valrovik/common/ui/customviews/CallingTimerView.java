/*
 * A text view that shows the time elapsed since setTimeOrigin() as mm:ss and refreshes it once a
 * second by posting itself to its own queue. setTimeOrigin() must be called before the first
 * run(), and Stop() ends the loop at the next tick.
 */
package xyz.valrovik.common.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CallingTimerView extends AppCompatTextView implements Runnable {

    private Context context;
    private boolean stop = false;
    private long second = 0, minute = 0, timeOrigin;

    public CallingTimerView(Context context) {
        super(context);
        this.context = context;
    }

    public CallingTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CallingTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void run() {
        if (!stop) {
            // Whole elapsed seconds: 125,000 ms gives 125, split below into minute 2 and second 5
            // and shown as 02:05. Minutes are not capped at 59.
            second = ((int) ((System.currentTimeMillis() - timeOrigin) / 1000));
            minute = second / 60;
            second = second - minute * 60;
            String min = minute < 10 ? "0" + minute : minute + "";
            String sec = second < 10 ? "0" + second : second + "";
            setText(String.format("%s:%s", min, sec));
            postDelayed(this, 1000);
        }
    }

    public void setTimeOrigin() {
        this.timeOrigin = System.currentTimeMillis();
    }

    public void Stop() {
        stop = true;
    }
}

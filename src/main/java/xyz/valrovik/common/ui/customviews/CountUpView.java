/*
 * A text view that shows how long ago a UTC timestamp was and refreshes it every ten seconds by
 * reposting itself. setTimeOrigin(String) parses the timestamp and keeps the raw string, run()
 * starts the loop and picks a label from the elapsed time, and Stop() ends the loop.
 */
package xyz.valrovik.common.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import xyz.valrovik.common.R;
import xyz.valrovik.utility.util.DateFormatUtil;

public class CountUpView extends AppCompatTextView implements Runnable {

    private Context context;
    private boolean stop = false;
    private long second = 0, minute = 0,hour = 0,day = 0, timeOrigin,
            TIME_ZONE_DIFFERENCE = TimeUnit.HOURS.toMillis(7);
    private String timeOriginString;

    public CountUpView(Context context) {
        super(context);
        this.context = context;
    }

    public CountUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CountUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (!stop) {
                long diff = System.currentTimeMillis() - timeOrigin;
                second = (diff / 1000);
                minute = (diff / 60000);
                hour = (diff / 3600000);
                day = (diff / 86400000);
                // Checked from the smallest unit up: under 60 s shows the just-happened string,
                // under 60 minutes the minute string, under 24 hours the hour string, and beyond
                // that the original timestamp reformatted. For example, 7,200,000 ms gives minute
                // 120 and hour 2, so the hour string with 2 is shown.
                if(second <= 59)
                    setText(context.getResources().getString(R.string.count_up_just_happen));
                else if (minute <= 59)
                    setText(getResources().getString(R.string.ts_minute, minute));
                else if(hour <= 23)
                    setText(getResources().getString(R.string.ts_hour, hour));
                else
                    setText(DateFormatUtil.INSTANCE.convertDateFormat(timeOriginString, "dd/MM/yyyy, HH:mm"));
                postDelayed(this, 10_000);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void setTimeOrigin(String time) {

        this.timeOriginString = time;
        // Expects a UTC time with milliseconds and a literal Z; if parsing fails, timeOrigin keeps
        // its previous value, which is 0 at first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            this.timeOrigin = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            Timber.e(e);
        }
    }

    public void Stop() {
        stop = true;
    }
}

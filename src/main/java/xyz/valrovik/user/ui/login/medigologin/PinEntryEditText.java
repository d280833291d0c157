/*
 * Turns an EditText into a PIN entry field with one slot per allowed character. It hides the
 * normal background and skips the EditText's own drawing, and instead draws an underline for each
 * slot and each typed character above its slot. init converts the dp sizes to pixels, reads
 * android:maxLength to set the slot count, blocks the text-selection action mode and installs a
 * click handler that moves the cursor to the end before calling any listener set from outside.
 * onDraw works out the slot width again on every frame, and calls updateColorForLines to restyle
 * the shared paints before each slot is drawn.
 */
package xyz.valrovik.user.ui.login.medigologin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import xyz.valrovik.user.R;

public class PinEntryEditText extends EditText {

    /**
     * Used to read the framework's own maxLength attribute from the layout attributes in init.
     */
    public static final String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";
    private int mMaxLength = 6;
    /**
     * Kept apart because the superclass listener slot holds the internal handler installed in
     * init.
     */
    private OnClickListener mClickListener;
    /**
     * Holds a dp value until init multiplies it by the screen density; the thinner line is used
     * when the field is unfocused.
     */
    private float mLineStroke = 1; // 1dp
    private float mLineStrokeSelected = 2; // 2dp
    private Paint mLinesPaint;
    /**
     * Slots drawn while text is present use this paint; its stroke width of 0 makes a hairline,
     * black when focused and transparent otherwise.
     */
    private Paint mLinesPaintRemove;
    /**
     * A negative value makes onDraw give each gap the same width as a slot.
     */
    private float mSpace = 24; //24 dp by default, space between the lines
    /**
     * A float, so the slot-width division in onDraw keeps its fraction.
     */
    private float mNumChars = 6;
    private float mLineSpacing = 8; //8dp by default, height of the text from our lines
    private float mCharSize;
    // States for which the color changes
    int[][] mStates = new int[][]{
            new int[]{android.R.attr.state_selected}, // selected
            new int[]{android.R.attr.state_focused}, // focused
            new int[]{-android.R.attr.state_focused}, // unfocused
    };
    // Colors changing for the corresponding states
    int[] mColors = new int[]{
            Color.BLACK,
            Color.BLACK,
            Color.TRANSPARENT
    };
    ColorStateList mColorStates = new ColorStateList(mStates, mColors);


    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Stroke widths are scaled before being set on the paints. Each paint copies the text paint,
     * so it starts with the text's settings until updateColorForLines overrides the color.
     */
    private void init(Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;
        mLineStroke = multi * mLineStroke;
        mLineStrokeSelected = multi * mLineStrokeSelected;
        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);

        mLinesPaintRemove = new Paint(getPaint());
        mLinesPaintRemove.setStrokeWidth(0);
        // In a layout-editor preview, theme attributes are not resolved and the
        // black/black/transparent defaults stay.
        if (!isInEditMode()) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, outValue, true);
            // outValue is reused for all three lookups, so each color is read right after its own
            // resolve.
            int colorActivated = outValue.data;
            mColors[0] = colorActivated;
            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, outValue, true);
            int colorPrimaryDark = outValue.data;
            mColors[1] = colorPrimaryDark;
            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, outValue, true);
            int colorControlHighlight = outValue.data;
            mColors[2] = colorControlHighlight;
        }
        // Removes the stock EditText background so only the drawn slot lines show.
        setBackgroundResource(0);
        mSpace = multi * mSpace; //convert to pixels for our density
        mLineSpacing = multi * mLineSpacing; //convert to pixels for our density
        // With android:maxLength="4" the field gets four slots; with no attribute it gets six.
        mMaxLength = attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, "maxLength", 6);
        mNumChars = mMaxLength;
        //Disable copy paste
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        super.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Keeping the cursor at the end makes each keystroke fill the next empty slot.
                PinEntryEditText.this.setSelection(getText().length());
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * The listener is stored instead of handed to super, so the cursor-moving handler stays in
     * place and calls this listener afterwards.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

        mClickListener = l;

    }

    /**
     * init calls super directly, so it gets past this override while outside callers can't replace
     * the menu-blocking callback.
     */
    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Example: 360 px available, spacing 24dp at density 2 (48 px), six slots: (360 - 48*5) /
        // 6 = 20 px per slot. With negative spacing the width is split into 11 equal units of
        // about 32.7 px.
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (mSpace < 0) {
            mCharSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        for (int i = 0; i < mNumChars; i++) {
            // The paints are shared, so they are restyled for focus before every slot.
            updateColorForLines(i == textLength);

            // With no text, every slot gets the visible line; once typing starts, slots use the
            // hairline paint.
            if (textLength == 0) {
                canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);
            } else if (0 < mMaxLength && i > mMaxLength) {
                canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);
            } else {
                canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaintRemove);
            }

            // Only typed positions get a character, drawn mLineSpacing above the underline.
            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1, startX + mCharSize / 2 - textWidths[0] / 2, bottom - mLineSpacing, getPaint());
            }

            if (mSpace < 0) {
                startX += mCharSize * 2;
            } else {
                startX += mCharSize + mSpace;
            }
        }
    }

    private int getColorForState(int... states) {
        return mColorStates.getColorForState(states, Color.BLACK);
    }

    /**
     * Focused: thick visible lines and black hairlines; unfocused: thin black lines and
     * transparent hairlines.
     */
    private void updateColorForLines(boolean next) {
        if (isFocused()) {
            mLinesPaintRemove.setColor(Color.BLACK);
            mLinesPaint.setStrokeWidth(mLineStrokeSelected);
        } else {
            mLinesPaintRemove.setColor(Color.TRANSPARENT);
            mLinesPaintRemove.setStrokeWidth(0);

            mLinesPaint.setStrokeWidth(mLineStroke);
            mLinesPaint.setColor(Color.BLACK);

        }
    }

}

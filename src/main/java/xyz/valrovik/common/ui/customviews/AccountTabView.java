/*
 * A tab item made of an inflated layout with an icon, a label and a badge. The constructors
 * inflate the layout and read the active and inactive colors, icons and label from the TabView
 * attributes. onFinishInflate then finds the child views and shows the inactive look. setActivated
 * switches between the two looks, and the badge methods keep a number in badgeCount and show or
 * hide the badge view. The child view fields are set only in onFinishInflate, so every other
 * public method needs it to have run first.
 */
package xyz.valrovik.common.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import xyz.valrovik.common.R;
import xyz.valrovik.utility.util.Util;

public class AccountTabView extends LinearLayout {

    private int inActiveTextColor, activeTextColor;
    private Drawable inActiveImage, activeImage;
    private TextView tvTab,badgeTab;
    private ImageView imgTab;
    private String text;
    private View mRootView;
    /**
     * Shared by all badge methods and never clamped, so a negative value passed to
     * badgeSetNumber(int) or setBadgeCount is stored as is.
     */
    private int badgeCount = 0;

    public AccountTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    public AccountTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own layout params are ignored and
        // addView attaches it with this LinearLayout's default params.
        mRootView = inflater.inflate(R.layout.account_tab_layout, null);
        addView(mRootView);

        // Resolved through the theme; both colors fall back to color_gray, while the drawables and
        // text stay null when the XML does not set them.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabView, 0, 0);

        try {
            activeTextColor = styledAttrs.getColor(R.styleable.TabView_activeTextColor, context.getResources().getColor(R.color.color_gray));
            inActiveTextColor = styledAttrs.getColor(R.styleable.TabView_inactiveTextColor, context.getResources().getColor(R.color.color_gray));
            activeImage = styledAttrs.getDrawable(R.styleable.TabView_activeImage);
            inActiveImage = styledAttrs.getDrawable(R.styleable.TabView_inactiveImage);
            text = styledAttrs.getString(R.styleable.TabView_text);
        } finally {
            styledAttrs.recycle();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateUI();
    }

    private void updateUI() {
        // imgTab, tvTab and badgeTab stay null until this runs from onFinishInflate.
        imgTab = (ImageView) findViewById(R.id.img_tab);
        tvTab = (TextView) findViewById(R.id.tv_tab);
        badgeTab = (TextView) findViewById(R.id.badge_tab);
        imgTab.setImageDrawable(inActiveImage);
        tvTab.setTextColor(inActiveTextColor);
        tvTab.setText(text);
    }

    public void 	updateImageWidth(){
        ViewGroup.LayoutParams layoutParams = imgTab.getLayoutParams();
        // Changes the existing params object in place to 30 dp converted to pixels.
        layoutParams.width = Util.INSTANCE.dpToPx(getContext(), 30);
    }

    @Override
    public void setActivated(boolean activated) {
        if (activated) {
            imgTab.setImageDrawable(activeImage);
            tvTab.setTextColor(activeTextColor);
        } else {
            imgTab.setImageDrawable(inActiveImage);
            tvTab.setTextColor(inActiveTextColor);
        }
    }

    public void badgeSetNumber(int number){
        badgeCount = number;
        badgeSetNumber();
    }

    public void badgeIncrease(int number) {
        // Adds number minus one here and one more in badgeIncrease(), a net gain of number: a
        // count of 3 with number 4 becomes 6, then 7, and the badge shows 7.
        badgeCount += number-1;
        badgeIncrease();
    }

    public void badgeIncrease(){
        badgeCount++;
        badgeSetNumber();

    }

    /**
     * Shows the current badge count and makes the badge visible.
     */
    public void badgeSetNumber(){
        badgeTab.setText(String.valueOf(badgeCount));
        badgeTab.setVisibility(VISIBLE);
    }

    public void badgeDecrease(){
        // Counts above 1 drop by one and the badge stays shown, while 1 or less resets to 0 and
        // hides it; the badge text is not rewritten here.
        if(badgeCount>1)
            badgeCount--;
        else {
            badgeCount = 0;
            badgeTab.setVisibility(View.INVISIBLE);
        }
    }
    public void hideBadge(){
        badgeCount = 0;
        // INVISIBLE keeps the badge's layout space, unlike the GONE that setBadgeCount uses for
        // counts of 0 or less.
        badgeTab.setVisibility(View.INVISIBLE);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        // Only visibility follows the new count; the badge text is written by badgeSetNumber().
        if(badgeCount>0){
            badgeTab.setVisibility(View.VISIBLE);
        }else {
            badgeTab.setVisibility(View.GONE);
        }
    }
}

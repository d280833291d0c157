/*
 * Alert dialog that shows a discount image and then either HTML content with detail and close
 * buttons or, for the INFO type, only a close row. The constructors capture the content, image
 * URL, type and callback, and onCreate applies them when the layout is inflated. The detail button
 * calls back before dismissing. Constructors that take no content leave htmlContent, imageUrl and
 * callback null and mType empty.
 */
package xyz.valrovik.user.ui.discount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import xyz.valrovik.user.R;

public class DiscountDialog extends AlertDialog {

    private String htmlContent;
    private String imageUrl;
    /**
     * Empty unless set by the six-argument constructor; any value other than INFO
     * (case-insensitive) selects the HTML layout.
     */
    private String mType = "";
    private DiscountDialogCallback callback;
    private LinearLayout linearBottom, linearClose;

    protected DiscountDialog(@NonNull Context context) {
        super(context);
    }

    public DiscountDialog(@NonNull Context context, int themeResId, String htmlContent, String imageUrl, String mType,DiscountDialogCallback callback) {
        super(context, themeResId);
        this.htmlContent = htmlContent;
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.mType = mType;
    }

    public DiscountDialog(@NonNull Context context, int themeResId, String htmlContent, String imageUrl, DiscountDialogCallback callback) {
        super(context, themeResId);
        this.htmlContent = htmlContent;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }


    protected DiscountDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount);
        WebView webViewDiscount = findViewById(R.id.dialog_discount_web_view);
        ImageView imageView = findViewById(R.id.dialog_discount_image);
        LinearLayout mDetail = findViewById(R.id.dialog_discount_detail);
        LinearLayout mClose = findViewById(R.id.dialog_discount_close);
        linearBottom = findViewById(R.id.linearBottom);
        linearClose = findViewById(R.id.linear_close);
        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // INFO hides both web views and the bottom buttons and shows only the close row. Every
        // other type loads htmlContent as UTF-8 HTML with no base URL and swaps the visibility the
        // other way.
        if (!TextUtils.isEmpty(mType) && mType.equalsIgnoreCase("INFO")) {
            linearBottom.setVisibility(View.GONE);
            linearClose.setVisibility(View.VISIBLE);
            webViewDiscount.setVisibility(View.GONE);
            findViewById(R.id.webView).setVisibility(View.GONE);


        } else {
            linearBottom.setVisibility(View.VISIBLE);
            linearClose.setVisibility(View.GONE);
            webViewDiscount.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }



        // Blank or whitespace-only URLs are passed to Picasso as null rather than as a string.
        Picasso.with(getContext()).load(imageUrl == null || imageUrl.trim().isEmpty() ? null : imageUrl).into(imageView);
        mDetail.setOnClickListener(view -> {
            // The callback is optional, and the dialog closes whether or not one was given.
            if (callback != null) callback.viewDetail();
            dismiss();
        });
        mClose.setOnClickListener(view -> dismiss());
    }

    public interface DiscountDialogCallback {
        void viewDetail();
    }
}

/*
 * Compound view that shows a shipping route. It inflates the shipping-address layout into itself
 * and keeps the pharmacy name, from and to addresses, customer name and phone TextViews, with
 * plain setters and getters on their text. drawerDot fills a vertical strip with a column of dot
 * images sized to the strip's measured height and chains them together with a ConstraintSet.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import xyz.valrovik.user.R;

public class AddressView extends ConstraintLayout {

    private TextView pharmacyName;
    private TextView addressFrom;
    private TextView addressTo;
    private TextView customerName;
    private TextView customerPhone;
    private ConstraintLayout dotLayout;
    private Context context;

    public AddressView(Context context) {
        super(context);
        init(context);
        // The field is set after init, which does not read it; drawerDot reads it only inside a
        // posted task, so it is assigned by then.
        this.context = context;
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_shipping_address, this, true);
        dotLayout = findViewById(R.id.linear_dot);
        pharmacyName = findViewById(R.id.pharmacy_name);
        addressFrom = findViewById(R.id.address_from);
        addressTo = findViewById(R.id.address_to);
        customerName = findViewById(R.id.customer_name);
        customerPhone = findViewById(R.id.customer_phone);
    }

    public void drawerDot() {
        // Posting defers the work until dotLayout has been laid out, so its measured height is
        // known rather than zero.
        dotLayout.post(() -> {
            // One dot per 24 pixels of strip height, rounded down: a 250 px strip gives 10 dots,
            // and anything under 24 px gives none.
            int dotNumber = dotLayout.getMeasuredHeight() / 24;
            ConstraintSet constraintSet = new ConstraintSet();
            ImageView pre = null;
            for (int i = 0; i < dotNumber; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.bg_dot);
                // Ids 1, 2, 3 and so on give each dot a handle the ConstraintSet can connect to.
                imageView.setId(i + 1);
                dotLayout.addView(imageView);
                // The set is cloned after addView so it includes the new dot, and it is applied on
                // each pass so the next dot can hang from this one.
                constraintSet.clone(dotLayout);
                if (i == 0) {
                    constraintSet.connect(imageView.getId(), ConstraintSet.TOP, dotLayout.getId(), ConstraintSet.TOP, 16);
                } else {
                    // Each later dot sits 16 px below the previous one, forming a chain down from
                    // the first.
                    constraintSet.connect(imageView.getId(), ConstraintSet.TOP, pre.getId(), ConstraintSet.BOTTOM, 16);
                }
                constraintSet.applyTo(dotLayout);
                pre = imageView;
            }
        });
    }

    public void setAddressFrom(String string) {
        addressFrom.setText(string);
    }

    public void setAddressTo(String string) {
        addressTo.setText(string);
    }

    public void setCustomerName(String string) {
        customerName.setText(string);
    }

    public void setCustomerPhone(String string) {
        customerPhone.setText(string);
    }

    public String getAddressFrom() {
        return addressFrom.getText().toString();
    }

    public String getAddressTo() {
        return addressTo.getText().toString();
    }

    public void showPharmacyName() {
        pharmacyName.setVisibility(VISIBLE);
    }

    public void setPharmacyName(String s) {
        pharmacyName.setText(s);
    }

    public String getPharmacyName() {
        return pharmacyName.getText().toString();
    }
}

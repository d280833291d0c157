/*
 * Builds one selectable row from the custom radio button layout, holding a radio button and an
 * address edit text, and hands out the inflated view for a caller to add to a LinearLayout.
 * Clicking the button unchecks the radio button in every sibling row and then checks its own,
 * giving single selection across rows.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import xyz.valrovik.user.R;

public class CustomRadioButton implements View.OnClickListener {

    private RadioButton radioButton;
    private View view;
    private TextView addressEdit;

    public CustomRadioButton(Context context, String text) {
        init(context);
        radioButton.setText(text);
    }

    private void init(Context context) {
        view = View.inflate(context, R.layout.layout_custom_radio_button, null);
        radioButton = view.findViewById(R.id.radio_button);
        addressEdit = view.findViewById(R.id.address_edit);

        radioButton.setOnCheckedChangeListener(null);
        radioButton.setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.radio_button) {
            // The row's parent must be a LinearLayout in which every child contains a
            // radio_button; before the row is attached, the parent is null and only this button is
            // checked.
            final LinearLayout adress_options_group = (LinearLayout) this.view.getParent();
            if (adress_options_group != null) {
                for (int i = 0, count = adress_options_group.getChildCount(); i < count; i++) {
                    RadioButton radioButton1 = adress_options_group.getChildAt(i)
                            .findViewById(R.id.radio_button);
                    radioButton1.setChecked(false);
                }
            }

            radioButton.setChecked(true);
        }
    }

    public void setText(String text) {
        radioButton.setText(text);
    }

    public void setChecked(boolean isCheck) {
        radioButton.setChecked(isCheck);
    }

    public TextView getAddressEdit() {
        return addressEdit;
    }
}

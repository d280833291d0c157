/*
 * Callbacks a row fires when the row or its menu icon is tapped.
 */
package xyz.valrovik.user.ui.bookaddress;

import android.view.View;

public interface AddressBookItemClick {
    void onItemClicked(int position);

    void onRightMenuClicked(View view, int position);
}

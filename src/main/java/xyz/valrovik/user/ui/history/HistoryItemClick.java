/*
 * Receives two kinds of tap from a history list row: on the row itself, and on its menu view,
 * which is passed along so a popup can be anchored to it.
 */
package xyz.valrovik.user.ui.history;

import android.view.View;

public interface HistoryItemClick {
    void onItemClicked(int position);

    void onRightMenuClicked(View view, int position);
}

/*
 * Receives a tap on a list row, identified by its adapter position.
 */
package xyz.valrovik.user.ui.comingorder;

public interface ItemClickedListener {
    void onItemClicked(int position);
}

/*
 * Receives taps on a discount row or on its use-discount control, by position.
 */
package xyz.valrovik.user.ui.comingorder;

public interface DiscountItemClickedListener {
    void onItemClicked(int position);
    void onUseDiscountClicked(int position);
}

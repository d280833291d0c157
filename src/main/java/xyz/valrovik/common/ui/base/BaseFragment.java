/*
 * Contract for a fragment to report its tag and whether it is the last fragment or a sub fragment.
 */
package xyz.valrovik.common.ui.base;

public interface BaseFragment {
    String getFragmentTag();
    boolean isLastFragment();
    boolean isSubFragment();
}

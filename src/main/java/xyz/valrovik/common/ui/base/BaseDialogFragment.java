/*
 * Base dialog fragment whose two error helpers pass the hosting activity straight to
 * DialogErrorUtil. Its show adds the dialog through its own fragment transaction.
 */
package xyz.valrovik.common.ui.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.utility.dialog.DialogCreator;

public class BaseDialogFragment extends DialogFragment {
    public void showError(Throwable throwable, Details details){
        DialogErrorUtil.showError(getActivity(), throwable, details);
    }

    public void showError(Throwable throwable, Details details, DialogCreator.MessageDialogCallback callback){
        DialogErrorUtil.showError(getActivity(), throwable, details, callback);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added after the host has saved its state
        // instead of throwing, at the cost that the add may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}

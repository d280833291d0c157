/*
 * Dialog fragment whose show adds itself through a transaction committed with
 * commitAllowingStateLoss.
 */
package xyz.valrovik.user.ui.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Lets the dialog be shown after the host has saved its state without an
        // IllegalStateException, though the dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}

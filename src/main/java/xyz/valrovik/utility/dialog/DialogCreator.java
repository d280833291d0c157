/*
 * Static helpers that build and show themed AndroidX alert dialogs. Each shorter message-dialog
 * overload ends in the eight-argument version, passing null for what it omits. That version checks
 * the context, defaults the positive label, adds an optional negative button and shows a dialog
 * that cannot be cancelled. A separate helper shows a list of choices from an adapter and reports
 * the selection through a standard click listener.
 */
package xyz.valrovik.utility.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import timber.log.Timber;

import xyz.valrovik.utility.util.Util;

public final class DialogCreator {

    /**
     * @return  Return Alert Dialog Builder with theme
     */
    public static AlertDialog.Builder getDialogBuilder(Context context, int theme) {
        return new AlertDialog.Builder(context, theme);
    }

    public static void createMessageDialog(Context context, String title, int theme) {
        createMessageDialog(context, title, null, null, theme, null);
    }

    public static void createMessageDialog(Context context, String title, String message, int theme) {
        createMessageDialog(context, title, message, null, theme, null);
    }

    public static void createMessageDialog(Context context, String title, String message, String positiveText, int theme) {
        createMessageDialog(context, title, message, positiveText, theme, null);
    }

    public static void createMessageDialog(Context context, String title, String message, int theme, MessageDialogCallback dialogCallback) {
        createMessageDialog(context, title, message, null, theme, dialogCallback);
    }

    public static void createMessageDialog(Context context, String title, String message, String positiveText, int theme, MessageDialogCallback dialogCallback) {
        // The single callback becomes the positive-button callback, and null negative text means
        // no negative button is added.
        createMessageDialog(context, title, message, null, positiveText, theme, null, dialogCallback);
    }

    public static void createMessageDialog(Context context, String title, String message, String negativeText, String positiveText,
                                           int theme, MessageDialogCallback negativeDialogCallback,
                                           MessageDialogCallback positiveDialogCallback) {
        // With no context, or an activity the shared util reports as destroyed or finishing,
        // nothing is shown and only an error is logged.
        if (context == null || (Activity.class.isInstance(context) && Util.INSTANCE.isDestroyedOrFinishing((Activity) context))) {
            Timber.e("context is null or activity is destroyed");
            return;
        }

        AlertDialog.Builder builder = getDialogBuilder(context, theme);
        if (message != null)
            builder.setMessage(message);

        // Only null falls back to "OK"; an empty label is kept as given.
        if (positiveText == null)
            positiveText = "OK";

        builder
                .setTitle(title)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveDialogCallback != null)
                        positiveDialogCallback.onClick();
                    dialog.dismiss();
                });

        // The negative button needs non-null, non-empty text; for example createMessageDialog(ctx,
        // "Title", "Body", theme, cb) passes null and gets one button.
        if (!TextUtils.isEmpty(negativeText))
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (negativeDialogCallback != null)
                    negativeDialogCallback.onClick();
                dialog.dismiss();
            });

        AlertDialog alertDialog = builder.create();
        // Back presses and outside touches do not close the dialog, so only a button does.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void createOptionsDialog(Context context, String title, int theme, ListAdapter adapter,
                                           DialogInterface.OnClickListener selectedCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        // The title is set only when non-empty; choosing a row passes its position to the listener
        // as which.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setAdapter(adapter, selectedCallback).show();
    }

    /**
     * Argument-free hook invoked when a message-dialog button is pressed.
     */
    public interface MessageDialogCallback {

        void onClick();
    }
}

/*
 * Turns a failed request into an error dialog. The four-argument showError first reads the error
 * body of a non-2XX HttpException as JSON ApiError; failing that, it tries the throwable's
 * message. It takes the title and message from the resulting Details and falls back to default
 * string resources. A no-connection title and message replace whatever was chosen when the device
 * is offline, and DialogCreator builds the dialog in the error style. The other overloads either
 * delegate without a callback or show caller text directly, and getErrorMessage returns a raw HTTP
 * error body.
 */
package xyz.valrovik.common.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

import xyz.valrovik.common.R;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.utility.dialog.DialogCreator;
import xyz.valrovik.utility.util.SystemUtil;

public class DialogErrorUtil {

    /**
     * Shows the error dialog with no button callback; any exception thrown while building it is
     * logged instead of propagating.
     */
    public static void showError(FragmentActivity activity, Throwable throwable, Details details) {

        try {
            showError(activity, throwable, details, null);
        } catch (Exception e) {
            Timber.e(e.getLocalizedMessage());
        }
    }

    /**
     * A null activity makes this a no-op, since every resource and dialog call needs it. The
     * details argument is the fallback: parsing replaces it only when it finds something usable,
     * and an exception during parsing is logged and leaves it as the caller passed it.
     */
    public static void showError(FragmentActivity activity, Throwable throwable, Details details, DialogCreator.MessageDialogCallback callback) {

        if (activity != null) {

            String errorTitle = activity.getResources().getString(R.string.dialog_title_error_default);
            String errorMessage = activity.getResources().getString(R.string.dialog_message_error_default);

            try {
                String errorString = "";

                if (throwable != null && throwable instanceof HttpException) {

                    //We had non-2XX http error
                    HttpException exception = (HttpException) throwable;

                    // Reads the whole error body as UTF-8 text, such as the JSON object a server
                    // sends with a 400 response.
                    InputStream stream = exception.response().errorBody().byteStream();
                    errorString = IOUtils.toString(stream, "UTF-8");

                    stream.close();
                }

                if (!TextUtils.isEmpty(errorString)) {

                    ApiError apiError = new Gson().fromJson(errorString, ApiError.class);
                    // When the body parses to null, the default title and message are used instead
                    // of the caller's details.
                    details = apiError != null ? apiError.getDetailError().getDetails() : new Details(activity.getResources().getString(R.string.dialog_title_error_default), activity.getResources().getString(R.string.dialog_message_error_default));

                } else if (throwable != null) {

                    // With no HTTP body, the throwable's message is itself tried as ApiError JSON;
                    // a message that is not JSON throws, which the catch logs, leaving details
                    // unchanged.
                    ApiError apiError = new Gson().fromJson(throwable.getMessage(), ApiError.class);
                    if (apiError != null && apiError.getDetailError() != null) {

                        // Prefer the server's full Details; otherwise keep the default title but
                        // show the detail error's own message. If both are missing, details is
                        // left as passed.
                        if (apiError.getDetailError().getDetails() != null) {
                            details = apiError.getDetailError().getDetails();
                        } else if (!TextUtils.isEmpty(apiError.getDetailError().getMessage())) {
                            details = new Details(activity.getResources().getString(R.string.dialog_title_error_default), apiError.getDetailError().getMessage());
                        }
                    } else {
                        details = new Details(activity.getResources().getString(R.string.dialog_title_error_default), activity.getResources().getString(R.string.dialog_message_error_default));
                    }
                }
            } catch (Exception e) {

                Timber.e(e);
            }

            // Null details here means neither the caller nor parsing supplied any, so the default
            // strings read above stay.
            if (details != null) {
                errorTitle = details.getTitle();
                errorMessage = details.getMessage();
            }

            // Checked last so the connection message overrides even server-supplied details.
            if (!SystemUtil.INSTANCE.isOnline(activity)) {
                errorTitle = activity.getResources().getString(R.string.notify_connection);
                errorMessage = activity.getResources().getString(R.string.no_internet_message);
            }

            if (callback != null) {

                // The wrapper forwards the button click to the caller's callback; the button label
                // is always the dialog_action_text resource.
                DialogCreator.createMessageDialog(activity, errorTitle, errorMessage,
                        activity.getResources().getString(R.string.dialog_action_text),
                        R.style.ErrorAlertDialogStyle,
                        new DialogCreator.MessageDialogCallback() {
                            @Override
                            public void onClick() {

                                callback.onClick();
                            }
                        });
            } else {

                DialogCreator.createMessageDialog(activity, errorTitle, errorMessage,
                        R.style.ErrorAlertDialogStyle);
            }
        }
    }

    /**
     * Shows the caller's title, message and button text with no parsing and no offline check;
     * positiveButtonText is used only when a callback is given.
     */
    public static void showError(FragmentActivity activity, String title, String message, String positiveButtonText, DialogCreator.MessageDialogCallback callback) {

        if (activity != null) {
            if (callback != null) {

                DialogCreator.createMessageDialog(activity, title, message,
                        positiveButtonText,
                        R.style.ErrorAlertDialogStyle,
                        new DialogCreator.MessageDialogCallback() {
                            @Override
                            public void onClick() {

                                callback.onClick();
                            }
                        });
            } else {

                DialogCreator.createMessageDialog(activity, title, message,
                        R.style.ErrorAlertDialogStyle);
            }
        }
    }

    /**
     * Returns the raw error body of an HttpException, or the empty string when reading fails,
     * including when throwable is not an HttpException and the cast throws.
     */
    public static String getErrorMessage(Throwable throwable) {

        String errorString = "";
        try {
            HttpException exception = (HttpException) throwable;

            InputStream stream = exception.response().errorBody().byteStream();
            errorString = IOUtils.toString(stream, "UTF-8");

            stream.close();
        } catch (Exception e) {

            Timber.e(e);
        }

        return errorString;
    }
}

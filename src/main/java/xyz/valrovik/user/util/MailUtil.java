package xyz.valrovik.user.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import xyz.valrovik.user.R;

/**
 * Opens the user's mail app on a new message.
 */
public class MailUtil {

    /**
     * A feedback mail signed with the user's name; the user picks the recipient.
     */
    public static void shareMail(Context context, String userName) {
        // SENDTO with a bare "mailto:" URI lets only mail apps answer. A null name goes into the
        // subject as an empty name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.ua_mail_feedback_subject, userName == null ? "" : userName));
        startMail(context, intent);
    }

    /**
     * Addresses the message to sendTo, both in the URI and as the recipient extra.
     */
    public static void shareMailByEmail(Context context, String sendTo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + sendTo));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        startMail(context, intent);
    }

    private static void startMail(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.ua_mail_chooser_title));
        // Needed when the context is not an activity, because such a context cannot start an
        // activity outside a task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

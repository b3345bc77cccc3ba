/*
 * Runnable for the login flow that shows a yes/no alert with the given message. Yes opens the
 * given URL with an ACTION_VIEW intent and then finishes the activity; No only finishes it. Both
 * buttons therefore end the activity, but cancelling the alert with back leaves it open.
 */
package app.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowUrlDialog implements Runnable {
    public final LoginResponseCallback holder;
    public final String message;
    public final String url;

    public ShowUrlDialog(final LoginResponseCallback holderIn, final String messageIn,
                         final String urlIn) {
        this.holder = holderIn;
        this.message = messageIn;
        this.url = urlIn;
    }

    public void run() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.outer.form.activity);
        String tempStrContent = this.message;
        builder.setMessage(tempStrContent);
        tempStrContent = holder.outer.form.activity.getString(R.string.btn_yes);
        builder.setPositiveButton(tempStrContent, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The URL is parsed only when Yes is clicked, and Uri.parse does not validate it.
                // If no app can handle the intent, startActivity throws ActivityNotFoundException
                // and finish is never reached.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                holder.outer.form.activity.startActivity(intent);
                holder.outer.form.activity.finish();
            }
        });
        tempStrContent = holder.outer.form.activity.getString(R.string.btn_no);
        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                holder.outer.form.activity.finish();
            }
        };
        builder.setNegativeButton(tempStrContent, exitListener);
        builder.show();
    }
}

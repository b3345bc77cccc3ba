/*
 * Dialog button handler that finishes the activity held by its ActivityHolder. The unsubscribe
 * flow attaches it to its JSON-error alert.
 */
package app.account;

import android.content.DialogInterface;

public final class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    public final ActivityHolder owner;

    public FinishOnClickListener2(ActivityHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}

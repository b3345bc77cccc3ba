/*
 * Dialog listener that finishes the registration form's activity whichever button was pressed.
 */
package app.account;

import android.content.DialogInterface;

public final class FinishOnClickListener3 implements DialogInterface.OnClickListener{

    public final RegistrationForm parent;

    public FinishOnClickListener3(RegistrationForm parent){
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which){
        this.parent.activity.finish();
    }
}

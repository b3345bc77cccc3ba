// Stand-in for the play services task completion listener (a plain stand-in: no play services
// here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

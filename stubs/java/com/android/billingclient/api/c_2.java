// Stand-in for the billing library's result under its short name: a is its response code.
package com.android.billingclient.api;

public final class c_2 {
    public final int a;

    public c_2(int code) {
        a = code;
    }
}

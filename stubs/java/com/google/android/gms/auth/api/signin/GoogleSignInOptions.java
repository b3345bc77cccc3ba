// Stand-in for the sign-in service's options (a plain stand-in: no sign-in service here). It
// holds what it is given; y is the default sign-in, asking for the profile scope.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GoogleSignInOptions {
    public static final Scope z = new Scope("profile");
    public static final Scope A = new Scope("email");
    public static final Scope B = new Scope("openid");
    public static final Scope C = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions y = new GoogleSignInOptions(3,
            new ArrayList<>(Collections.singletonList(z)), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final ArrayList<Scope> p;
    public final Account q;
    public final boolean r;
    public final boolean s;
    public final boolean t;
    public final String u;
    public final String v;
    public final ArrayList<Object> w;
    public final String x;

    /**
     * The version argument is ignored and not stored, unlike the public class, which keeps a
     * version code.
     */
    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idToken,
            boolean serverAuthCode, boolean forceRefresh, String serverClientId, String hostedDomain,
            Map<Integer, Object> extensions, String logSessionId) {
        p = scopes;
        q = account;
        r = idToken;
        s = serverAuthCode;
        t = forceRefresh;
        u = serverClientId;
        v = hostedDomain;
        w = new ArrayList<>(extensions.values());
        x = logSessionId;
    }

    /** The extensions keyed by their position. */
    public static Map<Integer, Object> w(List<Object> extensions) {
        Map<Integer, Object> map = new HashMap<>();
        for (int i = 0; i < extensions.size(); i++) {
            map.put(i, extensions.get(i));
        }
        return map;
    }
}

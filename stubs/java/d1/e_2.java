// Stand-in for the billing library's consume listener under its short name.
package d1;

import com.android.billingclient.api.c_2;

public interface e_2 {
    void a(c_2 result, String purchaseToken);
}

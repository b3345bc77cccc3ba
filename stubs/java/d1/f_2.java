// Stand-in for the billing library's owned-purchases listener under its short name.
package d1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface f_2 {
    void a(c_2 result, List<Purchase> purchases);
}

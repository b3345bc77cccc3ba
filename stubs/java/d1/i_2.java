// Stand-in for the billing library's SKU details listener under its short name.
package d1;

import billing.SkuDetailsResponseListener;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface i_2 extends SkuDetailsResponseListener {
    void a(c_2 result, List<SkuDetails> skuDetails);

    @Override
    default void onSkuDetailsResponse(c_2 result, List<SkuDetails> skuDetails) {
        a(result, skuDetails);
    }
}

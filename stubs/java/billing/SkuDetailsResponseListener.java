// Stand-in for the billing library's SKU details listener.
package billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(c_2 result, List<SkuDetails> skuDetails);
}

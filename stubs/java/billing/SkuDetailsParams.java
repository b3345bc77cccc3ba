// Stand-in for the billing library's SKU details query.
package billing;

import java.util.List;

public final class SkuDetailsParams {
    public String skuType;
    public List<String> skusList;
}

// Stand-in for the billing library's SKU details query under its short name: a the type, b the ids.
package d1;

import java.util.List;

public final class h_2 {
    public String a;
    public List<String> b;
}

// Stand-in for the billing library's consume request.
package billing;

public final class ConsumeParams {
    public String purchaseToken;
}

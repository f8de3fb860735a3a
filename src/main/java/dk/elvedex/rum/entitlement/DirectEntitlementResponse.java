/*
 * Mutable sign-in result; -1 means no HTTP code was recorded.
 */
package dk.elvedex.rum.entitlement;

public class DirectEntitlementResponse
{
    public int httpResponseCode = -1;
    public String token = null;
    public String errorCode = null;
}

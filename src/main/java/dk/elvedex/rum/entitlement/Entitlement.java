/*
 * Value holder for one entitlement, made of four nullable strings. equals and hashCode both use
 * all four fields and compare them null-safely, so two instances with the same values match in
 * hash-based collections. The fields are public and mutable, so changing one after the object is
 * stored in a HashSet or used as a map key leaves it under a stale hash.
 */
package dk.elvedex.rum.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement
{
    public String productId = null;
    public String type = null;
    public String subscriberId = null;
    public String subscriberType = null;

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                      .add("productId", productId)
                      .add("type", type)
                      .add("subscriberId", subscriberId)
                      .add("subscriberType", subscriberType)
                      .toString();
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(productId, type, subscriberId, subscriberType);
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (obj instanceof Entitlement) {
            Entitlement other = (Entitlement) obj;
            equal = Objects.equal(productId, other.productId) &&
                    Objects.equal(type, other.type) &&
                    Objects.equal(subscriberId, other.subscriberId) &&
                    Objects.equal(subscriberType, other.subscriberType);
        }

        return equal;
    }
}

/*
 * Checked exception that wraps the underlying cause of a failed sign-in parse.
 */
package dk.elvedex.rum.entitlement;

public class DirectEntitlementParserException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public DirectEntitlementParserException(Throwable e)
    {
        super(e);
    }
}

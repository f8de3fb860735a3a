/*
 * Checked exception that wraps the underlying cause of an entitlement parse failure.
 */
package dk.elvedex.rum.entitlement;

public class EntitlementParserException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public EntitlementParserException(Throwable e)
    {
        super(e);
    }
}

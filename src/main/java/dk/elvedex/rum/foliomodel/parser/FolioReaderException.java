/*
 * Checked error the folio reader throws, either with a message or wrapping a parser, I/O or
 * argument failure.
 */
package dk.elvedex.rum.foliomodel.parser;

public class FolioReaderException extends Exception {
    private static final long serialVersionUID = 1L;

    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(Throwable cause) {
        super(cause);
    }
}

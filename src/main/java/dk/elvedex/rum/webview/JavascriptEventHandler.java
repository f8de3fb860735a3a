package dk.elvedex.rum.webview;

/**
 * Receives touch events forwarded from page JavaScript and decides how gestures are split between
 * the page and the native viewer.
 */
public interface JavascriptEventHandler
{
    /**
     * Handler method for an event from dps.js. 
     * 
     * @param type - touchmove, touchstart, touchend, touchcancel
     * @param pageOffsetX - Scrolling offset in x-direction
     * @param pageOffsetY - Scrolling offset in y-direction
     * @param deltaX - The amount that the users finger has moved since last measure (x direction)
     * @param deltaY - The amount that the users finger has moved since last measure (y direction)
     * @param eventHandledByJs - true if event was handled by JS, false by core
     * */
    public void onJSEvent(final String type, int pageOffsetX, int pageOffsetY, int deltaX, int deltaY, boolean eventHandledByJs);
    
    /**
     * Returns true when the page itself should scroll for the given movement.
     */
    public boolean canScroll(int pageOffsetX, int pageOffsetY, int deltaX, int deltaY);
}

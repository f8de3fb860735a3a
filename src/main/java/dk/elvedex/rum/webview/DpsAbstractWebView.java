package dk.elvedex.rum.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view that keeps its latest touch events, so a gesture the page does not claim can be
 * handed to the viewer.
 */
public abstract class DpsAbstractWebView extends WebView {
    private MotionEvent _latestDown;
    private MotionEvent _latestUp;
    private float _latestX;
    private float _latestY;
    private boolean _downReturned;
    private GestureTarget _gestureTarget = GestureTarget.UNKNOWN;

    public DpsAbstractWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        _latestX = event.getRawX();
        _latestY = event.getRawY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _gestureTarget = GestureTarget.UNKNOWN;
            _latestDown = replace(_latestDown, event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            _latestUp = replace(_latestUp, event);
        }
        return consumeTouchEvent(event);
    }

    /**
     * The web view's own handling of a touch event.
     */
    public boolean consumeTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * @return a copy of the latest down, which the caller now owns, or null when it was taken
     */
    public MotionEvent retrieveLatestDownEventForConsumption() {
        MotionEvent down = _latestDown;
        _latestDown = null;
        return down;
    }

    /**
     * @return a copy of the latest up, which the caller now owns, or null when it was taken
     */
    public MotionEvent retrieveLatestUpEventForConsumption() {
        MotionEvent up = _latestUp;
        _latestUp = null;
        return up;
    }

    /**
     * @return the screen x of the latest touch event
     */
    public float getLatestX() {
        return _latestX;
    }

    /**
     * @return the screen y of the latest touch event
     */
    public float getLatestY() {
        return _latestY;
    }

    public void setDownReturned(boolean downReturned) {
        _downReturned = downReturned;
    }

    public GestureTarget getGestureTarget() {
        return _gestureTarget;
    }

    public void setGestureTarget(GestureTarget gestureTarget) {
        _gestureTarget = gestureTarget;
    }

    /**
     * @return true when the page can scroll horizontally
     */
    public boolean isOffsetX() {
        return canScrollHorizontally(-1) || canScrollHorizontally(1);
    }

    /**
     * @return true when the page can scroll vertically
     */
    public boolean isOffsetY() {
        return canScrollVertically(-1) || canScrollVertically(1);
    }

    private static MotionEvent replace(MotionEvent old, MotionEvent event) {
        if (old != null) {
            old.recycle();
        }
        return MotionEvent.obtain(event);
    }
}

package dk.elvedex.rum.folioview.gesture;

import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The viewer's central gesture detector. It handles a pointer from its down until its up or
 * cancel.
 */
@Singleton
public class FolioViewGestureDetector {
    private boolean _handlingPointer = false;

    @Inject
    public FolioViewGestureDetector() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            _handlingPointer = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            _handlingPointer = false;
        }
        return true;
    }

    public boolean isDpsHandlingPointer() {
        return _handlingPointer;
    }
}

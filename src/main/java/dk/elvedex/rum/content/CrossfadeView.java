/*
 * A frame that stacks up to three asset views, keeps the foreground invisible, and fades it in
 * once it reports ready to display. Its own ready state follows the foreground's: a
 * ContentReadyHandler watches that single view and calls back to show or hide it, and each
 * callback sets this view's lifecycle to match.
 */
package dk.elvedex.rum.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import dk.elvedex.rum.content.delegates.ContentLifecycle;
import dk.elvedex.rum.content.delegates.IContentLifecycle;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.concurrent.ThreadUtils;

import java.util.Collections;

/**
 * Stacks a background, a foreground and a viewport layer, and fades the foreground in over the
 * background once it is ready. Ready with its foreground.
 */
public class CrossfadeView extends FrameLayout implements IContent {
    /**
     * Length of the foreground fade-in, in milliseconds.
     */
    private static final int FADE_MILLIS = 300;

    private final ContentLifecycle _lifecycle;

    /**
     * @param background may be null
     * @param viewport may be null
     * @param backgroundColor the colour behind all layers
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background,
                         final AssetView foreground, AssetView viewport, SignalFactory signalFactory,
                         int backgroundColor) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        setBackgroundColor(backgroundColor);
        // In a FrameLayout the order of addition is the drawing order: the background sits at the
        // bottom and the viewport is drawn over the foreground.
        for (View layer : new View[]{background, foreground, viewport}) {
            if (layer != null) {
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Starts invisible so nothing of it shows before it is ready; unlike the other two layers,
        // the foreground must not be null or this line throws.
        foreground.setAlpha(0f);
        // Watches only the foreground, with READY_TO_DISPLAY as the state that counts as shown.
        new ContentReadyHandler(this, Collections.<IContent>singletonList(foreground),
                new ContentReadyHandler.ContentReadyListener() {
                    @Override
                    public void onShowContent(Object key) {
                        foreground.animate().alpha(1f).setDuration(FADE_MILLIS);
                        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
                    }

                    @Override
                    public void onHideContent(Object key) {
                        // Cancels a fade still running, so it cannot raise the alpha again after
                        // it is reset to zero.
                        foreground.animate().cancel();
                        foreground.setAlpha(0f);
                        // The hide path takes this view back to NOT_READY, so its own listeners
                        // see the change as well.
                        _lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
                    }
                }, IContentLifecycle.ReadyState.READY_TO_DISPLAY, new ThreadUtils());
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}

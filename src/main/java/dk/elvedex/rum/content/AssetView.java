/*
 * An image view that asks its renderer for a bitmap whenever it gets a non-zero size, then shows
 * the bitmap and marks its lifecycle ready to display. The renderer draws off the main thread and
 * calls back on it, so readiness arrives some time after layout; a render that yields no bitmap
 * leaves the view blank and not ready.
 */
package dk.elvedex.rum.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import dk.elvedex.rum.content.delegates.ContentLifecycle;
import dk.elvedex.rum.content.delegates.IContentLifecycle;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.foliomodel.Asset;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;

/**
 * Shows what its renderer makes of an asset at the view's size; ready once it shows it.
 */
public class AssetView extends ImageView implements IContent {
    private final Asset _asset;
    private final RendererFactory.Renderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final ContentLifecycle _lifecycle;

    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer,
                     LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        // The lifecycle reports this view as the content whose state changed, so listeners can
        // tell one view from another.
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // FIT_CENTER keeps the bitmap's aspect ratio inside the view, since a PDF render that is
        // not for the viewport comes at half the view's size.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Layout can report a zero size; a render then would be asked for an empty bitmap, so it
        // waits for a real size.
        if (width > 0 && height > 0) {
            // Runs again on every size change, so the bitmap is redrawn for the new size.
            _renderer.render(width, height, new Signal.Handler<Bitmap>() {
                @Override
                public void onDispatch(Bitmap bitmap) {
                    DpsLog.v(DpsLogCategory.FOLIO_VIEW, "%s %s rendered: %s", _contentType, _asset.uri, bitmap != null);
                    if (bitmap != null) {
                        setImageBitmap(bitmap);
                        // ContentLifecycle ignores a state it already has, so a second render
                        // after a resize signals nothing new.
                        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
                    }
                }
            });
        }
    }
}

/*
 * Shows one folio's cover as a vertical stack: preview image, title and number. setFolio fills the
 * text at once and asks FolioPreviewProvider for the image. The image comes back later through
 * onPreviewLoaded on the main thread. The cell remembers its current folio so that a late image
 * for a folio it no longer shows is dropped.
 */
package dk.elvedex.rum.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.elvedex.rum.library.preview.FolioPreviewProvider;
import dk.elvedex.rum.library.preview.PreviewLoadPriority;
import dk.elvedex.rum.model.Folio;

/**
 * The cover of a folio: its preview image, title and number.
 */
public class CoverView extends LinearLayout implements FolioPreviewProvider.PreviewHandler {
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
    private final FolioPreviewProvider _previewProvider;
    private final ImageView _preview;
    private final TextView _title;
    private final TextView _number;
    private Folio _folio;

    public CoverView(Context context, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator,
                     FolioPreviewProvider previewProvider) {
        super(context);
        _loadPriorityGenerator = loadPriorityGenerator;
        _previewProvider = previewProvider;
        setOrientation(VERTICAL);
        _preview = new ImageView(context);
        _preview.setAdjustViewBounds(true);
        _title = new TextView(context);
        _number = new TextView(context);
        addView(_preview);
        addView(_title);
        addView(_number);
    }

    /**
     * Shows the folio; null leaves the cell empty.
     */
    public void setFolio(Folio folio) {
        // Visibility is set before the same-folio check, so hiding or showing always takes effect.
        // INVISIBLE rather than GONE keeps the empty cell's space in the row.
        setVisibility(folio == null ? INVISIBLE : VISIBLE);
        // Rebinding the same folio (or null to null) keeps the current image and starts no second
        // load.
        if (folio == _folio) {
            return;
        }
        _folio = folio;
        // The old image is cleared first so a recycled cell never shows the previous folio's cover
        // while the new one loads.
        _preview.setImageBitmap(null);
        if (folio != null) {
            _title.setText(folio.getMagazineTitle());
            _number.setText(folio.getFolioNumber());
            // Each request takes the next priority from the shared generator, so among waiting
            // loads of one reason the earlier requests run first.
            _previewProvider.loadPreview(folio, _loadPriorityGenerator.next(), this);
        }
    }

    @Override
    public void onPreviewLoaded(Folio folio, Bitmap preview) {
        // A recycled cover may show another folio by now.
        if (folio == _folio) {
            _preview.setImageBitmap(preview);
        }
    }
}

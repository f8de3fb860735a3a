/*
 * Lays out one row of the cover grid as numColumns CoverViews of equal width. The constructor
 * builds all of them at once, and a caller reaches each one by its column index to set that cell's
 * folio.
 */
package dk.elvedex.rum.library;

import android.app.Activity;
import android.widget.LinearLayout;

import dk.elvedex.rum.library.preview.FolioPreviewProvider;
import dk.elvedex.rum.library.preview.PreviewLoadPriority;

/**
 * One row of the cover grid: numColumns covers side by side.
 */
public class CoverGroup extends LinearLayout {
    private final int _numColumns;

    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
                      PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator,
                      FolioPreviewProvider previewProvider) {
        super(activity);
        _numColumns = numColumns;
        setOrientation(HORIZONTAL);
        // Half the spacing goes in the row padding and half in each cell's side margins, so
        // neighbours and outer edges both get a full spacing. For example, 16 gives 8+8 between
        // cells and 8+8 at the edges, and the bottom padding separates rows.
        setPadding(horizontalSpacing / 2, 0, horizontalSpacing / 2, verticalSpacing);
        for (int column = 0; column < numColumns; column++) {
            // Zero width with weight 1 splits the row's width equally among the columns.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(horizontalSpacing / 2, 0, horizontalSpacing / 2, 0);
            addView(new CoverView(activity, loadPriorityGenerator, previewProvider), params);
        }
    }

    public int getNumColumns() {
        return _numColumns;
    }

    public CoverView getCoverView(int column) {
        // The column must be in 0..numColumns-1; outside that range getChildAt yields null.
        return (CoverView) getChildAt(column);
    }
}

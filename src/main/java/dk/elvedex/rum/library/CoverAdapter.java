/*
 * Lays out folios as rows of covers for a ListView. Each list position is one row of _numColumns
 * folios, drawn into a CoverGroup that is reused when its column count still matches. The
 * constructor subscribes to the view model's changed signal. On each dispatch the model's
 * displayable folios are swapped in on the UI thread, but only when they differ from the current
 * list. The filter does not filter rows itself; it only asks the view model to recompute its
 * displayable folios.
 */
package dk.elvedex.rum.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import dk.elvedex.rum.library.model.LibraryViewModel;
import dk.elvedex.rum.library.preview.FolioPreviewProvider;
import dk.elvedex.rum.library.preview.PreviewLoadPriority;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable
{
    //  Privates
    //--------------------------------------------------------------------------
    private final Activity _activity;
    private List<Folio> _folioList = null;
    private CoverFilter _coverFilter = null;
    /**
     * Starts at 1, and setNumColumns accepts only positive values, so the division in getCount
     * never divides by zero.
     */
    private int _numColumns = 1;

    private int _horizontalSpacing;
    private int _verticalSpacing;

    private LibraryViewModel _libraryViewModel;
    FolioPreviewProvider _previewProvider;

    final Signal.Handler<Void> _changeHandler;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;

    //  Publics
    //--------------------------------------------------------------------------
    public void setNumColumns(int numColumns)
    {
        // Zero, negative and unchanged counts are ignored, so repeated calls from measuring redraw
        // only when the count actually changes.
        if (numColumns > 0 && _numColumns != numColumns)
        {
            _numColumns = numColumns;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter()
    {
        if (_coverFilter == null)
            _coverFilter = new CoverFilter();
        return _coverFilter;
    }

    /**
     * Does not notify; the values are read only when a new CoverGroup is built, so recycled groups
     * keep the spacing they were built with.
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing)
    {
        _verticalSpacing = verticalSpacing;
        _horizontalSpacing = horizontalSpacing;
    }

    public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, FolioPreviewProvider previewProvider, List<Folio> folioList)
    {
        _previewProvider = previewProvider;
        _activity = activity;
        _folioList = folioList;
        _libraryViewModel = libraryViewModel;
        _changeHandler = new Signal.Handler<Void>()
        {
            @Override
            public void onDispatch(Void signalValue)
            {
                setFolioList(libraryViewModel.getDisplayableFolios());
            }
        };
        libraryViewModel.getChangedSignal().add(_changeHandler);

        // A single generator with the IN_VIEW reason is shared by every CoverGroup this adapter
        // creates.
        _loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
    }


    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public int getCount()
    {
        // Rows = ceil(folios / columns); e.g. 7 folios in 3 columns give ceil(2.33) = 3 rows, the
        // last one partly filled.
        return (int) (_folioList == null ? 0 : Math.ceil((double) _folioList.size() / _numColumns));
    }

    @Override
    public Object getItem(int position)
    {
        // A row's slice runs from columns*position up to the list end; e.g. row 2 of 7 folios in 3
        // columns is indices 6 to min(9, 7) = 7, a single folio.
        int from = _numColumns * position;
        int to = Math.min(from + _numColumns, _folioList.size());

        return _folioList == null ? null : _folioList.subList(from, to);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CoverGroup group;

        // A recycled view is reused only if it has the current column count; after a column change
        // a fresh group is built.
        if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns)
        {
            group = (CoverGroup) convertView;
        }
        else
        {
            group = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
        }

        for (int column = 0; column < _numColumns; column++)
        {
            // Cells past the end of the list are cleared with null; e.g. in row 2 of 7 folios in 3
            // columns, column 0 gets folio 6 and columns 1 and 2 get null.
            if (_numColumns * position + column < _folioList.size())
            {
                group.<Folio>getCoverView(column).setFolio(_folioList == null ? null : _folioList.get(_numColumns * position + column));
            }
            else
            {
                group.<Folio>getCoverView(column).setFolio(null);
            }
        }

        return group;
    }

    private void setFolioList(final List<Folio> newList)
    {
        // Android adapters must change their data and call notifyDataSetChanged on the UI thread,
        // so the swap is posted there.
        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null list is ignored and keeps the old one. An equal list, compared element by
                // element with List.equals, skips the redraw.
                if (newList != null)
                {
                    if (!newList.equals(_folioList))
                    {
                        _folioList = newList;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The constraint is ignored and the results are null, so publishResults has nothing to apply;
     * performFiltering runs on the Filter's worker thread.
     */
    private class CoverFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            //  Apply search filter
            //-----------------------------------------------------------------------
            _libraryViewModel.updateDisplayableFolios();

            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {/*  no implementation  */}
    }

}

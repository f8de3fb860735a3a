/*
 * Shows the library's covers as a ListView of rows and picks the column count for its CoverAdapter
 * from the measured width and the device orientation. Each constructor injects the view through
 * the application graph, then reads settings and spacing attributes, adds the header views (an
 * optional entitlement banner, then a spacer) and subscribes to the library model's changed
 * signal. Attaching to and detaching from the window add and remove that subscription again. The
 * banner is visible when it is configured and either the user is signed out or auto-hide is off,
 * and sign-in changes toggle it on the UI thread.
 */
package dk.elvedex.rum.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.R;
import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.library.model.LibraryModel;
import dk.elvedex.rum.model.Orientation;
import dk.elvedex.rum.model.PropertyChange;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.utils.AssetUtils;
import dk.elvedex.rum.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView
{
    @Inject
    SettingsService _settingsService;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    AssetUtils _assetUtils;
    private CoverAdapter _adapter;

    private int _verticalSpacing = 0;
    private int _horizontalSpacing = 0;

    private EntitlementBannerView _entitlementBanner;
    /**
     * Physical horizontal dpi divided by 160, e.g. an xdpi of 320 gives 2.0, so a width of 1080 px
     * counts as 540 dp in onMeasure.
     */
    private float _dpiMultiplier;

    private boolean _bannerAvailable = false;

    /**
     * Only "isSignedIn" changes matter. A post is made only when the wanted banner state differs
     * from the shown one, and the post then shows the state wanted when it runs.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> propertyChangeList)
        {
            for (PropertyChange<LibraryModel> change : propertyChangeList)
            {
                if (change.getPropertyName().equals("isSignedIn"))
                {
                    if (canShowEntitlementBanner() != isShowingEntitlementBanner())
                    {
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The state is checked again when the post runs, so the banner
                                // shows the state wanted at that moment and not the one at
                                // dispatch.
                                if (!canShowEntitlementBanner())
                                {
                                    _entitlementBanner.setVisibility(GONE);
                                }
                                else
                                {
                                    _entitlementBanner.setVisibility(VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Can be null; canShowEntitlementBanner treats null like false, so the banner is then not
     * auto-hidden.
     */
    private Boolean _bannerAutoHide;
    private Context _context;
    private AttributeSet _attrs;

    public CoverGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        _context = context;
        _attrs = attrs;
        processAttributes();

        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    public CoverGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        _context = context;
        _attrs = attrs;
        processAttributes();
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Adding a handler that is already there changes nothing.
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The model outlives this view, so it lets go of the view while it is out of the window.
        _libraryModel.getChangedSignal().remove(_changeHandler);
        super.onDetachedFromWindow();
    }

    private void processAttributes()
    {
        _bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
        _bannerAvailable = _assetUtils.evaluateBannerAvailability();

        // Styleable indexes 0 and 1 give horizontal and then vertical spacing in pixels, both
        // defaulting to 0. They are read before addHeaders, whose spacer height uses
        // _verticalSpacing.
        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
        _horizontalSpacing = a.getDimensionPixelOffset(0, 0);
        _verticalSpacing = a.getDimensionPixelOffset(1, 0);

        addHeaders();

        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Adapters of any other type are ignored entirely; super.setAdapter is not called and
        // _adapter keeps its old value.
        if (adapter instanceof CoverAdapter)
        {
            ((CoverAdapter) adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
            super.setAdapter(adapter);
            _adapter = (CoverAdapter) adapter;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Portrait: under 300 dp gives 1 column, under 512 gives 2, under 1024 gives 3, otherwise
        // 4. Other orientations: under 400 gives 2, under 500 gives 3, under 700 gives 4, under
        // 1024 gives 5, otherwise 6. E.g. 540 dp gives 3 columns in portrait and 4 in landscape.
        float widthInDP = getMeasuredWidth() / _dpiMultiplier;

        if (_adapter != null)
        {
            // Any orientation other than PORTRAIT uses the wider table below.
            if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT)
            {
                if (widthInDP < 300)
                {
                    _adapter.setNumColumns(1);
                }
                else if (widthInDP < 512)
                {
                    _adapter.setNumColumns(2);
                }
                else if (widthInDP < 1024)
                {
                    _adapter.setNumColumns(3);
                }
                else
                {
                    _adapter.setNumColumns(4);
                }
            }
            else
            {
                if (widthInDP < 400)
                {
                    _adapter.setNumColumns(2);
                }
                else if (widthInDP < 500)
                {
                    _adapter.setNumColumns(3);
                }
                else if (widthInDP < 700)
                {
                    _adapter.setNumColumns(4);
                }
                else if (widthInDP < 1024)
                {
                    _adapter.setNumColumns(5);
                }
                else
                {
                    _adapter.setNumColumns(6);
                }
            }
        }
    }

    private void addHeaders()
    {
        // The banner group is added first, so it sits above the spacer in the list.
        addEntitlementBanner();

        // Spacer at the top of the list, as tall as the vertical spacing
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing));
        addHeaderView(view);
    }

    private void addEntitlementBanner()
    {
        if (entitlementBannerConfigured())
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The group is inflated without a parent, and the banner view is looked up inside it.
            View entitlementBannerGroup = inflater.inflate(R.layout.entitlement_banner_group, null);

            _entitlementBanner = (EntitlementBannerView) entitlementBannerGroup.findViewById(R.id.entitlementBanner);
            // The banner starts hidden and is shown only if currently allowed. The changed handler
            // updates it later.
            _entitlementBanner.setVisibility(GONE);

            // The whole group becomes the header, but only the inner banner's visibility is
            // toggled later.
            addHeaderView(entitlementBannerGroup);

            if (canShowEntitlementBanner())
            {
                _entitlementBanner.setVisibility(VISIBLE);
            }
        }
    }

    private boolean canShowEntitlementBanner()
    {
        // E.g. signed in with AutoHideEntitlementBanner true gives false (hidden); signed out, or
        // with auto-hide false or null, gives true if the banner is configured.
        return entitlementBannerConfigured() &&
                (!_libraryModel.isSignedIn() || _bannerAutoHide == null || !_bannerAutoHide);
    }

    private boolean entitlementBannerConfigured()
    {
        // Configured means the assets report a banner as available and the settings service's
        // viewer check returns false.
        return _bannerAvailable && !_settingsService.isAdobeContentViewer();
    }

    private boolean isShowingEntitlementBanner()
    {
        // Because entitlementBannerConfigured() is checked first, _entitlementBanner, which is
        // created only when the banner is configured, is not read when the banner is not
        // configured.
        return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != GONE;
    }
}

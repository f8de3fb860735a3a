/*
 * Hosts an in-app web browser: a WebView for a URL taken from the activity's intent, with back,
 * forward, cancel/refresh and open-externally buttons placed in the action bar. The constructor
 * injects its helpers from the application graph, and onCreateView then builds or reuses the view
 * and calls updateActionBar, whose buttons act on the WebView. A WebChromeClient reports load
 * progress, which drives the progress bar, swaps the cancel/refresh icon and updates the
 * navigation buttons. Pause, resume and destroy are forwarded to the WebView once it exists.
 */
package dk.elvedex.rum.webview;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.adobe.widget.ProgressBar;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.R;
import dk.elvedex.rum.utils.ExternalIntentHandler;
import dk.elvedex.rum.web.WebViewUtils;

import javax.inject.Inject;

public class InAppBrowserFragment extends Fragment
{
    private ViewGroup _containerView = null;
    private WebView _webView = null;
    private ProgressBar _progressBar = null;
    private ImageButton _backButton = null;
    private ImageButton _forwardButton = null;
    private ImageButton _cancelRefreshButton = null;
    private ImageButton _externalButton = null;
    /**
     * Set and loaded only when the view is first built, not when a kept view is reused.
     */
    private String _url = null;

    @Inject
    WebViewUtils _webViewUtils;

    @Inject
    ExternalIntentHandler _externalIntentHandler;

    @Inject
    WebViewClientFactory _webViewClientFactory;

    public InAppBrowserFragment()
    {
        super();

        // Fills the three @Inject fields before any lifecycle method runs; onCreateView relies on
        // _webViewUtils and _webViewClientFactory being set.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view and its WebView are kept when the view is recreated, so the page and its
        // history survive. The kept view must first leave its previous parent, since a view can
        // have only one parent and adding it again would throw.
        if (_containerView != null)
        {
            if (_containerView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup) _containerView.getParent()).removeView(_containerView);
            }
            // The action bar's custom view is inflated again each time, so the button fields are
            // rebound to fresh views.
            updateActionBar(inflater);

            return _containerView;
        }

        _containerView = (ViewGroup) inflater.inflate(R.layout.fragment_webview, null);
        _webView = (WebView) _containerView.findViewById(R.id.fragment_web_view);
        _progressBar = (ProgressBar) _containerView.findViewById(R.id.web_progress_bar);

        // Must come after the WebView lookup above, because updateActionBar reads the WebView's
        // history and progress.
        updateActionBar(inflater);

        _webViewUtils.applyViewerConfig(_webView);

        _webView.getSettings().setLoadWithOverviewMode(true);
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.getSettings().setDisplayZoomControls(false);

        _webView.setWebViewClient(_webViewClientFactory.createInAppBrowserClient());
        _webView.setWebChromeClient(_webChromeClient);

        // Requires the hosting activity's intent to carry extras with a "url" string.
        _url = getActivity().getIntent().getExtras().getString("url");
        _webView.loadUrl(_url);

        return _containerView;
    }

    @Override
    public void onDestroy()
    {
        // Loading a blank page before teardown stops running page content and media from
        // continuing after the fragment is gone. There is no WebView if no view was ever built.
        if (_webView != null)
            _webView.loadUrl("about:blank");
        super.onDestroy();
    }

    /**
     * Replaces the action bar's home icon and title with the browser controls and wires each
     * button to its listener. Passing 0 as the value with a single flag as the mask clears just
     * that display option.
     */
    private void updateActionBar(LayoutInflater inflater)
    {
        ActionBar actionBar = getActivity().getActionBar();

        //disable home icon and title
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

        //Create inapp browser View
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = inflater.inflate(R.layout.actionbar_webview, null);
        actionBar.setCustomView(customView);

        //Create & initialize back button
        _backButton = (ImageButton) customView.findViewById(R.id.btnBackward);
        _backButton.setOnClickListener(_goBackClickListener);

        //Create & initialize forward button
        _forwardButton = (ImageButton) customView.findViewById(R.id.btnForward);
        _forwardButton.setOnClickListener(_goForwardClickListener);

        updateNavigationButtons();

        //Create & initialize cancel/refresh button
        _cancelRefreshButton = (ImageButton) customView.findViewById(R.id.btnCancelRefresh);
        _cancelRefreshButton.setOnClickListener(_cancelRefreshClickListener);
        // Sets the cancel/refresh icon from the WebView's current progress, so a reused view shows
        // the right state at once.
        updateProgress(_webView.getProgress());

        //Create & initialize external button
        _externalButton = (ImageButton) customView.findViewById(R.id.btnOpenExternal);
        _externalButton.setOnClickListener(_openExternalClickListener);
    }

    private void updateNavigationButtons()
    {
        _backButton.setEnabled(_webView.canGoBack());
        _forwardButton.setEnabled(_webView.canGoForward());
    }

    private void updateProgress(int progress)
    {
        // Chrome-client callbacks can arrive while the fragment is not attached, and getResources
        // would then fail.
        if (!isAdded())
            return;

        // Example: with the bar hidden, progress 30 shows it and turns the button into cancel;
        // later ticks only move the bar, and 100 hides it again and shows refresh.
        if (progress < 100 && _progressBar.getVisibility() == ProgressBar.GONE)
        {
            _progressBar.setVisibility(ProgressBar.VISIBLE);
            _cancelRefreshButton.setImageResource(R.drawable.ic_action_cancel);
            _cancelRefreshButton.setContentDescription(getResources().getString(R.string.device_web_view_cancel));
        }

        _progressBar.setProgress(progress);

        if (progress == 100)
        {
            _progressBar.setVisibility(ProgressBar.GONE);
            _cancelRefreshButton.setImageResource(R.drawable.ic_action_refresh);
            _cancelRefreshButton.setContentDescription(getResources().getString(R.string.device_web_view_refresh));
        }
    }

    private final OnClickListener _cancelRefreshClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // At 100 the page has finished, so the button reloads; below that it stops the load in
            // progress.
            if (_webView.getProgress() == 100)
            {
                _webView.reload();
            }
            else
            {
                _webView.stopLoading();
            }
        }
    };

    private final OnClickListener _goBackClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            _webView.goBack();
            // Enabled states are refreshed at once, and the chrome client refreshes them again as
            // the new page loads.
            updateNavigationButtons();
        }
    };

    private final OnClickListener _goForwardClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            _webView.goForward();
            updateNavigationButtons();
        }
    };

    private final OnClickListener _openExternalClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // getUrl is null before any page has loaded; there is nothing to open then.
            if (_webView.getUrl() != null)
                _externalIntentHandler.handleUri(Uri.parse(_webView.getUrl()));
        }
    };

    private final WebChromeClient _webChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            updateProgress(newProgress);
            // Runs on every progress tick, so history changes from links followed inside the page
            // also reach the back and forward buttons.
            updateNavigationButtons();
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();

        // The WebView exists only after onCreateView, so these calls are skipped until then.
        if (_webView != null)
            _webView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (_webView != null)
            _webView.onResume();
    }
}

/*
 * Connects a WebView to the reading-side JavaScript API services. The constructor registers seven
 * injected services in _services, keyed by the name each one reports. The two overrides give this
 * mediator's ready and actions event type names to the JsApiMediator superclass.
 */
package dk.elvedex.rum.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class ReadingApiMediator extends JsApiMediator
{
    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject DeviceApi _deviceApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;
    @Inject ReadingApi _readingApi;
    @Inject FolioDataApi _folioDataApi;

    public ReadingApiMediator(WebView webView)
    {
        super(webView);

        // Each service is stored under the string that its own getName() returns, not under a key
        // fixed here, so changing a service's getName changes the key it is registered under.
        _services.put(_readingApi.getName(), _readingApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);

    }

    @Override
    protected String getJsApiReadyEventType()
    {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }
}

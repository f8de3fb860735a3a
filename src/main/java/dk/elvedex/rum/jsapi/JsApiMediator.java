package dk.elvedex.rum.jsapi;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.utils.concurrent.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a page to native services. The page's script reaches them through the "jsApi" object:
 * {@code jsApi.ready()} once it listens, and {@code jsApi.call(serviceName, actionDataJson)}. The
 * mediator answers with window events: the ready event, whose detail holds each service's JSON
 * under its name, and the actions event with a service's update under the property it changes.
 */
public abstract class JsApiMediator {
    public static final String INTERFACE_NAME = "jsApi";

    @Inject ThreadUtils _threadUtils;

    protected final Map<String, JsApiService> _services = new HashMap<String, JsApiService>();
    private final WebView _webView;
    private boolean _ready;

    public JsApiMediator(WebView webView) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webView = webView;
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.addJavascriptInterface(new Bridge(), INTERFACE_NAME);
        // Services stop while the view is out of the window; a ready page gets them back, current.
        _webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (_ready) {
                    new Bridge().ready();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                for (JsApiService service : _services.values()) {
                    service.onDeactivate();
                }
            }
        });
    }

    protected abstract String getJsApiReadyEventType();

    protected abstract String getJsApiActionsEventType();

    void sendUpdate(JSONObject update, String property) {
        try {
            dispatchEvent(getJsApiActionsEventType(), new JSONObject().put(property, update));
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void dispatchEvent(String type, JSONObject detail) {
        final String script = "window.dispatchEvent(new CustomEvent('" + type + "', {detail: " + detail + "}));";
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * What the page calls; calls arrive off the main thread and are handled on it.
     */
    public class Bridge {
        @JavascriptInterface
        public void ready() {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _ready = true;
                    JSONObject services = new JSONObject();
                    try {
                        for (JsApiService service : _services.values()) {
                            service.setMediator(JsApiMediator.this);
                            services.put(service.getName(), service.onActivate());
                        }
                    } catch (JSONException e) {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                    dispatchEvent(getJsApiReadyEventType(), services);
                }
            });
        }

        @JavascriptInterface
        public void call(final String serviceName, final String data) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsApiService service = _services.get(serviceName);
                    if (service == null) {
                        DpsLog.w(DpsLogCategory.JS_BRIDGE, "No service named %s", serviceName);
                        return;
                    }
                    try {
                        service.call(new JsApiAction(new JSONObject(data)));
                    } catch (JSONException e) {
                        DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Bad action for %s", serviceName);
                    }
                }
            });
        }
    }
}

package dk.elvedex.rum.jsapi;

import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;

import java.util.Collections;

import org.json.JSONObject;

/**
 * A native service that a page reaches through a {@link JsApiMediator}, under its name.
 */
public abstract class JsApiService {
    private JsApiMediator _mediator;

    public abstract String getName();

    /**
     * The state of the service that the page gets when the bridge is ready.
     */
    protected JSONObject getInitJson() {
        return new JSONObject(Collections.singletonMap("path", getName()));
    }

    protected void call(JsApiAction jsApiAction) {
        DpsLog.w(DpsLogCategory.JS_BRIDGE, "%s does not handle %s", getName(), jsApiAction.data);
    }

    /**
     * Called when the page is ready; returns the JSON the page gets for this service.
     */
    public JSONObject onActivate() {
        return getInitJson();
    }

    /**
     * Called when the page's view leaves the window; undoes what onActivate started.
     */
    public void onDeactivate() {
    }

    /**
     * Sends a change of the named property of this service to the page.
     */
    protected void sendUpdate(JSONObject update, String property) {
        _mediator.sendUpdate(update, property);
    }

    void setMediator(JsApiMediator mediator) {
        _mediator = mediator;
    }
}

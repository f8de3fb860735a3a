package dk.elvedex.rum.jsapi;

import org.json.JSONObject;

/**
 * A call from the page to a service.
 */
public class JsApiAction {
    public final JSONObject data;

    public JsApiAction(JSONObject data) {
        this.data = data;
    }
}

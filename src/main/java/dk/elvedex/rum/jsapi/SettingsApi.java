/*
 * Exposes the analytics tracker's on/off state to JavaScript under the path "settingsService" and
 * lets JavaScript open the native settings screen. getInitJson reports the current state.
 * onActivate subscribes a handler to the tracker's enabled signal so that later changes are pushed
 * with sendUpdate, and onDeactivate removes that handler. call reads the action's "method" string
 * and acts only on "displaySettingsDialog".
 */
package dk.elvedex.rum.jsapi;

import android.app.Activity;
import android.content.Intent;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.analytics.TrackerService;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.library.settings.SettingsActivity;
import dk.elvedex.rum.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService
{
    //  Privates
    //--------------------------------------------------------------------------
    private TrackerService _trackerService;

    @Override
    public String getName()
    {
        return "settingsService";
    }

    /**
     * Stays null until the first onActivate and is then replaced on each activation.
     */
    private Signal.Handler<Boolean> _changeHandler = null;

    @Inject
    public SettingsApi(TrackerService trackerService)
    {
        _trackerService = trackerService;
    }

    @Override
    protected JSONObject getInitJson()
    {
        // On a JSON failure the error is logged and null is returned. Otherwise, with the tracker
        // enabled, the result is
        // {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":true,"isSupported":true}}}}.
        JSONObject object = null;

        try
        {
            object = new JSONObject();
            JSONObject contentObj = new JSONObject();
            JSONObject analyticsObj = new JSONObject();
            object.put("path", getName());
            JSONObject serviceObj = new JSONObject();
            serviceObj.put("isEnabled", _trackerService.getTrackerEnabled());
            serviceObj.put("isSupported", true);
            analyticsObj.put("update", serviceObj);
            contentObj.put("analytics", analyticsObj);
            object.put("update", contentObj);

        } catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            object = null;
        }

        return object;
    }

    @Override
    protected void call(final JsApiAction jsApiAction)
    {
        try
        {
            // getString throws JSONException when "method" is missing or null; the catch below
            // logs that as a warning.
            String methodName = jsApiAction.data.getString("method");

            if (methodName.equals("displaySettingsDialog"))
            {
                // Uses whatever activity the application reports as current. REORDER_TO_FRONT
                // brings an existing settings activity forward instead of stacking a second one,
                // and request code 0 is passed with it.
                Activity activity = MainApplication.getCurrentActivity();
                Intent intent = new Intent(activity, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(intent, 0);
            }
            else
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
        } catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    @Override
    public JSONObject onActivate()
    {
        // Each activation replaces the handler of the one before, so every change is sent once.
        onDeactivate();
        _changeHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean isEnabled)
            {
                // Each change sends only the new flag, e.g.
                // {"path":"settingsService","update":{"isEnabled":false}}, with "analytics" as the
                // second argument to sendUpdate.
                JSONObject object = new JSONObject();
                JSONObject updateObject = new JSONObject();
                try
                {
                    object.put("path", getName());
                    updateObject.put("isEnabled", isEnabled);

                    object.put("update", updateObject);
                    sendUpdate(object, "analytics");

                } catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _trackerService.getTrackerEnabledSignal().add(_changeHandler);

        // After subscribing, the superclass's activation result is returned unchanged.
        return super.onActivate();
    }

    @Override
    public void onDeactivate()
    {
        _trackerService.getTrackerEnabledSignal().remove(_changeHandler);
    }
}

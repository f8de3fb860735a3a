/*
 * Injectable JsApiService subclass whose only override gives its name, analyticsService.
 */
package dk.elvedex.rum.jsapi;

import javax.inject.Inject;

public class AnalyticsApi extends JsApiService {

    @Inject
    public AnalyticsApi() {
    }

    @Override
    public String getName() {
        return "analyticsService";
    }
}

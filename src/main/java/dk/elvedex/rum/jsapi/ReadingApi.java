/*
 * Bridge service named readingService: base init JSON, and every page call is logged as unhandled.
 */
package dk.elvedex.rum.jsapi;

import javax.inject.Inject;

public class ReadingApi extends JsApiService {

    @Inject
    public ReadingApi() {
    }

    @Override
    public String getName() {
        return "readingService";
    }
}

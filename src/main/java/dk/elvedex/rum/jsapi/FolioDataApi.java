/*
 * Bridge service named folioDataService: base init JSON, and every page call is logged as
 * unhandled.
 */
package dk.elvedex.rum.jsapi;

import javax.inject.Inject;

public class FolioDataApi extends JsApiService {

    @Inject
    public FolioDataApi() {
    }

    @Override
    public String getName() {
        return "folioDataService";
    }
}

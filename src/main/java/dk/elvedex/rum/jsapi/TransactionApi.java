/*
 * Bridge service named transactionService: base init JSON, and every page call is logged as
 * unhandled.
 */
package dk.elvedex.rum.jsapi;

import javax.inject.Inject;

public class TransactionApi extends JsApiService {

    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }
}

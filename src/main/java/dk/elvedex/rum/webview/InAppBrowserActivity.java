package dk.elvedex.rum.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the page named by the "url" extra in {@link InAppBrowserFragment}.
 */
public class InAppBrowserActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new InAppBrowserFragment())
                    .commit();
        }
    }
}

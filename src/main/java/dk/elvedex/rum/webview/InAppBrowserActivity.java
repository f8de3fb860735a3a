package dk.elvedex.rum.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the page named by the "url" extra in {@link InAppBrowserFragment}, which is retained so that
 * its page and history outlive the activity's recreation.
 */
public class InAppBrowserActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            InAppBrowserFragment fragment = new InAppBrowserFragment();
            fragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}

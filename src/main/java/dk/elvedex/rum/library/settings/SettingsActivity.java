/*
 * Shows the settings screen with an analytics switch that starts from the tracker's current state
 * and writes each toggle straight back to TrackerService.
 */
package dk.elvedex.rum.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.R;
import dk.elvedex.rum.analytics.TrackerService;

import javax.inject.Inject;

public class SettingsActivity extends Activity {
    @Inject TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setContentView(R.layout.activity_settings);

        Switch analyticsSwitch = (Switch) findViewById(R.id.analyticsSwitch);
        // The switch is checked before the listener is attached, so setting the initial state does
        // not call setTrackerEnabled.
        analyticsSwitch.setChecked(_trackerService.getTrackerEnabled());
        analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Each toggle takes effect at once; no separate save step exists.
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
    }
}

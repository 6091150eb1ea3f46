/*
 * Screen with no logic of its own: BaseActivity registers it, and it shows the settings layout.
 */
package com.aa.yinyua;

import android.os.Bundle;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}

/*
 * Base activity for screens with a toolbar. Each call to setContentView(int) finds R.id.toolbar in
 * the new layout, titles it with the app name, removes its start inset next to navigation and
 * installs it as the support action bar. Layouts passed in must contain that toolbar id.
 */
package com.obbevel.applocker2.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obbevel.applocker2.R;

public class ToolBarActivity extends AppCompatActivity {

    Toolbar toolbar;

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
    }
}

package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydetix.airtelkaraoke.fragment.SettingFragment;
import com.yalantis.ucrop.UCrop;

/**
 * Opens the settings (SettingFragment, also the last tab of ScrollingActivity) as a screen of its
 * own.
 */
public class SettingsActivity extends AppCompatActivity {

    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_settings_container);
        setTitle(R.string.menu_settings);
        settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.settings_container);
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.settings_container, settingFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo pick (9068) and the crop are started on this activity; the fragment handles
        // both, as in ScrollingActivity.
        if (requestCode == 9068 || requestCode == UCrop.REQUEST_CROP) {
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Subclasses get only a pass-through onActivityResult that defers to AppCompatActivity, with
 * nothing added.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivityMusicCallbacks extends AppCompatActivity {

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

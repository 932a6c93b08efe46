/*
 * Shows two tabs of JoinSomeOneFragment for the song passed in the musicData extra: the first tab
 * for all items, the second restricted to video with setIsVideoOnly(true). The action bar is
 * titled with the song name, and its up arrow closes the screen.
 */
package com.sydetix.airtelkaraoke;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.sydetix.airtelkaraoke.adapter.NotificationTabPageAdapter;
import com.sydetix.airtelkaraoke.fragment.JoinSomeOneFragment;
import com.sydetix.airtelkaraoke.model.MusicItemModel;

public class JoinSomeOneActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private NotificationTabPageAdapter adapter;

    private TabLayout tabLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.join_someone_view_layout);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.colorAccent));
        getSupportActionBar().setHomeButtonEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The pager's adapter must be set before setupWithViewPager, because TabLayout builds its
        // tabs from the adapter's page titles.
        setupViewPager();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Reads the same musicData extra that setupViewPager reads; a missing extra makes onCreate
        // throw here.
        MusicItemModel musicItemModel = (MusicItemModel) getIntent().getExtras().getSerializable("musicData");
        getSupportActionBar().setTitle(musicItemModel.getSong_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action-bar up arrow just finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager() {
        // Pages are added in order, so tab 0 is All and tab 1 is With video.
        adapter = new NotificationTabPageAdapter(getSupportFragmentManager());
        MusicItemModel musicItemModel = (MusicItemModel) getIntent().getExtras().getSerializable("musicData");
        JoinSomeOneFragment allFragment = new JoinSomeOneFragment();
        // Both fragments get the same MusicItemModel; only the video-only flag differs between
        // them.
        allFragment.updateMusicData(musicItemModel);
        adapter.addFragment(allFragment, getString(R.string.text_all), getString(R.string.text_all));

        JoinSomeOneFragment videoFragment = new JoinSomeOneFragment();
        videoFragment.updateMusicData(musicItemModel);
        videoFragment.setIsVideoOnly(true);
        adapter.addFragment(videoFragment, getString(R.string.with_video), getString(R.string.with_video));
        viewPager.setAdapter(adapter);
    }
}

/*
 * Feeds a two-page tab pager where page 0 is an effects fragment and page 1 a vocal fragment. The
 * titles come from the same array that sets the page count.
 */
package holder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.EffectsTabFragment;
import fragment.VocalTabFragment;

public class AudioEffectsTabAdapter extends FragmentPagerAdapter {

    // Tab Titles
    private String[] audioEffectsStringArray = new String[]{"Effects", "Vocal"};

    public AudioEffectsTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each call builds a new one.
        if (position == 0) {
            return new EffectsTabFragment();
        } else if (position == 1) {
            return new VocalTabFragment();
        }
        // With getCount at 2, the pager never asks for a position above 1.
        return null;
    }

    @Override
    public int getCount() {
        return audioEffectsStringArray.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return audioEffectsStringArray[position];
    }

}

/*
 * Supplies the three fragments of the main ViewPager2, one per position, creating each one when
 * the pager asks for it.
 */
package com.braletro.meetmusic.currentAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.braletro.meetmusic.currentFragment.MyFragment;
import com.braletro.meetmusic.fragment.HorizonFragment;
import com.braletro.meetmusic.fragment.MusicFragment;

/**
 * Main screen pages: 0 home, 1 player, 2 my.
 */
public class MainPager2Adapter extends FragmentStateAdapter {

    public MainPager2Adapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new HorizonFragment();
            case 1:
                return new MusicFragment();
            // Any position other than 0 and 1 falls here, so position 2 gives the my page.
            default:
                return new MyFragment();
        }
    }

    @Override
    public int getItemCount() {
        // This must stay equal to the number of pages that createFragment handles; the pager never
        // asks for a position at or beyond this count.
        return 3;
    }
}

/*
 * Shows one tab per category, each page a MoreFragment built from the matching id. titles and ids
 * are parallel arrays: titles[i] labels the page built from ids[i]. The adapter is set before
 * setupWithViewPager so the TabLayout can read the count and titles from it.
 */
package com.braletro.meetmusic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.fragment.MoreFragment;

/**
 * 更多: one MoreFragment page per home category.
 */
public class MoreActivity extends AppCompatActivity {
    private String[] titles = {"抖音热门", "女生", "男生", "热门"};
    /**
     * These ids are passed to MoreFragment.newInstance. getCount uses this array's length, so
     * titles must have at least as many entries.
     */
    private String[] ids = {"317133", "324805", "324809", "324813"};
    private TextView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_more);
        initView();
        initData();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initData() {
        // MoreFragment stops its preview in setUserVisibleHint, so the old behaviour is kept.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for this
                // position yet, and reuses that fragment afterwards. Each id therefore gets one
                // fragment per pager.
                return MoreFragment.newInstance(ids[position]);
            }

            @Override
            public int getCount() {
                return ids.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

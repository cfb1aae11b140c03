package com.Mivetec.Gallery.whats;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.customView.MyViewPager;
import com.Mivetec.Gallery.ui.activity.BaseActivity;

import app.statuses.ImageStatusFragment;
import app.statuses.VideoStatusFragment;

/**
 * WhatsApp statuses in two tabs: images on page 0 and videos on page 1. The selected tab is drawn
 * in the dark green colour, the other in grey.
 */
public class StatusActivity extends BaseActivity {
    private static final int TAB_SELECTED_BACKGROUND = 0xFF075E54;
    private static final int TAB_SELECTED_TEXT = 0xFFFFFFFF;
    private static final int TAB_NORMAL_BACKGROUND = 0xFFE0E0E0;
    private static final int TAB_NORMAL_TEXT = 0xFF424242;

    public MyViewPager statusPager;
    public TextView txtTabImages;
    public TextView txtTabVideos;

    /**
     * Only the current page is resumed, so each tab scans its folder when it is shown.
     */
    private static final class StatusPagerAdapter extends FragmentPagerAdapter {
        StatusPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new ImageStatusFragment() : new VideoStatusFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        logEvent("Act_Status_Open");
        statusPager = findViewById(R.id.status_pager);
        txtTabImages = findViewById(R.id.txt_tab_images);
        txtTabVideos = findViewById(R.id.txt_tab_videos);
        statusPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        txtTabImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusPager.setCurrentItem(0);
            }
        });
        txtTabVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusPager.setCurrentItem(1);
            }
        });
        // Swipes and tab taps both end here, so the highlight follows the page.
        statusPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        // The pager keeps its page across recreation, so the highlight is set from it.
        highlightTab(statusPager.getCurrentItem());
    }

    private void highlightTab(int position) {
        txtTabImages.setBackgroundColor(position == 0 ? TAB_SELECTED_BACKGROUND : TAB_NORMAL_BACKGROUND);
        txtTabImages.setTextColor(position == 0 ? TAB_SELECTED_TEXT : TAB_NORMAL_TEXT);
        txtTabVideos.setBackgroundColor(position == 1 ? TAB_SELECTED_BACKGROUND : TAB_NORMAL_BACKGROUND);
        txtTabVideos.setTextColor(position == 1 ? TAB_SELECTED_TEXT : TAB_NORMAL_TEXT);
    }

    @Override
    public void onStart() {
        super.onStart();
        showAdsOnStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the activity is finishing, so the next BaseActivity to reach onStart shows
        // ads once.
        BaseActivity.isShowInit = true;
    }
}

/*
 * Shows three full-screen guide images in a swipeable pager with three dot indicators, and closes
 * when the image shown on the last page is tapped. initPageView builds the three page ImageViews
 * before the adapter is set, and MyPagerAdapter adds and removes those same instances. On each
 * page selection the listener lights the matching dot and shows the closing image only at position
 * 2.
 */
package com.ixrirel.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrirel.mobile.R;

import java.util.ArrayList;

public class SettingHelpActivity extends Activity {

    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private ArrayList<ImageView> mViewLists;
    /**
     * One dot per page; its length must match the adapter count, because changePoint indexes it
     * for every position.
     */
    private ImageView[] mPointImages = new ImageView[3];

    // 3张图片
    private final int[] imgArray = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    /**
     * Tapping it finishes the activity; the page listener hides it on the first two pages.
     */
    private ImageView mSplashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_help_activity);

        mViewLists = new ArrayList<ImageView>();
        mSplashImage = (ImageView) findViewById(R.id.splash_start);
        mSplashImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Must run before the adapter is set, since instantiateItem reads mViewLists by position.
        initPageView();


        // 初始化ViewPager
        mViewPager = (ViewPager) findViewById(R.id.recommendreader_pager);
        mAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mAdapter);


        ImageView image1 = (ImageView) findViewById(R.id.recommend_image1);
        ImageView image2 = (ImageView) findViewById(R.id.recommend_image2);
        ImageView image3 = (ImageView) findViewById(R.id.recommend_image3);

        mPointImages[0] = image1;
        mPointImages[1] = image2;
        mPointImages[2] = image3;

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changePoint(position);
                // Position 2 is the last page because getCount returns 3.
                if (position == 2) {
                    mSplashImage.setVisibility(View.VISIBLE);
                } else {
                    mSplashImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initPageView() {
        for (int i = 0; i < 3; i++) {
            ImageView mView = new ImageView(this);
            mView.setBackgroundResource(imgArray[i]);
            mViewLists.add(mView);
        }
    }

    /**
     * Lights the dot at position and turns off the others; a position outside 0 to 2 turns all
     * three off.
     */
    private void changePoint(int position) {
        for (int i = 0; i < mPointImages.length; i++) {
            if (i == position) {
                mPointImages[i].setImageResource(R.drawable.location_on);
            } else {
                mPointImages[i].setImageResource(R.drawable.location_off);
            }
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at 3 to match imgArray, mViewLists and mPointImages; a larger count would read
            // past the end of each.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the ImageView stays in mViewLists and is added again when
            // the page returns.
            container.removeView(mViewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewLists.get(position));
            return mViewLists.get(position);
        }

    }
}

/*
 * Full-screen pager for a set of photos. start packs the starting index and two URL lists into the
 * intent. initListener reads them back through getArg, attaches a PhotosAdapter to the
 * PhotoViewPager, jumps to the starting page and keeps an n/total label in step with page changes.
 */
package com.milaro.android.xah.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.PhotosAdapter;
import com.milaro.android.xah.widget.PhotoViewPager;
import com.milaro.android.xah.widget.base.BaseActivity;

import java.util.ArrayList;

public class PhotosPagerActivity extends BaseActivity {
    private ArrayList<String> bigImageList = new ArrayList<>();
    private ArrayList<String> smallerImg = new ArrayList<>();
    /**
     * Zero-based index of the page shown first.
     */
    private int current;


    PhotoViewPager vp;

    TextView index;
    public static void start(Activity context,ArrayList<String> smallerImg, ArrayList<String> urllist, int current) {
        Intent intent = new Intent(context, PhotosPagerActivity.class);
        intent.putExtra("current", current);
        intent.putStringArrayListExtra("bigImageList", urllist);
        intent.putStringArrayListExtra("smallerImg", smallerImg);
        context.startActivity(intent);
        // Applied right after startActivity so the opening uses the custom enter and exit
        // animations.
        context.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }
    public void getArg(){

        current = getIntent().getIntExtra("current", 0);
        // These replace the initial empty lists, and a missing extra yields null.
        bigImageList=getIntent().getStringArrayListExtra("bigImageList");
        smallerImg = getIntent().getStringArrayListExtra("smallerImg");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same animations are applied on the way out, after super handles the back press.
        overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_photos_page;
    }

    @Override
    protected void initListener() {

        // Arguments must be read before the adapter and the index label use them.
        getArg();

        vp = (PhotoViewPager) findViewById(R.id.vp);
        index = (TextView) findViewById(R.id.index);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                                     {
                                         @Override
                                         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                         }

                                         @Override
                                         public void onPageSelected(int position) {
                                             // Pages are zero-based but the label is one-based.
                                             upDateIndex(position + 1);
                                         }

                                         @Override
                                         public void onPageScrollStateChanged(int state) {

                                         }
                                     }
        );

        PhotosAdapter adapter = new PhotosAdapter(this, bigImageList,smallerImg);

        vp.setAdapter(adapter);
        vp.setCurrentItem(current);
        // The initial label is set directly: with current 2 and five images it shows 3/5.
        upDateIndex(current + 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * The total is the size of the large-image list; a null list leaves the label untouched.
     */
    private void upDateIndex(int current) {
        if (bigImageList == null) return;
        index.setText(current + "/" + bigImageList.size());
    }
}

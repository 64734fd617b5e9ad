/*
 * Shows a list of media paths passed in the "pic" extra. If the first path contains ".mp4", the
 * paths are shown in a full-screen pager on a black background. Each page holds either a video
 * player or a PhotoView with the file's name, chosen per path. Otherwise the whole list goes to
 * PhotosPagerActivity at index 0 and this screen finishes. SamplePagerAdapter reads the activity's
 * list field directly, so that list must be set before the adapter is attached.
 */
package com.milaro.android.xah.setting.myphotos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.setting.myphotos.photoView.HackyViewPager;
import com.milaro.android.xah.setting.myphotos.photoView.PhotoView;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity {
    private SamplePagerAdapter samplePagerAdapter;
    private ViewPager mViewPager;
    private Context context;
    private ArrayList<String> list;
    private RelativeLayout.LayoutParams mVideoViewLayoutParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before any content view is set, so this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        Intent intent = getIntent();
        // The extra must hold at least one path, because the first entry alone picks the mode for
        // the whole list.
        list = intent.getStringArrayListExtra("pic");
        // The match is case-sensitive and can fall anywhere in the path: "/r/clip.mp4" plays here,
        // while "/r/CLIP.MP4" goes to the photo pager.
        if (list.get(0).contains(".mp4")) {
            // Videos play in this screen's own pager, built below.
        } else {
            // The same list is passed as both list arguments, and the pager opens on the first
            // item.
            PhotosPagerActivity.start(this, list, list, 0);
            finish();
        }
        // The photo branch above calls finish(), but this pager is still built and set as the
        // content view in this call.
        mViewPager = new HackyViewPager(this);
        setContentView(mViewPager);
        samplePagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(samplePagerAdapter);
        mViewPager.setBackgroundColor(android.graphics.Color.BLACK);
    }

    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the root view that instantiateItem returns, so destroyItem can
            // remove that view directly.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Log.i("ImagePreviewActivity", ">>>>>>>>>>>>>>>>>>>>>>>"+list.get(position));
            // The check is made per position, so a list that starts with a video can still show
            // photo pages further on.
            if (list.get(position).contains(".mp4")) {
                // The layout is inflated without a parent and attached by hand below, so the
                // pager's container owns it.
                View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.my_videos_play_view,null);
                VideoView videoView = (VideoView) layout.findViewById(R.id.VideoView01);
                TextView videonametextview = (TextView) layout.findViewById(R.id.video_name_textview);
                String name = new File(list.get(position)).getName();
                videonametextview.setText(name);
                MediaController mpc = new MediaController(container.getContext());
                videoView.setVideoPath("file://"+list.get(position));
                videoView.setMediaController(mpc);
                // Playback starts when the page is created, not when it is shown, and the pager
                // also builds neighbouring pages ahead of time.
                videoView.start();
                mpc.bringToFront();
                container.addView(layout);
                return layout;
            } else {
                View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.my_photos_play_view,null);
                PhotoView photoView01 = (PhotoView) layout.findViewById(R.id.PhotoView01);
                TextView videonametextview = (TextView) layout.findViewById(R.id.video_name_textview);
                String name = new File(list.get(position)).getName();
                videonametextview.setText(name);
                String path = list.get(position);
                DrawableUtils.loadImage(photoView01,"file://"+path);
                container.addView(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                return layout;
            }
        }
        /**
         * True when ".gif" appears after the first character: "/x/a.gif" gives index 4 and so
         * true, while ".gif" alone gives 0 and so false.
         */
        private boolean isGif(String path) {
            int lastPoi = path.indexOf(".gif");
            if (lastPoi > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

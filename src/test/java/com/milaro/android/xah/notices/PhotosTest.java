/*
 * Tests the picture picker against a fake media store. The nested provider is registered under the
 * MediaStore authority before each picker is built, so the picker's query gets the provider's
 * fixed rows. The first test follows one path: the grid lists the pictures, the folder popup
 * filters by folder, picks stop at nine, and confirming starts the preview. The preview finishes
 * at once and starts the photo pager with the nine paths. The second test creates a video file on
 * external storage, picks it, and checks that the preview stays open and names it. The tall screen
 * qualifier and the explicit grid layout make every cell exist before its checkbox is clicked.
 */
package com.milaro.android.xah.notices;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.setting.myphotos.ImagePreviewActivity;
import com.milaro.android.xah.setting.myphotos.ImageSelecteActivity;
import com.milaro.android.xah.utils.PhotosPagerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture picker: the phone's CapturePicture pictures by folder, up to nine picked, shown in the photo pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PhotosTest {

    /** The phone's media store: 6 pictures in cam1, 4 in cam2 (under CapturePicture) and one elsewhere. */
    public static class Media extends ContentProvider {
        /**
         * Uri, projection, selection and sort are ignored, so every query returns the same eleven
         * rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DESCRIPTION});
            // Rows 0–5 go to cam1, rows 6–9 to cam2 and row 10 outside CapturePicture. For
            // example, i = 7 gives /sdcard/CapturePicture/cam2/p7.jpg, and i = 10 gives the Camera
            // path.
            for (int i = 0; i < 11; i++) {
                String path = i == 10 ? "/sdcard/DCIM/Camera/x.jpg"
                        : "/sdcard/CapturePicture/" + (i < 6 ? "cam1" : "cam2") + "/p" + i + ".jpg";
                // DATA is stored as the path's UTF-8 bytes followed by one NUL byte, a blob rather
                // than a string, and DESCRIPTION is left empty.
                c.addRow(new Object[]{"p" + i + ".jpg", (path + "\0").getBytes(StandardCharsets.UTF_8), ""});
            }
            return c;
        }

        /**
         * Returning true reports the provider as loaded. The write methods below change nothing
         * and report no rows.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has no laid-out holder, so
     * callers measure and lay out the grid before reaching a box.
     */
    private static CheckBox box(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_photo);
    }

    @Test
    public void picturesByFolderUpToNinePickedAndShownInThePager() {
        // The provider must be registered before the activity is built, because the activity's
        // first load queries it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ImageSelecteActivity a = Robolectric.buildActivity(ImageSelecteActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rv);
        // The grid has ten cells, not eleven, because the row outside CapturePicture is not
        // listed.
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 10));

        a.findViewById(R.id.tv_allPic).performClick();
        PopupWindow folders = shadowOf(a.getApplication()).getLatestPopupWindow();
        ListView rows = folders.getContentView().findViewById(R.id.lv_gallery);
        // There are three rows: the all-pictures entry plus cam1 and cam2. The Camera folder gets
        // no row.
        assertEquals(3, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        assertEquals("所有图片", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_gallery_name)).getText().toString());
        // The order of the two folder rows is not fixed by the provider, so cam2's index is read
        // from the name in row 1: index 1 if it matches, otherwise 2.
        int cam2 = ((TextView) rows.getChildAt(1).findViewById(R.id.tv_gallery_name)).getText().toString().equals("cam2") ? 1 : 2;
        rows.performItemClick(rows.getChildAt(cam2), cam2, cam2);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("cam2", ((TextView) a.findViewById(R.id.tv_allPic)).getText().toString());

        a.findViewById(R.id.tv_allPic).performClick();
        // Going back to the all-pictures row puts positions 0–9 across both folders before
        // picking.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        grid.measure(0, 0);
        // A 1080×4000 layout is tall enough to give all ten cells view holders, which box relies
        // on.
        grid.layout(0, 0, 1080, 4000);
        for (int i = 0; i < 9; i++) box(grid, i).performClick();
        Button confirm = a.findViewById(R.id.bt_confirm);
        assertEquals("确定9/9", confirm.getText().toString());
        // The tenth pick is refused with a toast, and its box must end unchecked, so the count
        // stays at nine.
        box(grid, 9).performClick();
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(box(grid, 9).isChecked());

        confirm.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        ArrayList<String> picked = preview.getStringArrayListExtra("pic");
        assertEquals(9, picked.size());
        // Only CapturePicture pictures can be picked, so the Camera path is never among the nine.
        assertFalse(picked.contains("/sdcard/DCIM/Camera/x.jpg"));

        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // With pictures only, the preview finishes straight away and passes the list on to the
        // pager it starts.
        assertTrue(p.isFinishing());
        Intent pager = shadowOf(p).getNextStartedActivity();
        PhotosPagerActivity photos = Robolectric.buildActivity(PhotosPagerActivity.class, pager).setup().get();
        assertEquals(9, ((ViewPager) photos.findViewById(R.id.vp)).getAdapter().getCount());
    }

    /** A picked video stays in the preview, named on its page. */
    @Test
    public void aPickedVideoPlaysInThePreview() throws Exception {
        // The test creates the file in EZOpenSDK/Records on external storage, and the picker lists
        // it after the tab switch below.
        File records = new File(Environment.getExternalStorageDirectory(), "EZOpenSDK/Records");
        records.mkdirs();
        new File(records, "clip.mp4").createNewFile();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ImageSelecteActivity a = Robolectric.buildActivity(ImageSelecteActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rv);
        // After the text_share click, cell 0 holds the created clip, as the file name later shown
        // on the preview confirms.
        a.findViewById(R.id.text_share).performClick();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        box(grid, 0).performClick();
        a.findViewById(R.id.bt_confirm).performClick();

        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The preview is let settle before the check that, unlike with pictures, it has not
        // finished.
        TestServer.settle();
        assertFalse(p.isFinishing());
        assertEquals("clip.mp4", ((TextView) p.findViewById(R.id.video_name_textview)).getText().toString());
    }
}

package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.play.upload.UploadService;

import server.Store;

/**
 * A teacher uploads a video with a cover to the library; the upload service keeps the file and
 * reports its video id, and the video waits for review.
 */
public class VideoUploadTest extends TeacherCase {

    @Test
    public void teacherUploadsAVideoThatThenWaitsForReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the upload service the screen binds to and starts.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UploadService.class),
                new ComponentName(app, UploadService.class), service.get().onBind(null));

        Activity shop = myShop(WANG);
        Activity library = entry(shop, "视频");
        waitFor(() -> shows(library, "口语发音入门"));
        click(library, "@id/tv_common_right_upload");
        Activity upload = next(library);

        type(upload, R.id.et_upload_video_name, "餐厅点餐");
        String cover = devicePicture("cover.png");
        click(upload, "@id/rl_upload_video_icon");
        pickPhoto(upload, cover);

        File video = new File(app.getExternalCacheDir(), "dinner.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[200 * 1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "95000");
        click(upload, "@id/rl_upload_video_video");
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        settle();

        click(upload, "@id/bt_upload_video_commit");
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();   // the screen's bind is recorded first
        } while (started.getStringExtra("filePath") == null);
        service.get().onStartCommand(started, 0, 1);
        waitToast("上传成功,等待审核");

        Store.Video stored = null;
        for (Store.Video v : server.store().videos.values()) if (v.name.equals("餐厅点餐")) stored = v;
        assertNotNull(stored);
        assertEquals("0", stored.status);
        assertEquals(95, stored.length);
        assertEquals("1", stored.owner);
        assertTrue(stored.img, stored.img.endsWith("userimg.jpg"));   // the cover's key
        assertEquals(new File(app.getFilesDir(), "videos/" + stored.fileid + ".mp4").length(), video.length());

        Activity back = next(upload);
        click(back, "@id/ll_videos_invalid");
        waitFor(() -> shows(back, "餐厅点餐"));
    }
}

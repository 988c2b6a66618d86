/*
 * Checks one success case and two failure cases of the video upload. All three tests go through
 * upload(), which opens 王老师's library, fills the form with a name, a cover and a 200 KiB file
 * whose duration Robolectric reports as 95000 ms, and commits. It then hands the service start
 * intent to an UploadService built by Robolectric and bound to the screen. The success test checks
 * the server store, the service's copy of the file and the list of videos waiting for review. The
 * failure tests break either the server's Video/index handler or the service's videos directory,
 * and check that nothing is stored.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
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
        File video = new File(app.getExternalCacheDir(), "dinner.mp4");
        Activity upload = upload(video);
        waitToast("上传成功,等待审核");

        Store.Video stored = null;
        // stored stays null when no video has this name, and the next assertion catches that.
        for (Store.Video v : server.store().videos.values()) if (v.name.equals("餐厅点餐")) stored = v;
        assertNotNull(stored);
        assertEquals("0", stored.status);
        // The duration metadata of 95000 ms is expected to be stored as 95.
        assertEquals(95, stored.length);
        assertEquals("1", stored.owner);
        assertTrue(stored.img, stored.img.endsWith("userimg.jpg"));   // the cover's key
        // The service's copy, filesDir/videos/<fileid>.mp4, must be exactly as long as the
        // 204800-byte source.
        assertEquals(new File(app.getFilesDir(), "videos/" + stored.fileid + ".mp4").length(), video.length());

        Activity back = next(upload);
        click(back, "@id/ll_videos_invalid");
        waitFor(() -> shows(back, "餐厅点餐"));
    }

    @Test
    public void aVideoTheServerCannotRegisterLeavesTheFormOpenAndSaysSo() throws Exception {
        // Throwing inside the handler makes the Video/index call fail after the file has been
        // sent.
        server.on("Video/index", r -> {
            throw new IllegalStateException("the server breaks off");
        });
        Activity upload = upload(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dinner.mp4"));
        // The toast is read before the failure, so the check below sees a new toast rather than an
        // earlier one.
        String before = lastToast();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(before, lastToast());   // the failure is told
        assertFalse(upload.isFinishing());
        assertTrue(server.store().videos.values().stream().noneMatch(v -> v.name.equals("餐厅点餐")));
    }

    @Test
    public void aVideoTheServiceCannotSendClosesTheDialogAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // createNewFile returns true only if nothing was there, so the assertion also proves that
        // the path was free. A plain file at that path leaves no room for a videos directory.
        assertTrue(new File(app.getFilesDir(), "videos").createNewFile());   // the service has nowhere to keep the video
        Activity upload = upload(new File(app.getExternalCacheDir(), "dinner.mp4"));
        waitToast("上传失败，请重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((Handler) field(upload, "mHandler")).hasMessages(0));   // the progress is no longer polled
        assertTrue(server.store().videos.values().stream().noneMatch(v -> v.name.equals("餐厅点餐")));
    }

    /**
     * Fills 王老师's upload form (name 餐厅点餐, a cover, this 95-second video), commits it and lets the
     * upload service send the file; returns the form, which then registers the video.
     */
    private Activity upload(File video) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the upload service the screen binds to and starts.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create();
        // The screen's bindService for UploadService gets the binder of this same service
        // instance, the one the test later starts by hand.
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

        try (FileOutputStream out = new FileOutputStream(video)) {
            // The content is 200 KiB of zeros, so only the registered metadata below gives the
            // file a duration.
            out.write(new byte[200 * 1024]);
        }
        // Without this registration Robolectric's retriever has no duration for this path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "95000");
        click(upload, "@id/rl_upload_video_video");
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // This feeds the chooser's result back as if the user had picked the file.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        settle();

        click(upload, "@id/bt_upload_video_commit");
        Intent started;
        // Services started earlier without a filePath extra, such as the screen's bind, are
        // skipped until the upload's own start intent appears.
        do {
            started = shadowOf(app).getNextStartedService();   // the screen's bind is recorded first
        } while (started.getStringExtra("filePath") == null);
        // Robolectric only records startService, so the intent is delivered to the service
        // directly.
        service.get().onStartCommand(started, 0, 1);
        return upload;
    }
}

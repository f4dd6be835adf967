/*
 * Robolectric tests of the release flows against the backend: the release choosers, picking,
 * playing and uploading a video, the nearby-place picker and completing a travel note. A video is
 * picked through VideoSelectActivity from files the test writes to the emulated DCIM folder, and
 * the picker's result code and intent are handed back to the video screen with receiveResult and
 * idle. Other screens are checked through their started intents, result intents and toasts.
 */
package com.zx.ymy.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.zx.ymy.R;
import com.zx.ymy.ui.CityPickerActivity;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.mine.cClient.myVideo.VideoSelectActivity;
import com.zx.ymy.ui.release.CompleteInformationActivity;
import com.zx.ymy.ui.release.EditTravelActivity;
import com.zx.ymy.ui.release.ReleaseVideoActivity;
import com.zx.ymy.ui.release.ReleaseVideoAddAddressActivity;
import com.zx.ymy.ui.release.ToReleaseActivity;
import com.zx.ymy.ui.release.VoteToReleaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

/** 发布: the release choosers, the video release, the place picker and completing a travel note. */
public class ReleaseTest extends TripTestBase {

    @Test
    public void releaseChoosersOpenTheEditorsAndTheVoteOneClosesOnANewVideo() {
        signIn(GENERAL, PWD);
        ToReleaseActivity release = open(ToReleaseActivity.class);
        click(release, R.id.mRelativeTravel);
        assertStarted(EditTravelActivity.class, nextStarted());
        click(release, R.id.mRelativeVideo);
        assertStarted(ReleaseVideoActivity.class, nextStarted());

        // A vote screen is created and destroyed first; after the "action.update.my.video"
        // broadcast only the live vote screen finishes, and the destroyed one does not.
        ActivityController<VoteToReleaseActivity> closed = Robolectric.buildActivity(VoteToReleaseActivity.class).setup();
        closed.pause().stop().destroy();
        VoteToReleaseActivity vote = open(VoteToReleaseActivity.class);
        click(vote, R.id.mRelativeVideo);
        Intent video = nextStarted();
        assertStarted(ReleaseVideoActivity.class, video);
        // Opened from the vote screen, the video release gets "vote" 1.
        assertEquals(1, video.getIntExtra("vote", 0));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.update.my.video"));
        idle();
        assertTrue(vote.isFinishing());
        assertFalse(closed.get().isFinishing());
    }

    /** Picks the only video on the device through the picker. */
    private static void pickVideo(ReleaseVideoActivity video) {
        click(video, R.id.mImageToUploadVideo);
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        VideoSelectActivity picker = follow(pick);
        click(picker, R.id.mTextRight);
        assertEquals("请选择视频", latestToast());
        click(row(picker.findViewById(R.id.mRecyclerView), 0));
        click(picker, R.id.mTextRight);
        shadowOf(video).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void videoFromTheReleaseTabIsPickedPlayedAndUploaded() throws Exception {
        HomeActivity home = home(GENERAL, R.id.mLinearRelease);
        click(home, R.id.mRelativeVideo);
        ReleaseVideoActivity video = follow(nextStarted());
        click(video, R.id.mTextRight);
        assertEquals("请先上传视频", latestToast());

        // A file of exactly 100 × 1024 × 1024 = 104857600 bytes, made by setLength, is the only
        // video; picking it shows the too-large popup and the player stays hidden.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), big = new File(dcim, "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) { f.setLength(100L * 1024 * 1024); }
        pickVideo(video);
        assertEquals("文件过大，建议上传100M以下视频", ((TextView) popup(video).findViewById(R.id.mTextContent)).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.videoView).getVisibility());

        // The large file is removed and a small clip is written under Camera, so it becomes the
        // only video found.
        assertTrue(big.delete() && new File(dcim, "Camera").mkdir());
        Files.write(new File(dcim, "Camera/clip.mp4").toPath(), "stand-in clip".getBytes());
        pickVideo(video);
        VideoView<?> player = video.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Picking the clip shows the player in state 3, and tapping it moves it to state 4 and
        // shows the play-state icon.
        assertEquals(3, player.getCurrentPlayState());
        click(player);
        assertEquals(4, player.getCurrentPlayState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.mImagePlayState).getVisibility());
        click(video, R.id.mTextRight);
        // The uploaded bytes are read back from the backend under files/upload-1.mp4 and must
        // match the picked clip.
        assertEquals("stand-in clip", new String(new URL(backend().url() + "files/upload-1.mp4").openStream().readAllBytes()));
    }

    @Test
    public void placePickerListsNearbyPlacesSearchesAndReturnsThePlace() {
        signIn(GENERAL, PWD);
        // The picker looks up places near the location stored on HomeActivity.Companion, so the
        // first one is 0m away.
        HomeActivity.Companion.setLocationLatitude(30.259);
        HomeActivity.Companion.setLocationLongitude(120.152);
        HomeActivity.Companion.setLocationName("杭州市");
        ReleaseVideoAddAddressActivity places = open(ReleaseVideoAddAddressActivity.class, "isShow", true);
        RecyclerView list = places.findViewById(R.id.mRecycleView);
        assertEquals("断桥残雪", rowText(list, 0, R.id.mTextName));
        assertEquals("0m", rowText(list, 0, R.id.mTextDistance));
        ((EditText) places.findViewById(R.id.mEditSearch)).setText("孤山路25号");
        idle();
        // The search narrows the list to one place and shows the clear icon.
        assertEquals(1, rows(list));
        assertEquals(View.VISIBLE, places.findViewById(R.id.mImageClear).getVisibility());
        click(row(list, 0));
        Intent place = shadowOf(places).getResultIntent();
        // Choosing a place returns result code 1002 with its name, ad code and "isSelectItem"
        // true.
        assertEquals(1002, shadowOf(places).getResultCode());
        assertEquals("浙江省博物馆(孤山馆区)", place.getStringExtra("name"));
        assertEquals("330106", place.getStringExtra("adCode"));
        assertTrue(place.getBooleanExtra("isSelectItem", false));

        ReleaseVideoAddAddressActivity hidden = open(ReleaseVideoAddAddressActivity.class, "isShow", true);
        ((CompoundButton) hidden.findViewById(R.id.mSwitch)).setChecked(false);
        assertEquals(View.GONE, hidden.findViewById(R.id.mRecycleView).getVisibility());
        hidden.onBackPressed();
        assertFalse(shadowOf(hidden).getResultIntent().getBooleanExtra("isShow", true));
        assertFalse(shadowOf(hidden).getResultIntent().getBooleanExtra("isSelectItem", true));
    }

    @Test
    public void travelNoteIsCompletedWithTheChosenDestination() {
        signIn(GENERAL, PWD);
        CompleteInformationActivity info = open(CompleteInformationActivity.class, "id", 1);
        click(info, R.id.mButtonCommit);
        // Committing with no destination only toasts.
        assertEquals("请选择出行目的地", latestToast());
        click(info, R.id.mLinearDestination);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertStarted(CityPickerActivity.class, pick);
        // The city picker's result is handed back with a code and a name; the name is shown as the
        // destination.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", "532900").putExtra("name", "大理"));
        idle();
        assertEquals("大理", text(info, R.id.mTextDestination));
        ((EditText) info.findViewById(R.id.mTextDays)).setText("3");
        ((EditText) info.findViewById(R.id.mTextPersonalNum)).setText("两人");
        click(info, R.id.mButtonCommit);
        // A person count that is not digits is refused and the screen stays open; "2" passes and
        // the screen finishes.
        assertEquals("人数应为数字", latestToast());
        assertFalse(info.isFinishing());
        ((EditText) info.findViewById(R.id.mTextPersonalNum)).setText("2");
        click(info, R.id.mButtonCommit);
        assertTrue(info.isFinishing());
    }
}

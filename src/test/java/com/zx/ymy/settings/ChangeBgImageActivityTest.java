/*
 * Exercises the cover-image screen against the test backend. Each test signs in as the planner
 * account, acts on the screen, then reads the banner slots back through UserInfoApi.getMyBanner to
 * see what the server stored. Choosing a slot sets the user's cover image. Adding to a slot opens
 * a sheet tagged "cover_image" that offers the camera or the album.
 */
package com.zx.ymy.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.entity.MyBannersData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.UserInfoApi;
import com.zx.ymy.ui.mine.info.ChangeBgImageActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class ChangeBgImageActivityTest extends ScreenTestBase {

    /**
     * Fetches the banner slots straight from the backend, blocking until the first response, so
     * assertions see server state rather than what the screen shows.
     */
    private static MyBannersData banners() {
        return NetWorkHelper.Companion.instance().createApi(UserInfoApi.class).getMyBanner().blockingFirst().getData();
    }

    @Test
    public void choosingASlotMakesItTheCover() {
        signIn("13800000002", "123456");
        ChangeBgImageActivity screen = launch(ChangeBgImageActivity.class);
        click(screen, R.id.mLinearSecondSelect);
        // The stored profile's cover must equal the second slot's image as the server lists it.
        assertEquals(banners().getImage2(), DataStoreUtil.INSTANCE.getUserInfo().getCover_image());
    }

    @Test
    public void replacingASlotUploadsThePictureFromTheAlbumOrTakesAPhoto() throws Exception {
        signIn("13800000002", "123456");
        ChangeBgImageActivity screen = launch(ChangeBgImageActivity.class);
        click(screen, R.id.mLinearThreeAdd);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("cover_image");
        LinearLayout choices = sheet.getView().findViewById(R.id.mLinearContent);
        // In the sheet's content layout, child 1 is the album choice and child 0 the camera
        // choice.
        assertEquals("相册", ((android.widget.TextView) choices.getChildAt(1)).getText().toString());
        click(choices.getChildAt(1));
        Intent picker = nextStarted();
        File photo = new File(screen.getCacheDir(), "trip.png");
        // The file only needs to exist with some content for the upload; its path goes into the
        // LocalMedia handed back as the picker's result.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Delivers the selection as if the picker activity the screen started had returned
        // RESULT_OK.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        idle();
        // A URL under the backend's files/ path in slot three shows that the upload reached the
        // server and was stored in that slot.
        assertTrue(banners().getImage3().startsWith(backend().url() + "files/"));

        Thread.sleep(800); // the picker ignores an open within 800 ms of the last one
        click(screen, R.id.mLinearFirstAdd);
        sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("cover_image");
        choices = sheet.getView().findViewById(R.id.mLinearContent);
        assertEquals("拍照", ((android.widget.TextView) choices.getChildAt(0)).getText().toString());
        click(choices.getChildAt(0));
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

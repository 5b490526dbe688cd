/*
 * Drives the floating drawer's account page the way a player does, with Robolectric shadows
 * standing in for the system. The shadows deliver picker results, alarms, content streams and
 * toasts. The first test checks the camera choice, a cancelled result and a result the launcher
 * returns false for. The second logs in if no user is logged in, fires the periodic refresh alarm
 * by hand, then uploads an album picture and edits the nickname. It checks each change against the
 * user cache and the server. pickWith finds a dialog choice by its text and returns the Intent of
 * the picker it starts.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.RefreshUserInfoService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the avatar picked, uploaded and saved on the drawer's account page, the nickname edited, the periodic refresh. */
public class EditUserInfoTest extends LoginFlow {

    /** Taps the avatar, then the choice of the dialog that shows the text; the picker's request. */
    private static Intent pickWith(TransparentActivity drawer, String choice) {
        drawer.findViewById(R.id.iv_avatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares against the view's CharSequence directly, so styled text
            // matches without toString.
            if (choice.contentEquals(view.getText())) {
                view.performClick();
                // The picker is started from the drawer, so its shadow holds the request that
                // receiveResult later answers.
                return shadowOf(drawer).getNextStartedActivity();
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    @Test
    public void aCancelledPhotoToastsAndOtherResultsPassOn() {
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_ACCOUNT);
        Intent camera = pickWith(drawer, app.getString(R.string.union_drawer_image_select_photos));
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(drawer).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast());
        // Request code 1 with RESULT_OK and no data makes the launcher return false.
        assertEquals(false, ImageSourceLauncher.onActivityResult(drawer, 1, Activity.RESULT_OK, null));
    }

    @Test
    public void avatarPickedUploadedSavedNicknameEditedAndRefreshed() throws Exception {
        if (!ServiceManager.getService(IAccountService.class).isLogin()) {
            // Only when nobody is logged in; either way, the current user's id keys the cache
            // checks below.
            assertEquals(1, phoneLogin("13900000117").ok.size());
        }
        long userId = AccountResponseManager.getInstance().getCurrentUser().userId;

        // the refresh alarm wakes the service, which reloads the profile from the server
        RefreshUserInfoService.AlarmScheduler.scheduleRefresh(60_000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is read back from the shadow rather than waited for, so no time has to pass.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The saved Intent is what the alarm's PendingIntent would deliver, and it must target the
        // refresh service.
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RefreshUserInfoService.class.getName(), wake.getComponent().getClassName());
        // The service is created and sent one start command (flags 0, start id 1), as the system
        // would do when the alarm fires.
        Robolectric.buildService(RefreshUserInfoService.class, wake).create().startCommand(0, 1);
        // The pair's second slot is filled once the reloaded profile is cached, and it later holds
        // the saved nickname.
        await("profile refreshed", () -> UserCacheHolder.INSTANCE.getPair(userId).second != null);

        // on the account page: a picture from the album, uploaded, saved and shown from the server
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_ACCOUNT);
        Intent album = pickWith(drawer, app.getString(R.string.union_drawer_image_select_album));
        assertEquals(Intent.ACTION_PICK, album.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 PNG keeps the bytes small, and its width of 3 shows that the avatar shown was
        // decoded from these bytes.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/1");
        // The content resolver will open this URI to the PNG bytes, as the media store would for
        // an album pick.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(drawer).receiveResult(album, Activity.RESULT_OK, new Intent().setData(image));
        ImageView avatar = drawer.findViewById(R.id.iv_avatar);
        await("avatar shown", () -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(3, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        String url = AccountResponseManager.getInstance().getCurrentUser().getAvatarUrl();
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        // The server hands back exactly the uploaded bytes at the user's new avatar URL.
        assertArrayEquals(png.toByteArray(), served.getInputStream().readAllBytes());

        // an empty nickname is refused by the server; a new one is saved and shown
        EditText nickname = drawer.findViewById(R.id.et_nickname);
        nickname.setText("");
        // The empty name is still sent, so the refusal toast comes from the server's answer.
        button(drawer.getWindow().getDecorView(), "Save").performClick();
        await("refused", () -> "nickname is empty".equals(ShadowToast.getTextOfLatestToast()));
        nickname.setText("Hero");
        button(drawer.getWindow().getDecorView(), "Save").performClick();
        await("nickname saved", () -> "Hero".equals(UserCacheHolder.INSTANCE.getPair(userId).second));
        assertEquals("Hero", nickname.getText().toString());
    }
}

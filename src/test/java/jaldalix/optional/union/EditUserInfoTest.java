package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.RefreshUserInfoService;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.api.UserInfoEditApi;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jaldalix.android.support.v4.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the avatar picked, uploaded and saved at the server, the nickname edited, the periodic refresh. */
public class EditUserInfoTest extends LoginFlow {
    /** Records one callback answer. */
    static class Got<T> implements FileSelector.Callback<T> {
        final List<T> ok = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            ok.add(result);
        }

        @Override
        public void onError(int code, String message) {
            errors.add(code);
        }
    }

    private TransparentActivity drawer() {
        return Robolectric.buildActivity(TransparentActivity.class, new Intent(app, TransparentActivity.class)).setup().get();
    }

    private static Fragment page(TransparentActivity drawer) {
        FrameLayout box = new FrameLayout(drawer);
        box.setId(android.view.View.generateViewId());
        ((ViewGroup) drawer.findViewById(android.R.id.content)).addView(box);
        Fragment page = new Fragment();
        drawer.getSupportFragmentManager().beginTransaction().replace(box.getId(), page).commit();
        return page;
    }

    @Test
    public void aCancelledCameraPickReportsAnErrorAndOtherResultsPassOn() {
        TransparentActivity drawer = drawer();
        Got<File> picked = new Got<>();
        ServiceManager.getService(IAccountService.class).getUserInfoEditor().pickFile(page(drawer), 0, picked);
        Intent camera = shadowOf(drawer).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(drawer).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(Activity.RESULT_CANCELED), picked.errors);
        assertTrue(picked.ok.isEmpty());
        assertEquals(false, ImageSourceLauncher.onActivityResult(drawer, 1, Activity.RESULT_OK, null));
    }

    @Test
    public void avatarPickedUploadedSavedNicknameEditedAndRefreshed() throws Exception {
        if (!ServiceManager.getService(IAccountService.class).isLogin()) {
            assertEquals(1, phoneLogin("13900000117").ok.size());
        }
        long userId = AccountResponseManager.getInstance().getCurrentUser().userId;

        // pick from the album, on a page of the drawer
        TransparentActivity drawer = drawer();
        Fragment page = page(drawer);
        Got<File> picked = new Got<>();
        FileSelector editor = ServiceManager.getService(IAccountService.class).getUserInfoEditor();
        editor.pickFile(page, FileSelector.TYPE_PHOTO, picked);
        Intent album = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        byte[] bytes = "avatar-image".getBytes(StandardCharsets.UTF_8);
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
        shadowOf(drawer).receiveResult(album, Activity.RESULT_OK, new Intent().setData(image));
        await("picked file", () -> !picked.ok.isEmpty());
        File file = picked.ok.get(0);
        assertEquals(file, UserCacheHolder.INSTANCE.getPickedFile());

        // upload through the uploader stand-in, then save the stored uri as the avatar
        List<String> uploaded = new ArrayList<>();
        new ImageUploadTask(file.getPath(), new ImageUploadTask.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                uploaded.add(url);
            }

            @Override
            public void onFailure(int state, String message) {
                uploaded.add("failed " + state + " " + message);
            }
        }).startUpload();
        await("upload", () -> !uploaded.isEmpty());
        String uri = uploaded.get(0);
        assertTrue(uri, !uri.startsWith("failed"));
        Got<String> saved = new Got<>();
        editor.requestPath(uri, saved);
        await("avatar saved", () -> !saved.ok.isEmpty());
        assertEquals(uri, UserCacheHolder.INSTANCE.getPair(userId).first);

        List<ApiResponse<BaseResponse>> named = new ArrayList<>();
        UserInfoEditApi.Companion.updateNickname("Hero").observeForever(named::add);
        await("nickname", () -> !named.isEmpty());
        assertEquals(0, named.get(0).body.code);

        // the refresh alarm wakes the service, which reloads the profile from the server
        RefreshUserInfoService.AlarmScheduler.scheduleRefresh(60_000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RefreshUserInfoService.class.getName(), wake.getComponent().getClassName());
        Robolectric.buildService(RefreshUserInfoService.class, wake).create().startCommand(0, 1);
        await("profile refreshed", () -> "Hero".equals(UserCacheHolder.INSTANCE.getPair(userId).second));
        String avatar = UserCacheHolder.INSTANCE.getPair(userId).first;
        assertTrue(avatar, avatar.endsWith("files/" + uri));
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        assertEquals("avatar-image", new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}

/*
 * Robolectric tests cover the profile tab of HomeActivity and the screens it opens, against a
 * backend reached through ApiService. Each test starts from fresh process state and signs in a new
 * phone number. Screens are driven by hand: a tap makes Robolectric record an intent, follow()
 * builds and sets up the recorded activity, and Backend.settle() runs pending work. Assertions
 * check both visible texts and the server state read back through ApiService.
 */
package com.velmevo.studyabroad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.demo.config.preference.Preferences;
import com.velmevo.studyabroad.api.ApiService;
import com.velmevo.studyabroad.listener.LoginHelper;
import com.velmevo.studyabroad.model.UserModel;
import com.velmevo.studyabroad.model.UserSchoolModel;
import com.velmevo.studyabroad.ui.HomeActivity;
import com.velmevo.studyabroad.ui.MoreActivity;
import com.velmevo.studyabroad.ui.UserFragment;
import com.velmevo.studyabroad.utils.SP2Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab: profile, topics, edit entries, avatar, school info, share, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Shared by all tests in the JVM and bumped after each sign-in, so each school-info user gets
     * its own name and WeChat suffix: the first gets 1, the next 2.
     */
    private static int phone = 0;
    /**
     * Kept so tests can pause and resume the home screen to trigger its resume refresh.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        Backend.newProcess();
        Backend.grantPermissions();
    }

    /** Signs in with a fresh number through the app's ApiService, stores the user as the login screen does; school info optional. */
    private static UserModel signIn(boolean school) {
        ApiService api = ApiService.Companion.getInstance();
        UserModel user = Backend.signIn(Backend.phone());
        phone++;
        if (school) {
            // Takes the first school of the first list page, loads its linkage, and uses its first
            // department and that department's first major.
            UserSchoolModel s = api.getSchoolLinkage(api.schools("", 1, 10).blockingFirst().data.results.get(0).id, 0).blockingFirst().data;
            UserSchoolModel maj = s.school_dep_set.get(0).dep_maj_set.get(0);
            user = api.userschoolCreate("张三" + phone, "wx" + phone, "2018-09", s.id, s.school_dep_set.get(0).id, maj.id, "1", "").blockingFirst().data;
            // Saving the returned user makes the app's stored user carry the school info.
            LoginHelper.INSTANCE.saveUser(user);
        }
        return user;
    }

    private UserFragment openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Intents started during setup are drained, so each later getNextStartedActivity() returns
        // only what the test's own taps started.
        Backend.settle();
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) return (UserFragment) f;
        }
        throw new AssertionError("no UserFragment");
    }

    /** Taps the view and opens the activity it starts, as Android does. */
    private static Activity tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return follow(from);
    }

    /**
     * Asserts that something was started, then builds that activity from the intent's class name
     * with the same intent, as the system would.
     */
    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Activity a = Robolectric.buildActivity(classOf(next), next).setup().get();
        Backend.settle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment fragmentOf(Activity a) {
        // Assumes the hosted fragment is the first one in the manager.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    private static TextView findText(View v, String text) {
        // Unlike FriendsTest.byText, this uses isShown(), which also requires every ancestor to be
        // visible, and compares plain Strings.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Only the latest toast is compared, so a later toast hides an earlier match.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsStatusAndRefreshesOnResume() {
        UserModel user = signIn(true);
        openHome();
        Activity a = home.get();
        assertEquals(user.user_school.name_ch, text(a, R.id.tvCHName));
        assertEquals(user.user_school.auth_desc, text(a, R.id.tv_status));
        // Before any certificate is sent, tapping the status opens the upload screen.
        Activity upload = tap(a, R.id.tv_status);
        assertEquals("UploadCertifyFragment", fragmentOf(upload).getClass().getSimpleName());
        // certificate sent: on resume the tab shows "under review", and the status no longer opens the upload
        List<okhttp3.MultipartBody.Part> parts = new ArrayList<>();
        parts.add(okhttp3.MultipartBody.Part.createFormData("files", "c.jpg", RequestBody.create(MediaType.parse("image/jpg"), new byte[]{1, 2})));
        // The certificate is uploaded through the API as the signed-in user, and the returned
        // status text becomes what the tab must show after resuming.
        String desc = ApiService.Companion.getInstance().uploadUserSchoolFile(parts).blockingFirst().data.auth_desc;
        home.pause().resume();
        Backend.waitFor(() -> desc.equals(text(a, R.id.tv_status)));
        a.findViewById(R.id.tv_status).performClick();
        // No activity is started by the second tap once the certificate is under review.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(1, App.Companion.getUserModel().user_school.auth_status);
    }

    @Test
    public void myTopicsAndAnotherUsersTopics() {
        // The first user posts a topic, then the second signIn makes a new user current, who posts
        // their own.
        UserModel other = signIn(true);
        ApiService.Companion.getInstance().createTopicRaw("{\"content\":\"他的话题\"}").blockingFirst();
        signIn(true);
        ApiService.Companion.getInstance().createTopicRaw("{\"content\":\"我的话题\"}").blockingFirst();
        openHome();
        Activity mine = tap(home.get(), R.id.liActivity);
        assertEquals("我的动态", text(mine, R.id.tvTitle));
        Backend.waitFor(() -> findText(mine.getWindow().getDecorView(), "我的话题") != null);
        // Deleting asks for confirmation; the positive button of the latest dialog confirms it.
        findText(mine.getWindow().getDecorView(), "删除").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("话题删除成功");
        // The server list of the current user's topics must be empty after the delete.
        assertTrue(ApiService.Companion.getInstance().my_topic(1, 10).blockingFirst().data.results.isEmpty());
        // another user's card → their topics, with their header, no delete
        Intent card = new Intent(home.get(), MoreActivity.class).putExtra("class", "com.velmevo.studyabroad.ui.ContractDetailFragment").putExtra("id", other.id);
        Activity detail = Robolectric.buildActivity(MoreActivity.class, card).setup().get();
        // The click listener is only set once the card's data has loaded, so tapping earlier would
        // start nothing.
        Backend.waitFor(() -> detail.findViewById(R.id.rlMoreActivity).hasOnClickListeners());
        Activity theirs = tap(detail, R.id.rlMoreActivity);
        assertEquals(other.user_school.name_ch + "的动态", text(theirs, R.id.tvTitle));
        Backend.waitFor(() -> findText(theirs.getWindow().getDecorView(), "他的话题") != null);
        assertNotNull(findText(theirs.getWindow().getDecorView(), other.user_school.name_ch));
        // Another user's topics list has no delete entries.
        assertNull(findText(theirs.getWindow().getDecorView(), "删除"));
    }

    @Test
    public void editProfileOpensEachEntry() {
        signIn(true);
        openHome();
        Activity edit = tap(home.get(), R.id.liEdit);
        assertNotNull(findText(edit.getWindow().getDecorView(), "编辑个人信息"));
        // Each tap starts one activity and follow() consumes its intent, so the next tap on the
        // edit screen is read cleanly.
        assertNotNull(findText(tap(edit, R.id.liAvator).getWindow().getDecorView(), "设置个人头像"));
        assertNotNull(findText(tap(edit, R.id.liBasicInfo).getWindow().getDecorView(), "基本信息"));
        // The phone row opens the change mode of BindPhoneFragment
        assertNotNull(findText(tap(edit, R.id.liPhone).getWindow().getDecorView(), "更换手机号"));
    }

    @Test
    public void changeAvatar() throws Exception {
        signIn(true);
        openHome().getView().findViewById(R.id.ciMain).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The controller is kept so the avatar screen can be recreated later.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(classOf(next), next).setup();
        Backend.settle();
        Activity photo = screen.get();
        // performClick() returns false when the view has no click listener.
        assertFalse("the title takes no tap", findText(photo.getWindow().getDecorView(), "设置个人头像").performClick());
        photo.findViewById(R.id.tvXiangce).performClick();
        // The album entry starts the Matisse picker for a result rather than as a plain activity.
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", pick.intent.getComponent().getClassName());
        File image = new File(photo.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 600×400 PNG is written to the cache so the picked path points at a loadable
            // image.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        // The picked path is returned under the extra key the picker's result uses, which makes
        // the avatar screen start the crop screen.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", paths));
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(classOf(crop.intent), crop.intent).setup().get();
        Backend.settle();
        // Saving in the cropper finishes it with a result code and intent that Robolectric
        // records.
        cropper.findViewById(R.id.tvSave).performClick();
        assertTrue(cropper.isFinishing());
        // the avatar screen is made anew from its saved state while the crop is in front
        screen.recreate();
        Backend.settle();
        // The crop result goes to the recreated instance with the crop's original request code, so
        // the upload must work from restored state.
        shadowOf(screen.get()).callOnActivityResult(crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitToast("更改成功");
        // The server's user detail must now hold an image.
        assertNotNull(ApiService.Companion.getInstance().getUserDetail().blockingFirst().data.image);
    }

    @Test
    public void editSchoolInfo() {
        signIn(true);
        openHome();
        Activity edit = tap(home.get(), R.id.liEdit);
        Activity info = tap(edit, R.id.liBasicInfo);
        // The basic-info screen hides the gender row.
        assertEquals(View.GONE, info.findViewById(R.id.liGender).getVisibility());
        EditText name = info.findViewById(R.id.liName);
        name.setText("李四");
        info.findViewById(R.id.tvSure).performClick();
        waitToast("基本信息修改成功");
        assertTrue(info.isFinishing());
        assertEquals("李四", ApiService.Companion.getInstance().getUserDetail().blockingFirst().data.user_school.name_ch);
        // The app's cached user is updated asynchronously, so the test waits for it after checking
        // the server.
        Backend.waitFor(() -> "李四".equals(App.Companion.getUserModel().user_school.name_ch));
    }

    @Test
    public void shareMyPage() {
        UserModel user = signIn(true);
        openHome();
        Activity web = tap(home.get(), R.id.liShare);
        Bundle args = fragmentOf(web).getArguments();
        assertEquals("WebFragment", fragmentOf(web).getClass().getSimpleName());
        // The share URL ends with "/study", the API's share path, then the user id.
        assertTrue(args.getString("url").endsWith("/study" + ApiService.Companion.getShareUrlPath() + user.id));
        assertNotNull(findText(web.getWindow().getDecorView(), "我要分享"));
    }

    @Test
    public void logoutFromSettingsClosesHome() {
        signIn(true);
        openHome();
        HomeActivity h = home.get();
        h.findViewById(R.id.liSetting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(h).getNextStartedActivityForResult();
        Activity s = Robolectric.buildActivity(MoreActivity.class, settings.intent).setup().get();
        Backend.settle();
        // Logout shows a toast at once, clears the stored user and the IM account, starts the
        // login screen and finishes settings.
        s.findViewById(R.id.liLogout).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(App.Companion.hasUserInfo());
        assertEquals("", Preferences.getUserAccount());
        assertEquals("LoginFragment", fragmentOf(follow(s)).getClass().getSimpleName());
        assertTrue(s.isFinishing());
        // the system hands Settings' result to the tab that opened it (request code as recorded)
        shadowOf(h).callOnActivityResult(settings.requestCode, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // The home screen finishes only after it receives the settings result.
        Backend.waitFor(h::isFinishing);
    }

    @Test
    public void rejectedTokenLogsOut() {
        signIn(true);
        // The stored token is replaced before the home screen opens, so its first requests carry a
        // token the server rejects, and the app must log out.
        SP2Util.putString("USER_INFO_TOKEN", "stale");
        openHome();
        Backend.waitFor(() -> !App.Companion.hasUserInfo());
        assertEquals("", Preferences.getUserAccount());
    }
}

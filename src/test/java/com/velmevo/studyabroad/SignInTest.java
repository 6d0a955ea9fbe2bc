/*
 * Drives the app's start, sign-in and onboarding screens under Robolectric, one scenario per test,
 * against the Backend helper and the server it exposes. Each test starts from
 * Backend.newProcess(), opens screens with build or open, and acts on them through view ids and
 * visible text. next() pops the activity each action started so that activity can be built in
 * turn. Most actions end in Backend.settle(), and asynchronous results are awaited with
 * Backend.waitFor conditions on toasts, the stored user or view state rather than fixed delays.
 */
package com.velmevo.studyabroad;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.netease.nim.demo.DemoCache;
import com.velmevo.studyabroad.api.ApiService;
import com.velmevo.studyabroad.helper.TelcodeHelper;
import com.velmevo.studyabroad.listener.LoginHelper;
import com.velmevo.studyabroad.model.UserModel;
import com.velmevo.studyabroad.model.UserSchoolModel;
import com.velmevo.studyabroad.ui.HomeActivity;
import com.velmevo.studyabroad.ui.MoreActivity;
import com.velmevo.studyabroad.ui.SplashActivity;
import com.velmevo.studyabroad.ui.UserEditFragment;
import com.velmevo.studyabroad.ui.login.BasicInfoFragment;
import com.velmevo.studyabroad.ui.login.LoginFragment;
import com.velmevo.studyabroad.ui.login.SchoolActivity;
import com.velmevo.studyabroad.ui.login.UploadCertifyFragment;
import com.velmevo.studyabroad.ui.login.WebFragment;
import com.velmevo.studyabroad.utils.SP2Util;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign-in and onboarding, from the launcher and the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Application context used to resolve the launcher intent, system services, the cache
     * directory for images and the intents passed to SchoolActivity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Gives every test a fresh process state, so a user, toast or permission left by one test
        // cannot route the next.
        Backend.newProcess();
    }

    @Test
    public void freshInstallAsksPermissionsThenSignsInWithPhone() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = build(launcher);
        // The splash screen asks for permissions asynchronously, so the request is awaited before
        // its array is read.
        Backend.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 1);
        // Backend is told to grant first, and then the same grant is reported to the activity, so
        // the system's answer and the callback agree.
        Backend.grantPermissions();
        // A new int array holds only zeros, and PackageManager.PERMISSION_GRANTED is 0, so this
        // reports every asked permission as granted under request code 1.
        int[] granted = new int[asked.length];
        splash.onRequestPermissionsResult(1, asked, granted);
        Activity login = build(next());
        assertTrue(fragment(login) instanceof LoginFragment);
        assertEquals("+86", text(login, R.id.tvTel));
        // The area codes bundled or cached by TelcodeHelper must match the server's list in count,
        // so the picker below offers the same rows either way.
        assertEquals(ApiService.Companion.getInstance().getTelcodes().blockingFirst().data.size(), TelcodeHelper.Companion.loadTelcodes().size());
        click(login, R.id.tvTel);
        // Row 0 of the picker turns "+86" into "+244", and after sign-in this choice is stored as
        // telcode_id "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("+244", text(login, R.id.tvTel));

        click(login, R.id.tvSendCode);
        // With the phone field empty, sending a code only shows the "请输入手机号" toast and makes no
        // request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String mobile = Backend.phone();
        ((EditText) login.findViewById(R.id.etPhone)).setText(mobile);
        click(login, R.id.tvSendCode);
        Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the button stays disabled and shows a countdown ending in
        // "秒后重发".
        assertFalse(login.findViewById(R.id.tvSendCode).isEnabled());
        assertTrue(text(login, R.id.tvSendCode).endsWith("秒后重发"));
        // Idling the main looper 61 seconds runs the countdown to its end, after which the button
        // is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(login, R.id.tvSendCode));
        assertTrue(login.findViewById(R.id.tvSendCode).isEnabled());

        // The server's last code for this number is read back so that one wrong and one right
        // attempt can be made.
        String code = Backend.server.lastVerifyCode(mobile);
        ((EditText) login.findViewById(R.id.etCode)).setText(code + "1");
        click(login, R.id.tvSure);
        Backend.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.Companion.hasUserInfo());

        ((EditText) login.findViewById(R.id.etCode)).setText(code);
        click(login, R.id.tvSure);
        Backend.waitFor(App.Companion::hasUserInfo);
        assertEquals(mobile, App.Companion.getUserModel().mobile);
        // The stored telcode_id follows the "+244" row picked above, not the default "+86".
        assertEquals("1", App.Companion.getUserModel().telcode_id);
        Activity basic = build(next());
        assertTrue(fragment(basic) instanceof BasicInfoFragment);
    }

    @Test
    public void storedUserIsRefreshedAndRoutedByWhatItLacks() throws Exception {
        // Signs in a new number, gives the account a school with graduation "2023-06", and saves
        // that user locally.
        UserModel user = Backend.signIn(Backend.phone());
        UserModel withSchool = ApiService.Companion.getInstance().userschoolCreate("李雷", "wx_old", "2019-09", 1, 101, 1011, "1", "2023-06").blockingFirst().data;
        assertEquals("2023-06", withSchool.user_school.graduated_time);
        LoginHelper.INSTANCE.saveUser(withSchool);
        // The server copy then changes its wechat to "wx_new" without touching the saved copy, so
        // the stored user is stale when the app starts.
        ApiService.Companion.getInstance().userschoolUpdate("李雷", "wx_new", "2019-09", 1, 101, 1011, "").blockingFirst();
        // Clearing the IM account shows that the start flow restores it from the user's accid,
        // lowercased.
        DemoCache.setAccount(null);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With a school but no certificates and no pass flag, the chain of screens from the
        // launcher stops at the certificate upload fragment.
        Activity screen = open(launcher);
        assertTrue(fragment(screen) instanceof UploadCertifyFragment);
        assertEquals(user.user_im_detail.accid.toLowerCase(), DemoCache.getAccount());
        // The stale stored user is replaced by the server's copy in the background, which is why
        // the new wechat is awaited rather than asserted.
        Backend.waitFor(() -> "wx_new".equals(App.Companion.getUserModel().user_school.wechat));

        // Once IS_PASS is set and the splash treats this start as a first launch, the chain
        // reaches Home, which open records in home without starting it.
        SP2Util.putBoolean("IS_PASS", true);
        SplashActivity.Companion.setFirstLaunch(true);
        open(launcher);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wechatSignInThenBindsAPhoneThatTheNextSignInKeeps() throws Exception {
        wechatSignIn();
        // A WeChat sign-in creates a user whose nickname starts with "微信用户".
        assertTrue(App.Companion.getUserModel().wechat_nick.startsWith("微信用户"));

        // A WeChat user without a phone is sent next to a screen titled "绑定手机号".
        Activity bind = build(next());
        assertTrue(shows(bind, "绑定手机号"));
        String mobile = Backend.phone();
        enterPhone(bind, mobile);
        // With the phone bound and no school yet, the next screen is the basic info form.
        assertTrue(fragment(build(next())) instanceof BasicInfoFragment);

        // The server id is kept so the second WeChat sign-in, after logout and a new process, can
        // be matched to the same account and the bound number.
        int id = App.Companion.getUserModel().id;
        LoginHelper.INSTANCE.logout();
        Backend.newProcess();
        wechatSignIn();
        assertEquals(id, App.Companion.getUserModel().id);
        assertEquals(mobile, App.Companion.getUserModel().mobile);
        assertTrue(fragment(build(next())) instanceof BasicInfoFragment);
    }

    @Test
    public void editProfileChangesThePhoneNumber() throws Exception {
        String old = Backend.phone(), mobile = Backend.phone();
        Backend.signIn(old);
        // UserEditFragment is hosted in MoreActivity, and its phone row opens the screen titled
        // "更换手机号" with the old number filled in.
        Activity edit = build(more(UserEditFragment.class, null));
        edit.findViewById(R.id.liPhone).performClick();
        Activity change = build(next());
        assertTrue(shows(change, "更换手机号"));
        assertEquals(old, text(change, R.id.etPhone));
        enterPhone(change, mobile);
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        // A successful change shows its toast and closes the change screen.
        assertTrue(change.isFinishing());
    }

    @Test
    public void basicInfoIsFilledInAndCreated() throws Exception {
        Backend.signIn(Backend.phone());
        Activity basic = build(more(BasicInfoFragment.class, null));
        basic.findViewById(R.id.liSchool).performClick();
        // The pick intent is kept because the school screen's result is later delivered against
        // that same intent.
        Intent pick = next();
        Activity school = build(pick);
        // The first page of schools must finish loading, or its rows could replace the search
        // results typed next.
        loaded(school);
        type(school, "悉尼");
        // The search has taken effect once "悉尼大学" shows and the unfiltered "墨尔本大学" row is gone.
        Backend.waitFor(() -> shows(school, "悉尼大学") && !shows(school, "墨尔本大学"));
        tap(school, "悉尼大学");
        // Hands the school screen's result intent to the form as if SchoolActivity had returned it
        // with RESULT_OK.
        shadowOf(basic).receiveResult(pick, Activity.RESULT_OK, shadowOf(school).getResultIntent());
        BasicInfoFragment form = (BasicInfoFragment) fragment(basic);
        // The academy picker depends on the chosen school's departments, which load after the
        // school is set.
        Backend.waitFor(() -> form.getSchool().school_dep_set != null);
        basic.findViewById(R.id.liAcademy).performClick();
        // Row 1 of each picker is chosen, except admission time, which keeps its shown value, the
        // current year and month asserted further down.
        choose(1);
        basic.findViewById(R.id.liAdmissionTime).performClick();
        choose(-1);
        basic.findViewById(R.id.liGender).performClick();
        choose(1);
        ((EditText) basic.findViewById(R.id.liName)).setText("韩梅梅");
        ((EditText) basic.findViewById(R.id.liWechat)).setText("hmm_wx");
        click(basic, R.id.tvSure);
        Backend.waitFor(() -> App.Companion.getUserModel().user_school != null);
        UserModel user = App.Companion.getUserModel();
        assertEquals("悉尼大学", user.user_school.school_name_ch);
        assertEquals("金融", user.user_school.majored_name_ch);
        assertEquals("2", user.gender);
        // The admission time is compared with the current month in yyyy-MM form, the value the
        // date picker shows by default.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), user.user_school.admission_time);
        assertTrue(fragment(build(next())) instanceof UploadCertifyFragment);
        UserSchoolModel us = user.user_school;
        // The update call takes the school fields in this order, name, wechat, admission time,
        // school, department, major and graduation, and here sets graduation to "2024-06".
        assertEquals("2024-06", ApiService.Companion.getInstance().userschoolUpdate(us.name_ch, us.wechat, us.admission_time,
                us.school_id, us.department_id, us.majored_id, "2024-06").blockingFirst().data.user_school.graduated_time);
    }

    @Test
    public void schoolSearchKeepsFiveRecentSchoolsAndMine() throws Exception {
        Backend.signIn(Backend.phone());
        // The user's own school is set before any search, so the screen can show it apart from the
        // recent list.
        LoginHelper.INSTANCE.saveUser(ApiService.Companion.getInstance().userschoolCreate("李雷", "wx", "2019-09", 4, 401, 4011, "1", "").blockingFirst().data);
        String[] names = {"墨尔本大学", "悉尼大学", "伦敦大学学院", "多伦多大学", "哥伦比亚大学", "新加坡国立大学"};
        // Picking six schools in a row, each in a new SchoolActivity, pushes the first one out of
        // a recent list that holds five.
        for (String name : names) {
            Activity school = build(new Intent(app, SchoolActivity.class));
            loaded(school);
            type(school, name);
            // The typed text in the input counts as one "大学" match, so at most two matches means
            // the list has narrowed to the one searched row.
            Backend.waitFor(() -> shows(school, name) && count(school.getWindow().getDecorView(), "大学") <= 2);
            tap(school, name);
            // Choosing a school returns it and closes the screen.
            assertTrue(school.isFinishing());
        }
        Activity school = build(new Intent(app, SchoolActivity.class));
        // The school saved for the user is shown in English in rtMain2, apart from the recent
        // list.
        assertEquals("University of Toronto", text(school, R.id.rtMain2));
        ViewGroup recents = school.findViewById(R.id.aflCotent);
        // The recent list keeps five schools, newest first: index 0 is the last picked, Singapore,
        // and index 4 is the second picked, Sydney, since Melbourne was dropped.
        assertEquals(5, recents.getChildCount());
        assertEquals("National University of Singapore", ((TextView) recents.getChildAt(0)).getText().toString());
        recents.getChildAt(4).performClick();
        // Tapping a recent row returns that school as the "data" parcelable, with its Chinese
        // name.
        assertEquals("悉尼大学", ((UserSchoolModel) shadowOf(school).getResultIntent().getParcelableExtra("data")).name_ch);

        // With no active network the list stops refreshing and shows the "暂时没有网络" toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = build(new Intent(app, SchoolActivity.class));
        Backend.waitFor(() -> !((SwipeRefreshLayout) offline.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("暂时没有网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaCodePickerListsTheBundledCodesOfflineAndTheServersOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored after the offline half.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = build(more(LoginFragment.class, null));
        click(offline, R.id.tvTel);
        CharSequence[] rows = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // Rows are matched by country name, since their position in the bundled list is not fixed
        // here; that row gives "+998".
        for (int i = 0; i < rows.length; i++) if (rows[i].toString().startsWith("乌兹别克斯坦")) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        assertEquals("+998", text(offline, R.id.tvTel));

        shadowOf(cm).setActiveNetworkInfo(online);
        // a list cached from an older answer of the server, which the login screen refreshes
        TelcodeHelper.Companion.saveTelcodes(TelcodeHelper.Companion.loadTelcodes().subList(0, 3));
        Activity login = build(more(LoginFragment.class, null));
        click(login, R.id.tvTel);
        // Online, the picker shows as many rows as the server returns, not the three rows saved in
        // the cache.
        assertEquals(ApiService.Companion.getInstance().getTelcodes().blockingFirst().data.size(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void certificateImagesAreUploadedOrSkipped() throws Exception {
        Backend.signIn(Backend.phone());
        LoginHelper.INSTANCE.saveUser(ApiService.Companion.getInstance().userschoolCreate("李雷", "wx", "2019-09", 1, 101, 1011, "1", "").blockingFirst().data);
        Activity upload = build(more(UploadCertifyFragment.class, null));
        GridView grid = upload.findViewById(R.id.fullyGridView);
        // Three picked images plus the trailing add slot give four grid cells.
        pickCertificates(upload, "cert0.png", "cert1.png", "cert2.png");
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.ivClose).performClick();
        // Removing the first image leaves two images and the add slot.
        Backend.settle();
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 2; i++) assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.ktPlayerView).getVisibility());
        // The add slot counts the images held against five.
        assertEquals("2/5", text(grid.getChildAt(2), R.id.ivAdd));

        Locale locale = Locale.getDefault();
        // German formats decimals with a comma, so this run checks that uploading works when sizes
        // are printed that way.
        Locale.setDefault(Locale.GERMANY); // sizes print as "0,01" here
        try {
            click(upload, R.id.tvSure);
            Intent[] started = new Intent[1];
            // The upload is asynchronous, and the array keeps the intent that next() consumed
            // while the condition was checked.
            Backend.waitFor(() -> (started[0] = next()) != null);
            assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        } finally {
            Locale.setDefault(locale);
        }
        UserModel user = ApiService.Companion.getInstance().getUserDetail().blockingFirst().data;
        assertEquals(2, user.user_school.user_school_file.size());
        for (String url : user.user_school.user_school_file) {
            try (InputStream in = new URL(url).openStream()) {
                // Every stored file starts with byte 0xFF, the first byte of a JPEG, though PNG
                // files were picked.
                assertEquals("compressed to JPEG", 0xFF, in.read());
            }
        }
        // The success toast joins "上传成功," with the auth_desc the server returned.
        assertEquals("上传成功," + user.user_school.auth_desc, ShadowToast.getTextOfLatestToast());

        // a picked image gone from storage before the upload: the others go up as they are
        Activity later = build(more(UploadCertifyFragment.class, null));
        // The second of two picked files is deleted before the upload, and afterwards the server
        // holds only one file for the user.
        new File(pickCertificates(later, "cert3.png", "cert4.png").get(1)).delete();
        click(later, R.id.tvSure);
        Backend.waitFor(() -> ApiService.Companion.getInstance().getUserDetail().blockingFirst().data.user_school.user_school_file.size() == 1);
        Backend.waitFor(() -> next() != null);

        Activity again = build(more(UploadCertifyFragment.class, null));
        // Skipping with tvPass sets IS_PASS and goes straight to Home.
        click(again, R.id.tvPass);
        assertTrue(SP2Util.getBoolean("IS_PASS"));
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsAndSharesToWechat() throws Exception {
        Activity login = build(more(LoginFragment.class, null));
        // The agreement row opens a WebFragment titled "隐私协议" on the privacy page.
        click(login, R.id.llAgree);
        Activity page = build(next());
        assertTrue(fragment(page) instanceof WebFragment);
        assertTrue(shows(page, "隐私协议"));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.app-host.example/privacy_protocol", shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript bridge is named "study", and shareFriend is called by reflection
        // since the bridge's class is not referenced here.
        Object bridge = shadowOf(web).getJavascriptInterface("study");
        bridge.getClass().getMethod("shareFriend", String.class).invoke(bridge, "{\"type\":1,\"title\":\"我的主页\",\"url\":\"https://x.example/u/1\"}");
        Backend.settle();
        Intent wx = next();
        // Building the activity the share started lets it answer, after which the "分享成功" toast
        // shows.
        Robolectric.buildActivity(Class.forName(wx.getComponent().getClassName()).asSubclass(Activity.class), wx).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // ---------- helpers ----------
    private static Intent home;

    /**
     * Hosts any fragment in MoreActivity by its class name in the "class" extra, and merges
     * optional arguments into the intent.
     */
    private Intent more(Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(app, MoreActivity.class).putExtra("class", fragment.getName());
        return args == null ? intent : intent.putExtras(args);
    }

    /** Taps WeChat on a new login screen and lets the WeChat stand-in answer. */
    private void wechatSignIn() throws Exception {
        // A new login screen is used on each call, so the second sign-in in a test does not reuse
        // the first screen.
        Activity login = build(more(LoginFragment.class, null));
        click(login, R.id.ivWechat);
        Intent wx = next();
        // The share and sign-in answers come from the app's wxapi.WXEntryActivity, built here from
        // the intent it was started with.
        assertEquals("com.velmevo.studyabroad.wxapi.WXEntryActivity", wx.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(wx.getComponent().getClassName()).asSubclass(Activity.class), wx).setup();
        Backend.waitFor(App.Companion::hasUserInfo);
    }

    /** Types the number into the bind/change phone screen, asks for its SMS code, enters it and waits for the stored user to have it. */
    private static void enterPhone(Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.etPhone)).setText(mobile);
        // The code is awaited from the server before it is entered, since sending it is
        // asynchronous.
        click(screen, R.id.tvSendCode);
        Backend.waitFor(() -> Backend.server.lastVerifyCode(mobile) != null);
        ((EditText) screen.findViewById(R.id.etCode)).setText(Backend.server.lastVerifyCode(mobile));
        click(screen, R.id.tvSure);
        Backend.waitFor(() -> mobile.equals(App.Companion.getUserModel().mobile));
    }

    /**
     * Each call consumes one activity from the application's started list, so an unread intent
     * shifts what later calls return.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * setup() runs the activity through create, start and resume, and settle lets its first
     * requests and posts finish before the caller looks at it.
     */
    private static Activity build(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Backend.settle();
        return a;
    }

    /** Starts the intent's activity and each one it opens, up to Home (kept in home, not started). */
    private Activity open(Intent intent) throws Exception {
        // Permissions are granted first so the splash screen does not stop on its request.
        Backend.grantPermissions();
        Activity current = null;
        home = null;
        // Follows at most ten started screens. When the first intent is Home it returns null, and
        // otherwise it returns the last screen built.
        for (int i = 0; intent != null && i < 10; i++) {
            if (intent.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                home = intent;
                break;
            }
            current = build(intent);
            // The splash starts its successor only after a delay, so its finishing is awaited
            // before the next intent is read.
            if (current instanceof SplashActivity) Backend.waitFor(current::isFinishing);
            intent = next();
        }
        return current;
    }

    /**
     * Returns the first fragment of the support manager, which is the screen fragment that
     * MoreActivity and the login flow host.
     */
    private static Fragment fragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Backend.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the first page of the school list, so a search isn't overtaken by it. */
    private static void loaded(Activity school) {
        // Page 2 is awaited, the value the page counter holds once the first page has loaded.
        Backend.waitFor(() -> ((SchoolActivity) school).getPage() == 2);
    }

    private static void type(Activity a, String s) {
        ((EditText) a.findViewById(R.id.etInput)).setText(s);
    }

    /** Picks the given row of the latest picker dialog (-1: as shown) and confirms. */
    private static void choose(int row) {
        // Acts on the most recently shown dialog, so it must be called right after the click that
        // opens the picker.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only the first NumberPicker in the dialog is set, and a negative row keeps the value it
        // shows.
        if (row >= 0) ((NumberPicker) find(d.getWindow().getDecorView(), NumberPicker.class)).setValue(row);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
    }

    /**
     * Depth-first search that returns the first view of the type, or null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean shows(Activity a, String s) {
        return count(a.getWindow().getDecorView(), s) > 0;
    }

    /**
     * Counts each visible TextView, including EditText, whose text contains s; a view that is not
     * visible hides its whole subtree.
     */
    private static int count(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v instanceof TextView && ((TextView) v).getText().toString().contains(s) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), s);
        }
        return n;
    }

    /** Taps what shows exactly the text, as a finger does: the nearest view that takes clicks. */
    private static void tap(Activity a, String s) {
        // Exact text matches only, with EditText excluded, so the query typed in the search box is
        // never the view tapped.
        View v = findText(a.getWindow().getDecorView(), s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Backend.settle();
    }

    private static View findText(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The first visible, non-editable TextView whose text equals s wins, searching
        // depth-first.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(s)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the grid's add slot and answers the picker with new images of these names; returns their paths. */
    private ArrayList<String> pickCertificates(Activity screen, String... names) throws Exception {
        GridView grid = screen.findViewById(R.id.fullyGridView);
        // The last grid cell is the add slot, and its flMain view opens the image picker.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.flMain).performClick();
        Intent pick = next();
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<Item> items = new ArrayList<>();
        for (String name : names) {
            File file = image(name);
            paths.add(file.getAbsolutePath());
            uris.add(Uri.fromFile(file));
            // Item ids start at 1 and follow the order of the names.
            items.add(new Item(items.size() + 1, "image/png", Uri.fromFile(file), file.length()));
        }
        // The picker's answer carries paths, URIs and items under Matisse's own result keys, so
        // the screen reads it as a real selection.
        Intent result = new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths)
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris).putParcelableArrayListExtra(Matisse.EXTRA_RESULT_ITEMS, items);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        Backend.settle();
        return paths;
    }

    /**
     * Writes a 64 by 48 bitmap filled with one colour as a PNG into the cache directory, under the
     * given name, overwriting a file already there.
     */
    private File image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

package com.velmevo.studyabroad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.netease.nim.demo.DemoCache;
import com.velmevo.studyabroad.api.ApiService;
import com.velmevo.studyabroad.listener.LoginHelper;
import com.velmevo.studyabroad.model.UserModel;
import com.velmevo.studyabroad.helper.WechatHelper;
import com.velmevo.studyabroad.ui.SplashActivity;
import com.velmevo.studyabroad.utils.SP2Util;
import com.velmevo.studyabroad.utils.SPUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in of stubs/ in this JVM, the app's base URL pointed at it, and the app's start as Android runs it. */
public final class Backend {
    public static BackendServer server;
    private static int numbers;

    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("api.url", server.baseUrl());
        }
        return server;
    }

    /** Starts the stand-in, and gives the test what a new process of the app starts with. */
    public static void newProcess() throws Exception {
        start();
        SplashActivity.Companion.setFirstLaunch(true);
        DemoCache.setAccount(null);
        App.Companion.setLoggedIn(false);
        setStatic(WechatHelper.class, "instance", null);
        // the preference helpers keep the context of the App they first met: give them this test's
        setStatic(SP2Util.class, "context", RuntimeEnvironment.getApplication());
        setStatic(SPUtil.class, "context", RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A phone number that no test of this JVM used before. */
    public static String phone() {
        return "139" + String.format("%08d", ++numbers);
    }

    /** Signs the number in as the login screen does (the code as the server's console prints it), the user stored as the app stores it. */
    public static UserModel signIn(String mobile) {
        ApiService api = ApiService.Companion.getInstance();
        api.sendCode(mobile, "37", 1, 0).blockingFirst();
        UserModel user = api.loginByMobile(mobile, "37", server.lastVerifyCode(mobile)).blockingFirst().data;
        LoginHelper.INSTANCE.saveUser(user);
        return user;
    }

    /** Runs the main looper (and its clock) until the condition holds: replies come on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that pending work and replies land. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Grants the permissions of the manifest, as a person answering the permission dialogs does. */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(info.requestedPermissions);
    }

    /** Starts the activity of the intent, then each activity it opens in turn; returns the last one. */
    public static Activity launch(Intent intent) throws Exception {
        grantPermissions();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity current = null;
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            intent = app.getNextStartedActivity();
        }
        return current;
    }
}

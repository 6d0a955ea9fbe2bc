/*
 * Robolectric tests that register users on the backend through Backend, log them into the IM SDK
 * and drive the chat screens: the start-up login, opening a chat from the contacts grid, sending
 * text, photos and the WeChat card, routing a notification, and the push payload of a sent
 * message. Every test begins with signUp or friends, which store a user with LoginHelper and then
 * wait until NimUIKit reports that user's accid. The static counter seq, bumped by each signUp,
 * names the peer accounts that the single-user tests chat with. Views are found by walking view
 * trees with find and text, and moves between screens are followed through the shadows' queues of
 * started intents.
 */
package com.velmevo.studyabroad;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.extension.WechatAttachment;
import com.netease.nim.demo.session.viewholder.MsgViewHolderWechat;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velmevo.studyabroad.api.ApiService;
import com.velmevo.studyabroad.listener.LoginHelper;
import com.velmevo.studyabroad.mixpush.DemoPushContentProvider;
import com.velmevo.studyabroad.model.UserModel;
import com.velmevo.studyabroad.ui.HomeActivity;
import com.velmevo.studyabroad.ui.SplashActivity;
import com.velmevo.studyabroad.ui.TakePhotoActivity2;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat on the IM stand-in, from a user signed in through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Extra key under which the notification test hands SplashActivity a list that holds the
     * incoming message.
     */
    private static final String NOTIFY = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    /**
     * Static, so it keeps counting across tests and goes up once per signUp; tests read it right
     * after signing up, so the third signUp gives peers "peer3" and "im1003".
     */
    private static int seq;

    /**
     * Drops the IM login that signUp made and resets the app's flags, so the assertions show that
     * the launch chain logged in again by itself.
     */
    @Test
    public void startUpSetsUpImAndLogsIn() throws Exception {
        UserModel me = signUp(1);
        // Without this logout and the two flag resets, NimUIKit would still report the accid from
        // signUp, and the first assertion would pass even if start-up did nothing.
        NIMClient.getService(AuthService.class).logout();
        App.Companion.setLoggedIn(false);
        SplashActivity.Companion.setFirstLaunch(true);
        Application app = RuntimeEnvironment.getApplication();
        // Follows the launcher intent through SplashActivity and each activity it opens, up to
        // ten, settling after each one.
        Backend.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(me.user_im_detail.accid, NimUIKit.getAccount());
        assertTrue(NimUIKit.getCustomPushContentProvider() instanceof DemoPushContentProvider);
        // The WeChat attachment type must be mapped to its own view holder, which shows that the
        // message item registration ran during start-up.
        assertEquals(MsgViewHolderWechat.class, NimUIKit.getMsgItemViewHolder(WechatAttachment.class));
    }

    /**
     * friends(5) leaves a (index 0) signed in; ab[1] is b, whose row in the contacts grid is
     * tapped.
     */
    @Test
    public void contactRowOpensChat() throws Exception {
        UserModel[] ab = friends(5);
        Activity home = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        friendCell(home, ab[1].name_ch).performClick();
        // Builds the chat from the intent that Home queued when the row was clicked, after
        // checking that it targets P2PMessageActivity.
        P2PMessageActivity chat = startedChat(home);
        // Some view of the chat has to show the peer's accid as its whole text.
        assertNotNull(find(chat.getWindow().getDecorView(), v -> text(v).equals(ab[1].user_im_detail.accid)));
        assertNotNull(find(chat.getWindow().getDecorView(), v -> text(v).equals(chat.getString(R.string.send_wechat))));
        View send = find(chat.getWindow().getDecorView(), v -> v instanceof Button && text(v).equals("发送"));
        // This first tap comes while the input is empty; the count check at the end expects
        // exactly one stored message, so an empty send must add nothing.
        send.performClick();
        ((EditText) find(chat.getWindow().getDecorView(), v -> v instanceof EditText)).setText("你好");
        send.performClick();
        // Replies come on other threads, so the test waits for a view that is not the input to
        // show the text, which is the sent bubble.
        Backend.waitFor(() -> find(chat.getWindow().getDecorView(), v -> !(v instanceof EditText) && text(v).equals("你好")) != null);
        assertEquals(1, NIMClient.getService(MsgService.class).queryMessageList(ab[1].user_im_detail.accid, SessionTypeEnum.P2P, 0, 10).size());
    }

    @Test
    public void albumPhotoIsSent() throws Exception {
        signUp(1);
        // signUp has just bumped seq, so this peer name was not used by an earlier test.
        P2PMessageActivity chat = openChat("peer" + seq);
        sendPicked(chat, R.string.chat_photo, "album.jpg");
    }

    @Test
    public void takenPhotoIsSent() throws Exception {
        signUp(1);
        P2PMessageActivity chat = openChat("peer" + seq);
        sendPicked(chat, R.string.chat_take_photo, "camera.jpg");
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        signUp(1);
        P2PMessageActivity chat = openChat("peer" + seq);
        // Sends RESULT_CANCELED with no data back through TakePhotoActivity2 to the chat.
        pick(chat, R.string.chat_photo, Activity.RESULT_CANCELED, null);
        // Gives any send time to happen before the check that the session with the peer has no
        // messages.
        Backend.settle();
        assertTrue(NIMClient.getService(MsgService.class).queryMessageList("peer" + seq, SessionTypeEnum.P2P, 0, 10).isEmpty());
    }

    @Test
    public void wechatCardShowsAndCopiesId() throws Exception {
        UserModel me = signUp(1);
        P2PMessageActivity chat = openChat("peer" + seq);
        // Taps the action whose text is the send_wechat string; the card message then shows up
        // asynchronously.
        find(chat.getWindow().getDecorView(), v -> text(v).equals(chat.getString(R.string.send_wechat))).performClick();
        Backend.waitFor(() -> find(chat.getWindow().getDecorView(), v -> v.getId() == R.id.message_item_wechat) != null);
        TextView card = (TextView) find(chat.getWindow().getDecorView(), v -> v.getId() == R.id.message_item_wechat);
        // The card shows the signed-in user's own wechat field, which signUp set to "wx_" plus the
        // phone.
        assertEquals(me.wechat, card.getText().toString());
        find(chat.getWindow().getDecorView(), v -> v.getId() == R.id.message_item_wechat_copy).performClick();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button has to put exactly that id on the clipboard as the first item of the
        // primary clip.
        assertEquals(me.wechat, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationOpensChatOverHome() throws Exception {
        signUp(1);
        // Makes Splash take its first-launch path, as it would in a new process.
        SplashActivity.Companion.setFirstLaunch(true);
        // The sender is an accid made from seq, for example "im1001" after the first signUp; it
        // has to match no real user.
        IMMessage message = incoming("im" + (1000 + seq), "hi");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(NOTIFY, new ArrayList<>(Collections.singletonList(message)));
        List<Activity> opened = follow(intent);
        // Three screens in order: Splash, then Home, then the chat opened over Home.
        assertEquals(3, opened.size());
        Activity home = opened.get(1);
        assertTrue(home instanceof HomeActivity);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.llBottom)).getChildCount());
        // The chat's intent must carry the message's session id as its account extra.
        assertEquals(message.getSessionId(), opened.get(2).getIntent().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void incomingMessageMarksContactsAndSentOneCarriesPushPayload() throws Exception {
        // a is signed in, and b is the friend who sends the incoming message.
        UserModel[] ab = friends(6);
        Activity home = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View redDot = ((ViewGroup) home.findViewById(R.id.llBottom)).getChildAt(0).findViewById(R.id.iv_red_dot);
        // Waits for b's row to load, so the GONE check is made on a contacts screen that has its
        // data.
        friendCell(home, ab[1].name_ch);
        assertEquals(View.GONE, redDot.getVisibility());
        // Puts a text from b into the SDK's local store; the app must react by showing the tab's
        // red dot and a count of 1 on b's cell.
        NIMClient.getService(MsgService.class).saveMessageToLocal(incoming(ab[1].user_im_detail.accid, "hello"), true);
        Backend.waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        Backend.waitFor(() -> friendCell(home, ab[1].name_ch).findViewById(R.id.tvStatus).getVisibility() == View.VISIBLE);
        assertEquals("1", text(friendCell(home, ab[1].name_ch).findViewById(R.id.tvStatus)));

        friendCell(home, ab[1].name_ch).performClick();
        P2PMessageActivity chat = startedChat(home);
        find(chat.getWindow().getDecorView(), v -> text(v).equals(chat.getString(R.string.send_wechat))).performClick();
        Backend.settle();
        // The message a just sent to b, read back from the local store.
        IMMessage sent = last(ab[1].user_im_detail.accid);
        Map<String, Object> payload = sent.getPushPayload();
        // The payload names the sender's session, with sessionType 0 and a's accid as sessionID,
        // not the recipient's accid.
        assertEquals(0, payload.get("sessionType"));
        assertEquals(ab[0].user_im_detail.accid, payload.get("sessionID"));
    }

    /** Leaves no signed-in user to the next test (SP2Util keeps the first App's preferences). */
    @After
    public void signOut() {
        // Without this, the next test's app would start with this test's user already stored.
        LoginHelper.INSTANCE.logout();
    }

    // ---- helpers ----

    /** A new user with basic info at the school, signed in as the login screen does. */
    private static UserModel signUp(int school) {
        // Starts the backend only once per JVM and points api.url at it.
        Backend.start();
        ApiService api = ApiService.Companion.getInstance();
        String mobile = Backend.phone();
        seq++;
        UserModel user = Backend.signIn(mobile);
        // Department and major ids are derived from the school: school 1 gives dep 101 and major
        // 1011.
        int dep = school * 100 + 1;
        // substring(7) keeps the last four digits of the eleven-digit phone, so 13900000001 makes
        // the name suffix 0001; the wechat id is "wx_" plus the phone.
        user = api.userschoolCreate("同学" + mobile.substring(7), "wx_" + mobile, "2020-09", school, dep, dep * 10 + 1, "1", "")
                .blockingFirst().data;
        // Stores the profile returned by the school call in place of the one that Backend.signIn
        // saved.
        LoginHelper.INSTANCE.saveUser(user);
        // The logged-in flag is cleared before login2 is called; the wait below holds until the IM
        // SDK reports this user's accid, and fails after 15 seconds otherwise.
        App.Companion.setLoggedIn(false);
        App.Companion.login2(null);
        String accid = user.user_im_detail.accid;
        Backend.waitFor(() -> accid.equals(NimUIKit.getAccount()));
        return user;
    }

    /** Two friends (b applied, a accepted); a is signed in. */
    private static UserModel[] friends(int school) {
        UserModel a = signUp(school);
        // b is signed up second, so b is the stored user when the friend request below is sent.
        UserModel b = signUp(school);
        ApiService api = ApiService.Companion.getInstance();
        // b applies to a.
        api.apply_friend(String.valueOf(a.id), "hi").blockingFirst();
        // Switches the stored user and the IM login back to a, who handles the application.
        a = signIn(a);
        // Takes the first pending application; a is new, so b's is the only one.
        int apply = api.getApplyFriends().blockingFirst().data.apply_friends.get(0).apply_info.id;
        // a deals with b's application, and the server must report success.
        assertTrue(api.dealApplyFriend(String.valueOf(apply), 3).blockingFirst().success);
        return new UserModel[]{a, b};
    }

    /**
     * The same store, login and wait sequence as the end of signUp, for a user who already exists.
     */
    private static UserModel signIn(UserModel user) {
        LoginHelper.INSTANCE.saveUser(user);
        App.Companion.setLoggedIn(false);
        App.Companion.login2(null);
        Backend.waitFor(() -> user.user_im_detail.accid.equals(NimUIKit.getAccount()));
        return user;
    }

    private static IMMessage incoming(String from, String text) {
        // Builds a P2P text locally without sending it; from is both the session id and the
        // sender, so the message reads as received from that account.
        MessageBuilder.Message message = new MessageBuilder.Message(from, SessionTypeEnum.P2P, MsgTypeEnum.text, null);
        message.setFromAccount(from);
        message.setContent(text);
        return message;
    }

    private static P2PMessageActivity openChat(String account) {
        // startP2PSession queues its intent on the application; the activity is then built from
        // that intent by hand.
        SessionHelper.startP2PSession(RuntimeEnvironment.getApplication(), account, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    private static P2PMessageActivity startedChat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    /** Taps the chat action, lets TakePhotoActivity2 open the picker and the picker return a new image file. */
    private static void sendPicked(P2PMessageActivity chat, int actionTitle, String name) throws Exception {
        // The picked image is a four-byte file in the chat's cache dir; only its path has to come
        // back on the sent attachment.
        File image = new File(chat.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Answers the picker with the Matisse selection key holding this single path.
        pick(chat, actionTitle, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(image.getPath()))));
        // The sent image shows up as text built from a fixed label and the file name.
        Backend.waitFor(() -> find(chat.getWindow().getDecorView(), v -> text(v).equals("[图片] " + name)) != null);
        IMMessage sent = last(chat.getIntent().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertEquals(image.getPath(), ((ImageAttachment) sent.getAttachment()).getPath());
    }

    /** The chat action's round trip through TakePhotoActivity2, the picker answering with the result given. */
    private static void pick(P2PMessageActivity chat, int actionTitle, int resultCode, Intent picked) {
        // Taps the action whose text is the given string; the chat then starts TakePhotoActivity2
        // for a result.
        find(chat.getWindow().getDecorView(), v -> text(v).equals(chat.getString(actionTitle))).performClick();
        ShadowActivity.IntentForResult toPhoto = shadowOf(chat).getNextStartedActivityForResult();
        TakePhotoActivity2 photo = Robolectric.buildActivity(TakePhotoActivity2.class, toPhoto.intent).setup().get();
        // TakePhotoActivity2 has started the picker for a result by the end of its setup.
        ShadowActivity.IntentForResult toPicker = shadowOf(photo).getNextStartedActivityForResult();
        shadowOf(photo).receiveResult(toPicker.intent, resultCode, picked);
        // The photo screen must finish itself once the picker answers, whether the answer is OK or
        // cancelled.
        assertTrue(photo.isFinishing());
        // Passes the photo screen's result code and data to the chat, as Android does when a
        // finished activity returns.
        shadowOf(chat).receiveResult(toPhoto.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    private static IMMessage last(String account) {
        // Asks for at most one message, so the get takes the single one returned, and an empty
        // session throws IndexOutOfBoundsException.
        List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 1);
        return list.get(list.size() - 1);
    }

    /** The friend's cell in the friends grid of Home's contacts tab, once loaded. */
    private static View friendCell(Activity home, String name) {
        // A one-cell array lets the lambda hand the found view out.
        View[] cell = new View[1];
        Backend.waitFor(() -> {
            View grid = find(home.getWindow().getDecorView(), v -> v.getId() == R.id.rcvFriends);
            View label = grid == null ? null : find(grid, v -> v.getId() == R.id.tvName && text(v).equals(name));
            while (label != null && !(label.getParent() instanceof RecyclerView)) label = (View) label.getParent();
            cell[0] = label;
            return label != null;
        });
        return cell[0];
    }

    /** Starts the intent's activity and each one it opens in turn, as Backend.launch does; returns them all. */
    private static List<Activity> follow(Intent intent) throws Exception {
        Backend.grantPermissions();
        List<Activity> opened = new ArrayList<>();
        // The loop stops after ten activities, or once no activity has started a new one.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            opened.add(Robolectric.buildActivity(type, intent).setup().get());
            Backend.settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }

    private static String text(View v) {
        // Views that are not TextViews count as empty text, so they match only an empty-string
        // search.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, and the first
     * match in child order wins; returns null when nothing matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests drive the contacts tab, the friend-request list and the user card screen
 * against a backend reached through the app's ApiService. The tests rely on the user last saved by
 * use() deciding which account each api() call acts for, so they switch users before each request.
 * A typical test creates users and friendships through the API, then launches a screen with
 * Backend.launch. It then waits until the screen's text matches. Screens are checked by flattening
 * their visible texts into one "|"-separated string with shown(), and rows or buttons are found by
 * their text with byText() and row().
 */
package com.velmevo.studyabroad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velmevo.studyabroad.api.ApiService;
import com.velmevo.studyabroad.listener.LoginHelper;
import com.velmevo.studyabroad.model.ApplyFriendModel;
import com.velmevo.studyabroad.model.ContractModel;
import com.velmevo.studyabroad.model.FriendModel;
import com.velmevo.studyabroad.model.UserModel;
import com.velmevo.studyabroad.ui.ContractDetailFragment;
import com.velmevo.studyabroad.ui.ContractFragment;
import com.velmevo.studyabroad.ui.FriendFragment;
import com.velmevo.studyabroad.ui.HomeActivity;
import com.velmevo.studyabroad.ui.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab, friend requests, a user's card, adding and deleting friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void contactsTabShowsFriendsBadgeAndOpensChat() throws Exception {
        // Ann and Cat share school 5 and Ben is at school 6, while me has no school info; me is
        // created last and is the user left signed in.
        UserModel ann = student("Ann", 5), ben = student("Ben", 6), cat = student("Cat", 5), me = signIn();
        befriend(ann, me);
        befriend(ben, me);
        use(cat);
        // Cat's request to me is never answered, so it stays pending and is the one request the
        // new-friends label is expected to count.
        api().apply_friend(String.valueOf(me.id), null).blockingFirst();
        // Switch back so the home screen loads me's contacts and requests.
        use(me);
        HomeActivity home = (HomeActivity) Backend.launch(new Intent(app(), HomeActivity.class));
        View tab = fragment(home, ContractFragment.class).getView();
        // Before any message arrives, Ann is expected directly after the friends heading, ahead of
        // Ben.
        Backend.waitFor(() -> shown(tab).contains("|我的好友|Ann|"));
        assertTrue(shown(tab).contains("|新朋友 (1)|"));
        // The first red dot of the home screen is expected to be visible while Cat's request is
        // pending.
        assertEquals(View.VISIBLE, home.getRedDots().get(0).getVisibility());
        // Saving an image message from Ben's IM account locally gives Ben an unread message, so
        // the expected text changes to a "1" before Ben, with Ben now ahead of Ann; the "||" after
        // Ben is an empty visible text in his row.
        NIMClient.getService(MsgService.class).saveMessageToLocal(
                MessageBuilder.createImageMessage(ben.user_im_detail.accid, SessionTypeEnum.P2P, new File("a.jpg"), "a.jpg"), true);
        Backend.waitFor(() -> shown(tab).contains("|我的好友|1|Ben||Ann|"));
        ((View) byText(tab, "Ben").getParent()).performClick();
        // Robolectric records intents instead of starting activities, so the chat intent is read
        // back here and checked by class and account extra.
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ben.user_im_detail.accid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void searchAlumniBySchool() {
        // The nanoTime suffix makes the name unique, so the search only matches the two users
        // created here.
        String name = "Kim" + System.nanoTime();
        UserModel kim = student(name + "a", 1);
        student(name + "b", 2);
        // Both names contain the search text, but only kim is at school "1", so the school filter
        // must leave exactly one result.
        List<ContractModel> found = api().alumnis_users(name, "1", 1, 10).blockingFirst().data.results;
        assertEquals(1, found.size());
        assertEquals(kim.id, found.get(0).user_info.id);
    }

    @Test
    public void requestsAcceptRefuseAndContactsReload() throws Exception {
        // All three users share school 4; fay is created last and stays signed in until use()
        // switches.
        UserModel me = student("Dan", 4), eve = student("Eve", 4), fay = student("Fay", 4);
        use(eve);
        api().apply_friend(String.valueOf(me.id), null).blockingFirst();
        use(fay);
        api().apply_friend(String.valueOf(me.id), null).blockingFirst();
        // Guy shares the school but sends no request, so he is expected under the new-classmates
        // heading rather than among the requests.
        student("Guy", 4);
        use(me);
        HomeActivity home = (HomeActivity) Backend.launch(new Intent(app(), HomeActivity.class));
        View tab = fragment(home, ContractFragment.class).getView();
        Backend.waitFor(() -> shown(tab).contains("|新朋友 ("));
        // The label text is built from newCount(), queried as me, so the test does not fix the
        // count in advance.
        byText(tab, "新朋友 (" + newCount() + ")").performClick();
        // The tap on the label starts an activity; it is launched here and its decor view holds
        // the request list.
        View list = Backend.launch(shadowOf(app()).getNextStartedActivity()).getWindow().getDecorView();
        Backend.waitFor(() -> shown(list).contains("|新同学|Guy|"));
        assertTrue(shown(list).contains("|想和你认识的人|Fay|"));
        // A classmate who sent no request gets a greeting action instead of agree and refuse
        // buttons.
        assertTrue(shown(row(list, "Guy")).contains("|打个招呼|"));
        // Agreeing to Eve's request marks her row as agreed, opens a chat with her IM account, and
        // makes the still-open contacts tab reload with Eve.
        row(list, "Eve").findViewById(R.id.tvAgree).performClick();
        Backend.waitFor(() -> shown(row(list, "Eve")).contains("|已同意|"));
        assertEquals(eve.user_im_detail.accid, shadowOf(app()).getNextStartedActivity().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        Backend.waitFor(() -> shown(tab).contains("|我的好友|Eve|"));
        // tvJujue refuses Fay's request, which only changes her row's status text.
        row(list, "Fay").findViewById(R.id.tvJujue).performClick();
        Backend.waitFor(() -> shown(row(list, "Fay")).contains("|已拒绝|"));
        // Only Eve was accepted and Fay refused, so me ends with exactly one friend.
        assertEquals(1, api().getFriends().blockingFirst().data.size());
    }

    @Test
    public void noRequestsShowsEmptyText() throws Exception {
        // A new user without school info has no requests and no classmates, so the list shows its
        // empty text.
        signIn();
        View list = Backend.launch(more(FriendFragment.class)).getWindow().getDecorView();
        Backend.waitFor(() -> shown(list).contains("|暂无新同学哦!|"));
    }

    @Test
    public void cardShowsUserAndSendsRequest() throws Exception {
        // student() leaves Gus signed in, so the avatar upload and the topic below are made as
        // Gus.
        UserModel gus = student("Gus", 3);
        // An inline one-image PNG is decoded from Base64 so the avatar upload sends real image
        // bytes.
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        api().uploadUserImage(Collections.singletonList(MultipartBody.Part.createFormData("image", "a.png", png))).blockingFirst();
        api().createTopic(MultipartBody.Part.createFormData("content", "Hello from Gus"), new ArrayList<>()).blockingFirst();
        // Hal is created last, so Hal is the viewer of both cards and the sender of the request to
        // Ida.
        UserModel ida = student("Ida", 3);
        student("Hal", 3);
        // MoreActivity hosts the card fragment named in the "class" extra, and the "id" extra
        // selects Gus.
        Activity card = Backend.launch(more(ContractDetailFragment.class).putExtra("id", gus.id));
        View v = card.getWindow().getDecorView();
        Backend.waitFor(() -> shown(v).contains("|Gus|"));
        // School 3 with its first faculty and major is expected to show as this university and
        // major after Gus's name.
        assertTrue(shown(v).contains("|Gus|University College London|会计|"));
        assertTrue(shown(v).contains("|Hello from Gus|"));
        // Hal has added no friends yet, so the full allowance is expected.
        assertTrue(shown(v).contains("|剩余添加好友数量5/5，"));
        // The avatar arrives asynchronously; the test waits until the image view holds a loaded
        // bitmap rather than a placeholder.
        Backend.waitFor(() -> ((ImageView) v.findViewById(R.id.ci)).getDrawable() instanceof BitmapDrawable);

        // The same card can also be opened by IM account through the "accid" extra instead of a
        // user id.
        Activity byAccid = Backend.launch(more(ContractDetailFragment.class).putExtra("accid", ida.user_im_detail.accid));
        Backend.waitFor(() -> shown(byAccid.getWindow().getDecorView()).contains("|Ida|"));
        // Sending the request closes the card and shows the success toast.
        byAccid.findViewById(R.id.tvApply).performClick();
        Backend.waitFor(byAccid::isFinishing);
        assertTrue(ShadowToast.showedToast("申请成功,等待对方同意"));
        use(ida);
        // As Ida, her first pending request must come from Hal; the match is checked by Hal's
        // Chinese name in his school info.
        FriendModel request = api().getApplyFriends().blockingFirst().data.apply_friends.get(0);
        assertEquals("Hal", request.user_school.name_ch);
    }

    @Test
    public void deleteFriendFromCardMenuReloadsContacts() throws Exception {
        UserModel ivy = student("Ivy", 2), jon = student("Jon", 2), me = signIn();
        befriend(ivy, me);
        befriend(jon, me);
        use(me);
        HomeActivity home = (HomeActivity) Backend.launch(new Intent(app(), HomeActivity.class));
        View tab = fragment(home, ContractFragment.class).getView();
        Backend.waitFor(() -> shown(tab).contains("|Jon|"));
        // Ivy's card is opened while the home screen stays alive, so the contacts tab can be
        // checked for a reload afterwards.
        Activity card = Backend.launch(more(ContractDetailFragment.class).putExtra("id", ivy.id));
        Backend.waitFor(() -> shown(card.getWindow().getDecorView()).contains("|Ivy|"));
        // The top-right button opens a popup, and the first child of its content view is the
        // delete entry.
        card.findViewById(R.id.ivTopMore).performClick();
        ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Backend.waitFor(card::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // After the delete, the contacts tab must drop Ivy while keeping Jon.
        Backend.waitFor(() -> !shown(tab).contains("|Ivy|"));
        assertTrue(shown(tab).contains("|Jon|"));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * All requests go through one shared ApiService instance, so the user saved by use() decides
     * whose data each call sees.
     */
    static ApiService api() {
        return ApiService.Companion.getInstance();
    }

    /** A new user signed in with an SMS code through the app's ApiService, stored as the app's login stores it. */
    static UserModel signIn() {
        // Backend.start() runs before every sign-in, so each helper user begins from a started
        // backend.
        Backend.start();
        return Backend.signIn(Backend.phone());
    }

    /** A new signed-in user with school info: the school's first faculty and major. */
    static UserModel student(String name, int school) {
        signIn();
        // Faculty and major ids are derived from the school id: school 5 gives faculty 501 and
        // major 5011.
        int faculty = school * 100 + 1;
        UserModel user = api().userschoolCreate(name, "", "2021-09", school, faculty, faculty * 10 + 1, "1", "").blockingFirst().data;
        // The returned user carries the school info, so it replaces the one stored at sign-in.
        use(user);
        return user;
    }

    /**
     * Saving a user makes it the account that later api() calls and launched screens act for.
     */
    static void use(UserModel user) {
        LoginHelper.INSTANCE.saveUser(user);
    }

    /** from asks, to accepts; leaves to signed in. */
    static void befriend(UserModel from, UserModel to) {
        use(from);
        api().apply_friend(String.valueOf(to.id), null).blockingFirst();
        use(to);
        for (FriendModel f : api().getApplyFriends().blockingFirst().data.apply_friends) {
            if (f.user_info.id == from.id) api().dealApplyFriend(String.valueOf(f.apply_info.id), 3).blockingFirst();
        }
    }

    /**
     * The new-friends label count is the sum of pending requests and new classmates, for example 2
     * requests and 1 classmate give 3.
     */
    static int newCount() {
        ApplyFriendModel data = api().getApplyFriends().blockingFirst().data;
        return data.apply_friend_count + data.new_friend_count;
    }

    static Intent more(Class<? extends Fragment> fragment) {
        // The fragment is named by its class name in the "class" extra, which MoreActivity reads
        // to pick what to show.
        return new Intent(app(), MoreActivity.class).putExtra("class", fragment.getName());
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the given type, and fails the test with the class name
        // when the activity has none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getName());
    }

    /** The visible texts in view order, each closed by "|", e.g. "|Ann|同校|". */
    static String shown(View view) {
        // The leading "|" brackets every text on both sides, so contains("|Ann|") matches whole
        // texts only and never part of a longer name.
        StringBuilder sb = new StringBuilder("|");
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden rows add no
        // text.
        if (view.getVisibility() != View.VISIBLE) return;
        // An empty TextView still appends a "|", which is why expected strings can hold "||".
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    static TextView byText(View view, String text) {
        // Depth-first search that returns the first visible TextView whose text equals the given
        // text, or null when none does; contentEquals compares the CharSequence without converting
        // it first.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    static View row(View list, String text) {
        View v = byText(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}

/*
 * Robolectric tests of the home screen and the topic feed against the backend: tabs, the update
 * dialog driven by the server's app config, hot cards, paging, relation filters, folding of long
 * text, publishing with images, votes, deletion, taps on authors, image preview and copying.
 * Fixtures are made through the API: user registers and stores a new account, and post switches
 * the stored user to an author, creates the topic, then switches back to the user given. setUp
 * makes me, so screens act as me unless a test signs someone else in. Activities are built with
 * open, which records each controller so that tearDown can destroy them newest first; follow turns
 * the next intent an activity started into the next screen.
 */
package com.velmevo.studyabroad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.rubensousa.viewpagercards.CardPagerAdapter;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.velmevo.studyabroad.api.ApiService;
import com.velmevo.studyabroad.common.BaseActivity;
import com.velmevo.studyabroad.listener.LoginHelper;
import com.velmevo.studyabroad.model.TopicModel;
import com.velmevo.studyabroad.model.UserModel;
import com.velmevo.studyabroad.ui.ContractDetailFragment;
import com.velmevo.studyabroad.ui.ContractFragment;
import com.velmevo.studyabroad.ui.HomeActivity;
import com.velmevo.studyabroad.ui.More2Activity;
import com.velmevo.studyabroad.ui.MoreActivity;
import com.velmevo.studyabroad.ui.SettingFragment;
import com.velmevo.studyabroad.ui.TopicDetailDialogFragment;
import com.velmevo.studyabroad.ui.TopicNewFragment;
import com.velmevo.studyabroad.ui.TopicPublishFragment;
import com.velmevo.studyabroad.ui.UserFragment;
import com.velmevo.studyabroad.utils.Helper;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and the topic feed, from the signed-in app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Starts at 17700000000 plus nanoTime modulo 90000000, so the suffixes that unique() adds
     * differ from run to run; it feeds only unique(), while phones come from Backend.phone().
     */
    private static final AtomicLong PHONE = new AtomicLong(17700000000L + System.nanoTime() % 90000000L);
    /**
     * Image bytes used both for posted image parts and for files handed back by the picker; no
     * test reads them back.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT);
    /**
     * Controllers in the order open built them, kept so that tearDown can close them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private UserModel me;

    @Before
    public void setUp() {
        Backend.start();
        // user() leaves the new account stored, so the app acts as me from here on.
        me = user("我", "2019-09", "1");
    }

    @After
    public void tearDown() {
        // Goes backwards, so the most recent screen is paused, stopped and destroyed first.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    // ---------- helpers ----------
    static ApiService api() { return ApiService.Companion.getInstance(); }

    /** A signed-up user of school 1 (stored as the signed-in user: call signIn(me) after). */
    static UserModel user(String name, String admission, String gender) {
        String mobile = Backend.phone();
        Backend.signIn(mobile);
        // Every user is put at school 1, department 101 and major 1011; only the name, admission
        // and gender vary.
        UserModel u = api().userschoolCreate(name, "wx" + mobile, admission, 1, 101, 1011, gender, "").blockingFirst().data;
        signIn(u);
        return u;
    }

    /**
     * Only saves the user with LoginHelper, which is what the API calls and the screens read; it
     * makes no IM login.
     */
    static void signIn(UserModel u) { LoginHelper.INSTANCE.saveUser(u); }

    /** Posts a topic as the given user (images are PNG parts), then signs the given "back" user in again. */
    static String post(UserModel author, String text, int images, UserModel back) {
        signIn(author);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each image becomes a part named "files", with file names 0.png, 1.png and so on.
        for (int i = 0; i < images; i++) parts.add(MultipartBody.Part.createFormData("files", i + ".png", RequestBody.create(MediaType.parse("image/png"), PNG)));
        assertTrue(api().createTopic(MultipartBody.Part.createFormData("content", text), parts).blockingFirst().success);
        // Stores the back user again, so later API calls and screens act as that user.
        signIn(back);
        return text;
    }

    /**
     * Searches only the first page of ten of the stored user's own topics, and returns null when
     * the text is not among them.
     */
    static TopicModel myTopic(String text) {
        for (TopicModel t : api().my_topic(1, 10).blockingFirst().data.results) if (text.equals(t.content)) return t;
        return null;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; settling afterwards lets the first requests land
        // before the test looks at the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        Backend.settle();
        return c.get();
    }

    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the activity started nothing, or started a class other than the one expected.
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /**
     * Waits until the feed adapter holds more than one item and the hot card pager exists, so the
     * feed has loaded.
     */
    HomeActivity home() {
        HomeActivity home = open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView list = feedList(home);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1 && feed(home).getViewPager() != null);
        return home;
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // The first fragment of that type in the support fragment manager, or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static TopicNewFragment feed(FragmentActivity home) { return fragment(home, TopicNewFragment.class); }

    static RecyclerView feedList(FragmentActivity home) { return feed(home).getView().findViewById(R.id.recycleView); }

    /** The feed row showing the text, or null; scrolls through the list as a user does. */
    static View row(FragmentActivity home, String text) {
        // The bound is read again on every pass, because paging or a filter can change the item
        // count while the loop scrolls.
        RecyclerView list = feedList(home);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int p = i;
            Backend.waitFor(() -> {
                list.scrollToPosition(p);
                // The wait also ends when the list has shrunk below p, and the row is then
                // skipped.
                return p >= list.getAdapter().getItemCount() || list.findViewHolderForAdapterPosition(p) != null;
            });
            if (list.findViewHolderForAdapterPosition(p) == null) continue;
            View v = list.findViewHolderForAdapterPosition(p).itemView;
            TextView content = v.findViewById(R.id.tvContent);
            // Only item views that contain a tvDelete view are taken as topic rows, and the text
            // must equal tvContent's text exactly.
            if (v.findViewById(R.id.tvDelete) != null && text.equals(content.getText().toString())) return v;
        }
        return null;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * The first AlertDialog that is still showing and whose shadow title equals the given one, or
     * null.
     */
    static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        }
        return null;
    }

    /**
     * Appends a space and the next PHONE value, so the same label gives distinct topic texts.
     */
    static String unique(String s) { return s + " " + PHONE.incrementAndGet(); }

    @Test
    public void homeOpensOnTheFeedWithThreeTabs() {
        // Two topics by another user, so the feed has rows to load before home() stops waiting.
        UserModel other = user("小王", "2018-09", "1");
        post(other, unique("第一条"), 0, me);
        post(other, unique("第二条"), 0, me);
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Three pages, and the pager starts on index 1, the feed.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup tabs = home.findViewById(R.id.llBottom);
        assertEquals("校友录", text(tabs.getChildAt(0), R.id.tab));
        assertEquals("留学圈", text(tabs.getChildAt(1), R.id.tab));
        assertEquals("我的", text(tabs.getChildAt(2), R.id.tab));
        assertNotNull(fragment(home, ContractFragment.class));
        assertNotNull(fragment(home, UserFragment.class));
        assertTrue(feed(home).isAdded());
        // A down event at (10, 10) has to be refused by the pager, so swiping between tabs is off
        // and the bottom tabs are the only way to switch.
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).findViewById(R.id.tab).isSelected());
        assertFalse(tabs.getChildAt(1).findViewById(R.id.tab).isSelected());
    }

    @Test
    public void updateDialogFollowsTheServersConfig() throws Exception {
        HomeActivity first = home();
        // Reads BaseActivity's private progressDialog and waits until it hides, so the first
        // screen has finished its requests before the dialog check.
        Field progress = BaseActivity.class.getDeclaredField("progressDialog");
        progress.setAccessible(true);
        Dialog loading = (Dialog) progress.get(first);
        Backend.waitFor(() -> !loading.isShowing());
        // With the default config, no dialog with this title appears.
        assertNull(dialogTitled("更新提示"));
        // Turns is_dialog on in the server's app config; the finally block turns it off again, so
        // later tests see no dialog.
        Backend.server.appConfig(0).addProperty("is_dialog", true);
        try {
            // A new Home reads the changed config and has to show the update dialog with the
            // server's message.
            home();
            AlertDialog dialog = dialogTitled("更新提示");
            assertNotNull(dialog);
            assertEquals("1.0.2：优化留学圈与校友录体验", shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
            // Settings, then About, then the check button has to bring the same dialog up again
            // from the server's config.
            Intent settings = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("class", SettingFragment.class.getName());
            Activity settingsScreen = open(MoreActivity.class, settings);
            settingsScreen.findViewById(R.id.liAbout).performClick();
            Activity about = follow(settingsScreen, MoreActivity.class);
            about.findViewById(R.id.liCheck).performClick();
            Backend.waitFor(() -> dialogTitled("更新提示") != null);
        } finally {
            Backend.server.appConfig(0).addProperty("is_dialog", false);
        }
    }

    @Test
    public void feedShowsTopicsHotCardsAndPages() throws Exception {
        // Three marked topics, then twelve more, so the list runs past one page.
        UserModel other = user("小李", "2018-09", "2");
        String withImages = post(other, unique("有图"), 2, me);
        String plain = post(other, unique("无图"), 0, me);
        String hot = post(other, unique("热门"), 0, me);
        // A vote through the API, so the hot carousel has a topic to show.
        api().updateTopicAttitude(topicId(hot), 0).blockingFirst();
        for (int i = 0; i < 12; i++) post(other, unique("更多"), 0, me);
        HomeActivity home = home();
        // the hot card carousel
        ViewPager cards = feed(home).getViewPager();
        assertTrue(cards.getAdapter() instanceof CardPagerAdapter);
        assertTrue(cards.getAdapter().getCount() > 0);
        // pull to refresh, then the rows
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        Backend.waitFor(() -> !((SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertNotNull(row(home, plain));
        View row = row(home, withImages);
        assertEquals("小李", text(row, R.id.tvName));
        // user() puts every author at school 1, so the row shows the English school name the
        // server holds for it.
        assertEquals("The University of Melbourne", text(row, R.id.tvEnName));
        assertFalse(text(row, R.id.tvTime).isEmpty());
        // Two posted images give two child views in the nine-grid.
        assertEquals(2, ((NineGridView) row.findViewById(R.id.ngView)).getChildCount());
        // scrolling down loads the next page
        RecyclerView list = feedList(home);
        // Scrolling to the last item loads the next page, so the count has to rise above twelve.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 12);
        // an empty feed (a filter nobody matches) shows its empty row
        signIn(user("新人", "2030-09", "1"));
        HomeActivity lonely = home();
        feedFilter(lonely, "学弟").performClick();
        // The empty feed holds two items, and the one at position 1 shows the empty-data text in
        // tv_info.
        Backend.waitFor(() -> feedList(lonely).getAdapter().getItemCount() == 2 && feedList(lonely).findViewHolderForAdapterPosition(1) != null
                && "暂时没有数据".equals(text(feedList(lonely).findViewHolderForAdapterPosition(1).itemView, R.id.tv_info)));
    }

    static View feedFilter(FragmentActivity home, String name) {
        // Waits for six filter cells, then returns the name label equal to the given text, and
        // fails with that text when none matches.
        RecyclerView filters = ((View) feed(home).getFilterContainer()).findViewById(R.id.rcvFilter);
        Backend.waitFor(() -> filters.getChildCount() == 6);
        for (int i = 0; i < filters.getChildCount(); i++) {
            TextView t = filters.getChildAt(i).findViewById(R.id.tvName);
            if (name.equals(t.getText().toString())) return t;
        }
        throw new AssertionError(name);
    }

    @Test
    public void filterByRelationReloadsFromTheServer() {
        // The two authors are admitted before and after me (2019-09), so each one falls under a
        // different relation filter.
        String senior = post(user("学长甲", "2017-09", "1"), unique("学长的话题"), 0, me);
        String junior = post(user("学妹乙", "2021-09", "2"), unique("学妹的话题"), 0, me);
        HomeActivity home = home();
        assertNotNull(row(home, junior));
        feedFilter(home, "学长").performClick();
        // Selecting the first filter reloads from the server, and the later author's row has to go
        // away.
        Backend.waitFor(() -> row(home, junior) == null);
        assertNotNull(row(home, senior));
        assertTrue(feedFilter(home, "学长").isSelected());
        feedFilter(home, "学妹").performClick();
        // After the second filter, the later author's row is back and the earlier author's row is
        // still shown.
        Backend.waitFor(() -> row(home, junior) != null);
        assertNotNull(row(home, senior));
    }

    @Test
    public void longTextFoldsAndHotCardOpensTheTopic() {
        // Nine lines, more than the four that a folded row shows.
        String longText = unique("第1行\n第2行\n第3行\n第4行\n第5行\n第6行\n第7行\n第8行\n第9行");
        UserModel author = user("长文", "2018-09", "1");
        String[] others = new String[4];
        // Four six-line topics posted before the long one; the checks at the end use them to see
        // how reused rows are folded.
        for (int i = 0; i < others.length; i++) others[i] = post(author, unique("另一篇" + i + "\n2\n3\n4\n5\n6"), 0, me);
        post(author, longText, 0, me);
        // Three other users vote on the long topic through the API, so it shows among the hot
        // cards.
        for (int i = 0; i < 3; i++) {
            signIn(user("点赞" + i, "2018-09", "1"));
            api().updateTopicAttitude(topicId(longText), 0).blockingFirst();
        }
        signIn(me);
        HomeActivity home = home();
        View row = row(home, longText);
        TextView more = row.findViewById(R.id.tvReadMore);
        Backend.waitFor(() -> more.getVisibility() == View.VISIBLE);
        // Folded rows are limited to four lines; unfolding raises the limit to at least the
        // topic's nine lines.
        assertEquals(4, ((TextView) row.findViewById(R.id.tvContent)).getMaxLines());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvContent)).getMaxLines() >= 9);
        // scrolled away and back, the expanded row keeps its text and its collapse button
        scrollAway(home);
        View back = row(home, longText);
        TextView backMore = back.findViewById(R.id.tvReadMore);
        // When the row is bound again it has to keep the expanded state for this topic: the
        // collapse text and nine or more lines.
        Backend.waitFor(() -> backMore.getVisibility() == View.VISIBLE && "收起".equals(backMore.getText().toString()));
        assertTrue(((TextView) back.findViewById(R.id.tvContent)).getMaxLines() >= 9);
        backMore.performClick();
        assertEquals("阅读更多", backMore.getText().toString());
        assertEquals(4, ((TextView) back.findViewById(R.id.tvContent)).getMaxLines());
        // the hot card of the same topic: "read more" opens it in More2Activity
        ViewPager cards = feed(home).getViewPager();
        View card = null;
        // Looks only at the pager's current child views, which are the cards it has built, for the
        // one showing the long text.
        for (int i = 0; i < cards.getChildCount(); i++) if (longText.equals(text(cards.getChildAt(i), R.id.tvContent))) card = cards.getChildAt(i);
        assertNotNull(card);
        View readMore = card.findViewById(R.id.tvReadMore1);
        Backend.waitFor(() -> readMore.getVisibility() == View.VISIBLE);
        readMore.performClick();
        // The card's read-more opens More2Activity, which has to host the topic detail fragment
        // showing the same text.
        More2Activity detail = follow(home, More2Activity.class);
        assertNotNull(fragment(detail, TopicDetailDialogFragment.class));
        assertEquals(longText, text(detail.getWindow().getDecorView(), R.id.tvContent));
        // rows reused for the other long topics fold them too
        for (String other : others) {
            View o = row(home, other);
            Backend.waitFor(() -> o.findViewById(R.id.tvReadMore).getVisibility() == View.VISIBLE);
            assertEquals("阅读更多", text(o, R.id.tvReadMore));
            assertEquals(4, ((TextView) o.findViewById(R.id.tvContent)).getMaxLines());
        }
    }

    /** Scrolls the feed down to its end a row at a time, as a finger does, so that the rows at its top are recycled. */
    static void scrollAway(FragmentActivity home) {
        RecyclerView list = feedList(home);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int p = i;
            Backend.waitFor(() -> {
                list.scrollToPosition(p);
                // Each position has to be bound before the next one, so the rows at the top leave
                // the screen in turn and get reused.
                return list.findViewHolderForAdapterPosition(p) != null;
            });
        }
    }

    static int topicId(String text) {
        // Searches the first fifty topics of the unfiltered feed, and fails with the text when the
        // topic is absent.
        for (TopicModel t : api().topic(1, "", 50).blockingFirst().data.results) if (text.equals(t.content)) return t.id;
        throw new AssertionError(text);
    }

    @Test
    public void publishTopicWithNineImages() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ivPublish).performClick();
        MoreActivity publish = follow(home, MoreActivity.class);
        assertNotNull(fragment(publish, TopicPublishFragment.class));
        // Publishing with neither text nor images shows the toast and stays on the screen.
        publish.findViewById(R.id.tvSure).performClick();
        assertEquals("请输入话题内容或图片", ShadowToast.getTextOfLatestToast());
        GridView grid = publish.findViewById(R.id.fullyGridView);
        // Eight images plus the add slot make nine grid children.
        pick(publish, grid, 8);
        Backend.waitFor(() -> grid.getChildCount() == 9);
        pick(publish, grid, 1);
        // After the ninth image, item 8 is a path and no longer the empty string that the add slot
        // uses, so the grid stays at nine items.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 9 && !"".equals(grid.getAdapter().getItem(8)));
        String text = unique("九张图");
        ((EditText) publish.findViewById(R.id.et_input)).setText(text);
        publish.findViewById(R.id.tvSure).performClick();
        // The screen finishes once the upload succeeds; the server then has to hold all nine
        // images.
        Backend.waitFor(publish::isFinishing);
        assertEquals(9, myTopic(text).topic_image_list.size());
        Backend.waitFor(() -> row(home, text) != null);

        // a picked image gone from storage before publishing: the topic goes up with the others
        home.findViewById(R.id.ivPublish).performClick();
        MoreActivity again = follow(home, MoreActivity.class);
        GridView grid2 = again.findViewById(R.id.fullyGridView);
        // Two images plus the add slot make three items; item 0 is the first picked path, whose
        // file is then deleted.
        pick(again, grid2, 2);
        Backend.waitFor(() -> grid2.getAdapter().getCount() == 3);
        new File((String) grid2.getAdapter().getItem(0)).delete();
        String short1 = unique("少一张");
        ((EditText) again.findViewById(R.id.et_input)).setText(short1);
        again.findViewById(R.id.tvSure).performClick();
        Backend.waitFor(again::isFinishing);
        // The deleted file is left out, and the topic goes up with the one remaining image.
        assertEquals(1, myTopic(short1).topic_image_list.size());
    }

    /** Taps the grid's add slot and answers the picker with n new images. */
    static void pick(Activity screen, GridView grid, int n) throws Exception {
        // Waits until every adapter item has a child view, so the last child is the add slot.
        Backend.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.flMain).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each answer is a new temp file in the cache dir, so repeated picks never return the
            // same path.
            File f = File.createTempFile("pick", ".png", screen.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(PNG); }
            paths.add(f.getAbsolutePath());
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    @Test
    public void likeAndDislikeShowTheServersCounts() {
        // Five older topics push the voted one to a position that has to be scrolled into view.
        UserModel zhao = user("小赵", "2018-09", "1");
        for (int i = 0; i < 5; i++) post(zhao, unique("更早的" + i), 0, me);
        String text = post(zhao, unique("点赞我"), 0, me);
        HomeActivity home = home();
        View row = row(home, text);
        TextView up = row.findViewById(R.id.tvUp), down = row.findViewById(R.id.tvDown);
        assertEquals("0", up.getText().toString());
        up.performClick();
        Backend.waitFor(() -> "1".equals(up.getText().toString()));
        // The down vote replaces the up vote: down becomes 1 and up goes back to 0.
        down.performClick();
        Backend.waitFor(() -> "1".equals(down.getText().toString()));
        assertEquals("0", up.getText().toString());
        // scrolled away and back, the row still shows the server's counts
        scrollAway(home);
        View back = row(home, text);
        assertEquals("1", text(back, R.id.tvDown));
        assertEquals("0", text(back, R.id.tvUp));
    }

    @Test
    public void deleteMyOwnTopicAfterConfirming() {
        post(user("别人", "2018-09", "1"), unique("别人的"), 0, me);
        String mine = post(me, unique("我的话题"), 0, me);
        HomeActivity home = home();
        View row = row(home, mine);
        // My own topic shows the delete action.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvDelete).getVisibility());
        row.findViewById(R.id.tvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除该条动态", shadowOf(confirm).getMessage().toString());
        // Confirming deletes the topic on the server; the toast, the server query and the feed all
        // have to agree that it is gone.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "话题删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(myTopic(mine));
        assertNull(row(home, mine));
    }

    @Test
    public void topicAuthorOpensChatForFriendsAndCardForOthers() {
        UserModel friend = user("好友", "2018-09", "1");
        signIn(me);
        // me applies to friend, and friend then deals with the first pending application, with
        // code 3.
        api().apply_friend(String.valueOf(friend.id), "你好").blockingFirst();
        signIn(friend);
        api().dealApplyFriend(String.valueOf(api().getApplyFriends().blockingFirst().data.apply_friends.get(0).apply_info.id), 3).blockingFirst();
        String friends = post(friend, unique("好友的话题"), 0, me);
        UserModel stranger = user("路人", "2018-09", "1");
        String strangers = post(stranger, unique("路人的话题"), 0, me);
        HomeActivity home = home();
        // Tapping a friend's author area starts the chat with the friend's accid.
        row(home, friends).findViewById(R.id.llUser).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.user_im_detail.accid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // For someone who is not a friend, the same tap opens the contact detail screen with their
        // user id.
        row(home, strangers).findViewById(R.id.llUser).performClick();
        MoreActivity card = follow(home, MoreActivity.class);
        assertNotNull(fragment(card, ContractDetailFragment.class));
        assertEquals(stranger.id, card.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void viewImagesFullScreenAndSaveOne() {
        String text = post(user("摄影", "2018-09", "1"), unique("两张图"), 2, me);
        HomeActivity home = home();
        NineGridView grid = row(home, text).findViewById(R.id.ngView);
        // Tapping the second image opens the full-screen preview.
        grid.getChildAt(1).performClick();
        ImagePreviewActivity preview = follow(home, ImagePreviewActivity.class);
        File album = new File(Helper.getImageSavePath());
        // Counts the files in the save directory, so exactly one new file can be checked after
        // saving.
        int before = album.list().length;
        View save = null;
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // Looks only at the direct children of the preview's root layout for the save text.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof TextView && "保存".equals(((TextView) root.getChildAt(i)).getText().toString())) save = root.getChildAt(i);
        assertNotNull(save);
        save.performClick();
        Backend.waitFor(() -> "下载图片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, album.list().length);
        // the download's thread ends with it
        Backend.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(
                trace -> Arrays.stream(trace).anyMatch(f -> f.getClassName().endsWith("DownLoadImageService"))));
    }

    @Test
    public void longPressCopiesTheTopicText() {
        String text = post(user("文字", "2018-09", "1"), unique("复制这段话"), 0, me);
        HomeActivity home = home();
        // A long press on the content copies its exact text and shows the copy toast.
        row(home, text).findViewById(R.id.tvContent).performLongClick();
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}

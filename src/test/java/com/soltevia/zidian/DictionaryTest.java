/*
 * Tests character lookup, history and the search screens under Robolectric against a ProxyServer.
 * Its responder answers 好 with a full reply and every other request with a not-found reply. Each
 * test gets a fresh server that is shut down afterwards. lookUp opens DetailActivity for a title
 * and waits for the pinyin field to fill; history() reads back what the app saved.
 */
package com.soltevia.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevia.zidian.activity.DetailActivity;
import com.soltevia.zidian.activity.SearchActivity;
import com.soltevia.zidian.bean.HistoryInfo;
import com.soltevia.zidian.utils.SaveArrayListUtil;

import java.net.URLDecoder;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Reply for 好: both pinyin fields, bushou 女, bihua 6, and two explanation lists that the
     * detail screen shows one per line.
     */
    private static final String HAO = "{\"reason\":\"返回成功\",\"result\":{\"zi\":\"好\",\"py\":\"hao\",\"pinyin\":\"hǎo\","
            + "\"bushou\":\"女\",\"bihua\":\"6\",\"wubi\":\"vbg\",\"jijie\":[\"好 hǎo\",\"good\"],"
            + "\"xiangjie\":[\"hǎo\",\"hào\",\"excellent\"]},\"error_code\":0}";
    private ProxyServer proxy;

    @Before
    public void startProxy() throws Exception {
        proxy = new ProxyServer(request -> {
            // Pulls the word parameter out of the request line, stopping at a space or '&'. A line
            // without one comes back unchanged and so never matches.
            String word = request.getRequestLine().replaceAll(".*[?&]word=([^ &]*).*", "$1");
            try {
                // The word is percent-encoded in the URL, so it is decoded as UTF-8 before
                // comparing. The Host header must also match; a request to any other host gets the
                // not-found reply.
                if (request.getHeader("Host").equals("v.juhe.cn") && URLDecoder.decode(word, "UTF-8").equals("好")) {
                    return new MockResponse().setBody(HAO);
                }
            } catch (Exception e) {
                // URLDecoder throws on a malformed escape. Rethrowing makes the test fail instead
                // of quietly answering not found.
                throw new IllegalStateException(e);
            }
            // Null result with a nonzero error_code. Every other word gets this reply.
            return new MockResponse().setBody("{\"reason\":\"查询不到结果\",\"result\":null,\"error_code\":215301}");
        });
    }

    @After
    public void stopProxy() throws Exception {
        proxy.shutdown();
    }

    private static DetailActivity lookUp(String title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("title", title);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // tv_py is filled from the reply, so a non-empty value shows the reply has been handled.
        ProxyServer.waitFor(() -> text(detail, R.id.tv_py).length() > 0);
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<HistoryInfo> history() {
        // Uses the same preference name and tag the app must write its history under, or the
        // history assertions can't see it.
        return new SaveArrayListUtil(RuntimeEnvironment.getApplication(), "list").getDataList("list");
    }

    @Test
    public void lookupShowsTheCharacterAndSavesItOnce() throws Exception {
        DetailActivity detail = lookUp("好");
        assertEquals("好", text(detail, R.id.tv_title));
        assertEquals("hǎo", text(detail, R.id.tv_py));
        assertEquals("部首：女", text(detail, R.id.tv_bs));
        assertEquals("笔画：6", text(detail, R.id.tv_bh));
        assertEquals("五笔：vbg", text(detail, R.id.tv_wb));
        assertEquals("hao", text(detail, R.id.tv_py2));
        // Each jijie line is followed by a newline, including the last.
        assertEquals("好 hǎo\ngood\n", text(detail, R.id.tv_content));
        detail.findViewById(R.id.l2).performClick();
        assertEquals("hǎo\nhào\nexcellent\n", text(detail, R.id.tv_content));
        // The raw request line must carry the key and then the encoded word.
        assertTrue(proxy.requests.toString(), proxy.requests.get(0)
                .startsWith("GET http://v.juhe.cn/xhzd/query?key=YOUR_JUHE_API_KEY&word=%E5%A5%BD "));

        // A second lookup of the same character must not add a second history entry.
        lookUp("好");
        assertEquals(1, history().size());
        assertEquals("女", history().get(0).getBushou());
    }

    @Test
    public void unknownCharacterShowsOnlyTheTitleAndSavesNothing() throws Exception {
        DetailActivity detail = lookUp("㐀");
        assertEquals("㐀", text(detail, R.id.tv_title));
        assertEquals("", text(detail, R.id.tv_py));
        // Nothing is retried after a not-found reply.
        assertEquals(1, proxy.requests.size());
        assertEquals(0, history().size());
    }

    @Test
    public void searchScreenListsOpensAndClearsHistory() throws Exception {
        lookUp("好");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        RecyclerView list = search.findViewById(R.id.ls_list);
        assertEquals(1, list.getChildCount());
        // Row texts in view order: title, pinyin, bushou, bihua.
        assertEquals("[好, hǎo, 女, 6]", ProxyServer.texts(list.getChildAt(0)).toString());

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("好", opened.getStringExtra("title"));

        search.findViewById(R.id.tv_clear).performClick();
        // Lets posted UI work from the clear run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        // Destroying and reopening the screen checks that the clear reached storage, not just the
        // list view.
        controller.pause().stop().destroy();
        SearchActivity reopened = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) reopened.findViewById(R.id.ls_list)).getChildCount());
        assertEquals(0, history().size());
    }

    @Test
    public void searchActionOpensDetailOnlyWithText() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        View clear = search.findViewById(R.id.tv_delete);

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());

        field.setText("好");
        // tv_delete appears as soon as the field has text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("好", opened.getStringExtra("title"));

        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void homeSearchBarOpensSearchScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work, such as fragment transactions, so the home fragment and
        // its search bar exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search_bar).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
    }
}

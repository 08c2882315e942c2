/*
 * Robolectric tests of the news tab that run MainActivity against a ProxyServer. The server
 * answers the channel list, two pages for channel c1, an empty page for every other channel, and
 * one PNG for any image URL; anything else gets 404. Each test first calls openNews, which moves
 * the main pager to item 1 and waits for the first rows. The tests then check the channel tabs,
 * the row layouts, loading more pages up to the last one, clearing pictures when a row is rebound,
 * and the tap that opens WebActivity. The per-test proxy is created before each test and shut down
 * after it, so no test sees another test's server or proxy settings.
 */
package com.soltevia.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.soltevia.zidian.activity.WebActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Two channels, so the news pager is expected to hold exactly two pages (asserted in
     * newsTabShowsOnePagePerChannel).
     */
    private static final String CHANNELS = "{\"showapi_res_code\":0,\"showapi_res_body\":{\"channelList\":["
            + "{\"channelId\":\"c1\",\"name\":\"国内\"},{\"channelId\":\"c2\",\"name\":\"科技\"}]}}";
    /**
     * Five items, one per row shape: one picture, three, none, a type-1 large picture, and two.
     * Since allPages is 2 and currentPage is 1, the list still has a second page to ask for.
     */
    private static final String PAGE1 = "{\"showapi_res_body\":{\"pagebean\":{\"allPages\":2,\"currentPage\":1,\"contentlist\":["
            + item("one picture", "[{\"url\":\"http://img.example.test/a.png\"}]", 0)
            + "," + item("three pictures", "[{\"url\":\"http://img.example.test/a.png\"},{\"url\":\"http://img.example.test/b.png\"},"
            + "{\"url\":\"http://img.example.test/c.png\"}]", 0)
            + "," + item("no picture", "[]", 0)
            + "," + item("large picture", "[{\"url\":\"http://img.example.test/d.png\"}]", 1)
            + "," + item("two pictures", "[{\"url\":\"http://img.example.test/a.png\"},{\"url\":\"http://img.example.test/css13/b.png\"}]", 0)
            + "]}}}";
    /**
     * One more item and currentPage equal to allPages, so this is the last page: 5 + 1 items plus
     * a footer row gives the item count of 7 that the paging test waits for.
     */
    private static final String PAGE2 = "{\"showapi_res_body\":{\"pagebean\":{\"allPages\":2,\"currentPage\":2,\"contentlist\":["
            + item("last", "[]", 0) + "]}}}";
    /**
     * A new server is made for each test in startProxy.
     */
    private ProxyServer proxy;

    /**
     * The title goes into the JSON without escaping, so titles must not contain quotes or
     * backslashes. The link swaps spaces for hyphens, so "three pictures" links to
     * three-pictures.html, which the tap test checks.
     */
    private static String item(String title, String images, int type) {
        return "{\"title\":\"" + title + "\",\"source\":\"新华网\",\"pubDate\":\"2026-12-16 08:00:00\",\"type\":" + type
                + ",\"link\":\"http://news.example.test/" + title.replace(' ', '-') + ".html\",\"imageurls\":" + images + "}";
    }

    @Before
    public void startProxy() throws Exception {
        // The path is relative to the working directory, so tests must run from the project root;
        // a missing file makes setup throw and every test fails.
        final byte[] picture = Files.readAllBytes(Paths.get("stubs/api/images/sample.png"));
        proxy = new ProxyServer(request -> {
            String line = request.getRequestLine();
            if (line.startsWith("GET http://route.showapi.com/109-34?")) {
                return new MockResponse().setBody(CHANNELS);
            } else if (line.startsWith("GET http://route.showapi.com/109-35?") && line.contains("channelId=c1&")) {
                // Any page other than 1 gets PAGE2, so a stray request for page 3 would still
                // succeed; the paging test therefore checks the request log instead.
                return new MockResponse().setBody(line.contains("&page=1&") ? PAGE1 : PAGE2);
            } else if (line.startsWith("GET http://route.showapi.com/109-35?")) {
                // allPages 0 and no content, so the second channel shows an empty list and never
                // pages.
                return new MockResponse().setBody("{\"showapi_res_body\":{\"pagebean\":{\"allPages\":0,\"currentPage\":1,\"contentlist\":[]}}}");
            } else if (line.startsWith("GET http://img.example.test/")) {
                // Every image URL gets the same bytes, whatever its file name.
                return new MockResponse().setBody(new Buffer().write(picture));
            }
            return new MockResponse().setResponseCode(404);
        });
    }

    @After
    public void stopProxy() throws Exception {
        // Also clears the proxy system properties and tears down Glide, so the next test starts
        // without either.
        proxy.shutdown();
    }

    /** The main screen on its 头条 tab, once the first channel's first page has come. */
    private MainActivity openNews() throws InterruptedException {
        // setup() takes the activity through create, start and resume before the pager is
        // switched.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_container)).setCurrentItem(1, false);
        // The list exists only once the pager's item-1 page is built. More than one child means
        // the first page's rows have been laid out. waitFor does not fail on timeout, so a page
        // that never arrives shows up later as a null view or a failed assertion.
        ProxyServer.waitFor(() -> main.findViewById(R.id.news_list) != null
                && ((RecyclerView) main.findViewById(R.id.news_list)).getChildCount() > 1);
        return main;
    }

    @Test
    public void newsTabShowsOnePagePerChannel() throws Exception {
        MainActivity main = openNews();
        ViewPager pager = main.findViewById(R.id.news_pager);
        // One pager page per channel in CHANNELS.
        assertEquals(2, pager.getAdapter().getCount());
        // texts() returns only visible, non-empty TextViews, so both channel names must be on
        // screen among the tabs.
        List<String> titles = ProxyServer.texts(main.findViewById(R.id.news_tabs));
        assertTrue(titles.toString(), titles.contains("国内") && titles.contains("科技"));
    }

    @Test
    public void channelListsItsRowsAndLoadsMoreUntilTheLastPage() throws Exception {
        MainActivity main = openNews();
        final RecyclerView list = main.findViewById(R.id.news_list);
        View one = list.getLayoutManager().findViewByPosition(0);
        // Title, source and time, in layout order. The seconds of pubDate are dropped in the shown
        // time.
        assertEquals("[one picture, 新华网, 2026-12-16 08:00]", ProxyServer.texts(one).toString());
        assertNotNull(one.findViewById(R.id.news_name));
        View three = list.getLayoutManager().findViewByPosition(1);
        // Position 1 is the three-picture item, whose picture row shows; position 2 has no
        // pictures, so its picture row is GONE, not merely INVISIBLE.
        assertEquals(View.VISIBLE, three.findViewById(R.id.img_layout).getVisibility());
        View none = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.GONE, none.findViewById(R.id.img_layout).getVisibility());

        // Reaching the last row is what makes the list ask for page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ProxyServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
        View large = list.getLayoutManager().findViewByPosition(3);
        // The type-1 item uses a layout with neither the name view nor the picture row, so both
        // lookups give null.
        assertNull(large.findViewById(R.id.news_name));
        assertNull(large.findViewById(R.id.img_layout));
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(6);
        // Lets the footer row bind before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[没有更多了]", ProxyServer.texts(list.getLayoutManager().findViewByPosition(6)).toString());
        // The log holds every request line, so this proves no third page was asked for after
        // currentPage reached allPages.
        assertFalse(proxy.requests.toString(), proxy.requests.toString().contains("&page=3&"));
    }

    @Test
    public void reusedRowShowsNoPictureOfItsLastItem() throws Exception {
        MainActivity main = openNews();
        RecyclerView list = main.findViewById(R.id.news_list);
        View row = list.getLayoutManager().findViewByPosition(1);
        final ImageView second = row.findViewById(R.id.news_img2);
        final ImageView third = row.findViewById(R.id.news_img3);
        // Pictures load in the background, so the test waits until both views have drawables
        // before rebinding.
        ProxyServer.waitFor(() -> second.getDrawable() != null && third.getDrawable() != null);
        assertNotNull(second.getDrawable());
        assertNotNull(third.getDrawable());
        // Binding the same holder to another item is how reuse during scrolling is reproduced:
        // drawables left over from the three-picture item must be cleared.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 4); // two pictures, the second one skipped
        assertNull(second.getDrawable());
        assertNull(third.getDrawable());
    }

    @Test
    public void tappedRowOpensItsLinkInWebActivity() throws Exception {
        MainActivity main = openNews();
        RecyclerView list = main.findViewById(R.id.news_list);
        View row = list.getLayoutManager().findViewByPosition(1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point count as a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The started intent is only recorded, not launched, so the test builds WebActivity from
        // it below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news.example.test/three-pictures.html", opened.getStringExtra("url"));
        assertEquals("three pictures", opened.getStringExtra("title"));

        LoveAppcation.setNum(9); // the tenth opening asks for an interstitial, which the stand-in has not
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        // After reaching the tenth opening, the counter is expected back at 0.
        assertEquals(0, LoveAppcation.getNum());
        assertEquals("three pictures", ProxyServer.texts(web.findViewById(R.id.tool_text)).get(0));
        // The shadow WebView records the last URL loaded, so no page is fetched.
        assertEquals("http://news.example.test/three-pictures.html",
                shadowOf((WebView) web.findViewById(R.id.web_layout)).getLastLoadedUrl());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}

/*
 * Drives the search-history and filter screens under Robolectric against the local server that
 * AppTest starts, with MyApplication's site URL pointed at it before each test. The search tests
 * type into the input, tap search, history tags and the clear button, then wait for the
 * hot-search, suggestion and result lists and check the stored history. The filter tests open
 * FilterVideosActivity for a channel id, tap items in its filter rows or show its load-more row,
 * and check both the video list and how many list requests the server counted. Two tests put a
 * relay in front of the server that holds back matching requests until a latch opens, to prove
 * that a late answer to an older request leaves the newer list alone; stopRelay shuts the relay
 * down after each test.
 */
package com.solrofen.liwo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.FilterFilmAdapter;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.widget.MyGridView;
import com.solrofen.liwo.widget.MyTagListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search and filter screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFilterTest extends AppTest {

    @Before
    public void setUp() {
        // startServer must run first, because server.url() is only read afterwards; relay() later
        // replaces this site URL with its own.
        startServer();
        MyApplication.setSiteUrl(server.url());
    }

    /**
     * Null unless a test calls relay(), which is why stopRelay checks it.
     */
    private HttpServer relay;

    /**
     * Puts a relay between the app and the stand-in server that holds back each request whose path and query
     * contain the text until the latch opens, so its answer comes late.
     */
    private void relay(String held, CountDownLatch release) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // site URL is set.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A held exchange blocks its own thread on the latch, so each exchange gets a pooled
        // thread; otherwise one held request would stall every request behind it.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            try {
                // Matches against the whole request URI as text, path and query together, so
                // "page=2" holds any second-page request and "/app/video/key" holds every
                // suggestion request.
                if (exchange.getRequestURI().toString().contains(held)) {
                    release.await();
                }
                // Forwards the same path and query to the real server; of the request headers,
                // only APPID is carried over.
                HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI()).openConnection();
                connection.setRequestProperty("APPID", exchange.getRequestHeaders().getFirst("APPID"));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    // The whole body is buffered first so its exact length can be passed to
                    // sendResponseHeaders.
                    for (int b; (b = in.read()) != -1; ) {
                        body.write(b);
                    }
                }
                exchange.sendResponseHeaders(connection.getResponseCode(), body.size());
                exchange.getResponseBody().write(body.toByteArray());
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so an interrupted wait is wrapped in
                // one.
                throw new IOException(e);
            } finally {
                // Closing in finally ends the app's connection even when forwarding throws.
                exchange.close();
            }
        });
        relay.start();
        // Called from a test body, after setUp, so this URL replaces the server's and every app
        // request from here on passes through the relay.
        MyApplication.setSiteUrl("http://127.0.0.1:" + relay.getAddress().getPort());
    }

    @After
    public void stopRelay() {
        if (relay != null) {
            relay.stop(0);
        }
    }

    /**
     * The adapter's count can include rows other than data; with no results it is 1, the empty
     * view's row.
     */
    private static int items(RecyclerView view) {
        return view.getAdapter().getItemCount();
    }

    /** Lays the screen out at 1080x1920, as the phone's window would. */
    private static void layOut(Activity activity) {
        // Measuring and laying out with exact specs gives views real heights, so the checks below
        // can tell a list that is actually laid out from one that is only marked VISIBLE.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void searchesSuggestsAndKeepsHistory() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the hot-search
        // request.
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        MyGridView hot = activity.findViewById(R.id.gv_hot);
        waitFor("hot searches", () -> hot.getAdapter().getCount() == 10);

        EditText input = activity.findViewById(R.id.et_content);
        RecyclerView keys = activity.findViewById(R.id.rv_keys);
        // Typing one character brings back two suggestions from the server.
        input.setText("追");
        waitFor("suggestions", () -> keys.getVisibility() == View.VISIBLE && items(keys) == 2);
        layOut(activity);
        assertTrue(keys.getHeight() > 0);

        RecyclerView result = activity.findViewById(R.id.rv_result);
        activity.findViewById(R.id.tv_search).performClick();
        waitFor("results", () -> result.getVisibility() == View.VISIBLE && items(result) == 2);
        layOut(activity);
        assertTrue(result.getHeight() > 0);
        // The searched word is stored at the front of the history.
        assertEquals("追", SharePreferenceUtils.getHistories(activity).get(0));

        Thread.sleep(600);
        input.setText("没有这部片");
        activity.findViewById(R.id.tv_search).performClick();
        // The adapter's data is empty but it still shows one row, the empty view, which must then
        // be visible with a height.
        waitFor("no result", () -> activity.resultAdapter.getData().isEmpty() && items(result) == 1);
        layOut(activity);
        assertTrue(activity.emptyView.isShown() && activity.emptyView.getHeight() > 0);
        // The newer search takes index 0, ahead of the earlier word.
        assertEquals("没有这部片", SharePreferenceUtils.getHistories(activity).get(0));

        input.setText("");
        activity.findViewById(R.id.ll_clearHistory).performClick();
        // The clear control opens a confirm dialog; its tv_sure button does the clearing.
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, the stored history may come back as null or as an empty list; both are
        // accepted.
        assertTrue(SharePreferenceUtils.getHistories(activity) == null || SharePreferenceUtils.getHistories(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nullOfHistoryDataTip).getVisibility());
    }

    @Test
    public void aLateSuggestionLeavesTheResultsOfATappedHistoryTag() throws Exception {
        // A count of 1 means one countDown frees every held suggestion request at once.
        CountDownLatch release = new CountDownLatch(1);
        relay("/app/video/key", release);
        // Saved before the activity is built, so its tag list starts with this word as child 0.
        SharePreferenceUtils.saveHistories(RuntimeEnvironment.getApplication(), new ArrayList<>(Collections.singletonList("追")));
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        // Tapping the tag starts a search whose results arrive while the suggestion request for
        // the same text is still held by the relay.
        click(((MyTagListView) activity.findViewById(R.id.tabListView)).getChildAt(0));
        RecyclerView result = activity.findViewById(R.id.rv_result);
        waitFor("results", () -> result.getVisibility() == View.VISIBLE && items(result) == 2);

        // Once released, the suggestion reaches the server and its answer is given time (sleep,
        // then idle) to land on the main thread; the results must stay shown and the suggestions
        // hidden.
        release.countDown();
        waitFor("the suggestion request", () -> server.hits("/app/video/key") == 1);
        Thread.sleep(300);
        idle();
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_keys).getVisibility());
        assertEquals(2, items(result));
    }

    /**
     * The channel goes in as a long "id" extra; the method returns only once the first page of
     * videos has filled the adapter.
     */
    private FilterVideosActivity openFilter(long channel) throws InterruptedException {
        FilterVideosActivity activity = Robolectric.buildActivity(FilterVideosActivity.class,
                new Intent().putExtra("id", channel)).setup().get();
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        waitFor("videos", () -> ((FilterFilmAdapter) videos.getAdapter()).getData().size() > 0);
        return activity;
    }

    /**
     * Records the list-request count before tapping so the wait below sees this tap's request and
     * not an earlier one; it waits only for the request, sleeps and idles, and callers then wait
     * for the adapter's data themselves.
     */
    private void tap(FilterVideosActivity activity, int row, int position) throws InterruptedException {
        int requests = server.hits("/app/video/list");
        RecyclerView list = activity.findViewById(row);
        // The row is laid out 2000 px wide so the tapped position has a view; findViewByPosition
        // returns null for an item that isn't laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.getLayoutManager().findViewByPosition(position).performClick();
        waitFor("the list request", () -> server.hits("/app/video/list") > requests);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersByTypeAreaYearAndSort() throws Exception {
        // Channel 1 answers with five videos.
        FilterVideosActivity activity = openFilter(1);
        FilterFilmAdapter films = (FilterFilmAdapter) ((RecyclerView) activity.findViewById(R.id.rv_videos)).getAdapter();
        assertEquals(5, films.getData().size());

        // Every film left after the type filter has that type's text in its type field.
        tap(activity, R.id.rv_type, 1);
        waitFor("filtered videos", () -> films.getData().size() == 2);
        for (MovieInfo movie : films.getData()) {
            assertTrue(movie.getType().contains("动作"));
        }
        // Filters combine: area on top of type leaves only film 105, and adding a year leaves
        // nothing, which shows tv_noData.
        tap(activity, R.id.rv_area, 3);
        waitFor("filtered videos", () -> films.getData().size() == 1 && films.getData().get(0).getId() == 105);
        tap(activity, R.id.rv_years, 1);
        waitFor("filtered videos", () -> films.getData().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noData).getVisibility());

        // Position 0 in each row undoes that row's filter, so all five films come back; the sort
        // row's position 1 then puts film 103 first.
        tap(activity, R.id.rv_type, 0);
        tap(activity, R.id.rv_area, 0);
        tap(activity, R.id.rv_years, 0);
        tap(activity, R.id.rv_dimension, 1);
        waitFor("filtered videos", () -> films.getData().size() == 5 && films.getData().get(0).getId() == 103);
    }

    @Test
    public void pagesByTheSizeItAsksFor() throws Exception {
        // Channel 4 answers its first page with twelve videos.
        FilterVideosActivity activity = openFilter(4);
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        FilterFilmAdapter films = (FilterFilmAdapter) videos.getAdapter();
        assertEquals(12, films.getData().size());
        int requests = server.hits("/app/video/list");

        // A 100000 px tall layout shows the load-more row, which asks for page 2 and brings the
        // total to 20, so the second page brings 8.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 100000);
        waitFor("filtered videos", () -> films.getData().size() == 20);
        // Laying out again shows the row a second time; the count check below proves no third page
        // was asked for, only the one extra request.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 100000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests + 1, server.hits("/app/video/list"));
    }

    /** Lays the grid out tall enough to show its load-more row, which asks for the next page when shown. */
    private static TextView loadMoreRow(RecyclerView videos) {
        // Every call lays the grid out again, so calling this is itself what makes the row show
        // and ask for the next page; the last adapter position is the row, cast to TextView.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 100000);
        return (TextView) videos.findViewHolderForAdapterPosition(videos.getAdapter().getItemCount() - 1).itemView;
    }

    @Test
    public void aFailedPageIsAskedForAgainWithATap() throws Exception {
        FilterVideosActivity activity = openFilter(4);
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        FilterFilmAdapter films = (FilterFilmAdapter) videos.getAdapter();
        // Nothing listens on port 1, so the next-page request fails.
        MyApplication.setSiteUrl("http://127.0.0.1:1"); // the network fails
        loadMoreRow(videos);
        // Each poll lays the grid out again and reads the row's text until it shows the
        // failed-page text.
        waitFor("the failed page", () -> "加载失败，点击重试".equals(loadMoreRow(videos).getText().toString()));
        assertEquals("网络请求错误", toast());

        MyApplication.setSiteUrl(server.url());
        // With the URL restored, tapping the row retries the page, and laying out again lets the
        // second page arrive and fill the list to 20.
        click(loadMoreRow(videos));
        loadMoreRow(videos);
        waitFor("the second page", () -> films.getData().size() == 20);
    }

    @Test
    public void aLatePageOfTheOldFilterLeavesTheNewList() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Holds only second-page requests, so the first page of each filter goes through.
        relay("page=2", release);
        FilterVideosActivity activity = openFilter(4);
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        FilterFilmAdapter films = (FilterFilmAdapter) videos.getAdapter();
        // Showing the load-more row sends the old filter's page 2, which the relay holds.
        loadMoreRow(videos);
        idle();
        tap(activity, R.id.rv_type, 1); // 热血
        waitFor("filtered videos", () -> films.getData().size() == 1);

        // Counted before release so the wait detects the held request reaching the server; after
        // it is answered and delivered, the list must still hold only the new filter's single film
        // 401.
        int requests = server.hits("/app/video/list");
        release.countDown();
        waitFor("the old page's request", () -> server.hits("/app/video/list") > requests);
        Thread.sleep(300);
        idle();
        assertEquals(1, films.getData().size());
        assertEquals(401, films.getData().get(0).getId());
    }
}

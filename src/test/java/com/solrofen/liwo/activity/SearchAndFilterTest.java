package com.solrofen.liwo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.FilterFilmAdapter;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.widget.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search and filter screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFilterTest extends AppTest {

    @Before
    public void setUp() {
        startServer();
        MyApplication.setSiteUrl(server.url());
    }

    private static int items(RecyclerView view) {
        return view.getAdapter().getItemCount();
    }

    /** Lays the screen out at 1080x1920, as the phone's window would. */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void searchesSuggestsAndKeepsHistory() throws Exception {
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        MyGridView hot = activity.findViewById(R.id.gv_hot);
        waitFor("hot searches", () -> hot.getAdapter().getCount() == 10);

        EditText input = activity.findViewById(R.id.et_content);
        RecyclerView keys = activity.findViewById(R.id.rv_keys);
        input.setText("追");
        waitFor("suggestions", () -> keys.getVisibility() == View.VISIBLE && items(keys) == 2);
        layOut(activity);
        assertTrue(keys.getHeight() > 0);

        RecyclerView result = activity.findViewById(R.id.rv_result);
        activity.findViewById(R.id.tv_search).performClick();
        waitFor("results", () -> result.getVisibility() == View.VISIBLE && items(result) == 2);
        layOut(activity);
        assertTrue(result.getHeight() > 0);
        assertEquals("追", SharePreferenceUtils.getHistories(activity).get(0));

        Thread.sleep(600);
        input.setText("没有这部片");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor("no result", () -> activity.resultAdapter.getData().isEmpty() && items(result) == 1);
        layOut(activity);
        assertTrue(activity.emptyView.isShown() && activity.emptyView.getHeight() > 0);
        assertEquals("没有这部片", SharePreferenceUtils.getHistories(activity).get(0));

        input.setText("");
        activity.findViewById(R.id.ll_clearHistory).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharePreferenceUtils.getHistories(activity) == null || SharePreferenceUtils.getHistories(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nullOfHistoryDataTip).getVisibility());
    }

    private FilterVideosActivity openFilter(long channel) throws InterruptedException {
        FilterVideosActivity activity = Robolectric.buildActivity(FilterVideosActivity.class,
                new Intent().putExtra("id", channel)).setup().get();
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        waitFor("videos", () -> ((FilterFilmAdapter) videos.getAdapter()).getData().size() > 0);
        return activity;
    }

    private void tap(FilterVideosActivity activity, int row, int position) throws InterruptedException {
        int requests = server.hits("/app/video/list");
        RecyclerView list = activity.findViewById(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.getLayoutManager().findViewByPosition(position).performClick();
        waitFor("the list request", () -> server.hits("/app/video/list") > requests);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersByTypeAreaYearAndSort() throws Exception {
        FilterVideosActivity activity = openFilter(1);
        FilterFilmAdapter films = (FilterFilmAdapter) ((RecyclerView) activity.findViewById(R.id.rv_videos)).getAdapter();
        assertEquals(5, films.getData().size());

        tap(activity, R.id.rv_type, 1);
        waitFor("filtered videos", () -> films.getData().size() == 2);
        for (MovieInfo movie : films.getData()) {
            assertTrue(movie.getType().contains("动作"));
        }
        tap(activity, R.id.rv_area, 3);
        waitFor("filtered videos", () -> films.getData().size() == 1 && films.getData().get(0).getId() == 105);
        tap(activity, R.id.rv_years, 1);
        waitFor("filtered videos", () -> films.getData().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noData).getVisibility());

        tap(activity, R.id.rv_type, 0);
        tap(activity, R.id.rv_area, 0);
        tap(activity, R.id.rv_years, 0);
        tap(activity, R.id.rv_dimension, 1);
        waitFor("filtered videos", () -> films.getData().size() == 5 && films.getData().get(0).getId() == 103);
    }

    @Test
    public void pagesByTheSizeItAsksFor() throws Exception {
        FilterVideosActivity activity = openFilter(4);
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        FilterFilmAdapter films = (FilterFilmAdapter) videos.getAdapter();
        assertEquals(12, films.getData().size());
        int requests = server.hits("/app/video/list");

        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 100000);
        waitFor("filtered videos", () -> films.getData().size() == 20);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 100000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests + 1, server.hits("/app/video/list"));
    }
}

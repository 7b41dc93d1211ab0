/*
 * Drives the feedback, collection and watch-history screens from start to finish. Each test logs
 * in as PHONE, builds the activity and taps its views, then waits until the server has recorded
 * the expected request or the list has reloaded. Any check that depends on a server reply goes
 * through waitFor instead of asserting at once. A dialog opened by a tap is reached through
 * ShadowDialog.getLatestDialog, so each wait for a dialog checks for a view that only that dialog
 * has.
 */
package com.solrofen.liwo.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.MyCollectionActivity;
import com.solrofen.liwo.activity.SuggestionActivity;
import com.solrofen.liwo.activity.VideoDetailsActivity;
import com.solrofen.liwo.activity.WatchHistoryActivity;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, collection and history screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest extends MineTestBase {

    @Test
    public void aSuggestionGoesWithAScreenshotAndAVideoErrorWithItsEpisode() {
        login(PHONE, "liwo1234");
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // The wanted-video type starts selected, and tapping the play-error type moves the
        // selection to it. The chosen type is later sent in front of the content.
        assertTrue(suggestion.findViewById(R.id.tv_wantVideo).isSelected());
        click(suggestion.findViewById(R.id.tv_playError));
        assertTrue(suggestion.findViewById(R.id.tv_playError).isSelected());
        ((EditText) suggestion.findViewById(R.id.et_content)).setText("画面卡住");

        GridView photos = suggestion.findViewById(R.id.gv_photo);
        // While no picture is attached, the add cell is the grid's only item. Clicking it opens
        // the picture-source dialog, whose gallery entry is tapped next.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0); // the "add" cell
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_galley));
        // The gallery choice must start an ACTION_PICK request for a result. Its intent is reused
        // below so that receiveResult can match it.
        Intent pick = shadowOf(suggestion).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The returned content URI is given three bytes so the content resolver can open it when
        // the screen handles the result. The grid then counts the picture plus the add cell: 2.
        shadowOf(suggestion.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(suggestion).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        assertEquals(2, photos.getAdapter().getCount());

        click(suggestion.findViewById(R.id.tv_commit));
        // The expected record holds the chosen type and the content joined by a full-width colon,
        // then the account phone, then 1 after the single attached picture.
        waitFor("feedback", () -> server.feedbacks().contains("feedback|播放错误：画面卡住|" + PHONE + "|1"));
        // The thanks dialog is recognised by its confirm button, because an earlier dialog stays
        // the latest one until the thanks dialog appears.
        waitFor("thanks dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) thanks.findViewById(R.id.tv_content)).getText().toString().contains("《隐私政策》"));
        click(thanks.findViewById(R.id.bt_sure));
        assertEquals("非常感谢您的反馈，我们会及时改进", toast());
        // After the confirm the form is reset, which leaves only the add cell.
        assertEquals(1, photos.getAdapter().getCount());

        Intent fromVideo = new Intent(RuntimeEnvironment.getApplication(), SuggestionActivity.class)
                .putExtra("vid", 101L).putExtra("play", "hls").putExtra("part", "第01集");
        // Extras that name a video, a play source and an episode switch the screen to a
        // video-error report, so the type buttons are hidden.
        SuggestionActivity report = Robolectric.buildActivity(SuggestionActivity.class, fromVideo).setup().get();
        assertEquals(View.GONE, report.findViewById(R.id.ll_buttons).getVisibility());
        click(report.findViewById(R.id.tv_commit));
        // Empty content is refused on the device with a toast, and no record is expected for it.
        assertEquals("请输入反馈内容", toast());
        ((EditText) report.findViewById(R.id.et_content)).setText("第10分钟黑屏");
        click(report.findViewById(R.id.tv_commit));
        // The video-error record holds the video id, play source, episode and content, in that
        // order.
        waitFor("video error", () -> server.feedbacks().contains("video-error|101|hls|第01集|第10分钟黑屏"));
    }

    /**
     * Returns the text of the TextView with this id inside a list row.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms the TipDialog that the screen opened. */
    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }

    @Test
    public void aCollectionIsOpenedEditedAndRemoved() {
        login(PHONE, "liwo1234");
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.rv_videos);
        // The account's collection starts with two videos. The first row is video 101, as the
        // details intent shows below.
        waitFor("collection", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("破晓行动", rowText(row(list, 0), R.id.tv_name));
        assertEquals("全12集", rowText(row(list, 1), R.id.tv_lastUpdate));
        // Outside edit mode, tapping a row opens the details screen and passes the video id in the
        // id extra.
        click(row(list, 0));
        Intent details = shadowOf(collection).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101L, details.getLongExtra("id", 0));

        // The right title toggles edit mode. Its text turns to the cancel label and every row
        // shows a tick box.
        click(collection.findViewById(R.id.tv_rightTitle));
        assertEquals("取消", ((TextView) collection.findViewById(R.id.tv_rightTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_choose).getVisibility());
        // Select-all ticks both rows. Unticking row 1 then clears the select-all box, so only row
        // 0 stays chosen.
        click(collection.findViewById(R.id.ll_allChoose));
        assertTrue(row(list, 1).findViewById(R.id.img_choose).isSelected());
        click(row(list, 1));
        assertFalse(collection.findViewById(R.id.img_chooseAll).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.img_choose).isSelected());
        // Delete asks for confirmation first. After the confirm the server keeps only 201, the
        // list drops to one row and the bottom bar is hidden.
        click(collection.findViewById(R.id.ll_delete));
        confirm();
        waitFor("removed on the server", () -> server.collected(PHONE).equals(Collections.singletonList(201L)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, collection.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aFailedPageOfTheCollectionIsAskedForAgainWithATap() {
        login(PHONE, "liwo1234");
        // Collects videos 401 to 410 one at a time, waiting for each callback, so the collection
        // grows past one page.
        for (long vid = 401; vid <= 410; vid++) {
            final boolean[] done = new boolean[1];
            ZalsaRioSiteApi.collectVideo(vid, new OnResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    done[0] = true;
                }

                @Override
                public void onError(String code, String message, String data) {
                    done[0] = true;
                }
            });
            waitFor("collected", () -> done[0]);
        }
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.rv_videos);
        // A page holds ten videos, so 11 items means a full first page.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 11); // and the load-more row
        MyApplication.setSiteUrl("http://127.0.0.1:1"); // the network fails
        // With the base URL on a closed local port the next page request fails, and row 10 turns
        // into the tap-to-retry row.
        waitFor("failed page", () -> "加载失败，点击重试".equals(((TextView) row(list, 10)).getText().toString()));
        // The server URL is restored before the tap, so the retried request succeeds and replaces
        // the retry row with the remaining videos: 12 items in all.
        MyApplication.setSiteUrl(server.url());
        click(row(list, 10));
        waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void historyIsListedAndDeleted() {
        login(PHONE, "liwo1234");
        WatchHistoryActivity history = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_videos);
        // The history holds one video, 201, shown with the time it was watched to.
        waitFor("history", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("长安十二时辰外传", rowText(row(list, 0), R.id.tv_name));
        assertEquals("观看至02:05", rowText(row(list, 0), R.id.tv_time));
        click(row(list, 0));
        assertEquals(201L, shadowOf(history).getNextStartedActivity().getLongExtra("id", 0));

        click(history.findViewById(R.id.tv_rightTitle));
        // Delete with nothing chosen only raises the choose-first toast. Choosing the only row
        // then also sets select-all.
        click(history.findViewById(R.id.ll_delete));
        assertEquals("请先选择视频", toast());
        click(row(list, 0));
        assertTrue(history.findViewById(R.id.img_chooseAll).isSelected());
        click(history.findViewById(R.id.ll_delete));
        confirm();
        waitFor("deleted", () -> history.findViewById(R.id.tv_noDataTip).getVisibility() == View.VISIBLE);
        // The regex keeps only the JSON array after "ids" in the last body sent to /app/history,
        // so the deleted ids must be exactly [201].
        assertEquals("[201]", server.lastBody("/app/history").replaceAll(".*\"ids\":(\\[[^]]*]).*", "$1"));
        // A new screen reloads from the server, which shows the deletion was stored and not just
        // removed from the list.
        WatchHistoryActivity again = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        waitFor("empty history", () -> again.findViewById(R.id.tv_noDataTip).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
    }
}

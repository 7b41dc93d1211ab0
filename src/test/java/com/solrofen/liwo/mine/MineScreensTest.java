/*
 * Tests the message centre, the VIP purchase screen and the comment report screen against the
 * server. Each test logs in and prepares server data, either through ZalsaRioSiteApi calls or
 * through the server's setters. It then taps views and waits for the server state, a list's
 * contents or a toast to change. Network failure is simulated by pointing MyApplication at a
 * closed local port and then restoring the server URL, which exercises the retry and refresh
 * paths.
 */
package com.solrofen.liwo.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.BecomeVipActivity;
import com.solrofen.liwo.activity.CommentReportActivity;
import com.solrofen.liwo.activity.MessageDetailsActivity;
import com.solrofen.liwo.activity.MessagesActivity;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, VIP and comment report screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends MineTestBase {

    /**
     * Returns the text of the TextView with this id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Posts one suggestion with no picture through the API and blocks until either callback fires,
     * so successive calls are stored in order. An error also ends the wait, and the later count
     * checks are left to catch it.
     */
    private void feedback(String content) {
        final boolean[] done = new boolean[1];
        ZalsaRioSiteApi.commitSuggestion(null, content, PHONE, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(String code, String message, String data) {
                done[0] = true;
            }
        });
        waitFor("feedback", () -> done[0]);
    }

    @Test
    public void messagesAreCountedListedPagedAndRepliedTo() {
        login(PHONE, "liwo1234");
        // Eleven suggestions plus the one the server already holds give the 12 unread shown below,
        // which is more than one ten-row page.
        for (int i = 1; i <= 11; i++) {
            feedback("反馈" + i);
        }
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        // The counts arrive asynchronously. The system and reply counts, 2 and 1, come from the
        // server's own messages.
        waitFor("unread counts", () -> "12".equals(text(messages, R.id.tv_newMessageOfSuggestion)));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_newMessageOfSuggestion).getVisibility());
        assertEquals("2", text(messages, R.id.tv_newMessageOfSystem));
        assertEquals("1", text(messages, R.id.tv_newMessageOfReply));
        assertFalse(text(messages, R.id.tv_lastTimeOfSystem).isEmpty());

        // The suggestion row opens the details screen with only its title as an extra, and that
        // same intent is used to build the screen.
        click(messages.findViewById(R.id.rl_suggestion));
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals("反馈回复", open.getStringExtra("title"));
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
        RecyclerView list = details.findViewById(R.id.rv_message);
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 10);
        // The newest message comes first, so row 0 is the last suggestion sent.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString().contains("反馈11"));
        MyApplication.setSiteUrl("http://127.0.0.1:1"); // the network fails: the page is asked for again on a tap
        // Row 10 follows the ten-item first page and shows the retry text once that page fails.
        waitFor("failed page", () -> "加载失败，点击重试".equals(((TextView) row(list, 10)).getText().toString()));
        MyApplication.setSiteUrl(server.url());
        click(row(list, 10)); // the load-more row
        // The retried page ends with the server's own suggestion at row 11, after the eleven sent
        // here.
        waitFor("second page", () -> list.getAdapter().getItemCount() >= 12 && ((TextView) row(list, 11)
                .findViewById(R.id.tv_content)).getText().toString().contains("播放卡顿"));

        // The title extra alone decides which kind of message the screen loads.
        Intent replies = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                .putExtra("title", "回复我的");
        MessageDetailsActivity reply = Robolectric.buildActivity(MessageDetailsActivity.class, replies).setup().get();
        RecyclerView replyList = reply.findViewById(R.id.rv_message);
        waitFor("replies", () -> replyList.getAdapter().getItemCount() >= 1);
        View first = row(replyList, 0);
        assertEquals("会员小李", ((TextView) first.findViewById(R.id.tv_userName)).getText().toString());
        // Reply opens the input bar with a hint naming the commenter. Sending adds one comment to
        // video 101, shows the success toast and hides the bar again.
        click(first.findViewById(R.id.tv_reply));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.rl_bottom).getVisibility());
        EditText input = reply.findViewById(R.id.et_content);
        assertEquals("回复会员小李：", input.getHint().toString());
        int before = server.commentCount(101);
        input.setText("谢谢支持");
        click(reply.findViewById(R.id.img_send));
        waitFor("reply sent", () -> server.commentCount(101) == before + 1);
        waitFor("reply toast", () -> "回复成功！".equals(toast()));
        assertEquals(View.GONE, reply.findViewById(R.id.rl_bottom).getVisibility());

        Intent notices = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                .putExtra("title", "系统通知");
        MessageDetailsActivity system = Robolectric.buildActivity(MessageDetailsActivity.class, notices).setup().get();
        waitFor("notices", () -> ((RecyclerView) system.findViewById(R.id.rv_message)).getAdapter().getItemCount() >= 1);
        // While requests fail, each screen's refresh must stop its own spinner. The spinner is
        // started first, and onRefresh is called directly.
        MyApplication.setSiteUrl("http://127.0.0.1:1"); // a failed pull ends and says so
        for (MessageDetailsActivity screen : new MessageDetailsActivity[]{reply, system}) {
            SwipeRefreshLayout pull = screen.findViewById(R.id.srl_message);
            pull.setRefreshing(true);
            screen.onRefresh(); // as the pull calls it
            waitFor("failed refresh", () -> !pull.isRefreshing());
        }
        // The failures show up as the general network-error toast.
        assertEquals("网络请求错误", toast());
    }

    @Test
    public void aVipPackageIsBoughtWithCoinsAndACardExchanged() {
        login(PHONE, "liwo1234");
        BecomeVipActivity vip = Robolectric.buildActivity(BecomeVipActivity.class).setup().get();
        RecyclerView packages = vip.findViewById(R.id.rv_packages);
        waitFor("packages", () -> packages.getAdapter().getItemCount() == 4);
        assertEquals("月度会员", ((TextView) row(packages, 0).findViewById(R.id.tv_days)).getText().toString());
        assertTrue(row(packages, 3).findViewById(R.id.tv_days).isSelected()); // sold out

        // The first package is the one chosen when the screen opens, so the server refuses the
        // purchase and neither the coins nor the VIP state change.
        click(vip.findViewById(R.id.tv_buy)); // 300 coins, the user has 100
        waitFor("refusal", () -> "金币不足".equals(toast()));
        assertEquals(100, server.coins(PHONE));
        assertFalse(server.isVip(PHONE));

        // With 1000 coins, buying the package in row 1 for 800 leaves 200 and makes the account
        // VIP.
        server.setCoins(PHONE, 1000);
        click(row(packages, 1)); // 800 coins
        click(vip.findViewById(R.id.tv_buy));
        waitFor("purchase", () -> server.isVip(PHONE));
        assertEquals(200, server.coins(PHONE));
        waitFor("success toast", () -> "开通成功".equals(toast()));

        // VIP is reset to zero days so that only the card exchange can set it again.
        server.setVip(PHONE, 0);
        ((EditText) vip.findViewById(R.id.et_cardCode)).setText("LIWO-VIP-0002");
        ((EditText) vip.findViewById(R.id.et_cardPassword)).setText("6666");
        // A card the server does not know is refused. Once the card is added with 7 days, the same
        // code and password succeed, and the screen clears the code field.
        click(vip.findViewById(R.id.tv_exchange));
        waitFor("unknown card refused", () -> "兑换码或密码错误".equals(toast()));
        assertFalse(server.isVip(PHONE));

        server.addVipCard("LIWO-VIP-0002", "6666", 7);
        click(vip.findViewById(R.id.tv_exchange));
        waitFor("card exchanged", () -> text(vip, R.id.et_cardCode).isEmpty());
        assertTrue(server.isVip(PHONE));

        ((EditText) vip.findViewById(R.id.et_cardCode)).setText("LIWO-VIP-0002");
        ((EditText) vip.findViewById(R.id.et_cardPassword)).setText("6666");
        // Exchanging a card that was already used is refused with its own message.
        click(vip.findViewById(R.id.tv_exchange));
        waitFor("used card refused", () -> "该兑换码已被使用".equals(toast()));
    }

    @Test
    public void aCommentIsReportedWithTheTickedReasons() {
        login(PHONE, "liwo1234");
        // The id extra names the comment being reported, here 6.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReportActivity.class).putExtra("id", 6L);
        CommentReportActivity report = Robolectric.buildActivity(CommentReportActivity.class, intent).setup().get();
        click(report.findViewById(R.id.tv_commit));
        // Submitting with no reason ticked is refused before any report reaches the server.
        assertEquals("请选择举报原因", toast());

        RecyclerView reasons = report.findViewById(R.id.rv_reasons);
        // Ticking rows 0 and 2 sends their texts in list order, joined by a full-width comma,
        // together with the comment id and the user id 10001.
        click(row(reasons, 0));
        click(row(reasons, 2));
        assertTrue(row(reasons, 2).findViewById(R.id.tv_content).isSelected());
        click(report.findViewById(R.id.tv_commit));
        waitFor("report", () -> server.feedbacks().contains("comment-report|6|10001|垃圾广告，人身攻击"));
        // After a successful report the screen finishes itself.
        waitFor("closed", report::isFinishing);
    }
}

package com.solrofen.liwo.net;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.bean.ADPositionListData;
import com.solrofen.liwo.bean.CommentListData;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.SystemBaseConfigData;
import com.solrofen.liwo.bean.UpdateAppInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.AESPKCS7PaddingUtils;
import com.solrofen.liwo.utils.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ZalsaRioSiteApi called as the screens call it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ZalsaRioSiteApiTest extends AppTest {

    /** Collects one answer; await() runs the main looper until it arrives. */
    static class Answer implements OnResponseListener {
        boolean done;
        Object data;
        String code;
        String message;

        @Override
        public void onSuccess(Object response) {
            data = response;
            done = true;
        }

        @Override
        public void onError(String code, String message, String data) {
            this.code = code;
            this.message = message;
            done = true;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() {
        startServer();
    }

    private void login(String account, int isPhone, String password) throws InterruptedException {
        Answer answer = new Answer();
        ZalsaRioSiteApi.login(account, isPhone, account, password, answer);
        MyApplication.setUserInfo((UserInfo) answer.await().data);
    }

    @Test
    public void bootstrapsTheSiteFromTheEncryptedHostConfig() throws Exception {
        Answer answer = new Answer();
        ZalsaRioSiteApi.getBaseUrl(answer);
        String data = AESPKCS7PaddingUtils.decrypt((String) answer.await().data,
                ConstantsPool.BASE_SITE_AES_KEY, ConstantsPool.BASE_SITE_AES_IV);
        MyApplication.setSiteUrl(JsonParser.fromJson(data, SystemBaseConfigData.class).getHost());
        assertEquals(server.url(), MyApplication.getSiteUrl());

        Answer channels = new Answer();
        ZalsaRioSiteApi.getChannels(channels);
        assertNotNull(channels.await().data);
        assertEquals(null, channels.code);
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        MyApplication.setSiteUrl(server.url());
        Answer wrong = new Answer();
        ZalsaRioSiteApi.login("13800138000", 0, "13800138000", "nope", wrong);
        assertEquals("50001", wrong.await().code);

        Answer right = new Answer();
        ZalsaRioSiteApi.login("demo@liwo.example", 1, "demo@liwo.example", "liwo5678", right);
        UserInfo user = (UserInfo) right.await().data;
        assertEquals("10002", user.getId());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void registersOnlyWithTheSentCode() throws Exception {
        MyApplication.setSiteUrl(server.url());
        String phone = "13900000001";
        Answer sms = new Answer();
        ZalsaRioSiteApi.sendSms(phone, 0, phone, "reg", sms);
        sms.await();
        String code = server.lastSmsCode(phone);
        String wrongCode = code.equals("000000") ? "111111" : "000000";

        Answer refused = new Answer();
        ZalsaRioSiteApi.register("新人", phone, wrongCode, "pass1234", phone, 0, refused);
        assertEquals("50002", refused.await().code);
        Answer registered = new Answer();
        ZalsaRioSiteApi.register("新人", phone, code, "pass1234", phone, 0, registered);
        assertEquals(null, registered.await().code);
        login(phone, 0, "pass1234");
        assertNotNull(MyApplication.getUserInfo().getToken());
    }

    @Test
    public void listsFiltersAndDetailsVideos() throws Exception {
        MyApplication.setSiteUrl(server.url());
        Answer page = new Answer();
        ZalsaRioSiteApi.getRecommendVideos(1, 2, 1, "addtime", page);
        VideoListData first = (VideoListData) page.await().data;
        assertEquals(2, first.getItems().size());
        assertTrue(first.getTotal() > 2);

        Answer filtered = new Answer();
        ZalsaRioSiteApi.getFilterVideos(1, "动作", "大陆", "2024", "hits", 12, 1, filtered);
        for (MovieInfo movie : ((VideoListData) filtered.await().data).getItems()) {
            assertEquals("大陆", movie.getArea());
            assertEquals("2024", movie.getYear());
        }

        Answer details = new Answer();
        ZalsaRioSiteApi.getVideoDetails(103, details);
        assertNotNull(((MovieInfo) details.await().data).getCharges());
    }

    @Test
    public void postsAndListsACommentAndCollectsAVideo() throws Exception {
        MyApplication.setSiteUrl(server.url());
        login("13800138000", 0, "liwo1234");
        int before = server.commentCount(102);
        Answer post = new Answer();
        ZalsaRioSiteApi.commitComment(102, 0, "好看", post);
        assertEquals(null, post.await().code);
        Answer list = new Answer();
        ZalsaRioSiteApi.getCommentsByVideo(102, 100, 1, list);
        CommentListData comments = (CommentListData) list.await().data;
        assertEquals(before + 1, comments.getTotal());

        Answer collect = new Answer();
        ZalsaRioSiteApi.collectVideo(105, collect);
        collect.await();
        assertTrue(server.collected("13800138000").contains(105L));
        Answer cancel = new Answer();
        ZalsaRioSiteApi.cancelCollectVideo(105, cancel);
        cancel.await();
        assertFalse(server.collected("13800138000").contains(105L));
    }

    @Test
    public void reportsHeartbeatAndReadsAdPositions() throws Exception {
        Answer heartbeat = new Answer();
        ZalsaRioSiteApi.reportAliveToService(RuntimeEnvironment.getApplication(), true, heartbeat);
        heartbeat.await();
        assertEquals(1, server.heartbeats().size());

        Answer positions = new Answer();
        ZalsaRioSiteApi.getADPositionConfig(positions);
        assertFalse(((ADPositionListData) positions.await().data).getList().isEmpty());
    }

    @Test
    public void deliversTheUpdateInfoThroughLiveData() throws Exception {
        MyApplication.setSiteUrl(server.url());
        server.setLatestVersion("1.6.0");
        LiveData<Resource<Response<UpdateAppInfo>>> live = SiteNet.get().getSiteApi().getUpdateInfo();
        final Object[] got = new Object[1];
        live.observeForever(resource -> got[0] = resource.getResource());
        for (int i = 0; i < 200 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("1.6.0", ((Response<UpdateAppInfo>) got[0]).getData().getVersion());
    }

    @Test
    public void aServerThatIsDownAnswersMinusTwo() throws Exception {
        server.stop();
        Answer answer = new Answer();
        ZalsaRioSiteApi.getBaseUrl(answer);
        assertEquals("-2", answer.await().code);
    }
}

/*
 * Checks two jobs of MyApplication: moving a saved user out of the old "liwo_old" preferences, and
 * the loopback HTTP server that serves offline play. The migration test writes the old store
 * directly with commit() and then reads through MyApplication.getUserInfo() and
 * SharePreferenceUtils.getUserInfo(). The server test builds URLs from MyApplication.getPort() and
 * the key that setLocalPlay() returns, and reads only status codes through status().
 */
package com.solrofen.liwo;

import android.content.Context;

import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends AppTest {

    @Test
    public void userInfoMovesFromTheOldStoreOnlyWithItsToken() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo old = new UserInfo();
        old.setUser_name("老用户");
        // commit() writes synchronously, so the reads just below already see the stored JSON.
        app.getSharedPreferences("liwo_old", Context.MODE_PRIVATE).edit()
                .putString("userInfo", JsonParser.toJson(old)).commit();
        // With the user JSON present but no token, nothing is returned and nothing is copied into
        // the current store.
        assertNull(MyApplication.getUserInfo());
        assertNull(SharePreferenceUtils.getUserInfo(app));

        // Adding the token to the same old store is what lets the next read move the user over,
        // and the token moves with it.
        app.getSharedPreferences("liwo_old", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit();
        UserInfo moved = MyApplication.getUserInfo();
        assertEquals("老用户", moved.getUser_name());
        assertEquals("t-1", SharePreferenceUtils.getUserInfo(app).getToken());
    }

    /** The offline play server answers a key that names no local play with 404, also before the first play. */
    @Test
    public void theLocalPlayServerAnswersAnUnknownKeyWith404() throws Exception {
        RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + MyApplication.getPort() + "/";
        assertEquals(404, status(base + "0/hls.m3u8"));

        // key + 1 is one past the key just handed out, so it names no local play; both the
        // playlist and a segment path must then give 404.
        int key = MyApplication.setLocalPlay(101, "hls", "HD");
        assertEquals(404, status(base + (key + 1) + "/hls.m3u8"));
        assertEquals(404, status(base + (key + 1) + "/0.ts"));
    }

    /**
     * getResponseCode() returns a 404 as a number instead of throwing, and disconnect() runs even
     * when the request fails.
     */
    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(5000);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}

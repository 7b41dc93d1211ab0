package com.solrofen.liwo;

import android.content.Context;

import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends AppTest {

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void startsFromTheManifestAndServesADownloadedEpisodeOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getmInstance());
        assertTrue(MyApplication.getPort() > 0);

        File dir = new File(app.getExternalFilesDir("download"), "42/play1/3");
        write(new File(dir, "hls.m3u8"), "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nhttp://cdn.example/a/seg-one.ts\n"
                + "#EXTINF:9.5,\nhttp://cdn.example/a/seg-two.ts\n#EXT-X-ENDLIST\n");
        write(new File(dir, "1.ts"), "segment-bytes");

        int key = MyApplication.setLocalPlay(42, "play1", "3");
        String base = "http://127.0.0.1:" + MyApplication.getPort() + "/" + key + "/";
        String playlist = get(base + "hls.m3u8");
        assertEquals("#EXTM3U\r\n#EXT-X-TARGETDURATION:10\r\n#EXTINF:10,\r\n0.ts\r\n#EXTINF:9.5,\r\n1.ts\r\n#EXT-X-ENDLIST\r\n", playlist);
        assertEquals("segment-bytes", get(base + "1.ts"));
    }

    @Test
    public void userInfoMovesFromTheOldStoreOnlyWithItsToken() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo old = new UserInfo();
        old.setUser_name("老用户");
        app.getSharedPreferences("liwo_old", Context.MODE_PRIVATE).edit()
                .putString("userInfo", JsonParser.toJson(old)).commit();
        assertNull(MyApplication.getUserInfo());
        assertNull(SharePreferenceUtils.getUserInfo(app));

        app.getSharedPreferences("liwo_old", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit();
        UserInfo moved = MyApplication.getUserInfo();
        assertEquals("老用户", moved.getUser_name());
        assertEquals("t-1", SharePreferenceUtils.getUserInfo(app).getToken());
    }

    @Test
    public void downloadsFallBackToTheOldStore() {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<DownLoadInfo> old = new ArrayList<>();
        DownLoadInfo info = new DownLoadInfo();
        info.setVid(7);
        old.add(info);
        app.getSharedPreferences("liwo_old", Context.MODE_PRIVATE).edit()
                .putString("downLoadInfo", JsonParser.toJson(old)).commit();
        assertEquals(7, MyApplication.getDownLoadInfos().get(0).getVid());
    }
}

package com.solrofen.liwo;

import android.content.Context;

import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends AppTest {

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
}

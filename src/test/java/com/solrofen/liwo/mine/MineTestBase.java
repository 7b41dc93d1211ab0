package com.solrofen.liwo.mine;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Mine/Work tests: the stand-in server, log in, wait, click. */
public abstract class MineTestBase extends AppTest {
    static final String PHONE = "13800138000";
    static final String EMAIL = "demo@liwo.example";

    @Before
    public void startTheServer() {
        startServer();
        MyApplication.setSiteUrl(server.url());
    }

    /** Logs in through the API as LoginActivity does and keeps the user with its token. */
    void login(String account, String password) {
        final Object[] got = new Object[1];
        boolean email = account.contains("@");
        ZalsaRioSiteApi.login(account, email ? 1 : 0, account, password, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }

            @Override
            public void onError(String code, String message, String data) {
                got[0] = code;
            }
        });
        waitFor("login", () -> got[0] != null);
        MyApplication.setUserInfo((UserInfo) got[0]);
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row view of an adapter position, scrolled into view. */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }
}

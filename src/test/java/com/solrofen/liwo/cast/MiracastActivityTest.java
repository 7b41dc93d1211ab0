package com.solrofen.liwo.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.MiracastActivity;
import com.solrofen.liwo.bean.EB_Devices;
import com.solrofen.liwo.bean.EB_MiracastSuccess;
import com.solrofen.liwo.utils.miracast.DeviceManager;
import com.solrofen.liwo.utils.miracast.IUIUpdateListener;
import com.solrofen.liwo.utils.miracast.PushConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiracastActivityTest extends AppTest {

    public static class PickCatcher {
        final List<Integer> picks = new ArrayList<>();

        @Subscribe
        public void onPick(EB_MiracastSuccess event) {
            picks.add(event.selectIndex);
        }
    }

    @Before
    public void freshCastService() {
        LelinkSourceSDK.resetForTest();
    }

    /** Binds the stand-in service and browses, posting the found names as the video page does. */
    private static void browse() {
        final DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.setUIListener(new IUIUpdateListener() {
            @Override
            public void onUpdateDevices(List<LelinkServiceInfo> infos) {
                ArrayList<String> names = new ArrayList<>();
                for (LelinkServiceInfo info : infos) {
                    names.add(info.getName());
                }
                EventBus.getDefault().post(new EB_Devices(names));
            }

            @Override
            public void onConnect(LelinkServiceInfo info) {
            }

            @Override
            public void onBindSuccess() {
                LelinkSourceSDK.getInstance().startBrowse(null);
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info) {
            }

            @Override
            public void onNetChanged() {
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(deviceManager.getBindListener())
                .setBrowseResultListener(deviceManager.getBrowseListener())
                .setConnectListener(deviceManager.getConnectListener())
                .setSdkInitInfo(app, ConstantsPool.MIRCAST_APP_ID, ConstantsPool.MIRCAST_APP_SECRET)
                .bindSdk();
    }

    @Test
    public void listsTheFoundRendererAndPostsThePick() {
        Context app = RuntimeEnvironment.getApplication();
        MiracastActivity activity = Robolectric.buildActivity(MiracastActivity.class,
                new Intent(app, MiracastActivity.class).putExtra("list", new ArrayList<String>())).setup().get();
        ListView list = activity.findViewById(R.id.rv_devices);
        TextView tip = activity.findViewById(R.id.tv_searchTip);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("正在搜索设备…", tip.getText().toString());

        browse();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("正在搜索更多设备…", tip.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        String rendererName = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        assertEquals(rendererName, list.getAdapter().getItem(0));
        assertEquals(View.GONE, row.findViewById(R.id.img_choose).getVisibility());

        PickCatcher catcher = new PickCatcher();
        EventBus.getDefault().register(catcher);
        try {
            list.performItemClick(row, 0, 0);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(1, catcher.picks.size());
        assertEquals(0, (int) catcher.picks.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheNamesItIsStartedWith() {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<String> names = new ArrayList<>();
        names.add("卧室电视");
        MiracastActivity activity = Robolectric.buildActivity(MiracastActivity.class,
                new Intent(app, MiracastActivity.class).putExtra("list", names)).setup().get();
        ListView list = activity.findViewById(R.id.rv_devices);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("卧室电视", list.getAdapter().getItem(0));
    }

    @Test
    public void durationOfAnHlsEpisodeIsTheSumOfItsSegments() {
        startServer();
        // the stand-in server's playlists hold three 4-second segments
        assertEquals(12, PushConfig.getInstance().getDuration(server.url() + "/media/v101/hls/1/index.m3u8"));
        // *.example hosts go to the server as for the app's other requests
        assertEquals(12, PushConfig.getInstance().getDuration("https://vod.api.videocloud.example/cloud/abc/index.m3u8"));
        assertEquals(0, PushConfig.getInstance().getDuration(server.url() + "/media/none.m3u8x"));
    }
}

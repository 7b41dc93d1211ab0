/*
 * Builds a tabbed channel screen. On start it fetches and decrypts a base-site config and stores
 * its host in MyApplication. Only after that succeeds does it request update info, the channel
 * list and the player config. Channels come first from a preference cache and then from the
 * network. flushChannel puts a fixed recommended entry first, and initView then rebuilds one child
 * fragment per entry in a ViewPager tied to a TabLayout with custom tab views. An EB_WatchMoreType
 * event switches the pager to the tab whose category id matches.
 */
package com.solrofen.liwo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.google.android.material.tabs.TabLayout;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseFragment;
import com.solrofen.liwo.bean.ChannelCategoryInfo;
import com.solrofen.liwo.bean.CloudPlayerConfig;
import com.solrofen.liwo.bean.EB_GetBaseUrl;
import com.solrofen.liwo.bean.EB_WatchMoreType;
import com.solrofen.liwo.bean.LoginInfo;
import com.solrofen.liwo.bean.SystemBaseConfigData;
import com.solrofen.liwo.bean.UpdateAppInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.dialog.UpdateAppDialog;
import com.solrofen.liwo.net.Response;
import com.solrofen.liwo.net.SiteNet;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.AESPKCS7PaddingUtils;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.NetUtil;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_flushNet)
    TextView tv_flushNet;

    FragmentAdapter adapter;

    /**
     * Pages for the adapter, in the same order as categoryInfos; initView clears and refills this
     * one list, and the adapter holds the same reference.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Stays null until flushChannel first runs; when non-empty, index 0 is the recommended entry
     * and page i shows categoryInfos.get(i).
     */
    ArrayList<ChannelCategoryInfo> categoryInfos;
    /**
     * Counts base-site retries over the fragment's life: an error seen while it is 0, 1 or 2
     * retries, so the fourth failure in a row shows the error toast.
     */
    int baseSiteRetries = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEventMainTread receives
        // EB_WatchMoreType events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainTread(EB_WatchMoreType event) {
        // Scans for the first category whose id equals the event's; the list index is also the
        // pager index because initView builds pages in list order. No match leaves the current
        // page as it is.
        if (event.categoryInfo != null) {
            for (int i = 0; i < categoryInfos.size(); i++) {
                if (categoryInfos.get(i).getId() == event.categoryInfo.getId()) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {
        int netWorkStart = NetUtil.getNetWorkStart(getActivity());
        // NetUtil reports a state value; 1 shows the refresh text at once, and any other value
        // hides it.
        tv_flushNet.setVisibility(netWorkStart == 1 ? View.VISIBLE : View.GONE);
        tv_flushNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh text restarts the whole base-site chain, which then reloads update
                // info, channels and config.
                if (!NetUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "当前网络不可用");
                    return;
                }
                getBaseSite();
            }
        });
        getBaseSite();
    }

    private void getBaseSite() {
        ZalsaRioSiteApi.getBaseUrl(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // A screen left before the answer has no activity and no views any more.
                if (getActivity() == null) return;
                // Moves the work onto the UI thread, since it changes tv_flushNet and starts the
                // follow-up requests.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_flushNet.setVisibility(View.GONE);
                        // The response is cast to String and AES-decrypted with the key and IV
                        // from ConstantsPool; the plain text is JSON read into
                        // SystemBaseConfigData.
                        String data = AESPKCS7PaddingUtils.decrypt(((String) response), ConstantsPool.BASE_SITE_AES_KEY, ConstantsPool.BASE_SITE_AES_IV);
                        System.out.println("解密测试:" + data);
                        SystemBaseConfigData baseConfigData = JsonParser.fromJson(data, SystemBaseConfigData.class);
                        // The host is stored first; the three requests and the event below are
                        // started only after it.
                        MyApplication.setSiteUrl(baseConfigData.getHost());
                        // 如果其他请求放到这获取配置成功后来做
                        getUpdateInfo();
                        getChannels();
                        getConfig();
                        // Tells other EventBus subscribers that the base URL is now set.
                        EventBus.getDefault().post(new EB_GetBaseUrl(true));
                    }
                });

            }

            @Override
            public void onError(String code, String message, String info) {
                // Example: the first failure sees 0 and retries with the count at 1; failures at 1
                // and 2 retry too; the failure seen at 3 shows the toast, so four attempts in all.
                if (baseSiteRetries < 3) {
                    baseSiteRetries++;
                    getBaseSite();
                } else {
                    ToastUtil.showToast(getActivity(), "Base site get error!");
                }
            }
        });
    }

    private void getChannels() {
        // Cache first, then network: a cached list is shown at once, while the network list is
        // always saved but applied only when nothing is on screen yet.
        String strChannels = SharePreferenceUtils.getChannels(getActivity());
        System.out.println("缓存频道：" + strChannels);
        // 首先获取本地缓存
        if (!TextUtils.isEmpty(strChannels)) {
            try {
                // A cache that fails to parse is only logged; the network request below still
                // runs.
                flushChannel(new JSONArray(strChannels));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 然后重新获取接口
        ZalsaRioSiteApi.getChannels(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONArray jsonArray = (JSONArray) response;
                // 缓存频道列表
                SharePreferenceUtils.saveChannels(getActivity(), jsonArray.toString());
                if (getActivity() == null) return;
                // 如果缓存频道列表没有解析则解析新数据
                if (categoryInfos == null || categoryInfos.size() == 0) {
                    flushChannel(jsonArray);
                }
            }

            @Override
            public void onError(String code, String message, String info) {
                // With no channels shown (no cache), the refresh text lets the user try again.
                if (getActivity() != null && (categoryInfos == null || categoryInfos.size() == 0)) {
                    tv_flushNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void flushChannel(JSONArray jsonArray) {
        // A null array gives an empty list, and initView then builds no pages. Otherwise the entry
        // with id -1 comes first, followed by the parsed channels, so three channels give four
        // tabs.
        categoryInfos = new ArrayList<>();
        if (jsonArray != null) {
            ChannelCategoryInfo categoryInfo = new ChannelCategoryInfo();
            categoryInfo.setId(-1L);
            categoryInfo.setName("推荐");
            categoryInfos.add(categoryInfo);
            List<ChannelCategoryInfo> list = DataUtils.getChannelListFromArray(jsonArray);
            categoryInfos.addAll(list);
        }
        // Rebuilds every page each time, whether it is called from the cache path or the network
        // path.
        initView();
    }

    /**
     * 检测更新
     */
    private void getUpdateInfo() {
        SiteNet.api().getUpdateInfo().observe(this, new Observer<Resource<Response<UpdateAppInfo>>>() {
            @Override
            public void onChanged(Resource<Response<UpdateAppInfo>> data) {
                System.out.println("返回更新信息：" + JsonParser.toJson(data));
                // Each level of the wrapper may be null; any gap ends the check without a message.
                if (data != null && data.getResource() != null && data.getResource().getData() != null) {
                    UpdateAppInfo appInfo = data.getResource().getData();
                    if (appInfo != null && !TextUtils.isEmpty(appInfo.getVersion())) {
                        String currentVersionName = "1.5.1.3";
                        // Letters are removed from the remote version, so v1.5.2 becomes 1.5.2
                        // before the comparison.
                        String remoteVersionName = appInfo.getVersion().replaceAll("[a-zA-Z]", "");
                        // The dialog appears only when the built-in version is lower; an equal or
                        // lower remote version does nothing.
                        if (compareVersion(currentVersionName, remoteVersionName) < 0) {
                            new UpdateAppDialog(getActivity(), appInfo.getDescription(), appInfo.getVersion(), appInfo.getUrl()).showDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.5.1.10 is newer than 1.5.1.3 (a plain
     * string compare ranks it lower).
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0)
                    - (i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 获取配置数据
     */
    private void getConfig() {
        ZalsaRioSiteApi.getConfig(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONArray jsonArray = (JSONArray) response;
                // Only entries whose action is catplayer are parsed and saved; other entries, and
                // entries that fail to read, are skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        if (jsonObject.has("action")) {
                            String action = jsonObject.getString("action");
                            if ("catplayer".equals(action)) {
                                CloudPlayerConfig config = JsonParser.fromJson(jsonObject.toString(), CloudPlayerConfig.class);
                                SharePreferenceUtils.saveCloudPlayerConfig(getContext(),config);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String code, String message, String info) {

            }
        });
    }

    /**
     * 用上次的账号重新登录，获取用户信息
     */
    private void loginAgainForOld() {
        LoginInfo info = SharePreferenceUtils.getLastAccount(getActivity());
        // Without a saved account no request is sent.
        if (info == null) {
            return;
        }
        // On success the returned UserInfo goes into MyApplication; on error the server message is
        // shown as a toast.
        ZalsaRioSiteApi.login(info.getPhone(), info.getType(), info.getPhone(), info.getPassword(), new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                UserInfo userInfo = (UserInfo) response;
                MyApplication.setUserInfo(userInfo);
            }

            @Override
            public void onError(String code, String message, String info) {
                System.out.println("报错：code = " + code + "\tmessage = " + message);
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }

    private void initView() {
        // The joined tab names decide the tab mode at the end of this method.
        StringBuffer channelName = new StringBuffer();
        fragments.clear();
        for (int i = 0; i < categoryInfos.size(); i++) {
            channelName.append(categoryInfos.get(i).getName());
            Bundle bundle = new Bundle();
            // Page 0 gets the whole list for the recommended page; every other page gets only its
            // own category.
            if (i == 0) {
                bundle.putSerializable("categoryInfos", categoryInfos);
                ChannelRecommendFragment fragment = new ChannelRecommendFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                bundle.putSerializable("categoryInfo", categoryInfos.get(i));
                ChannelChildFragment fragment = new ChannelChildFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The listener of an earlier build goes; setupWithViewPager adds its own again.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets the custom layout; tab 0 starts selected with a 22dip bold label and its
        // line shown, while the others start unselected with the line hidden.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_channel_tab_item);
            TextView textView = tab.getCustomView().findViewById(R.id.textView);
            View view = tab.getCustomView().findViewById(R.id.line);
            if (i == 0) {
                view.setVisibility(View.VISIBLE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                textView.setSelected(true);
                textView.getPaint().setFakeBoldText(true);
                viewPager.setCurrentItem(tab.getPosition());
            } else {
                textView.setSelected(false);
                view.setVisibility(View.GONE);
            }
            textView.setText(categoryInfos.get(i).getName());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without the custom view are ignored.
                if (tab == null || tab.getCustomView() == null) return;
                TextView textView = tab.getCustomView().findViewById(R.id.textView);
                View view = tab.getCustomView().findViewById(R.id.line);
                view.setVisibility(View.VISIBLE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                textView.setSelected(true);
                textView.getPaint().setFakeBoldText(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.textView);
                View view = tab.getCustomView().findViewById(R.id.line);
                view.setVisibility(View.GONE);
                // Restores the unselected size of 18dip, undoing what onTabSelected set.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                textView.setSelected(false);
                textView.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Counts the characters of all names together; five two-character names make 10 and stay
        // fixed, while 11 or more scroll.
        if (channelName.toString().length() > 10) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // 缓存所有频道页面
        if (categoryInfos.size() > 1) {
            // With n categories, n-1 pages stay loaded off screen; for example, 5 channels keep 4.
            viewPager.setOffscreenPageLimit(categoryInfos.size() - 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    /**
     * Serves pages straight from the shared list, so getCount follows its current size.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

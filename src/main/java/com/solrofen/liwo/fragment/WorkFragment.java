/*
 * Shows a daily sign-in reward grid and a list of daily tasks, and lets the user sign in, open a
 * task or watch a rewarded ad. onResume starts the chain: for a logged-in user getUserInfo
 * refreshes the stored user and coin count, then calls getSignRule and getTask; for a guest only
 * the sign rule loads and the sign button shows. Signing in and closing an ad both go through
 * commitTask, whose success calls getUserInfo again, so the grid, task list and coins reload after
 * each commit. The ad callbacks at the end report load and click events and set isAdTaskIsCommit,
 * which the next user-info refresh reads and then clears.
 */
package com.solrofen.liwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.activity.SearchHistoryActivity;
import com.solrofen.liwo.adUtils.ADPlayerListener;
import com.solrofen.liwo.adUtils.GDADPlayerUtils;
import com.solrofen.liwo.adUtils.TTADPlayerUtils;
import com.solrofen.liwo.adapter.DailyWorkAdapter;
import com.solrofen.liwo.adapter.DailyWorkDaysAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.DailyWorkInfo;
import com.solrofen.liwo.bean.EB_NotifyFlushUserInfo;
import com.solrofen.liwo.bean.EB_SendGoVideo;
import com.solrofen.liwo.bean.SignDayInfo;
import com.solrofen.liwo.bean.SignRuleInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.dialog.SignSuccessDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment itself is passed as the listener to the ad player helpers in showAD, so the
 * callbacks at the end of the class come only from ads started here.
 */
public class WorkFragment extends Fragment implements ADPlayerListener {


    Unbinder unbinder;
    @BindView(R.id.gv_daily)
    GridView gv_daily;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_totalCoins)
    LinearLayout ll_totalCoins;


    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_totalCoins)
    TextView tv_totalCoins;

    /**
     * Backing lists for the grid and the task list: getSignRule replaces dayInfos and hands the
     * new list to the adapter, while getTask clears and refills workInfos in place.
     */
    ArrayList<SignDayInfo> dayInfos = new ArrayList<>();
    ArrayList<DailyWorkInfo> workInfos = new ArrayList<>();
    DailyWorkDaysAdapter daysAdapter;
    DailyWorkAdapter workAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the bind call right after fills the
        // @BindView fields and hooks tv_sign to onClick.
        View view = inflater.inflate(R.layout.fragment_work, null);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapters are built here, after onCreateView has bound the views and before onResume
        // starts the network calls whose callbacks feed them.
        daysAdapter = new DailyWorkDaysAdapter(getActivity(), dayInfos);
        gv_daily.setAdapter(daysAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        workAdapter = new DailyWorkAdapter(workInfos);
        recyclerView.setAdapter(workAdapter);
        workAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A finished task only shows a toast, whatever its action.
                if (workInfos.get(position).getStatus() == 1) {
                    ToastUtil.showToast(getActivity(), "任务已完成");
                    return;
                }
                // Dispatch by action: search opens the search history screen, watch_total posts
                // EB_SendGoVideo on the default EventBus, and ad plays a rewarded ad; any other
                // action does nothing.
                if ("search".equals(workInfos.get(position).getAction())) {
                    startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                } else if ("watch_total".equals(workInfos.get(position).getAction())) {
                    EventBus.getDefault().post(new EB_SendGoVideo(true));
                } else if ("ad".equals(workInfos.get(position).getAction())) {//  看广告
                    if (workInfos.get(position).getStatus() == 1) {//已完成
                        return;
                    }
                    showAD();
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.getUserInfo() != null) {
            getUserInfo();
        } else {
            getSignRule();
            // Guest state: coin total hidden and sign button shown, so a tap on it leads to the
            // login screen.
            ll_totalCoins.setVisibility(View.INVISIBLE);
            tv_sign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取 签到规则
     */
    private void getSignRule() {
        ZalsaRioSiteApi.getSignRule(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                SignRuleInfo signRuleInfo = (SignRuleInfo) data;
                if (signRuleInfo != null && signRuleInfo.getExtend_sign_encourage() != null) {
                    dayInfos = signRuleInfo.getExtend_sign_encourage();
                    daysAdapter.setDayInfos(dayInfos);

                    if (dayInfos != null && MyApplication.getUserInfo() != null) {
                        // signCoin ends as the value of the last entry, in list order, whose key
                        // is at most signnum + 1. Example: keys 1 to 7 in ascending order and
                        // signnum 2 give a limit of 3, so keys 1, 2 and 3 each overwrite it and
                        // the value for key 3 remains.
                        for (int i = 0; i < dayInfos.size(); i++) {
                            if (MyApplication.getUserInfo().getSignnum() + 1 >= dayInfos.get(i).getKey()) {
                                signCoin = dayInfos.get(i).getValue();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message, String data) {

            }
        });
    }

    /**
     * 获取任务列表
     */
    private void getTask() {
        ZalsaRioSiteApi.getTask(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // A page left before the answer has its views unbound: nothing to show.
                if (getActivity() == null) return;
                JSONArray jsonArray = (JSONArray) data;
                workInfos.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            DailyWorkInfo dailyWorkInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), DailyWorkInfo.class);
                            // The sign task is never listed; its status instead chooses between
                            // the coin total (already signed) and the sign button (not yet
                            // signed).
                            if ("sign".equals(dailyWorkInfo.getAction())) {
                                if (dailyWorkInfo.getStatus() == 1) {
                                    ll_totalCoins.setVisibility(View.VISIBLE);
                                    tv_sign.setVisibility(View.INVISIBLE);
                                } else {
                                    ll_totalCoins.setVisibility(View.INVISIBLE);
                                    tv_sign.setVisibility(View.VISIBLE);
                                }
                            } else if (!banList.contains(dailyWorkInfo.getAction())) {
                                workInfos.add(dailyWorkInfo);
                            }
                            // The ad task stays in the list, but its done state is also kept for
                            // the sign-success dialog.
                            if ("ad".equals(dailyWorkInfo.getAction())) {
                                adTaskIsCommit = dailyWorkInfo.getStatus() == 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The adapter gets the same list object; a null or empty response leaves it empty.
                workAdapter.setNewData(workInfos);
            }

            @Override
            public void onError(String code, String message, String data) {

            }
        });
    }


    /**
     * Sends a finished task to the server by its action name and, on success, refreshes the user,
     * which in turn reloads the sign rule and task list.
     */
    private void commitTask(final String action) {
        ZalsaRioSiteApi.commitTask(action, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (getActivity() == null) return;
                if ("sign".equals(action)) {
                    ll_totalCoins.setVisibility(View.VISIBLE);
                    tv_sign.setVisibility(View.INVISIBLE);
                    // The day shown is the stored user's sign count before the refresh at the end
                    // of this callback, plus one; confirming the dialog plays a rewarded ad.
                    new SignSuccessDialog(getActivity(), MyApplication.getUserInfo().getSignnum() + 1, signCoin, adTaskIsCommit).setTipListener(new SignSuccessDialog.TipListener() {
                        @Override
                        public void clickSure() {
                            showAD();
                        }

                        @Override
                        public void clickCancel() {

                        }
                    });
                }
                getUserInfo();
            }

            @Override
            public void onError(String code, String message, String data) {
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Task actions left out of the list; sign is handled by its own branch before this list is
     * checked.
     */
    ArrayList<String> banList = new ArrayList<>(Arrays.asList("invite", "sign", "bind", "share"));
    /**
     * Reward shown in the sign-success dialog; stays 0 until a sign rule arrives while a user is
     * logged in.
     */
    long signCoin = 0;

    @OnClick({R.id.tv_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                // Signing in needs a logged-in user; a guest gets a toast and the login screen
                // instead.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.please_login));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                commitTask("sign");
                break;
        }
    }

    /**
     * Whether the latest task list marked the ad task as done.
     */
    boolean adTaskIsCommit = false;


    /**
     * Start time of the last ad request, used by the throttle in showAD.
     */
    long showADtime = 0;

    /**
     * Set when a rewarded ad closes; the next user-info refresh uses it to decide on the
     * membership toast, then resets it.
     */
    boolean isAdTaskIsCommit = false;

    private void showAD() {
        // Calls within 2000 ms of the previous one are dropped: a second tap 1500 ms later returns
        // here, one at 2000 ms or later goes on. The time is stored before the lookup, so attempts
        // that find no ad still count.
        if (System.currentTimeMillis() - showADtime < 2000) return;
        showADtime = System.currentTimeMillis();
        ADPositionInfo adPositionInfo = DataUtils.getADPositionInfo(ConstantsPool.AD_POSITION_ID_OF_WATCH_INVENTIVE_AD);
        // Without a configured position for the rewarded ad, nothing is shown.
        if (adPositionInfo == null)
            return;
        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                ADDetailsInfo addetailsInfo = (ADDetailsInfo) data;
                // The platform code picks one of the two player helpers; any other code shows no
                // ad.
                if ("bytedance".equals(addetailsInfo.getPlatfrom_code())) {
                    TTADPlayerUtils myttadPlayerUtils = new TTADPlayerUtils(getActivity(), addetailsInfo, WorkFragment.this);
                    myttadPlayerUtils.showIncentiveAD();
                } else if ("tengxun".equals(addetailsInfo.getPlatfrom_code())) {
                    GDADPlayerUtils gdadPlayerUtils = new GDADPlayerUtils(getActivity(), addetailsInfo, WorkFragment.this);
                    gdadPlayerUtils.show2_0RewardAD();
                }
            }

            @Override
            public void onError(String code, String message, String data) {

            }
        });
    }

    /**
     * 获取用户信息接口
     */
    private void getUserInfo() {
        ZalsaRioSiteApi.getUserInfo(new OnResponseListener() {
            @Override
            public void onSuccess(final Object data) {
                // A page left before the answer has no activity any more: nothing to show.
                if (getActivity() == null) return;
                // The stored user and the views are updated on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A user who logged out while the answer was on its way stays logged out.
                        if (MyApplication.getUserInfo() == null) return;
                        UserInfo userInfo = (UserInfo) data;
                        // uuid and token are copied from the stored user into the new object
                        // before it replaces the stored one.
                        userInfo.setUuid(MyApplication.getUserInfo().getUuid());
                        userInfo.setToken(MyApplication.getUserInfo().getToken());
                        MyApplication.setUserInfo(userInfo);
                        EventBus.getDefault().post(new EB_NotifyFlushUserInfo(true));
                        tv_totalCoins.setText(MyApplication.getUserInfo().getCoin() + "");


                        // The membership toast appears only on the refresh that follows a closed
                        // ad, and clearing the flag keeps later refreshes from repeating it.
                        if (MyApplication.getUserInfo().isVip() && isAdTaskIsCommit) {
                            ToastUtil.showToast(getActivity(), "恭喜您获得会员特权资格！");
                        }
                        isAdTaskIsCommit = false;
                        // The sign rule is loaded after the stored user is replaced, so signCoin
                        // uses the new sign count.
                        getSignRule();
                        getTask();

                    }
                });
            }

            @Override
            public void onError(String code, final String message, String data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), message + "");
                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and the sign button's listener; a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void loadSuccess(long time, ADDetailsInfo addetailsInfo) {
        // The load time is kept so later click reports carry it too.
        this.loadTime = time;
        ZalsaRioSiteApi.postAdReport(getActivity(), "load", loadTime, System.currentTimeMillis(), 0, 0, addetailsInfo);

    }

    @Override
    public void error(String code, String msg, ADDetailsInfo addetailsInfo) {

    }

    @Override
    public void close(ADDetailsInfo addetailsInfo) {
        // The flag is set before the commit, so the user refresh that the commit triggers already
        // sees it.
        isAdTaskIsCommit = true;
        commitTask("ad");
    }

    @Override
    public void clickAd(float clickX, float clickY, long clickTime, ADDetailsInfo addetailsInfo) {
        ZalsaRioSiteApi.postAdReport(getActivity(), "click", loadTime, System.currentTimeMillis(), clickX, clickY, addetailsInfo);

    }

    private long loadTime;
}

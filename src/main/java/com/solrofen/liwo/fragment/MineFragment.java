/*
 * Runs the account page: it inflates the layout, binds its views through ButterKnife, fills a grid
 * of menu entries, shows a banner ad, and keeps the header (name, coins, VIP marks, avatar, unread
 * badge) in step with the user cached in MyApplication. Each onResume first redraws the header
 * from the cached user and, when one is logged in, asks the server for a fresh profile, merges it
 * into the cache and redraws again. EventBus events posted elsewhere update the badge, the header
 * and the avatar on the main thread while the fragment is registered, from onCreateView to
 * onDestroy. Every tap that opens a page checks for a logged-in user first and sends a logged-out
 * one to login instead.
 */
package com.solrofen.liwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.BecomeVipActivity;
import com.solrofen.liwo.activity.DownloadAllActivity;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.activity.MessagesActivity;
import com.solrofen.liwo.activity.MyCollectionActivity;
import com.solrofen.liwo.activity.PersonalInfoActivity;
import com.solrofen.liwo.activity.SettingCenterActivity;
import com.solrofen.liwo.activity.SuggestionActivity;
import com.solrofen.liwo.activity.WatchHistoryActivity;
import com.solrofen.liwo.adUtils.ADPlayerUtils;
import com.solrofen.liwo.adapter.MineMenuAdapter;
import com.solrofen.liwo.bean.EB_NotifyFlushUserInfo;
import com.solrofen.liwo.bean.EB_NotifySystemMessage;
import com.solrofen.liwo.bean.EB_SendGoSign;
import com.solrofen.liwo.bean.EB_UpdateHeadImage;
import com.solrofen.liwo.bean.MineMenuInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment {


    /**
     * The view fields below are set by MineFragment_ViewBinding when onCreateView binds the
     * layout, and are set back to null when the Unbinder is unbound.
     */
    @BindView(R.id.gv_menu)
    GridView gv_menu;
    @BindView(R.id.img_magicBox)
    ImageView img_magicBox;
    @BindView(R.id.img_closeBox)
    ImageView img_closeBox;

    @BindView(R.id.vip_head_bg)
    View vip_head_bg;

    @BindView(R.id.img_head)
    ImageView img_head;

    @BindView(R.id.img_head_vip_marker)
    ImageView img_head_vip_marker;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.img_svip)
    ImageView img_svip;

    @BindView(R.id.tv_nicknameTip)
    TextView tv_nicknameTip;

    @BindView(R.id.tv_coins)
    TextView tv_coins;

    @BindView(R.id.tv_unReadCount)
    TextView tv_unReadCount;

    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;

    /**
     * Menu entries in grid order; the click handler uses the grid position i as an index into this
     * list, so the list and the adapter must keep the same order.
     */
    ArrayList<MineMenuInfo> mineMenuInfos = new ArrayList<>();

    /**
     * Names that get the special style and the new-message flag; each is compared by exact string
     * equality with names read from the mine_menu array.
     */
    String[] specialTitls = {"惊喜好礼","幸运福袋","限时免费"};

    MineMenuAdapter adapter;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine,null);
        // The Unbinder is kept so onDestroy can clear the bound fields and detach the click
        // listeners.
        unbinder= ButterKnife.bind(this,view);
        // From here until onDestroy unregisters, the @Subscribe methods below receive posted
        // events.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields and removes click listeners; a second call would throw
        // IllegalStateException.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu is built once the view exists, because initMenu reads resources and sets the
        // adapter on the bound gv_menu.
        initMenu();
        // The banner is loaded into ll_banner for the person-center ad position.
        new ADPlayerUtils(getActivity()).loadBanner(ll_banner, ConstantsPool.AD_POSITION_ID_OF_PERSON_CENTER_BANNER);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_NotifySystemMessage eb){
        // A count of 0 hides the badge with INVISIBLE, which keeps its layout space; any other
        // value, e.g. 3, is shown as the text "3".
        if(eb.unReadCount==0){
            tv_unReadCount.setVisibility(View.INVISIBLE);
        }else{
            tv_unReadCount.setVisibility(View.VISIBLE);
            tv_unReadCount.setText(""+eb.unReadCount);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_NotifyFlushUserInfo eb){
        flushUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdateHeadImage eb){
        ImageLoadUtils.loadMyHeadImage(getActivity(),img_head);
    }

    private void initMenu() {
            // Names come from the mine_menu array and icons from imgIds at the same index, so the
            // array must have at most nine entries or imgIds[i] throws
            // ArrayIndexOutOfBoundsException.
            String[] data = getResources().getStringArray(R.array.mine_menu);
            int[] imgIds = new int[]{R.drawable.icon_mine_item_vip
            ,R.drawable.icon_mine_item_history
            ,R.drawable.icon_mine_item_cache
            ,R.drawable.icon_mine_item_collect
            ,R.drawable.icon_mine_item_suggestion
            ,R.drawable.icon_mine_item_setting
            ,R.drawable.icon_mine_item_gift
            ,R.drawable.icon_mine_item_lucky
            ,R.drawable.icon_mine_item_free};
                for(int i=0;i<data.length;i++){
                    MineMenuInfo info = new MineMenuInfo();
                    info.iconId = imgIds[i];
                    info.name = data[i];
                    // A special name sets both flags, which the adapter receives with the list.
                    if(checkSpecialMenu(info.name)){
                        info.hasNewMessage =true;
                        info.specialStyle=true;
                    }
                    mineMenuInfos.add(info);
                }
                adapter = new MineMenuAdapter(getActivity(),mineMenuInfos);
                gv_menu.setAdapter(adapter);
                gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Without a logged-in user, any grid tap shows a toast and opens login instead
                    // of the chosen page.
                    if(MyApplication.getUserInfo()==null){
                        ToastUtil.showToast(getActivity(),getResources().getString(R.string.please_login));
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                        return;
                    }
                    // The tapped entry is matched by its displayed name against string resources,
                    // not by its position; a name that matches none of these strings does nothing
                    // on tap.
                    if(getActivity().getResources().getString(R.string.activity_title_my_vip_card).equals(mineMenuInfos.get(i).name)){
                        startActivity(new Intent(getActivity(),BecomeVipActivity.class));
                    }else if(getResources().getString(R.string.activity_title_watch_history).equals(mineMenuInfos.get(i).name)){
                        startActivity(new Intent(getActivity(),WatchHistoryActivity.class));
                    }else if(getResources().getString(R.string.activity_title_my_collection).equals(mineMenuInfos.get(i).name)){
                        startActivity(new Intent(getActivity(),MyCollectionActivity.class));
                    }else if(getResources().getString(R.string.activity_title_setting_center).equals(mineMenuInfos.get(i).name)){
                        startActivity(new Intent(getActivity(),SettingCenterActivity.class));
                    }else if(getResources().getString(R.string.commit_suggestion_to_request_video).equals(mineMenuInfos.get(i).name)){
                        startActivity(new Intent(getActivity(),SuggestionActivity.class));
                    }else if(getResources().getString(R.string.my_caches).equals(mineMenuInfos.get(i).name)){
                        startActivity(new Intent(getActivity(), DownloadAllActivity.class));
                    }
                }
            });
    }


    @OnClick({R.id.img_magicBox,R.id.img_closeBox,R.id.img_head,R.id.tv_nickname,R.id.rl_message,R.id.tv_becomeVip,R.id.ll_sign})
    public void Click(View view){
        // One handler serves the seven views wired in MineFragment_ViewBinding, told apart by view
        // id.
        switch(view.getId()){
            case R.id.img_magicBox:
                break;
            case R.id.img_closeBox:
                // Closing hides both the box and its close button.
                img_magicBox.setVisibility(View.GONE);
                img_closeBox.setVisibility(View.GONE);
                break;
            case R.id.img_head:
            case R.id.tv_nickname:
                // A header tap goes to login without a toast, unlike the message and VIP taps
                // below.
                if(MyApplication.getUserInfo()==null){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                }
                break;
            case R.id.rl_message:
                if(MyApplication.getUserInfo()==null){
                    ToastUtil.showToast(getActivity(),getResources().getString(R.string.please_login));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(),MessagesActivity.class));
                break;
            case R.id.tv_becomeVip:
                if(MyApplication.getUserInfo()==null){
                    ToastUtil.showToast(getActivity(),getResources().getString(R.string.please_login));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BecomeVipActivity.class));
                }
                break;
            case R.id.ll_sign:
                // Sign-in opens no page and needs no login here: it only posts EB_SendGoSign(true)
                // for another subscriber to act on.
                EventBus.getDefault().post(new EB_SendGoSign(true));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up logins, logouts or profile changes made in pages
        // opened from this one.
        getUserInfo();
    }

    /**
     * The id of the last user whose avatar was loaded. It is null when logged out.
     */
    String headUserId = null;
    /**
     * Draws the cached user at once; only when a user is logged in does it also request a fresh
     * profile, so a logged-out user gets the logged-out header and no request.
     */
    private void getUserInfo(){
        if(MyApplication.getUserInfo()==null){
            flushUserInfo();
            return;
        }
        // Drawing before the request shows the cached values while the answer is pending.
        flushUserInfo();
        ZalsaRioSiteApi.getUserInfo(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // A page left before the answer has no activity any more: nothing to show.
                if(getActivity()==null)return;
                // Posting through runOnUiThread keeps the view changes on the main thread
                // whichever thread calls the listener.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A user who logged out while the answer was on its way stays logged out.
                        if(MyApplication.getUserInfo()==null)return;
                        UserInfo info = (UserInfo) data;

                        // The cached uuid and token are copied into the new object before it
                        // replaces the cache, so they survive whatever the response holds.
                        info.setUuid(MyApplication.getUserInfo().getUuid());
                        info.setToken(MyApplication.getUserInfo().getToken());
                        // The fetched profile replaces the global user, then the header is redrawn
                        // from it.
                        MyApplication.setUserInfo(info);
                        flushUserInfo();
                    }
                });

            }

            @Override
            public void onError(String code, String message, String error) {
                if(getActivity()==null)return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only error code "50014" is acted on: the user is logged out through
                        // UIUtils.loginOut and the header is redrawn; any other error leaves the
                        // cached header as it is.
                        if("50014".equals(code)){
                            System.out.println("用户信息失效======");
                            UIUtils.loginOut(getActivity());
                            flushUserInfo();
                        }

                    }
                });
            }
        });
    }


    private void flushUserInfo(){

        // Clearing headUserId here makes the next logged-in redraw load the avatar, whoever logs
        // in.
        if(MyApplication.getUserInfo()==null){
            headUserId = null;
            setVipView(false);
            tv_coins.setText("0");
            tv_nickname.setText("注册/登录");
            tv_unReadCount.setVisibility(View.INVISIBLE);
            img_head.setImageResource(R.drawable.pic_head_default);
            setVipView(false);
        }else{
            // An empty user name leaves tv_nickname with its previous text, such as the login
            // prompt.
            if(!TextUtils.isEmpty(MyApplication.getUserInfo().getUser_name())){
                tv_nickname.setText(MyApplication.getUserInfo().getUser_name());
            }
            setVipView(MyApplication.getUserInfo().isVip());
            System.out.println("username:"+MyApplication.getUserInfo().getUser_name());
            System.out.println("createdAt:"+MyApplication.getUserInfo().getCreatedAt());
            tv_coins.setText(""+MyApplication.getUserInfo().getCoin());
            // The avatar loads only when the id differs from the last one drawn: the first call
            // with id "7" loads and stores "7", later calls with "7" skip the load, and a switch
            // to "9" loads again.
            if(TextUtils.isEmpty(headUserId)||!headUserId.equals(MyApplication.getUserInfo().getId())){
                ImageLoadUtils.loadMyHeadImage(getActivity(),img_head);
            }

            headUserId = MyApplication.getUserInfo().getId();
        }


    }

    /**
     * Only the true branch reads MyApplication.getUserInfo(), so the logged-out branch can call
     * this with false while no user is cached.
     */
    private void setVipView(boolean isVip){
        img_head_vip_marker.setVisibility(isVip?View.VISIBLE:View.GONE);
        vip_head_bg.setVisibility(isVip?View.VISIBLE:View.GONE);
        img_svip.setVisibility(isVip?View.VISIBLE:View.GONE);
        tv_nicknameTip.setSelected(isVip);
        if(isVip){
            // The VIP tip shows the expiry resource text, a colon and the cached expiry value, and
            // the nickname turns to the VIP yellow color.
            tv_nicknameTip.setText(getResources().getString(R.string.expiration_time)+"："+MyApplication.getUserInfo().getVipExpiredAt());
            tv_nickname.setTextColor(getResources().getColor(R.color.vip_yellow_color));
        }else{
            tv_nicknameTip.setText(getResources().getString(R.string.mine_nickname_no_vip_tip));
            tv_nickname.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * A linear scan over the three special names; a null key returns false because equals(null) is
     * false.
     */
    private boolean checkSpecialMenu(String key){
        for(int i=0;i<specialTitls.length;i++){
            if(specialTitls[i].equals(key))return true;
        }

        return false;
    }

}

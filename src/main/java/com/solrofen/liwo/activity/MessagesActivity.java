package com.solrofen.liwo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.SystemNotifyMessageInfo;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Summary screen with three rows: system notices, replies and suggestion replies. Each row shows
 * an unread count and the latest time. Tapping a row opens MessageDetailsActivity for that list.
 */
public class MessagesActivity extends BaseActivity {
    @BindView(R.id.tv_newMessageOfSystem)
    TextView tv_newMessageOfSystem;
    @BindView(R.id.tv_newMessageOfReply)
    TextView tv_newMessageOfReply;
    @BindView(R.id.tv_newMessageOfSuggestion)
    TextView tv_newMessageOfSuggestion;
    @BindView(R.id.tv_lastTimeOfSystem)
    TextView tv_lastTimeOfSystem;
    @BindView(R.id.tv_lastTimeOfSuggestion)
    TextView tv_lastTimeOfSuggestion;
    @BindView(R.id.tv_lastTimeOfReply)
    TextView tv_lastTimeOfReply;

    int page = 1, maxPage = 1;
    ArrayList<SystemNotifyMessageInfo> notifyMessageInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_message));
    }

    /**
     * Reloads on every resume, so counts update after returning from a details screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNewMessage();
    }

    @OnClick({R.id.rl_system, R.id.rl_reply, R.id.rl_suggestion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_system:
                // These title strings also select the list type in MessageDetailsActivity, so they
                // must match its comparisons exactly.
                goDetails(getResources().getString(R.string.message_of_system));
                break;
            case R.id.rl_reply:
                goDetails(getResources().getString(R.string.message_of_reply_me));
                break;
            case R.id.rl_suggestion:
                goDetails(getResources().getString(R.string.message_of_reply_suggestion));
                break;
        }
    }

    private void goDetails(String title) {
        startActivity(new Intent(this, MessageDetailsActivity.class).putExtra("title", title));
    }

    //0系统通知，1我的回复，2我的建议
    private void getNewMessage() {
        ZalsaRioSiteApi.getNewMessage(new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                JSONArray array = (JSONArray) object;
                // A null or empty array leaves every row as it was last shown.
                if (array != null && array.length() > 0) {
                    // The list is reused across resumes and reset on each load.
                    if (notifyMessageInfos != null)
                        notifyMessageInfos.clear();
                    else
                        notifyMessageInfos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            SystemNotifyMessageInfo messageInfo = JsonParser.fromJson(array.getJSONObject(i).toString(), SystemNotifyMessageInfo.class);
                            notifyMessageInfos.add(messageInfo);
                            // Types map 0 to system, 1 to reply and 2 to suggestion. Entries of
                            // any other type are stored but shown nowhere.
                            switch (messageInfo.getType()) {
                                case 1://我的回复
                                    // An empty latest time clears the label, so no value from an
                                    // earlier load lingers.
                                    if (TextUtils.isEmpty(messageInfo.getRecently())) {
                                        tv_lastTimeOfReply.setText("");
                                    } else {
                                        tv_lastTimeOfReply.setText(messageInfo.getRecently());
                                    }
                                    // At zero unread the badge turns INVISIBLE, which keeps its
                                    // layout space. The count text is still set.
                                    tv_newMessageOfReply.setVisibility(messageInfo.getUnread() == 0 ? View.INVISIBLE : View.VISIBLE);
                                    tv_newMessageOfReply.setText(messageInfo.getUnread() + "");
                                    break;
                                case 0:
                                    if (TextUtils.isEmpty(messageInfo.getRecently())) {
                                        tv_lastTimeOfSystem.setText("");
                                    } else {
                                        tv_lastTimeOfSystem.setText(messageInfo.getRecently());
                                    }
                                    tv_newMessageOfSystem.setVisibility(messageInfo.getUnread() == 0 ? View.INVISIBLE : View.VISIBLE);
                                    tv_newMessageOfSystem.setText(messageInfo.getUnread() + "");
                                    break;
                                case 2:
                                    if (TextUtils.isEmpty(messageInfo.getRecently())) {
                                        tv_lastTimeOfSuggestion.setText("");
                                    } else {
                                        tv_lastTimeOfSuggestion.setText(messageInfo.getRecently());
                                    }
                                    tv_newMessageOfSuggestion.setVisibility(messageInfo.getUnread() == 0 ? View.INVISIBLE : View.VISIBLE);
                                    tv_newMessageOfSuggestion.setText(messageInfo.getUnread() + "");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg, String data) {

            }
        });
    }
}

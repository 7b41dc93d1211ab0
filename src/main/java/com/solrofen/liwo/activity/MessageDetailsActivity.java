package com.solrofen.liwo.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.MessageOfReplyAdapter;
import com.solrofen.liwo.adapter.MessageOfSystemAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.ReplyMessageInfo;
import com.solrofen.liwo.bean.ReplyMessageListData;
import com.solrofen.liwo.bean.SystemMessage;
import com.solrofen.liwo.bean.SystemMessageListData;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Shows one paged list chosen by the "title" extra: comment replies (type 2), system notices (type
 * 0) or suggestion replies (type 1). A swipe refresh reloads page 1, and reaching the end of the
 * list loads the next page.
 */
public class MessageDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_message)
    RecyclerView rv_message;
    @BindView(R.id.srl_message)
    SwipeRefreshLayout srl_message;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.img_send)
    ImageView img_send;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    MessageOfReplyAdapter replyAdapter;
    MessageOfSystemAdapter systemAdapter;

    View emptyView;
    TextView tv_emptyTip;
    ArrayList<ReplyMessageInfo> commentInfos = new ArrayList<>();
    ArrayList<SystemMessage> messageInfos = new ArrayList<>();
    /**
     * page is the 1-based page last requested, stepped back when a later page fails. maxPage is
     * recomputed from the total in every successful response.
     */
    int page = 1;
    int maxPage = 1, type = 0;//0获取所有后台消息，1获取我的建议回复，2获取评论回复
    /**
     * Number of list requests sent. Only the reply to the latest one is used, so a late reply to a
     * page asked for before a refresh changes nothing.
     */
    int requests = 0;

    /**
     * Position in commentInfos of the comment being answered. It is set by tapping tv_reply and
     * read when the reply is sent.
     */
    int replyIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initViews() {
        System.out.println("用户ID：" + MyApplication.getUserInfo().getId());
        // Inflated without a parent so it can be handed to an adapter as its empty view.
        emptyView = LayoutInflater.from(MessageDetailsActivity.this).inflate(R.layout.layout_message_is_null, null);
        tv_emptyTip = emptyView.findViewById(R.id.tv_emptyTip);
        srl_message.setOnRefreshListener(this);
        // Without extras, no adapter is set and nothing is loaded.
        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title");
            setTitle(title);
            rv_message.setLayoutManager(new LinearLayoutManager(this));
            // The list type is picked by comparing the title with string resources, so callers
            // must pass one of these exact strings. Any other title, including null, falls through
            // to the suggestion list.
            if (getResources().getString(R.string.message_of_reply_me).equals(title)) {//评论回复列表
                type = 2;
                replyAdapter = new MessageOfReplyAdapter(commentInfos);
                rv_message.setAdapter(replyAdapter);
                replyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        replyIndex = position;
                        if (view.getId() == R.id.tv_reply) {//评论
                            et_content.setHint(getResources().getString(R.string.reply) + commentInfos.get(replyIndex).getName() + "：");
                            rl_bottom.setVisibility(View.VISIBLE);
                            et_content.setFocusable(true);
                            et_content.setFocusableInTouchMode(true);
                            et_content.requestFocus();
                            showInput(et_content);
                        }
                        return false;
                    }
                });
                // Load-more is wired only after the adapter is attached to rv_message.
                replyAdapter.setOnLoadMoreListener(this, rv_message);
                getReplyMessages();
            } else if (getResources().getString(R.string.message_of_system).equals(title)) {//系统通知列表
                type = 0;
                systemAdapter = new MessageOfSystemAdapter(messageInfos);
                rv_message.setAdapter(systemAdapter);
                systemAdapter.setOnLoadMoreListener(this, rv_message);
                getSystemMessage();
            } else {//建议回复列表
                type = 1;
                systemAdapter = new MessageOfSystemAdapter(messageInfos);
                rv_message.setAdapter(systemAdapter);
                // The suggestion list shows the empty view with its own tip right away, until the
                // first page arrives. The system list keeps the layout's default tip.
                tv_emptyTip.setText(getResources().getString(R.string.suggestion_reply_is_null));
                systemAdapter.setNewData(null);
                systemAdapter.setEmptyView(emptyView);
                systemAdapter.setOnLoadMoreListener(this, rv_message);
                getSuggestionMessage();
            }
        }
    }

    @OnClick({R.id.img_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_send:
                // Blank input only shows a toast, and nothing is sent.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtil.showToast(this, getResources().getString(R.string.input_reply_content_tip));
                    return;
                }
                // Replies to the item at replyIndex, which is the last reply button tapped.
                commitComment(commentInfos.get(replyIndex).getVid(), commentInfos.get(replyIndex).getId(), et_content.getText().toString());
                break;
        }
    }

    //获取评论的回复列表
    private void getReplyMessages() {
        // The page size of 10 must match the divisor used for maxPage.
        final int request = ++requests;
        ZalsaRioSiteApi.getReplyMessage(10, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (request != requests)
                    return;
                ReplyMessageListData listData = (ReplyMessageListData) object;
                if (listData != null) {
                    // This is the ceiling of total/10: a total of 25 gives 3 pages, 20 gives 2,
                    // and 0 gives 0. With 0 pages, load-more is disabled.
                    maxPage = listData.getTotal() % 10 == 0 ? (listData.getTotal() / 10) : (listData.getTotal() / 10 + 1);
                    // Page 1 replaces the list, as on refresh. Later pages append to it.
                    if (page == 1)
                        commentInfos.clear();
                    if (listData.getItems() != null)
                        commentInfos.addAll(listData.getItems());
                }
                // Runs even when listData is null. This ends the load-more and refresh spinners
                // and leaves the list unchanged.
                replyAdapter.loadMoreComplete();
                replyAdapter.setEnableLoadMore(page < maxPage);
                replyAdapter.setNewData(commentInfos);
                srl_message.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg, String data) {
                if (request == requests)
                    loadFailed(replyAdapter, msg);
            }
        });
    }

    /**
     * A failed list load stops the spinner and says so. A failed later page steps the page back; it
     * is asked for again on the next load-more, which waits for a tap on the failed row.
     */
    private void loadFailed(BaseQuickAdapter adapter, String msg) {
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
        srl_message.setRefreshing(false);
        ToastUtil.showToast(context, msg);
    }

    //提交回复
    private void commitComment(long vid, long cid, String content) {
        ZalsaRioSiteApi.commitComment(vid, cid, content, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // On success the input is cleared and the input bar is hidden. The list itself is
                // not reloaded.
                ToastUtil.showToast(context, "回复成功！");
                et_content.setText("");
                hideInput();
                rl_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onError(String code, String msg, String data) {
                // On error the keyboard is hidden, but the input bar and its text stay as they
                // were.
                hideInput();
                ToastUtil.showToast(context, msg);
            }
        });
    }

    //获取系统通知消息
    private void getSystemMessage() {
        final int request = ++requests;
        ZalsaRioSiteApi.getSystemMessage(10, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (request != requests)
                    return;
                SystemMessageListData listData = (SystemMessageListData) object;
                if (listData != null) {
                    maxPage = listData.getTotal() % 10 == 0 ? (listData.getTotal() / 10) : (listData.getTotal() / 10 + 1);
                    if (page == 1)
                        messageInfos.clear();
                    if (listData.getItems() != null)
                        messageInfos.addAll(listData.getItems());
                }
                systemAdapter.loadMoreComplete();
                systemAdapter.setEnableLoadMore(page < maxPage);
                // An empty result swaps in the empty view instead of showing a blank list.
                if (messageInfos.size() == 0) {//列表数据为空
                    systemAdapter.setNewData(null);
                    systemAdapter.setEmptyView(emptyView);
                } else {
                    systemAdapter.setNewData(messageInfos);
                }
                srl_message.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg, String data) {
                if (request == requests)
                    loadFailed(systemAdapter, msg);
            }
        });
    }

    //获取我的建议回复
    private void getSuggestionMessage() {
        final int request = ++requests;
        ZalsaRioSiteApi.getSuggestionMessage(10, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (request != requests)
                    return;
                SystemMessageListData listData = (SystemMessageListData) object;
                if (listData != null) {
                    maxPage = listData.getTotal() % 10 == 0 ? (listData.getTotal() / 10) : (listData.getTotal() / 10 + 1);
                    if (page == 1)
                        messageInfos.clear();
                    if (listData.getItems() != null)
                        messageInfos.addAll(listData.getItems());
                }
                // Same handling as the system list, except the refresh spinner stops first.
                srl_message.setRefreshing(false);
                systemAdapter.loadMoreComplete();
                systemAdapter.setEnableLoadMore(page < maxPage);
                if (messageInfos.size() == 0) {//列表数据为空
                    systemAdapter.setNewData(null);
                    systemAdapter.setEmptyView(emptyView);
                } else {
                    systemAdapter.setNewData(messageInfos);
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                if (request == requests)
                    loadFailed(systemAdapter, msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the success handler clears the old items before
        // adding new ones.
        page = 1;
        switch (type) {
            case 0:
                getSystemMessage();
                break;
            case 1:
                getSuggestionMessage();
                break;
            case 2:
                getReplyMessages();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page advances only while more pages remain. Otherwise the adapters are told the list has
        // ended. Only one adapter exists for a given type, hence the null checks.
        if (page < maxPage) {
            page++;
            switch (type) {
                case 0:
                    getSystemMessage();
                    break;
                case 1:
                    getSuggestionMessage();
                    break;
                case 2:
                    getReplyMessages();
                    break;
            }
        } else {
            if (replyAdapter != null)
                replyAdapter.loadMoreEnd();
            if (systemAdapter != null)
                systemAdapter.loadMoreEnd();
        }
    }
}

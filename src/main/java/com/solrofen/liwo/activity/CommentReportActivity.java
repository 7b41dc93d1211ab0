/*
 * Lets the user report a comment by ticking one or more reasons from a string-array resource and
 * submitting them. Each reason becomes a CommentReportInfo whose isSelector flag is flipped by a
 * tap and drawn as the row's selected state. commit gathers the ticked reasons, joins them into
 * one string and sends it with the comment id, closing the screen on success.
 */
package com.solrofen.liwo.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.CommentReportInfo;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Reports the comment given by the "id" extra (from CommentReportPop) with the reasons the user
 * ticks.
 */
public class CommentReportActivity extends BaseActivity {

    long commentId;
    ArrayList<CommentReportInfo> reportInfos = new ArrayList<>();
    BaseQuickAdapter<CommentReportInfo, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_report;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_comment_report));
        // Defaults to 0 when the extra is absent, and that 0 would still be sent on commit.
        commentId = getIntent().getLongExtra("id", 0);
        // The order of the resource array sets both the list order and the order in which reasons
        // are joined.
        for (String reason : getResources().getStringArray(R.array.comment_report_reasons)) {
            CommentReportInfo info = new CommentReportInfo();
            info.content = reason;
            reportInfos.add(info);
        }
        RecyclerView rv_reasons = findViewById(R.id.rv_reasons);
        rv_reasons.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CommentReportInfo, BaseViewHolder>(R.layout.listitem_comment_report, reportInfos) {
            @Override
            protected void convert(BaseViewHolder helper, CommentReportInfo item) {
                helper.setText(R.id.tv_content, item.content);
                // The ticked look comes only from the view's selected state; no separate check
                // view is used.
                helper.getView(R.id.tv_content).setSelected(item.isSelector);
            }
        };
        rv_reasons.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A second tap unticks the row. notifyItemChanged rebinds just this one row.
                reportInfos.get(i).isSelector = !reportInfos.get(i).isSelector;
                adapter.notifyItemChanged(i);
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        ArrayList<String> reasons = new ArrayList<>();
        for (CommentReportInfo info : reportInfos) {
            if (info.isSelector) {
                reasons.add(info.content);
            }
        }
        // At least one reason is required; otherwise nothing is sent.
        if (reasons.isEmpty()) {
            ToastUtil.showToast(this, getResources().getString(R.string.choose_report_reason_tip));
            return;
        }
        // Reasons are joined with a full-width comma: ticks on A and C send "A，C".
        ZalsaRioSiteApi.commentReport(commentId, TextUtils.join("，", reasons), new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(context, getResources().getString(R.string.comment_report_success));
                // The screen closes only on success. On error the ticks remain, so the user can
                // send again.
                finish();
            }

            @Override
            public void onError(String code, String message, String data) {
                ToastUtil.showToast(context, message);
            }
        });
    }
}

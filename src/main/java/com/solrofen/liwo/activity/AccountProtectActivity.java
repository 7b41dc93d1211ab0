/*
 * Settings screen whose only action opens UpdatePasswordActivity, and which closes itself when an
 * EB_UpdatePassword event is delivered on the main thread.
 */
package com.solrofen.liwo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_UpdatePassword;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号保护（设置中心进入）：修改密码。账号绑定了手机号时验证码发到手机（bindPhone 为 true），
 * 否则发到邮箱
 */
public class AccountProtectActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_protect;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_account_protect));
    }

    public void clickUpdatePassword(View view) {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        // The extra is true only when the logged-in user's phone is non-empty; a null or empty
        // phone sends false. getUserInfo must not return null here.
        intent.putExtra("bindPhone", !TextUtils.isEmpty(MyApplication.getUserInfo().getPhone()));
        startActivity(intent);
    }

    /**
     * 修改密码成功后关闭，与设置中心一样
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdatePassword clearMsg) {
        finish();
    }
}

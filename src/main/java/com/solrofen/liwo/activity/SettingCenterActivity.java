/*
 * Settings screen whose click handlers each open another activity or, for logout, ask for
 * confirmation before calling the server. Logout clears the local session with UIUtils.loginOut
 * and closes the screen after server success or error code 50014.
 */
package com.solrofen.liwo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_UpdatePassword;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.utils.AppUtils;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings hub that links to profile, account protection, player choice and the legal texts, shows
 * the version name and handles logout.
 */
public class SettingCenterActivity extends BaseActivity {
    @BindView(R.id.tv_versionCode)
    TextView tv_versionCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_center;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_setting_center));
        // Concatenating with "" turns whatever getVersionName returns into text; a null result
        // would show as "null".
        tv_versionCode.setText("" + AppUtils.getVersionName(this));
    }

    public void clickUserInfo(View view) {
        startActivity(new Intent(this, PersonalInfoActivity.class));
    }

    public void clickAccountProtect(View view) {
        startActivity(new Intent(this, AccountProtectActivity.class));
    }

    public void clickPlayerChoose(View view) {
        startActivity(new Intent(this,PlayerChooseActivity.class));
    }

    public void clickUserService(View view) {
        // Both legal pages open TextShowActivity and differ only in the "type" extra, 1 here and 0
        // in clickSecretService.
        startActivity(new Intent(this, TextShowActivity.class).putExtra("type", 1));
    }

    public void clickSecretService(View view) {
        startActivity(new Intent(this, TextShowActivity.class).putExtra("type", 0));
    }

    /**
     * Closes this screen when an EB_UpdatePassword event is posted, delivered on the main thread
     * so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdatePassword clearMsg) {
        finish();
    }

    public void clickLoginOut(View view) {
        // Logout runs only from the dialog's sure button; cancel leaves everything as it is.
        TipDialog twoButtonDialog = new TipDialog(this, getResources().getString(R.string.make_sure_to_login_out));
        twoButtonDialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void clickSure() {
                loginOut();
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    private void loginOut() {
        ZalsaRioSiteApi.loginOut(new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                UIUtils.loginOut(context);
                finish();
            }

            // Any error code other than 50014 leaves the user logged in on this screen, with no
            // message shown.
            @Override
            public void onError(String errorCode, String errorMessage, String data) {
                // Log out locally as well when the server reports code 50014
                if ("50014".equals(errorCode)) {
                    UIUtils.loginOut(context);
                    finish();
                }
            }
        });
    }


}

/*
 * Lets a logged-in user change their password with a verification code. The code is sent to the
 * user's stored phone or email, depending on the bindPhone extra, and a successful send starts a
 * 60-second countdown that disables the request button. submit checks the three inputs locally,
 * then sends the new password and the code. On success it logs the user out, opens the login
 * screen, posts an EB_UpdatePassword event on the default EventBus and closes this screen. Two eye
 * icons switch each password field between masked and plain text.
 */
package com.solrofen.liwo.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_UpdatePassword;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.et_verifyCode)
    EditText et_verifyCode;
    @BindView(R.id.tv_getVerifyCode)
    TextView tv_getVerifyCode;

    @BindView(R.id.et_newPassword)
    EditText et_newPassword;
    @BindView(R.id.et_surePassword)
    EditText et_surePassword;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    @BindView(R.id.img_seeNewPassword)
    ImageView img_seeNewPassword;
    @BindView(R.id.img_seeSurePassword)
    ImageView img_seeSurePassword;

    CountDownTimer timer;

    /**
     * True sends the code to the phone number and false to the email address; stays true when the
     * activity gets no extras.
     */
    boolean isPhoneToForget = true;

    boolean isSeeNewPassword = false;
    boolean isSeeSurePassword = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_update_password));

        if (getIntent().getExtras() != null) {
            // getBoolean returns false when the key is missing, so extras without "bindPhone"
            // switch to email, unlike having no extras at all.
            isPhoneToForget = getIntent().getExtras().getBoolean("bindPhone");
        }

        // Created once here but started only after a successful send. It ticks every second for 60
        // s: with 42 500 ms left the button reads "42s", and each tick keeps it disabled.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getVerifyCode.setEnabled(false);
                tv_getVerifyCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tv_getVerifyCode.setEnabled(true);
                // Re-enables the button once the minute is up, so the user can ask for another
                // code.
                tv_getVerifyCode.setText("重新获取验证码");
            }
        };

        // Applies the starting state before any click: both flags are false, so both fields begin
        // masked.
        changeNewPasswordSee();
        changeSurePasswordSee();
    }

    /**
     * All four views share this handler, and the view id picks the branch.
     */
    @OnClick({R.id.tv_getVerifyCode, R.id.tv_sure, R.id.img_seeNewPassword, R.id.img_seeSurePassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getVerifyCode:
                //获取验证码
                getVerifyCode();
                break;
            case R.id.tv_sure:
                //确定
                submit();
                break;
            case R.id.img_seeNewPassword:
                isSeeNewPassword = !isSeeNewPassword;
                changeNewPasswordSee();
                break;
            case R.id.img_seeSurePassword:
                isSeeSurePassword = !isSeeSurePassword;
                changeSurePasswordSee();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching views of the destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void getVerifyCode() {
        String phone;
        // The second argument to sendSms is 0 when the code goes to the phone and 1 when it goes
        // to email.
        if (isPhoneToForget) {
            phone = MyApplication.getUserInfo().getPhone();
        } else {
            phone = MyApplication.getUserInfo().getEmail();
        }
        //发短信
        ZalsaRioSiteApi.sendSms(phone, isPhoneToForget ? 0 : 1, phone, "change", new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The countdown starts only after the server accepts the request; onError does
                // nothing, so after a failure the button stays clickable.
                if (timer != null) timer.start();
            }

            @Override
            public void onError(String code, String message, String data) {
            }
        });
    }

    private void submit() {
        String verifyCode = et_verifyCode.getText().toString();
        String newPassword = et_newPassword.getText().toString();
        String surePassword = et_surePassword.getText().toString();
        // The checks run in order and stop at the first failure, so only one toast appears: an
        // empty code plus mismatched passwords reports only the missing code.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_verifyCode_tip));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_new_password_tip));
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_again_tip));
            return;
        }
        // Plain string comparison with no trimming, so "abc" and "abc " count as different.
        if (!newPassword.equals(surePassword)) {
            ToastUtil.showToast(this, getResources().getString(R.string.new_password_not_same));
            return;
        }

        ZalsaRioSiteApi.updatePassword(newPassword, verifyCode, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToast(context, "修改密码成功！");
                // The session is cleared through UIUtils.loginOut before the login screen opens;
                // the posted event lets subscribers react, and finish closes this screen last.
                UIUtils.loginOut(context);
                context.startActivity(new Intent(context, LoginActivity.class));
                EventBus.getDefault().post(new EB_UpdatePassword(true));
                finish();
            }

            @Override
            public void onError(String code, String message, String data) {
            }
        });
    }

    private void changeNewPasswordSee() {
        // Masked while the flag is false; HideReturnsTransformationMethod shows the typed
        // characters plainly.
        et_newPassword.setTransformationMethod(!isSeeNewPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation changes.
        et_newPassword.setSelection(et_newPassword.getText().length());
        // The icon is marked selected while the password is visible.
        img_seeNewPassword.setSelected(isSeeNewPassword);
    }

    private void changeSurePasswordSee() {
        // Same steps as for the new-password field, driven by its own flag.
        et_surePassword.setTransformationMethod(!isSeeSurePassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        et_surePassword.setSelection(et_surePassword.getText().length());
        img_seeSurePassword.setSelected(isSeeSurePassword);
    }
}

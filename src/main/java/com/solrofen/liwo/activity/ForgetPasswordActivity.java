/*
 * Resets a forgotten password for an account given as either a phone number or an email. The
 * account text sets isPhoneToForget, which becomes the type code sent with both the code request
 * and the reset: 0 for phone, 1 for email. A successful code request starts a 60-second countdown
 * that locks the code button. Submitting checks each field in turn before calling the server, and
 * two eye icons toggle whether each password field is masked.
 */
package com.solrofen.liwo.activity;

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

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_SetForgetSuccess;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verifyCode)
    EditText et_verifyCode;
    @BindView(R.id.tv_getVerifyCode)
    TextView tv_getVerifyCode;
    @BindView(R.id.et_newPassword)
    EditText et_newPassword;
    @BindView(R.id.img_seeNewPassword)
    ImageView img_seeNewPassword;
    @BindView(R.id.et_surePassword)
    EditText et_surePassword;
    @BindView(R.id.img_seeSurePassword)
    ImageView img_seeSurePassword;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Set from the account's format each time a code is requested or the form is submitted, so the
     * submitted type matches the text at submit time.
     */
    boolean isPhoneToForget = true;
    /**
     * Created in initViews and started only when a code request succeeds. It is cancelled and
     * cleared in onDestroy so no tick touches the views after that.
     */
    CountDownTimer timer;

    boolean isSeeNewPassword = false;
    boolean isSeeSurePassword = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_forget_password));

        // Counts 60 seconds in 1-second steps. Each tick disables the button and shows the whole
        // seconds left, so 42500 ms shows 42s; the finish re-enables the button with retry text.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getVerifyCode.setEnabled(false);
                tv_getVerifyCode.setText(millisUntilFinished/1000+"s");
            }

            @Override
            public void onFinish() {
                tv_getVerifyCode.setEnabled(true);
                tv_getVerifyCode.setText("重新获取验证码");
            }
        };

        // Applies the initial false flags, so both password fields start masked with their icons
        // unselected.
        changeNewPasswordSee();
        changeSurePasswordSee();
    }

    @OnClick({R.id.tv_getVerifyCode, R.id.tv_sure, R.id.img_seeNewPassword, R.id.img_seeSurePassword})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_getVerifyCode:
                getVerifyCode();
                break;
            case R.id.tv_sure:
                submit();
                break;
            case R.id.img_seeNewPassword:
                // Each eye icon flips only its own field's flag and then reapplies it.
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
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    private void getVerifyCode(){
        final String emailOrPhone = et_phone.getText().toString();
        if (TextUtils.isEmpty(emailOrPhone)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_phone_or_email_tip));
            return;
        }
        // A phone number is tried before an email. Text that matches neither stops here with a
        // format tip, and nothing is sent.
        if (StringUtils.isMobileNO(emailOrPhone)){
            isPhoneToForget = true;
        } else if (StringUtils.isEmail(emailOrPhone)){
            isPhoneToForget = false;
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.input_phone_or_email_format_tip));
            return;
        }

        //sendSms
        ZalsaRioSiteApi.sendSms(emailOrPhone, isPhoneToForget?0:1,emailOrPhone,"retrieve", new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // The countdown starts only after the server accepts the request. On an error
                // nothing happens, and the button stays usable.
                if (timer != null) timer.start();
            }

            @Override
            public void onError(String code, String message, String error) {}
        });
    }

    private void submit(){
        final String account = et_phone.getText().toString();
        final String verifyCode = et_verifyCode.getText().toString();
        String newPassword = et_newPassword.getText().toString();
        String surePassword = et_surePassword.getText().toString();
        // Checks run in a fixed order and stop at the first failure, each with its own tip:
        // account present, account format, code, new password, confirmation, then equality of the
        // two passwords.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_phone_or_email_tip));
            return;
        }
        if (StringUtils.isMobileNO(account)){
            isPhoneToForget = true;
        } else if (StringUtils.isEmail(account)){
            isPhoneToForget = false;
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.input_phone_or_email_format_tip));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)){
            ToastUtil.showToast(this,getResources().getString(R.string.input_verifyCode_tip));
            return;
        }
        if (TextUtils.isEmpty(newPassword)){
            ToastUtil.showToast(this,getResources().getString(R.string.input_new_password_tip));
            return;
        }
        if (TextUtils.isEmpty(surePassword)){
            ToastUtil.showToast(this,getResources().getString(R.string.input_again_tip));
            return;
        }
        // Compared exactly, so any difference in case or spacing counts as a mismatch.
        if (!newPassword.equals(surePassword)){
            ToastUtil.showToast(this,getResources().getString(R.string.new_password_not_same));
            return;
        }

        ZalsaRioSiteApi.forgetPassword(account,
                isPhoneToForget?0:1,
                account,
                newPassword,
                verifyCode,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // On success a tip dialog is built. Its sure action logs out, posts the
                        // result and goes back; its cancel action only finishes the activity.
                        TipDialog tipDialog = new TipDialog(context, getResources().getString(R.string.set_forget_success_tip));
                        tipDialog.setSureButtonText(getResources().getString(R.string.go_login));
                        tipDialog.setTipListener(new TipDialog.TipListener() {
                            @Override
                            public void clickSure() {
                                UIUtils.loginOut(context);
                                // Carries the account text and whether it was a phone number,
                                // reading the flag at the time of the tap.
                                EventBus.getDefault().post(new EB_SetForgetSuccess(isPhoneToForget, account));
                                onBackPressed();
                            }

                            @Override
                            public void clickCancel() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String message, String error) {

                    }
                });
    }

    private void changeNewPasswordSee(){
        // HideReturns shows the text in plain form, while Password masks it.
        et_newPassword.setTransformationMethod(isSeeNewPassword? HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        et_newPassword.setSelection(et_newPassword.getText().length());
        // The icon's selected state mirrors whether the field is currently readable.
        img_seeNewPassword.setSelected(isSeeNewPassword);
    }
    /**
     * Does the same for the confirmation field, driven by its own flag.
     */
    private void changeSurePasswordSee(){
        et_surePassword.setTransformationMethod(isSeeSurePassword? HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
        et_surePassword.setSelection(et_surePassword.getText().length());
        img_seeSurePassword.setSelected(isSeeSurePassword);
    }
}

/*
 * Runs a two-page login and registration screen in which a ViewPager holds an inflated login page
 * and an inflated register page. The tab labels, the underline views and the pager position are
 * kept in step through the shared flag isLoginFunction. A second flag, isPhoneLoginAndRegister,
 * switches both pages between phone and email accounts by changing input type, hint, length limit
 * and toggle text together. Login validates the input, calls ZalsaRioSiteApi.login, saves the
 * account and user, then fetches the full user info before closing the screen. Registration needs
 * a code from getVerifyCode, which starts a one-minute countdown; a successful register returns to
 * the login page with the account filled in, through the handler that also serves the
 * password-reset event.
 */
package com.solrofen.liwo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.LoginPagerAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_SetForgetSuccess;
import com.solrofen.liwo.bean.EB_WxLoginCode;
import com.solrofen.liwo.bean.LoginInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.StatusBarUtils;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_loginFun)
    TextView tv_loginFun;
    @BindView(R.id.tv_registerFun)
    TextView tv_registerFun;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.loginLine)
    View loginLine;
    @BindView(R.id.registerLine)
    View registerLine;
    @BindView(R.id.rl_agree)
    RelativeLayout rl_agree;
    @BindView(R.id.tv_services)
    TextView tv_services;
    @BindView(R.id.img_agree)
    ImageView img_agree;

    /**
     * While this is false, login and register stop with a toast. rl_agree toggles it, and the
     * check image follows it.
     */
    boolean isAgreeService = true;//用户协议与隐私政策

    /**
     * True means phone accounts, sent to the API and saved in LoginInfo as type 0; false means
     * email, type 1. Both pages share this flag.
     */
    boolean isPhoneLoginAndRegister = true;

    /**
     * True while the login page (pager item 0) is current; false for the register page (item 1).
     */
    boolean isLoginFunction = true;

    LoginPagerAdapter adapter;
    List<View> views;
    EditText et_loginAccount;//登录账号
    EditText et_loginPassword;//登录密码
    TextView tv_resetLoginWay;//切换登录方式
    TextView tv_login;//登录按钮
    EditText et_registerAccount;//注册账号
    EditText et_registerPassword;//注册密码
    TextView tv_resetRegisterWay;//切换注册方式
    TextView tv_register;//注册按钮
    TextView tv_getVerifyCode;//获取验证码
    EditText et_verifyCode;//验证码
    EditText et_nickname;//昵称
    TextView tv_forgetPassword;//忘记密码
    /**
     * Created in initViews, and cancelled and nulled in onDestroy; the request callback checks it
     * for null before starting it.
     */
    CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        setTitle("登录");
        StatusBarUtils.setTransparent(this);
        // Must run before the change* calls, because they read the page views this method creates.
        initPagerViews();
        changeAgreeView();
        // Uses false because the pager already starts on page 0, so only the tab styles need
        // setting.
        changeFunctionView(false);
        changePhoneOrEmailView();
        // A swipe sets isLoginFunction from the page index. changeFunctionView gets false because
        // the pager is already on the new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                isLoginFunction = position == 0;
                changeFunctionView(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // tv_services must already hold its layout text here, because the link ranges are found by
        // matching inside that text.
        showServiceLinks(tv_services);

        // Runs 1 * 60 * 1000 = 60000 ms with a tick every 1000 ms, so with 59000 ms left the
        // button reads "59s" and stays disabled; onFinish enables it again.
        timer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getVerifyCode.setEnabled(false);
                tv_getVerifyCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_getVerifyCode.setEnabled(true);
                tv_getVerifyCode.setText("重新获取验证码");
            }
        };
    }

    private void initPagerViews() {
        // Index 0 is the login page and index 1 the register page; onPageSelected and
        // changeFunctionView rely on this order.
        views = new ArrayList();
        // Both layouts reuse the ids et_phone and et_password, so each lookup runs on its own
        // inflated view rather than on the activity.
        View loginView = LayoutInflater.from(this).inflate(R.layout.layout_login_view, null);
        et_loginAccount = loginView.findViewById(R.id.et_phone);
        et_loginPassword = loginView.findViewById(R.id.et_password);
        tv_resetLoginWay = loginView.findViewById(R.id.tv_resetLoginWay);
        tv_login = loginView.findViewById(R.id.tv_login);
        tv_forgetPassword = loginView.findViewById(R.id.tv_forgetPassword);

        views.add(loginView);

        View registerView = LayoutInflater.from(this).inflate(R.layout.layout_register_view, null);
        et_registerAccount = registerView.findViewById(R.id.et_phone);
        et_registerPassword = registerView.findViewById(R.id.et_password);
        tv_resetRegisterWay = registerView.findViewById(R.id.tv_resetRegisterWay);
        tv_register = registerView.findViewById(R.id.tv_register);
        tv_getVerifyCode = registerView.findViewById(R.id.tv_getVerifyCode);
        et_verifyCode = registerView.findViewById(R.id.et_verifyCode);
        et_nickname = registerView.findViewById(R.id.et_nickname);
        views.add(registerView);
        adapter = new LoginPagerAdapter(views);
        viewPager.setAdapter(adapter);

        // These page views are not bound by the generated binding, so their clicks are routed to
        // this class's onClick here.
        tv_resetLoginWay.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        tv_resetRegisterWay.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_getVerifyCode.setOnClickListener(this);

        // When an earlier login saved an account, the mode is restored from its type and both
        // fields are filled before first display.
        LoginInfo loginInfo = SharePreferenceUtils.getLastAccount(this);
        if (loginInfo != null) {
            // Type 0 means phone and any other value means email, which matches how login saves
            // it.
            isPhoneLoginAndRegister = loginInfo.getType() == 0;
            changePhoneOrEmailView();
            et_loginAccount.setText(loginInfo.getPhone());
            et_loginPassword.setText(loginInfo.getPassword());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise still change the register page's
        // button after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.tv_loginFun, R.id.tv_registerFun, R.id.rl_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resetLoginWay:
            case R.id.tv_resetRegisterWay:
                // One flag serves both toggles, so switching mode on either page switches both
                // pages.
                isPhoneLoginAndRegister = !isPhoneLoginAndRegister;
                changePhoneOrEmailView();
                break;
            case R.id.tv_loginFun:
                // Tapping the tab already shown does nothing. Otherwise the flag is set first,
                // because changeFunctionView reads it, and true makes that method move the pager.
                if (isLoginFunction) return;
                isLoginFunction = true;
                changeFunctionView(true);
                break;
            case R.id.tv_registerFun:
                if (!isLoginFunction) return;
                isLoginFunction = false;
                changeFunctionView(true);
                break;
            case R.id.rl_agree:
                isAgreeService = !isAgreeService;
                changeAgreeView();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.tv_getVerifyCode:
                getVerifyCode();
                break;
            case R.id.tv_forgetPassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    /**
     * Runs on the main thread, and is also called directly by register() on success. It sets the
     * phone or email mode to match the account and selects the login tab with the account filled
     * in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_SetForgetSuccess eb) {
        if (eb == null) return;
        isPhoneLoginAndRegister = eb.isPhoneForget;
        isLoginFunction = true;
        changePhoneOrEmailView();
        // Only the tab styles are refreshed here; register() moves the pager itself before calling
        // this method.
        changeFunctionView(false);
        if (!TextUtils.isEmpty(eb.account)) {
            et_loginAccount.setText(eb.account);
            // Moves focus to the password field, since the account is already filled in.
            et_loginPassword.setFocusable(true);
            et_loginPassword.requestFocus();
        }
    }

    /**
     * Time of the last code request that passed validation, in ms since the epoch; the starting
     * value of 0 lets the first request through.
     */
    long clickTime = 0;

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The code is always requested for the register page's account field.
        String account = et_registerAccount.getText().toString();

        if (isPhoneLoginAndRegister && !checkPhone(account)) return;
        if (!isPhoneLoginAndRegister && !checkEmail(account)) return;
        // A request within 4000 ms of the previous one is dropped without a message. For example,
        // a tap 3 s after the last one is ignored and one at 5 s goes through; failed validation
        // does not reset clickTime.
        if (System.currentTimeMillis() - clickTime < 4000) return;
        showLoadingDialog();
        clickTime = System.currentTimeMillis();
        // The account is passed in two argument positions, with type 0 for phone or 1 for email,
        // and the fixed string "reg".
        ZalsaRioSiteApi.sendSms(account, isPhoneLoginAndRegister ? 0 : 1, account, "reg", new OnResponseListener() {
            @Override
            public void onSuccess(Object info) {
                dismissLoadingDialog();
                // The countdown starts only after the server accepts the request; on error the
                // button stays enabled.
                if (timer != null) timer.start();
            }

            @Override
            public void onError(String code, String message, String details) {
                dismissLoadingDialog();
                ToastUtil.showToast(context, message);
            }
        });
    }

    private void login() {
        String account = et_loginAccount.getText().toString();
        String password = et_loginPassword.getText().toString();

        // Checks run in order, and the first one that fails shows its own toast and stops, so only
        // one problem is reported at a time.
        if (isPhoneLoginAndRegister && !checkPhone(account)) return;
        if (!isPhoneLoginAndRegister && !checkEmail(account)) return;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_password_tip));
            return;
        }
        // Passwords shorter than 6 characters are rejected; for example "12345" fails.
        if (password.length() < 6) {
            ToastUtil.showToast(this, getResources().getString(R.string.password_is_too_short));
            return;
        }
        if (!isAgreeService) {
            ToastUtil.showToast(this, getResources().getString(R.string.login_agree_services));
            return;
        }
        hideInput();
        showLoadingDialog();
        ZalsaRioSiteApi.login(account, isPhoneLoginAndRegister ? 0 : 1, account, password, new OnResponseListener() {
            @Override
            public void onSuccess(Object userInfo) {
                // runOnUiThread runs the block at once if already on the main thread and posts it
                // otherwise, so the dialog and views are touched only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setType(isPhoneLoginAndRegister ? 0 : 1);
                        // The same account string is saved as both phone and email; the type tells
                        // which one it is.
                        loginInfo.setPhone(account);
                        loginInfo.setEmail(account);
                        SharePreferenceUtils.saveLastAccount(context, loginInfo);

                        // The login result is stored first because getUserInfo copies its id and
                        // token into the fuller record it fetches.
                        MyApplication.setUserInfo((UserInfo) userInfo);
                        // The activity closes only when getUserInfo succeeds; on failure it stays
                        // open and shows a toast.
                        getUserInfo();

                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onError(String code, String message, String details) {
                System.out.println("报错：code = " + code + "\tmessage = " + message);
                ToastUtil.showToast(context, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the full user profile after login and replaces the login result held by
     * MyApplication.
     */
    private void getUserInfo() {
        System.out.println("获取用户信息之前");
        ZalsaRioSiteApi.getUserInfo(new OnResponseListener() {
            @Override
            public void onSuccess(Object userInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UserInfo) userInfo).setUuid(MyApplication.getUserInfo().getId());
                        ((UserInfo) userInfo).setToken(MyApplication.getUserInfo().getToken());
                        //删除头像缓存
                        if (new File(ConstantsPool.HEAD_PHOTO_PATH).exists()) new File(ConstantsPool.HEAD_PHOTO_PATH).delete();

                        // The fetched record, now carrying the uuid and token from the login
                        // result, replaces the stored user, and then the login screen closes.
                        MyApplication.setUserInfo((UserInfo) userInfo);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String code, String message, String details) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending "" turns a null message into the text "null" rather than
                        // passing null to the toast.
                        ToastUtil.showToast(context, message + "");
                    }
                });
            }
        });
    }

    /**
     * Registers from the register page's fields; unlike login, it shows no loading dialog.
     */
    private void register() {
        String account = et_registerAccount.getText().toString();
        String password = et_registerPassword.getText().toString();
        String verifyCode = et_verifyCode.getText().toString();
        String nickname = et_nickname.getText().toString();

        if (isPhoneLoginAndRegister && !checkPhone(account)) return;
        if (!isPhoneLoginAndRegister && !checkEmail(account)) return;
        // Checks run in the order code, nickname, password, length, agreement, and only the first
        // failure is reported.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_verifyCode_tip));
            return;
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_nickname_tip));
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_password_tip));
            return;
        } else if (password.length() < 6) {
            ToastUtil.showToast(this, getResources().getString(R.string.password_is_too_short));
            return;
        } else if (!isAgreeService) {
            ToastUtil.showToast(this, getResources().getString(R.string.login_agree_services));
            return;
        }

        hideInput();

        // The account is passed in two argument positions here too, with type 0 for phone or 1 for
        // email.
        ZalsaRioSiteApi.register(nickname, account, verifyCode, password, account, isPhoneLoginAndRegister ? 0 : 1, new OnResponseListener() {
            @Override
            public void onSuccess(Object info) {
                // On success the pager moves to the login page, and onEventMainThread fills in the
                // new account, leaving only the password to type.
                isLoginFunction = true;
                changeFunctionView(true);
                onEventMainThread(new EB_SetForgetSuccess(isPhoneLoginAndRegister, account));
            }

            @Override
            public void onError(String code, String message, String details) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    /**
     * Shows a toast and returns false when the number is empty or fails StringUtils.isMobileNO;
     * callers simply stop on false.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_phone_tip));
            return false;
        } else if (!StringUtils.isMobileNO(phone)) {
            ToastUtil.showToast(this, getResources().getString(R.string.phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * Works like checkPhone, using StringUtils.isEmail and the email-specific toasts.
     */
    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_email_tip));
            return false;
        } else if (!StringUtils.isEmail(email)) {
            ToastUtil.showToast(this, getResources().getString(R.string.email_format_error));
            return false;
        }
        return true;
    }

    /**
     * Shows the current tab's label at size 22 with its underline, and the other tab's at 18 with
     * its line hidden. The pager moves only when isScroll is true, so the page-change callback
     * does not set the page again.
     */
    private void changeFunctionView(boolean isScroll) {
        tv_loginFun.setTextSize(isLoginFunction ? 22 : 18);
        tv_registerFun.setTextSize(isLoginFunction ? 18 : 22);

        loginLine.setVisibility(isLoginFunction ? View.VISIBLE : View.GONE);
        registerLine.setVisibility(isLoginFunction ? View.GONE : View.VISIBLE);

        if (isScroll) viewPager.setCurrentItem(isLoginFunction ? 0 : 1);
    }

    private void changePhoneOrEmailView() {
        hideInput();
        // Phone mode uses the phone keyboard and an 11-character limit; email mode uses an email
        // keyboard and 50 characters. The login and register fields always change together.
        et_loginAccount.setInputType(isPhoneLoginAndRegister ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_registerAccount.setInputType(isPhoneLoginAndRegister ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_loginAccount.setHint(getResources().getString(isPhoneLoginAndRegister ? R.string.phone_number : R.string.email_address));
        et_registerAccount.setHint(getResources().getString(isPhoneLoginAndRegister ? R.string.phone_number : R.string.email_address));
        // setFilters replaces earlier filters, so switching modes repeatedly does not stack length
        // limits.
        et_loginAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isPhoneLoginAndRegister ? 11 : 50)});
        et_registerAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isPhoneLoginAndRegister ? 11 : 50)});
        // Each toggle names the other mode, the one a tap switches to.
        tv_resetLoginWay.setText(getResources().getString(isPhoneLoginAndRegister ? R.string.reset_login_by_email : R.string.reset_login_by_phone));
        tv_resetRegisterWay.setText(getResources().getString(isPhoneLoginAndRegister ? R.string.reset_register_by_email : R.string.reset_register_by_phone));
    }

    private void changeAgreeView() {
        // GONE hides the check image while the agreement is not accepted.
        img_agree.setVisibility(isAgreeService ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the user_service and secret_service phrases in tv's text clickable and coloured with
     * main_theme. Every match is linked; user_service opens TextShowActivity with type 1 and
     * secret_service with type 0.
     */
    public void showServiceLinks(TextView tv) {
        String string = tv.getText().toString();
        SpannableString ss = new SpannableString(string);

        // The resource text is compiled as a regex, so any metacharacters in it change what
        // matches.
        Pattern userServicePattern = Pattern.compile(getResources().getString(R.string.user_service));
        Matcher userServiceMatcher = userServicePattern.matcher(string);
        // Each match gets a ClickableSpan and a colour span over the same range. Setting the text
        // and LinkMovementMethod is what makes the spans react to taps.
        while (userServiceMatcher.find()) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    System.out.println("跳转用户协议");
                    startActivity(new Intent(LoginActivity.this, TextShowActivity.class).putExtra("type", 1));
                }
            }, userServiceMatcher.start(), userServiceMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)), userServiceMatcher.start(), userServiceMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(ss);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Both loops add to the same ss, so the last setText shows the spans from both phrases. If
        // neither phrase matches, tv keeps its plain text.
        Pattern secretServicePattern = Pattern.compile(getResources().getString(R.string.secret_service));
        Matcher secretServiceMatcher = secretServicePattern.matcher(string);
        while (secretServiceMatcher.find()) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    System.out.println("跳转隐私政策");
                    startActivity(new Intent(LoginActivity.this, TextShowActivity.class).putExtra("type", 0));
                }
            }, secretServiceMatcher.start(), secretServiceMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)), secretServiceMatcher.start(), secretServiceMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(ss);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * On API 21 and up, the window draws under a transparent status bar through layout flags; on
     * API 19 and 20, it uses the translucent status flag; below API 19, nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 微信登陆
     */
    private void loginByWx() {
        // The current time goes out as the state value, which the auth result carries back so a
        // response can be paired with this request.
        long randomTime = System.currentTimeMillis();
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = randomTime + "";
        MyApplication.api.sendReq(req);
    }

    /**
     * 获得微信授权code
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode eb) {
        System.out.println("得到微信授权code" + eb.code);
    }
}

/*
 * Drives the login, registration, password, profile, settings and legal-text screens through their
 * real views and checks the results against the server that setUp starts. Screens are built with
 * launch() and tracked in the static launched list, which destroyScreens() tears down after every
 * test. A screen that another one started is taken over with next(), using the intent that was
 * actually sent. Network answers arrive off the test thread, so tests block in waitFor on a
 * visible effect such as a toast, a finishing screen or a code recorded by the server. Checks made
 * before any request are asserted immediately, and the tests read server.hits() to prove that no
 * request was sent.
 */
package com.solrofen.liwo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens driven through their views against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTest {
    /**
     * PHONE logs in with "liwo1234" as id 10001, and EMAIL logs in with "liwo5678" as id 10002, as
     * the tests below assert.
     */
    static final String PHONE = "13800138000";
    static final String EMAIL = "demo@liwo.example";

    @Before
    public void setUp() {
        // Runs before every test, so every screen's requests go to this server.
        startServer();
        MyApplication.setSiteUrl(server.url());
    }

    // ------------------------------------------------------------------ helpers

    static void type(EditText editText, String text) {
        // setText sets the whole value at once, with no key events; attached TextWatchers still
        // see the change.
        editText.setText(text);
    }

    /** Taps the row that shows the text (the first clickable view around it). */
    static void clickText(Activity activity, String text) {
        // Takes the first exact match from find(), then climbs parents until one is clickable.
        // This relies on some ancestor of the text being clickable.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /**
     * Depth-first search in child order that compares the whole text through toString(). It
     * returns the first match, or null if no view shows the text.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Screens launched by a test: destroyed after it, so none stays on the EventBus for the next test. */
    static final List<ActivityController<?>> launched = new ArrayList<>();

    @After
    public void destroyScreens() {
        // Destroyed in launch order. closeLast() and the player test remove their screens from the
        // list first, so no screen is destroyed twice.
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start, postCreate, resume and visible, so
        // its views are ready to click.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Launches the screen the given one has just started, with the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity() takes the intent off the queue, so each started screen can be
        // claimed only once; peekNextStartedActivity() leaves it there.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static Dialog dialog() {
        // Fails unless the most recent dialog exists and is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Logs in through LoginActivity as the user does. */
    static LoginActivity logIn(String account, String password) {
        LoginActivity login = launch(LoginActivity.class);
        boolean email = account.contains("@");
        // The mode is flipped only when it does not match the account. For example, EMAIL contains
        // "@", so email is true, and if the screen is in phone mode (true) the toggle is clicked
        // once.
        if (login.isPhoneLoginAndRegister == email) {
            click(login.tv_resetLoginWay);
        }
        type(login.et_loginAccount, account);
        type(login.et_loginPassword, password);
        click(login.tv_login);
        // The login screen finishing is the sign that the login succeeded.
        waitFor("login of " + account, login::isFinishing);
        return login;
    }

    String smsCode(String account) {
        // The server records the code for an e-mail account under the address as well, so this
        // serves both kinds of account.
        waitFor("code for " + account, () -> server.lastSmsCode(account) != null);
        return server.lastSmsCode(account);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void logsInByPhoneAndByEmailAndRefusesAWrongPasswordWithTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class);
        type(login.et_loginAccount, PHONE);
        type(login.et_loginPassword, "wrong-pw");
        click(login.tv_login);
        // The wrong password is refused with the server's own message as a toast, the screen stays
        // open and no user is stored.
        waitFor("refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(MyApplication.getUserInfo());

        type(login.et_loginPassword, "liwo1234");
        click(login.tv_login);
        waitFor("login", login::isFinishing);
        UserInfo user = MyApplication.getUserInfo();
        // A successful login stores user 10001 with a non-empty token and saves the phone in the
        // preferences.
        assertEquals("10001", user.getId());
        assertFalse(user.getToken().isEmpty());
        assertEquals(PHONE, SharePreferenceUtils.getUserInfo(login).getPhone());

        // the next login screen is filled with the last account, but no password is kept; switch it to e-mail
        LoginActivity again = launch(LoginActivity.class);
        // A new login screen is filled with the last account, and the saved last account carries
        // no password.
        assertEquals(PHONE, again.et_loginAccount.getText().toString());
        assertEquals("", again.et_loginPassword.getText().toString());
        assertNull(SharePreferenceUtils.getLastAccount(again).getPassword());
        click(again.tv_resetLoginWay);
        assertEquals(str(R.string.email_address), again.et_loginAccount.getHint().toString());
        // Switching to e-mail sets the same combined input type on both the login and the register
        // account fields.
        int emailInput = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        assertEquals(emailInput, again.et_loginAccount.getInputType());
        assertEquals(emailInput, again.et_registerAccount.getInputType());
        assertEquals(str(R.string.reset_login_by_phone), again.tv_resetLoginWay.getText().toString());
        type(again.et_loginAccount, EMAIL);
        type(again.et_loginPassword, "liwo5678");
        click(again.tv_login);
        waitFor("e-mail login", again::isFinishing);
        assertEquals("10002", MyApplication.getUserInfo().getId());
        // The last account saved after the e-mail login has type 1.
        assertEquals(1, SharePreferenceUtils.getLastAccount(again).getType());
    }

    @Test
    public void refusesEmptyFieldsAndShortPasswordsBeforeAnyRequest() {
        LoginActivity login = launch(LoginActivity.class);
        // Each click shows only the first failing check, in this order: account, password, then
        // length. Five characters ("12345") and three ("123") are both too short.
        click(login.tv_login);
        assertEquals(str(R.string.input_phone_tip), toast());
        type(login.et_loginAccount, PHONE);
        click(login.tv_login);
        assertEquals(str(R.string.input_password_tip), toast());
        type(login.et_loginPassword, "12345");
        click(login.tv_login);
        assertEquals(str(R.string.password_is_too_short), toast());
        // with the agreement unticked, a login or registration that is otherwise ready is refused too
        click(login.rl_agree);
        type(login.et_loginPassword, "liwo1234");
        click(login.tv_login);
        assertEquals(str(R.string.login_agree_services), toast());

        // Opens the registration page. The code button and the register button each check their
        // own fields first.
        click(login.tv_registerFun);
        click(login.tv_getVerifyCode);
        assertEquals(str(R.string.input_phone_tip), toast());
        type(login.et_registerAccount, "13900000009");
        click(login.tv_register);
        assertEquals(str(R.string.input_verifyCode_tip), toast());
        type(login.et_verifyCode, "123456");
        type(login.et_nickname, "新人");
        type(login.et_registerPassword, "123");
        click(login.tv_register);
        assertEquals(str(R.string.password_is_too_short), toast());
        type(login.et_registerPassword, "pass1234");
        click(login.tv_register);
        assertEquals(str(R.string.login_agree_services), toast());

        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
        click(forget.tv_sure);
        assertEquals(str(R.string.input_phone_or_email_tip), toast());
        click(forget.tv_getVerifyCode);
        assertEquals(str(R.string.input_phone_or_email_tip), toast());

        // None of the four endpoints was hit, so every refusal above was decided on the device.
        for (String path : new String[]{"/app/users/login", "/app/users/smscode", "/app/users/register", "/app/users/retrieve"}) {
            assertEquals(path, 0, server.hits(path));
        }
    }

    @Test
    public void registersWithThePrintedCodeThenLogsInWithTheNewAccount() {
        String phone = "13900000002";
        LoginActivity login = launch(LoginActivity.class);
        // Page 1 shows the register underline and hides the login one, and tv_registerFun also
        // jumps to page 1.
        viewPagerTo(login, 1);
        assertEquals(View.VISIBLE, login.registerLine.getVisibility());
        assertEquals(View.GONE, login.loginLine.getVisibility());
        viewPagerTo(login, 0);
        click(login.tv_registerFun);
        assertEquals(1, login.viewPager.getCurrentItem());

        type(login.et_registerAccount, phone);
        click(login.tv_getVerifyCode);
        // The code is read from the server's record. The disabled button and its text ending in
        // "s" show that the countdown is running.
        String code = smsCode(phone);
        waitFor("countdown", () -> !login.tv_getVerifyCode.isEnabled());
        assertTrue(login.tv_getVerifyCode.getText().toString().endsWith("s"));

        type(login.et_verifyCode, code);
        type(login.et_nickname, "新人");
        type(login.et_registerPassword, "pass1234");
        click(login.tv_register);
        // A successful registration returns to page 0 with the new account already filled in.
        waitFor("back on the login page", () -> login.viewPager.getCurrentItem() == 0);
        assertEquals(phone, login.et_loginAccount.getText().toString());

        type(login.et_loginPassword, "pass1234");
        click(login.tv_login);
        waitFor("login", login::isFinishing);
        assertEquals(phone, MyApplication.getUserInfo().getPhone());
        assertEquals("新人", MyApplication.getUserInfo().getUser_name());
    }

    static void viewPagerTo(LoginActivity login, int page) {
        // idle() lets the page-change callbacks run before the caller checks the underlines.
        login.viewPager.setCurrentItem(page);
        idle();
    }

    @Test
    public void resetsThePasswordThroughForgetPasswordAndLogsInWithTheNewOne() {
        LoginActivity login = launch(LoginActivity.class);
        // tv_forgetPassword starts ForgetPasswordActivity, which next() then builds with that
        // intent.
        click(login.tv_forgetPassword);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        assertFalse(forget.img_seeNewPassword.isSelected());
        // Selecting the eye icon shows the password through HideReturnsTransformationMethod.
        click(forget.img_seeNewPassword);
        assertTrue(forget.img_seeNewPassword.isSelected());
        assertTrue(forget.et_newPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(forget.et_phone, PHONE);
        click(forget.tv_getVerifyCode);
        type(forget.et_verifyCode, smsCode(PHONE));
        type(forget.et_newPassword, "newpass1");
        type(forget.et_surePassword, "newpass2");
        click(forget.tv_sure);
        // Mismatched new passwords are refused with a toast before any request.
        assertEquals(str(R.string.new_password_not_same), toast());
        type(forget.et_surePassword, "newpass1");
        click(forget.tv_sure);
        waitFor("tip", () -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = dialog();
        assertEquals(str(R.string.set_forget_success_tip), ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the success dialog finishes the forget screen. The login screen gets the
        // account back on page 0.
        click(tip.findViewById(R.id.tv_sure));
        assertTrue(forget.isFinishing());

        // the login screen got the account back
        assertEquals(PHONE, login.et_loginAccount.getText().toString());
        assertEquals(0, login.viewPager.getCurrentItem());
        // After the reset, the old password is refused and only the new one logs in.
        type(login.et_loginPassword, "liwo1234");
        click(login.tv_login);
        waitFor("refusal", () -> "账号或密码错误".equals(toast()));
        type(login.et_loginPassword, "newpass1");
        click(login.tv_login);
        waitFor("login", login::isFinishing);
        assertEquals("10001", MyApplication.getUserInfo().getId());
    }

    @Test
    public void changesThePasswordThroughSettingsAndAccountProtection() {
        logIn(PHONE, "liwo1234");
        SettingCenterActivity settings = launch(SettingCenterActivity.class);
        assertEquals("1.5.1.3", settings.tv_versionCode.getText().toString());
        clickText(settings, str(R.string.activity_title_player_choose));
        PlayerChooseActivity player = next(settings, PlayerChooseActivity.class);
        clickText(settings, str(R.string.activity_title_account_protect));
        AccountProtectActivity protect = next(settings, AccountProtectActivity.class);
        clickText(protect, str(R.string.update_password));
        // peek leaves the intent queued, so next() below can still take it; a phone account is
        // sent with bindPhone true.
        Intent intent = shadowOf(protect).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("bindPhone", false));
        UpdatePasswordActivity update = next(protect, UpdatePasswordActivity.class);

        click(update.tv_sure);
        // Without a code the change is refused locally, and the server's change endpoint stays
        // untouched.
        assertEquals(str(R.string.input_verifyCode_tip), toast());
        assertEquals(0, server.hits("/app/users/change"));
        click(update.tv_getVerifyCode);
        type(update.et_verifyCode, smsCode(PHONE));
        type(update.et_newPassword, "changed1");
        type(update.et_surePassword, "changed1");
        click(update.tv_sure);
        waitFor("change", update::isFinishing);
        // A successful change logs the user out and finishes settings, player choice and account
        // protection as well, then starts LoginActivity.
        assertNull(MyApplication.getUserInfo());
        assertTrue(settings.isFinishing());
        assertTrue(player.isFinishing());
        assertTrue(protect.isFinishing());

        LoginActivity login = next(update, LoginActivity.class);
        type(login.et_loginPassword, "changed1");
        click(login.tv_login);
        waitFor("login", login::isFinishing);
        assertEquals("10001", MyApplication.getUserInfo().getId());
    }

    @Test
    public void anEmailAccountGetsItsChangeCodeByEmail() {
        logIn(EMAIL, "liwo5678");
        AccountProtectActivity protect = launch(AccountProtectActivity.class);
        clickText(protect, str(R.string.update_password));
        UpdatePasswordActivity update = next(protect, UpdatePasswordActivity.class);
        click(update.tv_getVerifyCode);
        // For an e-mail account, the change code is recorded under the address instead of a phone
        // number.
        assertNotNull(smsCode(EMAIL));
    }

    /** A code screen closed before its code is sent: the late answer finds it gone and nothing breaks. */
    @Test
    public void aCodeThatIsSentAfterItsScreenIsClosedBreaksNothing() throws Exception {
        logIn(PHONE, "liwo1234");
        UpdatePasswordActivity update = launch(UpdatePasswordActivity.class);
        // performClick() is used instead of the click() helper, and each screen is destroyed right
        // away, so each answer arrives after its screen is gone.
        update.tv_getVerifyCode.performClick();
        closeLast();
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
        type(forget.et_phone, EMAIL);
        forget.tv_getVerifyCode.performClick();
        closeLast();
        LoginActivity login = launch(LoginActivity.class);
        click(login.tv_registerFun);
        type(login.et_registerAccount, "13900000003");
        login.tv_getVerifyCode.performClick();
        closeLast();

        // Waits until the server has sent all three codes. The sleeps and idles that follow give
        // the late callbacks time to run on the main looper, and the test passes if none of them
        // throws.
        smsCode(PHONE);
        smsCode(EMAIL);
        smsCode("13900000003");
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void closeLast() {
        // Removing the entry first keeps destroyScreens() from destroying this screen a second
        // time.
        launched.remove(launched.size() - 1).pause().stop().destroy();
    }

    @Test
    public void editsNicknameSexAndBirthdayAndStoresThem() {
        logIn(PHONE, "liwo1234");
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        // The phone is masked so that only its first three and last four digits show; the id is
        // shown with a "UID:" prefix.
        assertEquals("138****8000", info.tv_phone.getText().toString());
        assertEquals("UID:10001", info.tv_id.getText().toString());

        clickText(info, str(R.string.nickname));
        Dialog nickname = dialog();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("改过的名字");
        click(nickname.findViewById(R.id.tv_sure));
        assertEquals("改过的名字", info.tv_nickname.getText().toString());

        clickText(info, str(R.string.sex));
        Dialog sex = dialog();
        // Tapping the ll_woman row selects the rl_woman mark.
        click(sex.findViewById(R.id.ll_woman));
        assertTrue(sex.findViewById(R.id.rl_woman).isSelected());
        click(sex.findViewById(R.id.tv_sure));
        assertEquals(str(R.string.woman), info.tv_sex.getText().toString());

        clickText(info, str(R.string.birthday));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so updateDate(1990, 4, 1) is shown as "1990-05-01".
        picker.updateDate(1990, 4, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-01", info.tv_birthday.getText().toString());

        // The title's right button saves, and the screen finishing marks the save as done.
        click(info.findViewById(R.id.tv_rightTitle));
        waitFor("save", info::isFinishing);
        UserInfo stored = SharePreferenceUtils.getUserInfo(info);
        assertEquals("改过的名字", stored.getUser_name());
        // Woman is stored as sex 2. Only the prefix of the stored birthday is checked.
        assertEquals(2, stored.getSex());
        assertTrue(stored.getBirthday().startsWith("1990-05-01"));

        // A one-element array because the anonymous listener can only capture effectively final
        // locals. onError does nothing, so on an error it is waitFor that fails.
        final UserInfo[] fromServer = new UserInfo[1];
        ZalsaRioSiteApi.getUserInfo(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                fromServer[0] = (UserInfo) data;
            }

            @Override
            public void onError(String code, String message, String data) {
            }
        });
        waitFor("user info", () -> fromServer[0] != null);
        assertEquals("改过的名字", fromServer[0].getUser_name());
        assertEquals(2, fromServer[0].getSex());
        assertEquals("1990-05-01", fromServer[0].getBirthday());

        // A new screen shows the saved values, not the ones it was started with.
        PersonalInfoActivity reopened = launch(PersonalInfoActivity.class);
        assertEquals("改过的名字", reopened.tv_nickname.getText().toString());
        assertEquals(str(R.string.woman), reopened.tv_sex.getText().toString());
        assertEquals("1990-05-01", reopened.tv_birthday.getText().toString());
    }

    @Test
    public void aHeadPhotoRequestTheSiteRefusesLeavesTheDefaultHead() throws Exception {
        logIn(PHONE, "liwo1234");
        File head = new File(ConstantsPool.HEAD_PHOTO_PATH);
        // The head file is deleted first, so finding it still absent later proves that nothing was
        // written.
        head.delete();
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free loopback port. The handler counts requests and
        // answers 404 with no body (-1).
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        site.start();
        try {
            // Switched only after the login, so only this screen's requests, including the head
            // photo request, reach the refusing site.
            MyApplication.setSiteUrl("http://127.0.0.1:" + site.getAddress().getPort());
            PersonalInfoActivity info = launch(PersonalInfoActivity.class);
            waitFor("the head photo request", () -> asked.get() > 0);
            for (int i = 0; i < 10; i++) {
                idle();
                Thread.sleep(50);
            }
            assertFalse(head.exists());
            // After the refusal has had time to be handled, there is still no head file and the
            // screen stays open.
            assertFalse(info.isFinishing());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void logsOutFromSettingsAfterConfirmingAlsoWhenTheSessionHasExpired() {
        logIn(PHONE, "liwo1234");
        SettingCenterActivity settings = launch(SettingCenterActivity.class);
        clickText(settings, str(R.string.login_out));
        Dialog confirm = dialog();
        assertEquals(str(R.string.make_sure_to_login_out), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Cancelling the confirmation sends no logout. Confirming sends exactly one.
        click(confirm.findViewById(R.id.tv_cancel));
        assertEquals(0, server.hits("/app/users/logout"));
        clickText(settings, str(R.string.login_out));
        click(dialog().findViewById(R.id.tv_sure));
        waitFor("logout", settings::isFinishing);
        assertNull(MyApplication.getUserInfo());
        assertEquals(1, server.hits("/app/users/logout"));

        logIn(PHONE, "liwo1234");
        UserInfo user = MyApplication.getUserInfo();
        // Stores a token the server will not accept; logging out must still finish settings and
        // clear the user.
        user.setToken("expired");
        MyApplication.setUserInfo(user);
        SettingCenterActivity again = launch(SettingCenterActivity.class);
        clickText(again, str(R.string.login_out));
        click(dialog().findViewById(R.id.tv_sure));
        waitFor("logout on 50014", again::isFinishing);
        assertNull(MyApplication.getUserInfo());
    }

    @Test
    public void keepsThePlayerChoiceAcrossARestartOfTheScreen() {
        PlayerChooseActivity player = launch(PlayerChooseActivity.class);
        // With no saved choice, "auto" is marked.
        assertEquals(View.VISIBLE, player.img_auto.getVisibility());
        clickText(player, str(R.string.player_ijk));
        assertEquals(View.VISIBLE, player.img_ijk.getVisibility());
        assertEquals(View.GONE, player.img_auto.getVisibility());
        // The only screen launched in this test, destroyed here so the next screen reads the
        // stored choice fresh.
        launched.remove(0).pause().stop().destroy();

        PlayerChooseActivity restarted = launch(PlayerChooseActivity.class);
        assertEquals(View.VISIBLE, restarted.img_ijk.getVisibility());
        assertEquals(View.GONE, restarted.img_auto.getVisibility());
        assertEquals(View.GONE, restarted.img_exo.getVisibility());
        clickText(restarted, str(R.string.player_exo));
        // Choosing exo stores player config 1.
        assertEquals(1, SharePreferenceUtils.getPlayerConfig(restarted));
    }

    private static void assertLegalText(Activity from, String title) {
        // The text screen's title must equal the link's title, and its content must start with
        // that title followed by the marker text.
        TextShowActivity text = next(from, TextShowActivity.class);
        assertEquals(title, ((TextView) text.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(text.tv_content.getText().toString().startsWith(title + "（占位文本）"));
    }

    @Test
    public void settingsAndLoginOpenEachLegalText() {
        SettingCenterActivity settings = launch(SettingCenterActivity.class);
        // Each settings row starts TextShowActivity with its own title.
        clickText(settings, str(R.string.user_service));
        assertLegalText(settings, "用户协议");
        clickText(settings, str(R.string.secret_service));
        assertLegalText(settings, "隐私政策");

        LoginActivity login = launch(LoginActivity.class);
        // No touch is simulated. The ClickableSpan at the first character of each link text is
        // found and its onClick is called directly.
        Spanned services = (Spanned) login.tv_services.getText();
        int at = services.toString().indexOf(str(R.string.user_service));
        services.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(login.tv_services);
        assertLegalText(login, "用户协议");
        at = services.toString().indexOf(str(R.string.secret_service));
        services.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(login.tv_services);
        assertLegalText(login, "隐私政策");
    }
}

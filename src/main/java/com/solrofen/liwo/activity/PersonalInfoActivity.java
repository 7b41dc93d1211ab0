/*
 * Shows the signed-in user's profile from MyApplication.getUserInfo, lets the user edit nickname,
 * sex and birthday on screen, and sends all three to the server when the right title button is
 * pressed. On success the same values are written into the cached user info and the screen closes.
 * A head photo from the base activity's takePhoto flow is shown and uploaded at once, apart from
 * saving. The birthday text view holds the birthday state, which saving and the date picker both
 * parse.
 */
package com.solrofen.liwo.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_UpdateHeadImage;
import com.solrofen.liwo.dialog.ChooseSexDialog;
import com.solrofen.liwo.dialog.EditNicknameDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_registerTime)
    TextView tv_registerTime;
    @BindView(R.id.tv_registerType)
    TextView tv_registerType;
    @BindView(R.id.tv_id)
    TextView tv_id;

    /**
     * Sex code: 1 is man, 2 is woman, and any other value shows as secret in changeSexView; 3
     * holds only until initViews loads the saved value.
     */
    int sexType=3;

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.personal_info));
        setRightTitle(getResources().getString(R.string.save));
        ImageLoadUtils.loadHeadImage(this,null,img_head);
        tv_nickname.setText(MyApplication.getUserInfo().getUser_name());
        sexType=MyApplication.getUserInfo().getSex();
        changeSexView();

        // The not_setting text doubles as the "no birthday" marker: clickRight and clickBirthday
        // compare against this same string. A birthday saved here is stored in formatBirthDay's
        // long form, of which the yyyy-MM-dd part is shown (and read back by the picker).
        String birthday = MyApplication.getUserInfo().getBirthday();
        tv_birthday.setText(TextUtils.isEmpty(birthday)?getResources().getString(R.string.not_setting):(birthday.length() > 10 ? birthday.substring(0, 10) : birthday));

        // Without a phone, the row is relabelled as an email address and shows the email if one
        // exists; otherwise the layout's own text stays.
        if(TextUtils.isEmpty(MyApplication.getUserInfo().getPhone())){
            tv_registerType.setText(getResources().getString(R.string.email_address));
            if(!TextUtils.isEmpty(MyApplication.getUserInfo().getEmail())) {
                tv_phone.setText(MyApplication.getUserInfo().getEmail());
            }
        }else{
            // The number needs at least seven characters; an eleven-digit number such as
            // 13812345678 shows as 138****5678.
            String phone=MyApplication.getUserInfo().getPhone();
            // 隐藏第4到第7位
            tv_phone.setText(phone.substring(0,3)+"****"+phone.substring(7));
        }

        if(!TextUtils.isEmpty(MyApplication.getUserInfo().getCreated_at())){
            tv_registerTime.setText(MyApplication.getUserInfo().getCreated_at());
        }

        tv_id.setText("UID:"+MyApplication.getUserInfo().getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // The placeholder label becomes an empty birthday, so the server receives "" rather than
        // the label text.
        final String birthday;
        if(getResources().getString(R.string.not_setting).equals(tv_birthday.getText().toString())){
            birthday="";
        }else {
            birthday = tv_birthday.getText().toString();
        }
        // Nickname and sex come from the current view and field, so edits made through the dialogs
        // are what gets sent.
        ZalsaRioSiteApi.updateUserInfo(tv_nickname.getText().toString(), sexType, birthday, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showToast(context,"修改成功！");
                MyApplication.getUserInfo().setUser_name(tv_nickname.getText().toString());
                MyApplication.getUserInfo().setSex(sexType);
                // The cache keeps the long form: "1990-05-07" becomes a yyyy-MM-dd'T'HH:mm:ss.SSSZ
                // string at midnight in the device time zone, and an empty birthday becomes null.
                MyApplication.getUserInfo().setBirthday(formatBirthDay(birthday));
                MyApplication.setUserInfo(MyApplication.getUserInfo());
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage,String errorDetail) {
                ToastUtil.showToast(context,errorMessage);
            }
        });
    }

    /**
     * Last photo delivered by getPhoto; uploadImage does nothing while it is null or the file no
     * longer exists.
     */
    File headFile;

    private void uploadImage() {
        if (headFile != null && headFile.exists()) {
            // Any file at HEAD_PHOTO_PATH is deleted before the upload starts and again once it
            // succeeds.
            File old = new File(ConstantsPool.HEAD_PHOTO_PATH);
            if (old.exists()) {
                old.delete();
            }
            ZalsaRioSiteApi.uploadPicture(headFile, new OnResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    // Posted only on success, so listeners can reload the head image.
                    EventBus.getDefault().post(new EB_UpdateHeadImage(true));
                    File file = new File(ConstantsPool.HEAD_PHOTO_PATH);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage,String errorDetail) {
                    ToastUtil.showToast(context,errorMessage);
                }
            });
        }
    }

    public void clickHead(final View v){
        // The photo taken here comes back through getPhoto, which shows it and uploads it.
        takePhoto(true);
    }

    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);
        headFile = file;
        ImageLoadUtils.loadRoundImage(this, file.getPath(), img_head);
        uploadImage();
    }

    /**
     * Returns null for empty input or text that does not parse as yyyy-MM-dd; parse(String) also
     * accepts extra text after a valid date.
     */
    private String formatBirthDay(String old) {
        if (TextUtils.isEmpty(old)) {
            return null;
        }
        SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 先将字符串转换成Date类型的数据
            Date date = format.parse(old);
            // 再将date数据格式化成字符串
            return format0.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clickNickname(final View v) {
        // The dialog starts from the shown nickname; its callback only updates the text view, and
        // nothing is sent until clickRight.
        EditNicknameDialog dialog = new EditNicknameDialog(PersonalInfoActivity.this, tv_nickname.getText().toString());
        dialog.setTipListener(new EditNicknameDialog.OnEditNicknameListener() {
            @Override
            public void editNicknameListen(String str) {
                tv_nickname.setText(str);
            }
        });
    }

    public void clickSex(final View v) {
        // The chosen code replaces sexType and the label is redrawn; the server is not told until
        // save.
        ChooseSexDialog dialog = new ChooseSexDialog(PersonalInfoActivity.this, sexType);
        dialog.setSexListener(new ChooseSexDialog.OnSexListener() {
            @Override
            public void chooseSexListen(int sex) {
                sexType = sex;
                changeSexView();
            }
        });
    }

    private void changeSexView() {
        switch (sexType) {
            case 1:
                tv_sex.setText(getResources().getString(R.string.man));
                break;
            case 2:
                tv_sex.setText(getResources().getString(R.string.woman));
                break;
            default:
                tv_sex.setText(getResources().getString(R.string.secret));
                break;
        }
    }

    public void clickBirthday(final View v) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String birthdayResult=tv_birthday.getText().toString();
        // With no birthday set, the picker opens on today's date.
        if (birthdayResult.equals(getResources().getString(R.string.not_setting))) {
            birthdayResult = dateFormat.format(new Date());
        }
        showDatePickDialog(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based and single digits are zero-padded, so 1990, 4,
                // 7 becomes "1990-05-07", the form saving and showDatePickDialog read back.
                tv_birthday.setText(new StringBuilder().append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).
                        append("-").append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));
            }
        }, birthdayResult);
    }


    /**
     * Splits the string at its first and last dashes: "1990-05-07" gives year 1990, month 4
     * (zero-based for DatePickerDialog) and day 7; any parse failure falls back to today's date.
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener dateSetListener, String date) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        Calendar calendar = Calendar.getInstance();
        int year, month, day;
        try {
            year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1, date.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }
        new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, dateSetListener, year, month, day).show();
    }
}

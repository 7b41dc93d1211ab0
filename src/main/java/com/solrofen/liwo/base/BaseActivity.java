/*
 * Common activity shell. onCreate puts the subclass layout into the content area of a shared
 * layout with a title bar, binds the views, calls initViews, and registers with the default
 * EventBus only when a subclass declares @Subscribe methods. Setting a title shows the title bar,
 * and the right-hand button forwards to clickRight. Camera capture and gallery picking both end in
 * getPhoto with a file in the external cache directory. onDestroy undoes the EventBus
 * registration, the loading dialog and the bindings.
 */
package com.solrofen.liwo.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solrofen.liwo.R;
import com.solrofen.liwo.dialog.LoadingDialog;
import com.solrofen.liwo.dialog.TakePhotoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：标题栏（返回、标题、右侧按钮）、ButterKnife 绑定、加载框、软键盘、拍照与相册取图。
 * 子类有 @Subscribe 方法而自己没有注册时，在 initViews 之后注册 EventBus，销毁时注销。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request codes that tell the two image sources apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;

    protected Context context;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private View rl_title;
    private TextView tv_title;
    private TextView tv_rightTitle;
    /**
     * The file the camera writes to. It is kept between clickCamera and onActivityResult because
     * the result only reports success and does not name the file.
     */
    private File photoFile;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_base);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_rightTitle = findViewById(R.id.tv_rightTitle);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
            }
        });
        // The subclass layout is inflated with attachToRoot true into fl_content before
        // ButterKnife.bind, so the bindings can find the subclass views. initViews runs after
        // binding so it can use them.
        LayoutInflater.from(this).inflate(getLayoutId(), (FrameLayout) findViewById(R.id.fl_content), true);
        unbinder = ButterKnife.bind(this);
        initViews();
        // Registration happens after initViews. The isRegistered check covers a subclass that
        // already registered itself there, which would otherwise be registered twice.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscriber() {
        // Walks from the runtime class up to, but not including, BaseActivity, checking the
        // declared methods at each level. A @Subscribe method in an intermediate subclass
        // therefore counts, while BaseActivity's own methods are never examined.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters whenever registered, which also covers registrations that subclasses made
        // themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoadingDialog();
        // The field is nulled after unbinding so a second onDestroy path cannot unbind twice,
        // which the binding rejects.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setTitle(String title) {
        // Setting a title also makes the title bar visible.
        rl_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    protected void setRightTitle(String rightTitle) {
        rl_title.setVisibility(View.VISIBLE);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setText(rightTitle);
    }

    /**
     * 标题栏右侧按钮的点击，子类按需重写
     */
    protected void clickRight() {
    }

    protected void setTitleTransparent(boolean transparent) {
        rl_title.setBackgroundResource(transparent ? android.R.color.transparent : R.color.main_theme);
    }

    protected void showLoadingDialog() {
        // The dialog is created on the first call and kept; later calls show the same instance
        // again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showInput(EditText editText) {
        // Focus is requested first because the soft input is shown for the focused editor.
        editText.requestFocus();
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet; in that case there is no
        // window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            methodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 取一张图片：先让用户选拍照或相册，结果交给 getPhoto
     */
    protected void takePhoto(boolean showDialog) {
        new TakePhotoDialog(this).setTipListener(new TakePhotoDialog.TipListener() {
            @Override
            public void clickCamera() {
                // The timestamped name under the external cache gives each shot a new file.
                photoFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".png");
                // The camera app gets a content URI from the FileProvider (authority is the
                // package name plus .fileProvider) along with write permission, rather than a file
                // path.
                Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileProvider", photoFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void clickGalley() {
                openGallery();
            }
        });
    }

    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    /**
     * 取到的图片文件，子类重写以使用
     */
    protected void getPhoto(File file) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The result carries no image when EXTRA_OUTPUT was given, so success is judged by whether
        // the target file exists.
        if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
            getPhoto(photoFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked content URI is copied into a new cache file, so getPhoto always receives
            // a plain File whatever provider the gallery used.
            File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".png");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1; try-with-resources closes both
                // streams.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the copy throws, getPhoto is not called.
                return;
            }
            getPhoto(file);
        }
    }
}

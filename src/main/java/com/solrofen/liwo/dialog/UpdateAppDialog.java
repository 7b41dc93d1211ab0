/*
 * Offers an app update in a full-width dialog that neither back nor an outside touch can close,
 * downloads the APK on a background thread and starts the system installer when the download
 * finishes. The constructor only stores the text, version and URL; showDialog builds and shows the
 * views, and the update button it wires up is what starts DownloadTask. Each progress value
 * reported through OnDownProgress is sent as a Message to mHandler, which updates the bar and
 * label and, at 100, launches the install intent. The folder and file name handed to DownloadTask
 * must add up to fileName, since the installer opens that path.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.StringUtils;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.service.DownloadTask;

import java.io.File;

public class UpdateAppDialog implements DownloadTask.OnDownloadProgressListener {
    Context mContext;
    Dialog mDia;
    View mView;
    View update_app_progress_view;
    View update_app_content_view;
    Button update_app_btn;
    ProgressBar update_app_progressbar;
    TextView update_app_progress;
    TextView update_app_content;
    DownloadTask downloadTask;
    boolean IsMust;//是否强制升级
    /**
     * Equals fileFloder plus the name that updateButton passes to DownloadTask; the install step
     * opens this exact file.
     */
    String fileName = Environment.getExternalStorageDirectory().toString()+"/ZALSARIO/.Cache/"+"app.apk";
    String fileFloder =  Environment.getExternalStorageDirectory().toString()+"/ZALSARIO/.Cache/";
    /**
     * Set once a download starts, so later clicks return early instead of starting a second thread
     * writing the same file.
     */
    boolean isUpdate;
    String mContent;
    String version;
    String url;

    static final int REFRESH_PROGRESS_BAR = 1001;
    /**
     * Created together with the dialog object, so it handles messages on the Looper of the thread
     * that built it; view updates therefore run there rather than on whichever thread DownloadTask
     * reports from.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code travels in arg1 and the percentage in arg2; any other message is
            // ignored. For example, progress 42 shows "正在下载42 %", while 100 replaces the label and
            // starts the install.
            if (msg.arg1 == REFRESH_PROGRESS_BAR){
                int progress = msg.arg2;
                update_app_progressbar.setProgress(progress);
                update_app_progress.setText("正在下载"+progress+" %");
                // The installer opens only when the reported value equals exactly 100.
                if (progress == 100) {
                    update_app_progress.setText("下载成功");
                    Intent installint = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0 及以上通过 FileProvider 提供安装包
                        // The authority is the package name plus ".fileProvider", which has to
                        // match a FileProvider the app declares, or getUriForFile throws.
                        Uri apkUri = FileProvider.getUriForFile(MyApplication.getmInstance().getApplicationContext(),mContext.getPackageName()+".fileProvider", new File(fileName));
                        installint.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        installint.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        installint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Older releases get a plain file URI instead of a content URI, and
                        // NEW_TASK is set in place of the read grant.
                        installint.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.android.package-archive");
                    }
                    mContext.startActivity(installint);
                }
            }
        }
    };

    public UpdateAppDialog(Context context, String content, String version, String url) {
        this.mContext = context;
        this.mContent = content;
        this.version = version;
        this.url = url;
    }

    public void showDialog(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app, null);
        mDia = new Dialog(mContext, R.style.dialog);
        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // Unlike the other dialogs, the content is set before show, and both cancel paths are
        // turned off.
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(false);

        update_app_content_view = mView.findViewById(R.id.update_app_content_view);
        TextView tv_version = mView.findViewById(R.id.tv_version);
        if (!TextUtils.isEmpty(version)) {
            tv_version.setText(version);
        } else {
            // INVISIBLE rather than GONE keeps the version view's space in the layout.
            tv_version.setVisibility(View.INVISIBLE);
        }
        update_app_progress_view = mView.findViewById(R.id.update_app_progress_view);
        update_app_btn = mView.findViewById(R.id.update_app_btn);
        update_app_progressbar = mView.findViewById(R.id.update_app_progressbar);
        update_app_progress = mView.findViewById(R.id.update_app_progress);
        update_app_content = mView.findViewById(R.id.update_app_content);
        // With a maximum of 100, each value passed to setProgress is read as a percentage.
        update_app_progressbar.setMax(100);
        update_app_progressbar.setProgress(0);
        update_app_progress.setText("0 %");

        if (!StringUtils.isEmpty(mContent)){
            update_app_content.setText(mContent);
        }

        // Starts in the content state; updateButton switches to the progress state once the
        // download starts.
        update_app_content_view.setVisibility(View.VISIBLE);
        update_app_progress_view.setVisibility(View.GONE);
        update_app_btn.setOnClickListener(new MyClick());
        mDia.show();
    }


    @Override
    public void OnDownProgress(int progress) {
        if (mHandler != null){
            // Each call sends a new Message, so values reach the handler in the order they were
            // reported.
            Message message = new Message();
            message.arg1 = REFRESH_PROGRESS_BAR;
            message.arg2 = progress;
            mHandler.sendMessage(message);
        }
    }

    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            // Only the update button uses this listener, so every other id is ignored.
            if (i == R.id.update_app_btn) {
                updateButton();
            }
        }
    }

    private void updateButton() {
        if(isUpdate)
            return ;
        // The target folder and "app.apk" must together match fileName, which the install step
        // later opens.
        downloadTask = new DownloadTask(mContext, url, fileFloder , "app.apk");
        downloadTask.setDownLoadProgressListener(this);
        Thread thread = new Thread(downloadTask);
        thread.start();
        isUpdate = true;
        // Hiding the button also removes any way to start the download again while it runs.
        update_app_progress_view.setVisibility(View.VISIBLE);
        update_app_btn.setVisibility(View.GONE);
    }


    /**
     * When IsMust is true, only a toast is shown and the dialog stays open; otherwise a running
     * download is stopped before the dialog closes.
     */
    private void cancelButton() {
        if(IsMust){
            Toast.makeText(mContext , "强制升级中,无法取消" , Toast.LENGTH_SHORT).show();
        }else{
            if (downloadTask != null) {
                downloadTask.StopDownload();
            }
            mDia.dismiss();
        }
    }


}

/*
 * Shows a progress dialog that cannot be cancelled while an MP4 is fetched into a folder on
 * external storage, then reports the local path or an error message through DownloadListen. The
 * constructor runs init, which shows the dialog at once. A URL without the "http" prefix is passed
 * back unchanged, and a file already at the derived path is reused. Otherwise DownloadUtil
 * downloads the file, progress updates are posted to the UI thread, and the dialog closes on
 * success or failure.
 */
package com.solrofen.liwo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.utils.DownloadUtil;

import java.io.File;

public class DownloadDialog {
    Dialog mDia;
    Context mContext;
    View mView;
    TextView tv_progress;
    ProgressBar progressBar;
    String downloadUrl;
    DownloadListen listen;

    public DownloadDialog(Context context, String downloadUrl,DownloadListen listen) {
        this.mContext = context;
        this.downloadUrl = downloadUrl;
        this.listen = listen;
        init();
    }

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_progress, null);
        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满

        window.setAttributes(p); // 设置生效
        tv_progress = (TextView)mView.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar)mView.findViewById(R.id.progressBar);
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(false);
        // Anything not starting with "http", such as a local path, is returned as the result and
        // no download starts.
        if(!downloadUrl.startsWith("http")){
            listen.success(downloadUrl);
            dismiss();
            return;
        }

        final String newFileName;
        if(downloadUrl.lastIndexOf(".com") > 0 && downloadUrl.lastIndexOf(".mp4") > 0){
            newFileName = downloadUrl.substring(downloadUrl.lastIndexOf(".com") + 4,downloadUrl.lastIndexOf(".mp4")).replaceAll("/","");
        }else{
            newFileName = System.currentTimeMillis()+"";
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Sloth_WallpaperVideo/"+newFileName+".mp4";
        File file = new File(path);
        // A file already present under this name counts as downloaded, so the network step is
        // skipped.
        if(file.exists()){
            listen.success(path);
            dismiss();
        }else{
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadUtil.get().download(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath()+"/Sloth_WallpaperVideo", newFileName+".mp4", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            listen.success(file.getPath());
                            DownloadDialog.this.dismiss();
                        }

                        // Views may only be changed on the UI thread, so each progress value is
                        // posted there. For example, 42 shows as "42%" and sets the bar to 42.
                        @Override
                        public void onDownloading(final int progress) {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_progress.setText(progress+"%");
                                    progressBar.setProgress(progress);
                                }
                            });

                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            listen.error(e.getMessage());
                            DownloadDialog.this.dismiss();
                        }
                    });
                }
            });

        }
    }


    /**
     * init has already shown the dialog once; this shows it again after a dismiss.
     */
    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }

    /**
     * Receives the local file path on success, or the exception message on failure.
     */
    public interface DownloadListen{
        void success(String path);
        void error(String msg);
    }
}

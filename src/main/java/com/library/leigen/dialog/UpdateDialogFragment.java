/*
 * Shows an update dialog. When its button is pressed, it reports "1" to the callback, switches to
 * a progress view and downloads an APK from a URL stored in Hawk under Install_urlPartner.
 * Progress events move the bar and keep the percent label riding above it. An error restores the
 * button and message for another try, while success dismisses the dialog and opens the system
 * installer on the saved file. The activity field set by showIn is needed for the cache path and
 * the file URI, and setCallback must be called before the button is pressed.
 */
package com.library.leigen.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.library.leigen.R;
import com.library.utils.http.HttpUtils;
import com.library.utils.http.callback.FileCallback;

import com.orhanobut.hawk.Hawk;

import okhttp3.Request;

import java.io.File;

/**
 * 下载更新的对话框
 */
public class UpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Both buttons are looked up by the same id, so they are one view.
     */
    private Button downloadButton, affirmButton;
    //百分比标签
    private TextView progressLabel;
    //进度
    private ProgressBar progressBar;
    private ImageView image;
    private TextView titleText, messageText;

    //Activity通信的接口
    OnPartnerSelectListener callback;

    private LinearLayout fullLayout;


    //百分比变化--还得维护进度条和百分比文字的关系
    public void updateProgressLabel() {
        //progressBar的长度（随屏幕大小变化而变化的）
        int w = progressBar.getWidth();  //100%多少像素
        Log.e("w=====", "" + w);
        //百分比文字
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressLabel.getLayoutParams();
        int per = progressBar.getProgress();
        int len = progressLabel.getWidth();  //长度
        //progressbar长度 - 文字长度和 - 文字长度
        if (per * w / 100 + (0.3) * len > w) {
            //x只可能向左移动
            layoutParams.leftMargin = (int) (w - (1.1) * len);
        } else if ((0.7) * len > per * w / 100) {
            //x，0坐标之后 不能移动
            layoutParams.leftMargin = 0;
        } else {
            //left
            layoutParams.leftMargin = (int) (per * w / 100 - (0.7) * len);
        }
        //影响x--其他不变
        progressLabel.setLayoutParams(layoutParams);
        progressLabel.setText(progressBar.getProgress() + "%");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_affirm:
                break;
            default:
                break;
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.animate_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    /**
     * 调用此方法，进入安装页面
     */
    private void installApk(String path) {
        File apkFile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity, "com.bscz.tea.fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            Log.i("qweqweqweqwe", "ccccc1");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);

        Log.i("qweqweqweqwe", "ccccc2");
    }

    @Override
    public void initDialog() {
        // Touches outside the dialog do not close it; this repeats the base class setting.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View dialogView = inflater.inflate(R.layout.dialog_download_fragment, null);
        downloadButton = (Button) dialogView.findViewById(R.id.update_affirm);
        image = (ImageView) dialogView.findViewById(R.id.update_img);
        titleText = (TextView) dialogView.findViewById(R.id.update_title);
        messageText = (TextView) dialogView.findViewById(R.id.update_msg);
        affirmButton = (Button) dialogView.findViewById(R.id.update_affirm);
        // A view keeps only one click listener, so this one is replaced below when downloadButton,
        // the same view, gets its own.
        affirmButton.setOnClickListener(this);
        progressLabel = (TextView) dialogView.findViewById(R.id.progesss_value1);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progesss1);
        fullLayout = (LinearLayout) dialogView.findViewById(R.id.full);

        //下载apk
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears "1" before the layout changes to the progress view.
                callback.onSelect("1");
                fullLayout.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                titleText.setText("");
                titleText.setGravity(Gravity.CENTER);
                titleText.setTextSize(18);

                String tmpUrl = (String) Hawk.get("Install_urlPartner");
                // With no stored URL, the view still switches to progress but nothing is
                // downloaded.
                if (!TextUtils.isEmpty(tmpUrl)) {
                    //下载APK
                    downloadApk(tmpUrl);
                    Log.i("qweqweqweqwe", "url" + tmpUrl);
                }
            }
        });

        return dialogView;
    }

    //把值返回给Activity的接口回调
    public interface OnPartnerSelectListener {
        void onSelect(String str);
    }

    //设置Fragment接口回调的方法
    public void setCallback(OnPartnerSelectListener onPartnerListener) {
        this.callback = onPartnerListener;
    }


    private void downloadApk(String url) {
        // Saved in the app's own cache folder, which no other app can write to before it is installed.
        HttpUtils.get().url(url).build().execute(new FileCallback(activity.getCacheDir().getAbsolutePath(), "2.apk") {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Log.e("qweqweqwe", "onError :" + e.getMessage());
                // the download button comes back, so the update can be tried again
                fullLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(File response, int id) {
                Log.i("qweqweqweqwe", "onResponse :" + response.getAbsolutePath());
                //下载任务结束,删除dialog
                if (isShowing()) {
                    dismiss();
                }
                //安装apk
                installApk(response.getAbsolutePath());
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction, so 0.456 becomes 45 after truncation. The label is moved
                // after the bar so that it reads the new progress.
                int per = (int) (progress * 100);
                progressBar.setProgress(per);
                updateProgressLabel();
                Log.i("qweqweqweqwe", "inProgress :" + per);
                super.inProgress(progress, total, id);
            }
        });
    }

}

package com.library.utils.utils;

import android.content.Context;
import android.util.Log;

import d.a.a.a.a.l.s1;
import d.a.a.a.a.l.t1;

public class OssUploader {
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucketName;
    private Context context;
    private d.a.a.a.a.c_2 ossClient;
    private ProgressListener progressListener;
    private SuccessListener successListener;

    /**
     * 初始化OSS所需参数
     **/
    public OssUploader(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * 初始化OSSClient
     **/
    public void initClient() {
        // The key pair is held in plain fields and passed unchanged to the credential provider.
        d.a.a.a.a.i.h.g_2 credentialProvider = new d.a.a.a.a.i.h.g_2(accessKeyId, accessKeySecret);
        d.a.a.a.a.a config = new d.a.a.a.a.a();
        /* 连接超时 */
        config.a(15 * 1000);
        /* socket超时 */
        config.e(15 * 1000);
        /* 最大并发请求数 */
        config.b(8);
        /* 失败后最大重试次数 */
        config.c(2);
        // upload dereferences ossClient, so initClient must run first or upload throws a
        // NullPointerException.
        ossClient = new d.a.a.a.a.d_2(context, endpoint, credentialProvider, config);
    }

    /**
     * 上传
     *
     * @param context         上下文
     * @param fileDirPath     文件名，为空时提示
     * @param fileDirPathName 上传的文件路径，为空时不上传
     * @param requestCode     回传给进度监听的请求码
     */
    public void upload(Context context, String fileDirPath, String fileDirPathName, int requestCode) {
        // An empty object key shows a dialog and sends nothing. No listener fires in that case.
        if (fileDirPath == null || fileDirPath.equals("")) {
            com.maning.mndialoglibrary.e_2.a(context, "文件名不能为空");
        } else {
            s1 putRequest = new s1(bucketName, fileDirPath, fileDirPathName);
            // An empty local path builds the request but never sends it, and no callback or
            // message follows.
            if (fileDirPathName != null && !fileDirPathName.equals("")) {
                // 设置进度回调
                putRequest.a(new d.a.a.a.a.h.b<s1>() {
                    @Override
                    public void a(s1 request, long currentSize, long totalSize) {
                        Log.i("OssService", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // The result is a percentage from 0 to 100, for example 512 of 2048 bytes
                        // gives 25.0. If totalSize is 0, this yields NaN or Infinity.
                        double progress = currentSize * 1.0d / totalSize;
                        progress *= 100;
                        if (progressListener != null) {
                            // Listeners are read when each callback fires, so a listener set after
                            // upload starts is still used.
                            progressListener.onProgress(progress, request, requestCode);
                        }
                    }
                });
                //异步上传
                ossClient.a(putRequest, new d.a.a.a.a.h.a<s1, t1>() {
                    @Override
                    public void a(s1 request, t1 result) {
                        if (successListener != null) {
                            successListener.onSuccess(result);
                        }

                        Log.i("OssService", "上传成功");
                    }

                    @Override
                    public void a(s1 request, d.a.a.a.a.b clientExcepion, d.a.a.a.a.f_2 serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            Log.i("OssService", "UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n  *例如，当网络不可用时，这个异常将被抛出");
                            Log.i("OssService", clientExcepion.getMessage());
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.i("OssService", "UploadFailure：表示在OSS服务端发生错误");
                            Log.i("ErrorCode", serviceException.b());
                            Log.i("ErrorCode", serviceException.g());
                            Log.i("ErrorCode", serviceException.c());
                            Log.i("ErrorCode", serviceException.f());
                        }
                    }
                });
            }
        }

    }

    public interface ProgressListener {
        void onProgress(double progress, s1 uploadRequest, int requestCode);
    }

    public interface SuccessListener {
        void onSuccess(t1 result);
    }


    /**
     * Returns the same field as getProgressListener.
     */
    public ProgressListener getProgressCallback() {
        return progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

}

/*
 * Uploads a local file to an Alibaba Cloud OSS bucket asynchronously and reports progress, success
 * and failure through three optional listeners. The constructor only stores the credentials,
 * endpoint and bucket. initClient must run before upload, because upload calls asyncPutObject on
 * the client that initClient builds. Each listener is read from its field when the SDK callback
 * fires, so a listener set after upload starts still gets the callbacks that arrive later.
 */
package com.library.utils.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUploader {
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucketName;
    private Context context;
    /**
     * Null until initClient runs, and upload uses it without a check.
     */
    private com.alibaba.sdk.android.oss.OSS ossClient;
    private ProgressListener progressListener;
    private SuccessListener successListener;
    private FailureListener failureListener;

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
        // The access key pair goes into a plain-text credential provider. The client gets
        // 15-second connection and socket timeouts, at most 8 concurrent requests and up to 2
        // retries after a failure.
        com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        com.alibaba.sdk.android.oss.ClientConfiguration config = new com.alibaba.sdk.android.oss.ClientConfiguration();
        /* 连接超时 */
        config.setConnectionTimeout(15 * 1000);
        /* socket超时 */
        config.setSocketTimeout(15 * 1000);
        /* 最大并发请求数 */
        config.setMaxConcurrentRequest(8);
        /* 失败后最大重试次数 */
        config.setMaxErrorRetry(2);
        ossClient = new com.alibaba.sdk.android.oss.OSSClient(context, endpoint, credentialProvider, config);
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
        // fileDirPath is the object key in the bucket. A null or empty key only shows a short
        // toast, using the context passed to this method rather than the one given to the
        // constructor.
        if (fileDirPath == null || fileDirPath.equals("")) {
            com.maning.mndialoglibrary.MToast.makeTextShort(context, "文件名不能为空");
        } else {
            // The request is built even when the local path is empty, but in that case nothing is
            // sent and no listener is ever called.
            PutObjectRequest putRequest = new PutObjectRequest(bucketName, fileDirPath, fileDirPathName);
            if (fileDirPathName != null && !fileDirPathName.equals("")) {
                // 设置进度回调
                putRequest.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.i("OssService", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // Progress is a percentage held as a double. For example, 512 of 2048
                        // bytes gives 0.25, then 25.0. Multiplying by 1.0 first keeps the long
                        // division from being integer division, so a totalSize of 0 yields NaN or
                        // infinity instead of throwing.
                        double progress = currentSize * 1.0d / totalSize;
                        progress *= 100;
                        if (progressListener != null) {
                            // requestCode is captured from the upload call, so one listener shared
                            // by several uploads can tell them apart.
                            progressListener.onProgress(progress, request, requestCode);
                        }
                    }
                });
                //异步上传
                ossClient.asyncPutObject(putRequest, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        if (successListener != null) {
                            successListener.onSuccess(result);
                        }

                        Log.i("OssService", "上传成功");
                    }

                    // Either exception may be null. Each one is logged when present, and both are
                    // passed on unchanged, so a FailureListener must check each for null.
                    @Override
                    public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientExcepion, com.alibaba.sdk.android.oss.ServiceException serviceException) {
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
                            Log.i("ErrorCode", serviceException.getErrorCode());
                            Log.i("ErrorCode", serviceException.getRequestId());
                            Log.i("ErrorCode", serviceException.getHostId());
                            Log.i("ErrorCode", serviceException.getRawMessage());
                        }
                        if (failureListener != null) {
                            failureListener.onFailure(clientExcepion, serviceException);
                        }
                    }
                });
            }
        }

    }

    public interface ProgressListener {
        void onProgress(double progress, PutObjectRequest uploadRequest, int requestCode);
    }

    public interface SuccessListener {
        void onSuccess(PutObjectResult result);
    }

    /** Told when the upload fails, with the local or the server-side error. */
    public interface FailureListener {
        void onFailure(com.alibaba.sdk.android.oss.ClientException clientException, com.alibaba.sdk.android.oss.ServiceException serviceException);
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

    public void setFailureListener(FailureListener failureListener) {
        this.failureListener = failureListener;
    }

}

package com.library.utils.base;

import androidx.annotation.StringRes;

/**
 * 提供View和Presenter的交互
 */
public interface ViewCallback {

    /**
     * 展示主布局
     */
    void showContent();

    /**
     * 展示错误信息
     *
     * @param messageId messageId
     */
    void showMessage(@StringRes int messageId);

    /**
     * Set loading state
     *
     * @param loading true: loading is showing or false.
     */
    void setLoading(boolean loading);

    /**
     * 展示错误默认页面
     */
    void showError();

    /**
     * 展示空页面
     */
    void showEmpty();

    /**
     * 展示加载动画
     */
    void showLoading();
}

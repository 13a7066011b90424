/*
 * Screen-state callbacks: loading flag, retry, hide progress and content.
 */
package com.velvonia.library.mvp;

/**
 * Base view interface.
 */
public interface BaseView {

    void setLoading(boolean loading);

    void showRetry();

    void hideProgress43();

    void showContent();
}

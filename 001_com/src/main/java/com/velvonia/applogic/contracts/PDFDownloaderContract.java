/*
 * Declares a View that either reports a network error or receives the raw OkHttp ResponseBody to
 * save as a PDF. An OkHttp body can be read only once and must be closed; the ActionsListener is
 * empty.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;

import okhttp3.ResponseBody;

public interface PDFDownloaderContract {
    interface View extends BaseView{
        void showNetworkError(ErrorNetwork errorNetwork);
        void savePdf(ResponseBody body);
    }
    interface ActionsListener{
    }
}

/*
 * Downloads a deal coupon as a PDF. A one-shot bus listener hands the raw response body to the
 * view to save, or the download error to the view's network error display.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.PDFDownloaderContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetworkFileDM;

import okhttp3.ResponseBody;

public class PDFDownloaderPresenter extends BasePresenter implements PDFDownloaderContract.ActionsListener {
    private PDFDownloaderContract.View view;


    @Override
    public void attachView(BaseView activityView) {
        super.attachView(activityView);
        view = (PDFDownloaderContract.View) activityView;
    }

    public void downloadPdf(Context context, String coupon, String itemIdCoupon) {

        // Registered before the download starts so the reply event finds a subscriber; each
        // handler unregisters on its first event.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseBody responseBody) {
                eventBus.unregister(this);
                // Passes the body along unread, so reading and closing it is left to savePdf.
                view.savePdf(responseBody);
            }

            public void onEventMainThread(final ErrorNetworkFileDM errorNetworkFileDM) {
                eventBus.unregister(this);
                view.showNetworkError(errorNetworkFileDM);
            }
        };

        Repository.getInstance().downloadDealCoupon(context, coupon, itemIdCoupon);
    }

}

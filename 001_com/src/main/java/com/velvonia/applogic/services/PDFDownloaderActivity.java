/*
 * Shows a progress view while its presenter downloads a deal's coupon PDF, then writes the bytes
 * to a file and opens it. The deal comes either from CTA parameters or from a parcelable deal
 * extra. onCreate resolves it in handleIntent and starts the download, and the presenter answers
 * through savePdf or showNetworkError. The received bytes are kept in a field so that a granted
 * permission result can repeat the save, and each error dialog closes the activity when its action
 * is clicked.
 */
package com.velvonia.applogic.services;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.PDFDownloaderContract;
import com.velvonia.applogic.presenters.PDFDownloaderPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.cta.CTAConstants;
import com.velvonia.model.cta.CTADescriptor;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.Merchant;
import com.velvonia.model.utils.IOUtils;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

@WithPresenter(presenterClass = PDFDownloaderPresenter.class)
public class PDFDownloaderActivity extends PresenterHelperActivity implements PDFDownloaderContract.View {

///////Field//////
    private View progressView;
    private CTADescriptor ctaDescriptor;
    private Deal deal;
    /**
     * Last bytes passed to saveCoupon, kept so onRequestPermissionsResult can repeat the save.
     */
    private byte[] couponBytes;

    private PDFDownloaderPresenter presenter;

//////Lifecycle////////
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d("PDFDownloaderActivity", "onCreate called");

        setContentView(R.layout.pdf_downloader_view);
        progressView = findViewById(R.id.progress);

        // Must run before handleIntent, which starts the download only when this presenter is
        // non-null.
        this.presenter = (PDFDownloaderPresenter) getPresenter();

        handleIntent(getIntent());
    }

////////Private methods /////

    private void handleIntent(Intent intent){
        LogUtils.d("PDFDownloaderActivity", "handleIntent");

        //When opened by a CTA, the CTADescriptor carries the deal's info.
        //otherwise we just check if there's the deal object to use.
        ctaDescriptor = intent.getParcelableExtra("com.velvonia.model.cta.CTAConstants.KEY_BUNDLE_CTA");
        // A CTA extra takes priority over a deal extra. The deal built here carries only the deal
        // id and merchant id, which are the only values the download and the file name read.
        if(ctaDescriptor != null) {
            //let's build the deal model using ctaModel parameters.
            String idDeal = ctaDescriptor.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.idDeal.toString());
            String idMerchant = ctaDescriptor.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.idMerchant.toString());
            deal = new Deal();
            deal.setId(idDeal);
            Merchant merchant = new Merchant();
            merchant.setId(idMerchant);
            deal.setMerchant(merchant);

        }else if(intent.getParcelableExtra("KEY_BUNDLE_DEAL") != null) {
            deal = intent.getParcelableExtra("KEY_BUNDLE_DEAL");
        }

        LogUtils.d("PDFDownloaderActivity", deal != null ? deal.toString() : "deal: null" );

        // With no deal or no presenter, nothing is requested and the activity stays open.
        if(presenter != null && deal != null) {
            //Avvio il request per ottenere il coupon.
            progressView.setVisibility(View.VISIBLE);
            presenter.downloadPdf(getApplicationContext(),deal.getId(), deal.getMerchant().getId());
        }
    }

//////Public methods /////
    @Override
    public void savePdf(ResponseBody body) {
        LogUtils.d("PDFDownloaderActivity", "onCouponReceived called");

        // If reading the body fails, the error is printed and the generic error dialog is shown.
        byte[] coupon = null;
        try {
            // Reads the whole response stream into memory. On an IOException, showNetworkError
            // hides the progress and shows the error dialog, and nothing is saved.
            coupon = IOUtils.toByteArray(body.byteStream());
        } catch (IOException e) {
            e.printStackTrace();
            showNetworkError(null);
            return;
        }
        saveCoupon(coupon);
    }

    public void saveCoupon(byte[] couponBytes){
        LogUtils.d("PDFDownloaderActivity", "onCouponReceived called");

        this.couponBytes = couponBytes;
        Date currDate = new Date();
        SimpleDateFormat myFormat = new SimpleDateFormat("ddMMyyyy",Locale.ITALY);
        // The name joins the deal id, the merchant id and the current day as ddMMyyyy. Deal "12"
        // with merchant "7" gives "Coupon_12_7_" followed by eight digits of day, month and year,
        // then ".pdf", so a second save for the same deal on the same day uses the same name.
        File couponFile = FileUtils.saveFile(this,
                "Coupon_"+ deal.getId() +"_"+ deal.getMerchant().getId()+"_"+myFormat.format(currDate)+".pdf",
                this.couponBytes);

        //Se il file è stato salvato, lo apro
        if(couponFile != null){
            // Reached only when saveFile returned a file; on null the activity stays open with the
            // progress still showing.
            FileUtils.openFile(this, couponFile);
            finish();
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
        LogUtils.d("PDFDownloaderActivity", "showDownloadCouponError called");
        // The error argument is not read, so every failure shows the same generic message, and the
        // dialog action finishes the activity.
        progressView.setVisibility(View.GONE);
        DialogUtils.showInfoDialog(getSupportFragmentManager(), this, "", getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 321 with at least one result is handled. A grant repeats the save with
        // the stored couponBytes; a denial shows the generic error dialog that closes the
        // activity.
        if(grantResults.length > 0 && requestCode == 321) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCoupon(couponBytes);
            } else {
                DialogUtils.showInfoDialog(getSupportFragmentManager(), this, "", getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
            }
        }
    }

    ///View impl////
    @Override
    public void setLoading(boolean pullToRefresh) {
    }

    /**
     * These contract callbacks, like setLoading, do nothing here; progress is shown only through
     * progressView.
     */
    @Override
    public void showRetry() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void hideProgress43() {
    }
}

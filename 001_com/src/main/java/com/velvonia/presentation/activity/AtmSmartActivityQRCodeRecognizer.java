/*
 * Builds the QR-scanning screen on top of the ZXing CaptureActivity. The library gets its barcode
 * view from initializeContent, and this class supplies it by inflating its own layout, setting up
 * the toolbar and footer, and returning the view with id zxing_qrcode_view. Two listeners held in
 * fields drive navigation: cancel closes the screen with RESULT_CANCELED, and the around-me
 * control opens AroundMeActivity marked as coming from this screen.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

public class AtmSmartActivityQRCodeRecognizer extends CaptureActivity {
    private String simpleName = getClass().getSimpleName();
    private static String LOG_TAG = "QRCODE";
    /**
     * Opens AroundMeActivity without finishing this one, so going back returns to the scanner; the
     * from_atm_smart extra is always true here.
     */
    View.OnClickListener aroundMeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent aroundMeIntent = new Intent(AtmSmartActivityQRCodeRecognizer.this, AroundMeActivity.class);
            aroundMeIntent.putExtra("from_atm_smart", true);
            startActivity(aroundMeIntent);
        }
    };


    /**
     * Delegates to setupContent; the CompoundBarcodeView it returns is passed on as a
     * DecoratedBarcodeView subtype.
     */
    @Override
    protected DecoratedBarcodeView initializeContent() {
        return setupContent();
    }

    protected CompoundBarcodeView setupContent(){
        LogUtils.logInfo(LOG_TAG, simpleName + " initializeContent()");

        // Has to run before every findViewById below, since each lookup searches this layout.
        setContentView(R.layout.activity_qrcode_zxing_scansiona);


        Button confirmTv = findViewById(R.id.toolbar_confirm_button);
        confirmTv.setVisibility(View.GONE);


        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.atm_smart_title));
        toolbarTitle.setContentDescription(getString(R.string.atm_smart_title));

        Button button = findViewById(R.id.toolbar_cancel_button);
        button.setText(R.string.annulla);
        button.setOnClickListener(backClickListener);

        RelativeLayout scansionaTab = findViewById(R.id.footer_toolbar_container_atmsmart);
        // The footer and the around-me button are optional: when the layout has no such view, that
        // step is skipped instead of failing.
        if (scansionaTab != null) {
            scansionaTab.setVisibility(View.VISIBLE);
        }
        TextView goToScansionaTV = findViewById(R.id.go_to_scansiona_text_view);
        goToScansionaTV.setVisibility(View.GONE);
        TextView manualCompilationTV = findViewById(R.id.compilazione_manuale_placeholder);
        manualCompilationTV.setVisibility(View.GONE);
        View aroundMeGoToButton = findViewById(R.id.go_to_around_me_image_view);
        if (aroundMeGoToButton != null) {
            aroundMeGoToButton.setOnClickListener(aroundMeClickListener);
        }
        // The cast throws ClassCastException if the view with this id is not a
        // CompoundBarcodeView.
        return (CompoundBarcodeView) findViewById(R.id.zxing_qrcode_view);
    }


    /**
     * Field initializers run when the activity object is constructed, before any lifecycle
     * callback. This listener therefore already exists when setupContent attaches it, even though
     * it is declared further down.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo(LOG_TAG, simpleName + " backClickListener");
            setResult(RESULT_CANCELED);
            finish();
        }
    };



}

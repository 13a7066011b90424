/*
 * Runs the barcode scanner's capture screen with this app's own layout and toolbar. The scan
 * origin, provenienza, is read from the intent before the base onCreate runs, because
 * initializeContent reads it to choose the description text and to hide either the around-me icon
 * or the footer. Cancel finishes with RESULT_CANCELED. The Bollette e Pagamenti link opens that
 * screen, flagged for CBILL when that is the origin, and finishes with bollettaResultCode.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ScandocQRUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Custom recognizer activity that works on top of the Barcode scanner to provide extended features for user actions.
 */
public class ScandocQRRecognizerActivity extends CaptureActivity {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Result code set when the user leaves for Bollette e Pagamenti; it is public so that callers
     * can tell this exit apart from RESULT_CANCELED.
     */
    public static int bollettaResultCode = -9085;
    /**
     * After onCreate this is never null, since FREESCAN is the fallback.
     */
    private ScandocQRUtils.PROVENIENZA_SCANSIONE provenienza;
    private View progressView;

    /**
     * Listener that opens "Bollette e Pagamenti".
     */

    View.OnClickListener bollettePagamentiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent(ScandocQRRecognizerActivity.this, BollettePagamentiActivity.class);
                // Only a CBILL origin adds TO_CBILL; any other origin opens the screen without
                // extras.
                if (ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL.equals(provenienza)) {
                    intent.putExtra("TO_CBILL", true);
                }
                startActivity(intent);
                // The result is set before finish so the caller receives bollettaResultCode; if
                // anything in this block throws, the error is only logged and the scanner stays
                // open.
                setResult(bollettaResultCode);
                finish();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }

        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("SCAN_QR", tag + " backClickListener");
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.logInfo("SCAN_QR", tag + ", onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.logInfo("SCAN_QR", tag + ", onCreate");
        // The extra must hold the exact name of a constant, because valueOf throws for any other
        // string.
        if (getIntent() != null && getIntent().hasExtra("SCANDOCQR_PROVENIENZA_KEY")) {
            provenienza = ScandocQRUtils.PROVENIENZA_SCANSIONE
                    .valueOf(getIntent().getExtras().getString("SCANDOCQR_PROVENIENZA_KEY"));
        }
        if (provenienza == null) {
            provenienza = ScandocQRUtils.PROVENIENZA_SCANSIONE.FREESCAN;
        }
        // Called only after provenienza is set, because the base onCreate builds the view through
        // initializeContent, which reads it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CompoundBarcodeView initializeContent() {
        LogUtils.logInfo("SCAN_QR", tag + " initializeContent()");

        // Replaces the base layout; the method must still return the barcode view from this
        // layout.
        setContentView(R.layout.activity_qrcode_zxing_scansiona);

        TextView bolletteEPagamenti = (TextView) findViewById(R.id.compilazione_manuale_placeholder);
        RelativeLayout footerLayout = (RelativeLayout) findViewById(R.id.footer_toolbar_container_atmsmart);
        TextView scanDocDescription = (TextView) findViewById(R.id.scan_document_desription);
        progressView = findViewById(R.id.atm_smart_indeterminate_progress);

        Button scansionaButton = (Button) findViewById(R.id.toolbar_confirm_button);
        scansionaButton.setVisibility(View.GONE);
        TextView scansionaTitle = (TextView) findViewById(R.id.toolbar_title);
        scansionaTitle.setText(getString(R.string.scan_document_scansiona_upper_case));
        scansionaTitle.setContentDescription(getString(R.string.scan_document_scansiona_upper_case));
        Button annulla = (Button) findViewById(R.id.toolbar_cancel_button);
        annulla.setText(R.string.annulla);
        annulla.setOnClickListener(backClickListener);
        View aroundMe = findViewById(R.id.go_to_around_me_image_view);
        if (aroundMe != null) {
            // BOLLETTE or CBILL hide the around-me icon and keep the footer; FREESCAN hides the
            // footer and announces the prompt; any other value only hides the footer. When the
            // layout has no around-me view, none of these branches run.
            if (provenienza != null &&
                    (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.BOLLETTE) || provenienza
                            .equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL))) {
                aroundMe.setVisibility(View.GONE);
                scanDocDescription.setText(R.string.scan_document_inquadra_qrcode_short);
                LogUtils.logInfo("SCAN_QR", tag + " provenienza BOLLETTE, nascondo aroundMe");
            } else if (provenienza != null && provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.FREESCAN)) {
                LogUtils.logInfo("SCAN_QR", tag + " provenienza FREESCAN, nascondo footerLayout");
                scanDocDescription.setText(R.string.scan_document_inquadra_qrcode_short);
                footerLayout.setVisibility(View.GONE);
                AccessibilityUtils.announce(this, "SCANSIONA. INQUADRA IL CODICE QR");
            } else {
                LogUtils.logInfo("SCAN_QR", tag + " provenienza UNKNOWN, nascondo footerLayout");
                footerLayout.setVisibility(View.GONE);
            }
        }

        if (bolletteEPagamenti != null) {
            bolletteEPagamenti.setOnClickListener(bollettePagamentiClickListener);
        }

        return (CompoundBarcodeView) findViewById(R.id.zxing_qrcode_view);
    }

    /**
     * Nasconde il progress.
     */
    public void hideProgress() {
        // progressView is set in initializeContent, so calling this any earlier throws.
        progressView.setVisibility(View.GONE);
    }

    /**
     * Hides the progress view and logs, rather than rethrows, any error raised while doing so.
     */
    private Runnable closeCameraTask = new Runnable() {
        @Override
        public void run() {
            try {
                hideProgress();
            } catch (Exception e) {
                LogUtils.logDebugWithError("SCAN_QR", tag + ", Failed to close camera", e);
            }
        }
    };
}

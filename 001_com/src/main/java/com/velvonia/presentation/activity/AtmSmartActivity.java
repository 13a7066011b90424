/*
 * Entry point for a cardless ATM withdrawal that hands over at once to PrelievoCardlessActivity
 * and finishes itself. It takes optional barcode text from its intent. When no text comes in on
 * API 23 or later, it first needs the camera permission and then the storage permission before
 * handing over. While it is on screen, a shake listener opens the support menu and a network
 * receiver shows a blocking offline dialog. Both are registered in onResume and unregistered in
 * onPause.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.atmsmart.AtmSmartPrelievoEsitoFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AtmSmartActivity extends AppCompatActivity {

    /**
     * Looked up again by show/hideProgress if it is still null.
     */
    private View progressView;
    private boolean scanEnabled = false;
    /**
     * Stays null when the intent has no barcode extra, which makes the permission checks in
     * onCreate run.
     */
    private String barcodeText;

    private OTPManager otpManager = null;
    private ShakeEventListener shakeListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("AtmSmartActivity", "onCreate");
        setContentView(R.layout.activity_atm_smart);
        progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);

        if (getIntent() != null && getIntent().hasExtra("AtmSmartActivityEXTRA_BARCODE_TEXT")) {
            barcodeText = getIntent().getStringExtra("AtmSmartActivityEXTRA_BARCODE_TEXT");
        }

        // Barcode text that came in, or a device below API 23, goes straight to handleBarcode.
        // Otherwise camera comes first, then storage. Example: camera granted and storage missing
        // starts request 99, which onRequestPermissionsResult handles.
        if (TextUtils.isEmpty(barcodeText) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasCameraPermission()) {
                if (hasStoragePermission()) {
                    handleBarcode(barcodeText, true, scanEnabled);
                } else {
                    requestStoragePermission();
                }
            } else {
                requestCameraPermission();
            }
        } else {
            handleBarcode(barcodeText, true, scanEnabled);
        }

        // With accessibility off, every shake logs a warning, but only a count above 2 opens the
        // support menu with its call, routing and guide codes. Example: count 2 only logs; count 3
        // opens the menu. With accessibility on, shakes do nothing.
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int _count) {
                boolean isAccessibilityOn = AccessibilityUtils.isAccessibilityEnabled(AtmSmartActivity.this);
                if (!isAccessibilityOn) {
                    LogUtils.logWarning("Shake rilevato", "Apertura men\u00f9 assitenza contestuale " + AtmSmartActivity.this.getClass().getSimpleName());
                    if (_count > 2) {
                        Intent intent = new Intent(AtmSmartActivity.this, MenuAssistenzaActivity.class);
                        intent.putExtra(
                                "MOTIVO_CHIAMATA_CODE",
                                "App3.8.a"
                        );
                        intent.putExtra(
                                "INSTRADAMENTO_CODE",
                                "CTY_CC_APP_AFP_INFO_TEC"
                        );
                        intent.putExtra(
                                "GUIDA_CODE",
                                "PRELIEVO CARDLESS"
                        );
                        AtmSmartActivity.this.startActivity(intent);
                    }
                }
            }
        });
        // Registered here and again in every onResume. onPause unregisters it; an activity that
        // handleBarcode finished above gets no onPause, so it lets go of it at once.
        if (isFinishing()) {
            shakeListener.unregister();
        } else {
            shakeListener.register();
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Code 99 is storage and code 120 is camera; both are matched in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 120);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.logInfo("AtmSmartActivity", "onRequestPermissionsResult");
        // A grant hands over only once both permissions are held: storage (99) needs camera
        // already granted, and camera (120) asks for storage if it is still missing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 99:
                    LogUtils.logInfo("AtmSmartActivity", "for REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION");
                    if (hasCameraPermission()) {
                        handleBarcode(barcodeText, true, scanEnabled);
                    }
                    break;
                case 120:
                    LogUtils.logInfo("AtmSmartActivity", "for REQUEST_CODE_CAMERA_PERMISSION");
                    if (hasStoragePermission()) {
                        handleBarcode(barcodeText, true, scanEnabled);
                    } else {
                        requestStoragePermission();
                    }
            }

        } else {
            // A denied storage request still hands over when the camera is granted, with
            // _writeStorage false; without the camera the activity finishes. A denied camera
            // request asks for storage if it is missing; if storage is already held, nothing
            // further happens here.
            LogUtils.logInfo("AtmSmartActivity", "Permission Denied");

            switch (requestCode) {
                case 99:
                    LogUtils.logInfo("AtmSmartActivity", "for REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION");
                    if (hasCameraPermission()) {
                        handleBarcode(barcodeText, false, scanEnabled);
                    } else {
                        finish();
                    }
                    break;
                case 120:
                    LogUtils.logInfo("AtmSmartActivity", "for REQUEST_CODE_CAMERA_PERMISSION");
                    if (!hasStoragePermission()) {
                        requestStoragePermission();
                    }
                    break;
            }

        }
    }

    private void handleBarcode(final String _barcodeText, boolean _writeStorage, boolean _scanEnabled) {
        // The withdrawal's own screens go on from here, as the menu's ATM smart opens them: the
        // amount, then the ATM's QR code (read by the camera unless it came in), then the PIN.
        startActivity(new Intent(this, PrelievoCardlessActivity.class).putExtra("PrelievoCardlessActivity_ACCESS_POINT",
                PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU).putExtra("QRCODE_DATA", _barcodeText));
        // Finishing takes this activity off the back stack, so back from the withdrawal screens
        // does not return here.
        finish();
    }

    @Override
    protected void attachBaseContext(Context _newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(_newBase));
    }

    /**
     * If the view is not cached it is looked up again. A failure there is logged and swallowed,
     * leaving no progress shown.
     */
    public void showProgress() {
        LogUtils.logInfo("PROGRESS","ATM_SMART_ACTIVITY - SHOW");
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            try {
                progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);
                progressView.setVisibility(View.VISIBLE);
            }catch (Exception e) {
                LogUtils.logError("Cardless", "ERRORE: "+e.getMessage());
                LogUtils.logThrowable(e);
            }

        }
    }

    public void hideProgress() {
        LogUtils.logInfo("PROGRESS","ATM_SMART_ACTIVITY - HIDE");
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        } else {
            try {
                progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);
                progressView.setVisibility(View.GONE);
            }catch (Exception e) {
                LogUtils.logError("Cardless", "ERRORE: "+e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * On the result fragment, back finishes the activity after its transition and hides the
     * progress indicator; any other fragment gets the default handling.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (currentFragment != null && currentFragment instanceof AtmSmartPrelievoEsitoFragment) {
            supportFinishAfterTransition();
            hideProgress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo("AtmSmartActivity", "onResume");
        // Paired with the unregister in onPause; onCreate registered it too, so the first resume
        // registers it again.
        shakeListener.register();
        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo("AtmSmartActivity", "onPause");
        unregisterReceiver(networkReceiver);
        shakeListener.unregister();
    }


    /**
     * Same offline handling as the other screens: a non-cancelable dialog, looked up by tag so it
     * is never shown twice, whose button finishes this activity.
     */
    private NetworkChangeReceiver networkReceiver =  new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return AtmSmartActivity.this.getSupportFragmentManager();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (NetworkChangeReceiver.NetworkUtil.getConnectionType(context) == NetworkChangeReceiver.NetworkUtil.TYPE_NONE) {
                // dialog bloccante
                showOfflineDialog(context);
            } else {
                dismissOfflineDialog();
            }
        }

        private void dismissOfflineDialog() {
            Fragment fragment = getFragmentManager().findFragmentByTag("NoConectionDialogTag");
            if (fragment != null && fragment instanceof DialogFragment && fragment.isVisible()) {
                ((DialogFragment) fragment).dismiss();
            }
        }

        private void showOfflineDialog(Context _context) {
            Fragment fragment = getFragmentManager().findFragmentByTag("NoConectionDialogTag");
            // A new dialog is created only when no visible DialogFragment with the tag already
            // exists.
            if (fragment == null || !(fragment instanceof DialogFragment) || !fragment.isVisible()) {
                GenericDialogFragment genericDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                        _context.getString(R.string.offline_dialog_title), _context.getString(R.string.offline_dialog_message),
                        _context.getString(R.string.ok));
                genericDialog.setCancelable(false);
                genericDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        AtmSmartActivity.this.finish();
                    }
                });
                genericDialog.show(getFragmentManager(), "NoConectionDialogTag");
            }
        }
    };
}

/*
 * Reads a QR code with the camera and hands each result to the P2B dispatcher screen. Scanning
 * starts from onResume when the fragment is the visible page, or from setUserVisibleHint when it
 * becomes visible. Both paths go through checkCameraPermissions, which asks for the camera
 * permission once per fragment instance and afterwards shows an error layout while the permission
 * is still missing. Each start decodes a single result. An IllegalArgumentException while handling
 * that result re-arms decoding for another try. onBackClicked pops back to the tab's back-stack
 * entry or leaves the flow.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.P2BQRCode;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.jiffypay.pagamento.p2b.JiffyP2BDispatcherFragment;

import java.util.List;

public class JiffyScanFragment extends Fragment implements BarcodeCallback, JiffyActivity.OnBackClickListener {

    private BarcodeView barcodeView;
    /**
     * Keeps the system prompt to one per instance. After a denial, later checks show the error
     * layout instead of asking again.
     */
    private boolean cameraPermissionRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiffy_scan_layout, container, false);

        barcodeView = (BarcodeView) view.findViewById(R.id.jiffy_barcode_scanner);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logInfo("JiffyScanFragment", "onResume");

        // A page that is resumed but not shown to the user does not open the camera.
        if (getUserVisibleHint()) {
            checkCameraPermissions();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.logInfo("JiffyScanFragment", "setUserVisibleHint -> " + isVisibleToUser);

        // The visibility hint can be set before the fragment is attached. Without an activity the
        // permission check could not run, so it waits for onResume.
        if (isVisibleToUser && getActivity() != null) {
            checkCameraPermissions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.logInfo("JiffyScanFragment", "onPause");

        // The camera is always paused when the fragment pauses. barcodeView is set in
        // onCreateView, so the view must exist by now.
        barcodeView.pause();
    }

    private void startScanning() {
        LogUtils.logInfo("JiffyScanFragment", "startAcquiringQRCode called");

        if (barcodeView != null) {
            // Resumes the camera preview, then asks for one decode. After that result is
            // delivered, decoding stops until decodeSingle is called again.
            barcodeView.resume();

            barcodeView.decodeSingle(this);
        }
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {

        LogUtils.logInfo("JiffyScanFragment", "barcodeResult: " + barcodeResult.getText());

        try {
            // Any IllegalArgumentException raised while building the P2B code or the dispatcher
            // fragment is treated as an unusable scan and handled below.
            JiffyP2BDispatcherFragment fragment = JiffyP2BDispatcherFragment.newInstance(new P2BQRCode(barcodeResult.toString()));
            // Named "JiffyTabFragment", so onBackClicked can later pop back to the tabs.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.page_container, fragment).addToBackStack("JiffyTabFragment").commit();

        } catch ( IllegalArgumentException e) {
            LogUtils.logInfo("JiffyScanFragment", "not valid Jiffy P2B QR code");
            // The single decode has been used up, so it is re-armed to keep scanning after a
            // rejected code.
            barcodeView.decodeSingle(this);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {
    }

    // /////////////////////////////////////////////////////////////////////
    // ///// PERMISSIONS HANDLING //////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////

    public void checkCameraPermissions() {
        LogUtils.logInfo("JiffyScanFragment", "checkMicrophonePermissions called");

        // Check to see if the app currently has permission to use the camera
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission()) {
            // For example, on the first visible resume without permission the system prompt is
            // shown. If it is denied, the next visible resume finds the flag set and shows the
            // error layout.
            if (!cameraPermissionRequested) {
                requestCameraPermission();
            } else {
                LogUtils.logInfo("JiffyScanFragment", "checkMicrophonePermissions -> Not passed");
                showErrorLayout();
            }
        } else {
            // Below Android M the camera permission is granted at install, so scanning starts
            // directly.
            startScanning();
        }

        LogUtils.logInfo("JiffyScanFragment", "checkMicrophonePermissions -> Passed");
    }

    /**
     * Check to see if the app currently has permission to use the camera.
     */
    private boolean hasCameraPermission() {
        LogUtils.logInfo("JiffyScanFragment", "weHavePermissionToUseCamera called");

        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(23)
    private void requestCameraPermission() {
        LogUtils.logInfo("JiffyScanFragment", "requestForResultCameraPermission called");

        cameraPermissionRequested = true;

        // Request code 2498 must match the case in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2498);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        LogUtils.logInfo("JiffyScanFragment", "onRequestPermissionsResult called");

        switch (requestCode) {
            case 2498: {

                LogUtils.logInfo("JiffyScanFragment", "for REQUEST_CODE_CAMERA_PERMISSION");

                // An empty grantResults array, which means the request was interrupted, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logInfo("JiffyScanFragment", "Permission Granted");

                    startScanning();
                    // Restores the scan layout in case an earlier denial replaced it with the
                    // error layout.
                    showScanLayout();

                } else {
                    LogUtils.logInfo("JiffyScanFragment", "Permission Denied");

                    showErrorLayout();
                }

                return;
            }
        }
    }

    private void showErrorLayout() {
        // Uses getView(), so these methods are only valid while the fragment's view exists.
        getView().findViewById(R.id.jiffy_scan_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.jiffy_error_layout).setVisibility(View.VISIBLE);
    }

    private void showScanLayout() {
        getView().findViewById(R.id.jiffy_scan_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.jiffy_error_layout).setVisibility(View.GONE);
    }

    @Override
    public void onBackClicked() {

        LogUtils.logInfo("JiffyScanFragment", "onBackPressed");

        // Pops up to and including the entry named "JiffyTabFragment". If there is no such entry,
        // finishOrGoBack decides, based on the activity's prelogin mode, whether to finish or go
        // back.
        if (!getFragmentManager().popBackStackImmediate("JiffyTabFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE))
            Utils.finishOrGoBack(((JiffyActivity) getActivity()).isPreloginMode(), getActivity());
    }
}

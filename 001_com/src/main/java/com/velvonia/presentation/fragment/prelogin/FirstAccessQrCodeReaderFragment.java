package com.velvonia.presentation.fragment.prelogin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.List;

/**
 * First access from the web site with the camera: reads the QR code the web site shows. The code
 * holds the customer code and the activation code separated by ';', and both go to the activity
 * through {@link FirstAccessCallback} to enroll the device.
 * <p>
 * The camera permission is asked through the activity, which hands the answer on to this fragment.
 */
public class FirstAccessQrCodeReaderFragment extends Fragment implements BarcodeCallback {

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 2499;

    private BarcodeView barcodeView;
    private FirstAccessCallback callback;
    /**
     * True once a code has been handed to the activity. The scan is not started again on resume,
     * so the request is not sent twice while the activity waits for the answer.
     */
    private boolean submitted = false;

    public static FirstAccessQrCodeReaderFragment newInstance() {
        return new FirstAccessQrCodeReaderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_access_qr_code_reader, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        barcodeView = (BarcodeView) view.findViewById(R.id.qr_code_reader_barcode_view);

        view.findViewById(R.id.qr_code_reader_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (submitted) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_CAMERA_PERMISSION) {
            return;
        }
        // Without the camera there is nothing to read: the user goes back and can type the codes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            getActivity().onBackPressed();
        }
    }

    private void startScanning() {
        barcodeView.resume();
        barcodeView.decodeSingle(this);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        int separator = text != null ? text.indexOf(';') : -1;
        if (separator > 0 && separator < text.length() - 1) {
            submitted = true;
            barcodeView.pause();
            callback.submitCredentials(text.substring(0, separator).trim(), text.substring(separator + 1).trim());
        } else {
            // Any other code is not one of the web site's: the user is told and the scan goes on.
            DialogUtils.showDialogWithListener(getFragmentManager(), getString(R.string.invalid_activation_code), "Ok",
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            if (isResumed()) {
                                startScanning();
                            }
                        }
                    });
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (FirstAccessCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}

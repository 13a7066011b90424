package com.velvonia.presentation.fragment.prelogin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;

/**
 * Last screen of the first access with O-Key Smart: the PIN is created and the device active. The
 * user enters the app or closes the screen, which the host treats as back.
 */
public class ConfirmAccessSmartFragment extends Fragment {

    public static final String TAG = "ConfirmAccessSmartFragment";

    public interface Callback {

        void goToHome();

        void onConfirmBackPressed();
    }

    private Callback callback;

    public static ConfirmAccessSmartFragment newInstance() {
        return new ConfirmAccessSmartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_access_smart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.confirm_access_smart_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.goToHome();
            }
        });

        view.findViewById(R.id.confirm_access_smart_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirmBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}

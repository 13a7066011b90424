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
 * Last screen of a device activation that replaces the old device: the emergency activation of
 * the access settings and the O-Key Smart recovery of the smart access. The user enters the app or
 * closes the screen; both go to the host through {@link Callback}.
 */
public class ConfirmAttivaEmergenzaFragment extends Fragment {

    public interface Callback {

        void navigateHome();

        void onCancel();
    }

    private Callback callback;

    public static ConfirmAttivaEmergenzaFragment newInstance() {
        return new ConfirmAttivaEmergenzaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_attiva_emergenza, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.confirm_attiva_emergenza_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.navigateHome();
            }
        });

        view.findViewById(R.id.confirm_attiva_emergenza_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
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

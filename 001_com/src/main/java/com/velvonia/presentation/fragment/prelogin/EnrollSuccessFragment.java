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
 * Last screen of the first access from the web site: the device is enrolled and the PIN accepted.
 * The user enters the app or closes the screen; both go to the activity through {@link Callback}.
 */
public class EnrollSuccessFragment extends Fragment {

    public interface Callback {

        void navigateHome();

        void onCancel();
    }

    private Callback callback;

    public static EnrollSuccessFragment newInstance() {
        return new EnrollSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enroll_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.enroll_success_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.navigateHome();
            }
        });

        view.findViewById(R.id.enroll_success_close).setOnClickListener(new View.OnClickListener() {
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

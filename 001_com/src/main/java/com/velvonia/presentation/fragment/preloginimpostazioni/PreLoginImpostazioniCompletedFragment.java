package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

/**
 * Outcome of saving a prelogin setting (Jiffy, scan, top up, certified contacts). "Chiudi" goes
 * back to the prelogin landing when the setting was opened from there (a mode other than -1),
 * otherwise back to the list of settings.
 */
public class PreLoginImpostazioniCompletedFragment extends Fragment {

    private static final String ARG_SUCCESS = "ARG_SUCCESS";
    private static final String ARG_FROM_PRELOGIN = "ARG_FROM_PRELOGIN";

    public static PreLoginImpostazioniCompletedFragment newInstance(boolean success, int fromPreloginMode) {
        PreLoginImpostazioniCompletedFragment fragment = new PreLoginImpostazioniCompletedFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SUCCESS, success);
        args.putInt(ARG_FROM_PRELOGIN, fromPreloginMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_login_impostazioni_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean success = getArguments().getBoolean(ARG_SUCCESS);
        final int fromPreloginMode = getArguments().getInt(ARG_FROM_PRELOGIN, -1);
        ((TextView) view.findViewById(R.id.pre_login_impostazioni_completed_esito))
                .setText(success ? R.string.pre_login_impostazioni_salvate : R.string.pre_login_impostazioni_non_salvate);
        view.findViewById(R.id.pre_login_impostazioni_completed_chiudi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPreloginMode != -1) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        });
    }
}

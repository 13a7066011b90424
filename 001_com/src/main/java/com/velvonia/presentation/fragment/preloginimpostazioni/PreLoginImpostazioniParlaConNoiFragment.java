package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;

/**
 * Turns "Parla con noi" before login on or off. Opened from the prelogin settings list, the choice
 * goes back to that list, which saves all the settings together; opened from the prelogin landing
 * (fromPrelogin), the choice is saved here and the outcome screen follows.
 */
public class PreLoginImpostazioniParlaConNoiFragment extends Fragment {

    public static final String TAG = PreLoginImpostazioniParlaConNoiFragment.class.getCanonicalName();

    private static final String KEY_FROM_PRELOGIN = "fromPrelogin";
    private static final String KEY_SETTINGS = "settings";

    private SwitchCompat parlaConNoiSwitch;

    /**
     * @param ricordami the remembered device's check; the setting is stored on this device
     */
    public static PreLoginImpostazioniParlaConNoiFragment newInstance(boolean fromPrelogin, ResponseCheckRicordami ricordami) {
        PreLoginImpostazioniParlaConNoiFragment fragment = new PreLoginImpostazioniParlaConNoiFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_PRELOGIN, fromPrelogin);
        fragment.setArguments(args);
        return fragment;
    }

    public static PreLoginImpostazioniParlaConNoiFragment newInstanceWithSettings(ImpostazioneParlaConNoi settings) {
        PreLoginImpostazioniParlaConNoiFragment fragment = new PreLoginImpostazioniParlaConNoiFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_login_impostazioni_parla_con_noi, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parlaConNoiSwitch = (SwitchCompat) view.findViewById(R.id.parla_con_noi_switch);
        refreshSettings();

        view.findViewById(R.id.parla_con_noi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.parla_con_noi_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private boolean isFromPrelogin() {
        return getArguments().getBoolean(KEY_FROM_PRELOGIN);
    }

    private void confirm() {
        final ImpostazioneParlaConNoi settings = new ImpostazioneParlaConNoi();
        settings.setParlaConNoiInPrelogin(parlaConNoiSwitch.isChecked());
        if (isFromPrelogin()) {
            ((PreLoginImpostazioniActivity) getActivity()).checkSecurityThen(this, new Runnable() {
                @Override
                public void run() {
                    Repository.getInstance().saveFourthValue(JacksonUtils.toJson(settings), getContext());
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, PreLoginImpostazioniCompletedFragment.newInstance(true, 20))
                            .commit();
                }
            });
        } else {
            PreLoginImpostazioniLandingPageFragment landingPage = (PreLoginImpostazioniLandingPageFragment)
                    getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
            if (landingPage != null) {
                landingPage.setParlaConNoi(settings);
            }
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Shows the setting as stored on this device, or as given by the settings list.
     */
    public void refreshSettings() {
        ImpostazioneParlaConNoi settings = (ImpostazioneParlaConNoi) getArguments().getSerializable(KEY_SETTINGS);
        parlaConNoiSwitch.setChecked(settings != null ? settings.getParlaConNoiInPrelogin()
                : ImpostazioniPreLoginUtils.isNumeriUtiliInPrelogin(Repository.getInstance(), getContext()));
    }

    /**
     * The setting is saved on this device, so no O-Key code is needed.
     */
    public void onSilentOtpGenerated(String otp) {
    }

    /**
     * The setting does not depend on the customer's accounts.
     */
    public void onContextReceived(ContextPojo context) {
    }

    /**
     * Leaving without confirming keeps the stored setting.
     */
    public void onOpCancelled() {
    }
}

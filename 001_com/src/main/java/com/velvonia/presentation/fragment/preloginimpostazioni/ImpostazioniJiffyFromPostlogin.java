package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkJiffyProfile.ErrorCheckJiffyProfile;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;

import de.greenrobot.event.EventBus;

/**
 * The Jiffy settings before login, as seen after login: whether Jiffy can be used before login and
 * with which limits. "Modifica" asks the customer's Jiffy profile and opens
 * PreLoginImpostazioniJiffyFragment on it, which refreshes this
 * screen through {@link #updateView} once the new limits are saved.
 */
public class ImpostazioniJiffyFromPostlogin extends Fragment {

    public static final String TAG = "ImpostazioniJiffyFromPostlogin";

    private static final String KEY_SETTINGS = "settings";

    private TextView statoView;
    private TextView limitiView;

    public static ImpostazioniJiffyFromPostlogin newInstance(ImpostazioneJiffy settings) {
        ImpostazioniJiffyFromPostlogin fragment = new ImpostazioniJiffyFromPostlogin();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impostazioni_jiffy_from_postlogin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statoView = (TextView) view.findViewById(R.id.impostazioni_jiffy_stato);
        limitiView = (TextView) view.findViewById(R.id.impostazioni_jiffy_limiti);

        ImpostazioneJiffy settings = (ImpostazioneJiffy) getArguments().getSerializable(KEY_SETTINGS);
        show(settings != null && settings.getJiffyInPrelogin(), settings != null ? settings.getLimitiPrelogin() : null);

        view.findViewById(R.id.impostazioni_jiffy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.impostazioni_jiffy_modifica).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form edits the customer's Jiffy profile, which it reads from its arguments
                // after the login: it is asked first, and the form opens with it.
                final EventBus bus = Repository.getInstance().getEventBus();
                new BusNetworkListener(null, bus) {
                    public void onEventMainThread(ResponseCheckJiffyProfileNetwork response) {
                        bus.unregister(this);
                        if (isAdded()) {
                            getFragmentManager().beginTransaction()
                                    .add(R.id.content_frame, PreLoginImpostazioniJiffyFragment.newInstanceFromProfile(false, response.getPayload()),
                                            PreLoginImpostazioniJiffyFragment.TAG)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }

                    public void onEventMainThread(ErrorCheckJiffyProfile error) {
                        bus.unregister(this);
                    }
                };
                Repository.getInstance().checkJiffyProfile(getContext());
            }
        });
    }

    /**
     * The limits just saved: Jiffy before login is now active with them.
     */
    public void updateView(ResponseCheckJiffyProfilePayload profilePayload) {
        show(true, profilePayload.getLimitiPrelogin());
    }

    private void show(boolean active, LimitiPrelogin limiti) {
        statoView.setText(active ? R.string.impostazioni_jiffy_prelogin_attivo : R.string.impostazioni_jiffy_prelogin_non_attivo);
        if (active && limiti != null) {
            limitiView.setText(getString(R.string.impostazioni_jiffy_limiti,
                    limiti.getLimiteGiorno(), limiti.getNumeroOperazioniGiorno(), limiti.getMaxImporto()));
            limitiView.setVisibility(View.VISIBLE);
        } else {
            limitiView.setVisibility(View.GONE);
        }
    }
}

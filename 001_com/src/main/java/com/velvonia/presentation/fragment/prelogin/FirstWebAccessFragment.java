/*
 * Shows the first-access-from-web screen and forwards the user's choice of activation method to
 * the host activity. The host must implement FirstWebAccessFragmentCallback. onAttach casts the
 * host into callback, and the QR code and activation code buttons call it. The back-button flag
 * travels through the arguments bundle from newInstance to onCreate, so it survives re-creation.
 * The back and close buttons act directly on the activity, and each view creation also reports the
 * screen to Tealium.
 */
package com.velvonia.presentation.fragment.prelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;

/**
 * Fragment del primo accesso da web.
 * Contiene il pulsante di chiusura, un pulsante per tornare indietro
 * e i due pulsanti che permettono la scelta della modalita' di attivazione.
 * <p>
 * Questa classe comunica con l'activity via interfaccia {@link FirstWebAccessFragmentCallback}
 */
public class FirstWebAccessFragment extends Fragment {

    private FirstWebAccessFragmentCallback callback;
    /**
     * Read from the arguments in onCreate. When true, the back button is removed from the layout
     * with GONE rather than only made invisible.
     */
    private boolean hideBackBtn;

    public FirstWebAccessFragment() {
        // Required empty public constructor
    }

    public static FirstWebAccessFragment newInstance(boolean hideBackBtn) {
        FirstWebAccessFragment fragment = new FirstWebAccessFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so the value is restored when the
        // system re-creates the fragment with its empty constructor.
        args.putBoolean("hideBackBtn", hideBackBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields false, which keeps the back button visible.
        hideBackBtn = getArguments().getBoolean("hideBackBtn", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_web_access, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View.OnClickListener backBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's own back handling, so whatever the activity does on
                // back also applies here.
                getActivity().onBackPressed();
            }
        };
        view.findViewById(R.id.btn_back_first_access).setOnClickListener(backBtnListener);
        // SE BACKDISABILITATO, INIBISCO TASTO BACK
        view.findViewById(R.id.btn_back_first_access).setVisibility(hideBackBtn ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole activity, running any return transition first, instead of
                // only leaving this screen.
                getActivity().supportFinishAfterTransition();
            }
        });


        view.findViewById(R.id.btn_qr_code_first_web_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onQrCodeClicked();
            }
        });

        view.findViewById(R.id.btn_activation_code_first_web_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onActivationCodeClicked();
            }
        });

        // Runs at the end of onViewCreated, so the enrollment step is reported again every time
        // the view is re-created.
        setupTealium();

    }


    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_autenticazione),
                getString(R.string.tealium_flusso_name_autenticazione_enrollment),
                getString(R.string.tealium_step_name_autenticazione_enrollment_da_web));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // FirstWebAccessFragmentCallback. Without this callback the two activation buttons cannot
        // act.
        callback = (FirstWebAccessFragmentCallback) context;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload assigns the same callback, so the field is set whichever overload
        // the framework invokes.
        callback = (FirstWebAccessFragmentCallback) activity;
    }

    public interface FirstWebAccessFragmentCallback {

        void onQrCodeClicked();

        void onActivationCodeClicked();
    }
}

/*
 * Presents seven fixed scan-type buttons, maps each one in typeClickListener to a document code
 * and window type, and forwards the pair to the host through ChooseSanDocTypeListener, an
 * interface that ScanDocumentScegliTipoDocumentoFragment also uses. The toolbar setup depends on
 * the host: inside HomeActivity the fragment's own toolbar is hidden and the activity's toolbar
 * takes the title from the "title" argument; elsewhere the fragment's toolbar gets a back button.
 * onResume shows a one-time tutorial, controlled by a preference flag, and hides HomeActivity's
 * toolbar while it is visible. onPageAction closes the tutorial and runs configureToolbar again,
 * which relies on the toolbar field that onCreateView set.
 */
package com.velvonia.presentation.fragment.scandoc;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.activity.DocumentTypeSelectionActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import java.util.ArrayList;
import java.util.List;

public class ScanSelezioneFragment extends Fragment implements TutorialFragment.TutorialActionsListener {
    public static final String TAG = ScanSelezioneFragment.class.getSimpleName();

    private View toolbar;
    private TutorialCustomView tutorialView;
    private ChooseSanDocTypeListener listener;

    /**
     * The title is upper-cased with the default locale before it is stored; a null title throws
     * NullPointerException here.
     */
    public static ScanSelezioneFragment newInstance(String title) {
        ScanSelezioneFragment fragment = new ScanSelezioneFragment();

        Bundle args = new Bundle();
        args.putString("title", title.toUpperCase());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(TAG, "onCreate");

        // Uses the same Tealium step name as the list-based picker, so both screens report as the
        // same step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_scan_doc),
                    getString(R.string.tealium_flusso_name_scansiona),
                    getString(R.string.tealium_step_name_scegli_tipo_documento));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof ChooseSanDocTypeListener)
            this.listener = (ChooseSanDocTypeListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_scan_selezione, container, false);
        // Kept in a field because configureToolbar runs again from onPageAction after the tutorial
        // closes.
        toolbar = view.findViewById(R.id.toolbar);

        view.findViewById(R.id.scan_selezione_type_qr).setOnClickListener(typeClickListener);
        view.findViewById(R.id.scan_selezione_type_bollettini).setOnClickListener(typeClickListener);
        view.findViewById(R.id.scan_selezione_type_carta_id).setOnClickListener(typeClickListener);
        view.findViewById(R.id.scan_selezione_type_f24_ord).setOnClickListener(typeClickListener);
        view.findViewById(R.id.scan_selezione_type_f24_sempl).setOnClickListener(typeClickListener);
        view.findViewById(R.id.scan_selezione_type_mav_rav).setOnClickListener(typeClickListener);
        view.findViewById(R.id.scan_selezione_type_altro).setOnClickListener(typeClickListener);

        configureToolbar();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page label and the load-complete text are announced in order, anchored to the root
        // view.
        List<String> list = new ArrayList<>();
        String labelPage = getString(R.string.scan_document_scansiona_upper_case);
        String loadComplete = getString(R.string.caricamento_completato);
        list.add(labelPage);
        list.add(loadComplete);
        AccessibilityUtils.announceListOnView(getContext(),list,getView());
    }

    /**
     * A field initializer, so it exists before onCreateView attaches it to the buttons; listener
     * is read at click time, after onAttach has run.
     */
    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ScanDocumentType documentType = null;
            DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE windowType = null;

            // A click from any id not listed leaves both values null, and the listener is still
            // called with them.
            switch (v.getId()) {
                case R.id.scan_selezione_type_qr:
                    documentType = new ScanDocumentType("qrCode");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.FREESCAN;
                    break;
                case R.id.scan_selezione_type_bollettini:
                    documentType = new ScanDocumentType("BltnPrmarca");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLETTE_PAGAMENTI;
                    break;
                case R.id.scan_selezione_type_f24_ord:
                    documentType = new ScanDocumentType("F24Ord");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.F24_ORDINARIO;
                    break;
                case R.id.scan_selezione_type_mav_rav:
                    documentType = new ScanDocumentType("MAV");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.MAVRAV;
                    break;
                case R.id.scan_selezione_type_f24_sempl:
                    documentType = new ScanDocumentType("F24Sem");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.F24_SEMPLIFICATO;
                    break;

                // The identity card here opens the profile-replace window, unlike the null window
                // type sent from the list fragment.
                case R.id.scan_selezione_type_carta_id:
                    documentType = new ScanDocumentType("CartaID");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_SOSTITUISCI;
                    break;
                case R.id.scan_selezione_type_altro:
                    documentType = new ScanDocumentType("altro");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.FREESCAN;
                    break;
            }

            if (listener != null) {
                listener.onDocumentTypeChosen(documentType, windowType);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared right after the tutorial is shown, so later resumes skip it until
        // something sets the flag again.
        if (SharedPreferencesTutorial.isScanTutorialToShow(getActivity())) {
            if (getActivity() instanceof HomeActivity) {
                HomeActivity.class.cast(getActivity()).hideToolbar();
            }
            tutorialView = (TutorialCustomView) getView().findViewById(R.id.tutorial_container);
            // Passing this as TutorialActionsListener routes the tutorial's page actions back to
            // onPageAction.
            tutorialView.setupView(getChildFragmentManager(), this);
            tutorialView.setVisibility(View.VISIBLE);
            SharedPreferencesTutorial.setScanTutorialToShow(false, getActivity());
        }
    }

    /**
     * Depends on onCreateView having set toolbar; when toolbar is null, only the title branch can
     * still run.
     */
    private void configureToolbar() {
        if (getActivity() instanceof HomeActivity) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);

                HomeActivity.class.cast(getActivity()).showMenuNavigationIcon();
            }

            // Arguments exist when the fragment is built by newInstance; a missing "title" key
            // sets an empty title.
            if (getArguments() != null) {
                String title = getArguments().getString("title", "");
                HomeActivity.class.cast(getActivity()).setToolbarTitle(title);
                HomeActivity.class.cast(getActivity()).setupToolbarButtons(true);
            }
        } else {
            // Outside HomeActivity, the fragment's own toolbar stays visible and its left button
            // triggers the activity's back handling.
            if (toolbar != null) {
                toolbar.findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Any page action, forward or backward and on any page, closes the whole tutorial and restores
     * the toolbar.
     */
    @Override
    public void onPageAction(TutorialFragment.TutorialPage page, boolean forward) {
        tutorialView.setVisibility(View.GONE);
        if (getActivity() instanceof HomeActivity) {
            HomeActivity.class.cast(getActivity()).showToolbar();
        }
        configureToolbar();
    }

    /**
     * Implemented by host activities of both scan pickers; windowType can be null for some choices
     * from the list picker.
     */
    public interface ChooseSanDocTypeListener {
        void onDocumentTypeChosen(ScanDocumentType documentType, DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE windowType);
    }
}

/*
 * Shows a list of document-type labels picked by the entry point, turns the tapped label back into
 * a ScanDocumentType code and a window type, and hands both to the host activity when it
 * implements ScanSelezioneFragment.ChooseSanDocTypeListener. newInstance stores the entry point in
 * both the field and the arguments, and onCreate reads it back from the arguments. onCreateView
 * builds the list from that value, so the entry point is settled before the view exists. onAttach
 * captures the listener, and without one, taps are silently dropped. onCreate also records the
 * screen with Tealium, and onResume makes an accessibility announcement.
 */
package com.velvonia.presentation.fragment.scandoc;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.DocumentTypeSelectionActivity;
import com.velvonia.presentation.adapter.ScanDocumentScegliTipoAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import java.util.ArrayList;
import java.util.Arrays;

public class ScanDocumentScegliTipoDocumentoFragment extends Fragment {
    public static final String TAG = ScanDocumentScegliTipoDocumentoFragment.class.getSimpleName();

    /**
     * Chooses which string array fills the list; unknown reaches the default branch of
     * loadDocumentTypeNames and gets the full list.
     */
    public enum EntryPoint {
        bollette,
        tasse,
        unknown
    }

    /** The key of DocumentTypeSelectionActivity's extras too, which it sets as the arguments. */
    private static final String ARG_ENTRY_POINT = "SCAN_DOC_ENTRY_POINT";

    /**
     * Set through newInstance and also kept in the arguments Bundle, so a recreated instance gets
     * it back in onCreate; an instance built any other way keeps unknown and lists every type.
     */
    private EntryPoint entryPoint = EntryPoint.unknown;
    /**
     * Filled in onAttach only when the host activity implements the interface; while it stays
     * null, item taps produce no callback.
     */
    private ScanSelezioneFragment.ChooseSanDocTypeListener listener;

    /**
     * Example: newInstance(tasse) sets the field at once and also puts tasse in the arguments, so
     * onCreate reads the same value again after the system recreates the fragment.
     */
    public static ScanDocumentScegliTipoDocumentoFragment newInstance(EntryPoint entryPoint) {
        ScanDocumentScegliTipoDocumentoFragment fragment = new ScanDocumentScegliTipoDocumentoFragment();
        fragment.entryPoint = entryPoint;
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTRY_POINT, entryPoint);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(TAG, "onCreate");

        Bundle args = getArguments();
        // Without the key, the field keeps its current value, which is unknown for a fresh
        // instance.
        if (args != null && args.containsKey(ARG_ENTRY_POINT)) {
            entryPoint = (EntryPoint) args.getSerializable(ARG_ENTRY_POINT);
        }

        // Tags this screen with the same funzionalità, flusso and step strings that
        // ScanSelezioneFragment uses.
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

        // Checks the activity rather than the context parameter; any other host leaves listener
        // null.
        if (getActivity() instanceof ScanSelezioneFragment.ChooseSanDocTypeListener)
            this.listener = (ScanSelezioneFragment.ChooseSanDocTypeListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_scan_document_scegli_tipo_documento, container, false);
        setBackButton(view, R.id.toolbar_left_button);

        ListView mListView = (ListView) view.findViewById(R.id.listview_scegli_tipo_documento);

        //creiamo e settiamo un adapter alla ListView
        ArrayList<String> items = loadDocumentTypeNames();
        // The adapter holds only display strings, so the click handler recovers the choice by
        // comparing text, not by position.
        mListView.setAdapter(new ScanDocumentScegliTipoAdapter(items, getContext()));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The tapped label is compared with ten resource strings in turn, and the first
                // match wins; a label that matches none of them calls nothing.
                String itemSelez = (String) parent.getItemAtPosition(position);
                ScanDocumentType documentType;
                DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE windowType;

                if (itemSelez.equals(getResources().getString(R.string.scan_document_bollettino_premarcato))) {
                    // Bollettino premarcato, buoni and ri.ba. all send different codes but share
                    // the BOLLETTE_PAGAMENTI window.
                    documentType = new ScanDocumentType("BltnPrmarca");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLETTE_PAGAMENTI;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_mav_rav))) {
                    documentType = new ScanDocumentType("MAV");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.MAVRAV;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_buoni))) {
                    documentType = new ScanDocumentType("buoni");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLETTE_PAGAMENTI;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_riba))) {
                    documentType = new ScanDocumentType("ri.ba.");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLETTE_PAGAMENTI;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_f24))) {
                    documentType = new ScanDocumentType("F24Ord");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.F24_ORDINARIO;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_bollo_auto))) {
                    documentType = new ScanDocumentType("bollo_auto");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLO_AUTO;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_f24_semplificato))) {
                    documentType = new ScanDocumentType("F24Sem");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.F24_SEMPLIFICATO;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_cbill))) {
                    documentType = new ScanDocumentType("CBill");
                    windowType = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.CBILL;
                    notifyDocumentTypeChosen(documentType, windowType);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_carta_identita))) {
                    // Carta d'identità and altro pass a null window type, whereas
                    // ScanSelezioneFragment gives them IL_MIO_PROFILO_SOSTITUISCI and FREESCAN, so
                    // the listener must accept null here.
                    documentType = new ScanDocumentType("CartaID");
                    notifyDocumentTypeChosen(documentType, null);
                } else if (itemSelez.equals(getResources().getString(R.string.scan_document_altro))) {
                    documentType = new ScanDocumentType("altro");
                    notifyDocumentTypeChosen(documentType, null);
                }
            }
        });

        return view;
    }

    public EntryPoint getEntryPoint() {
        return entryPoint;
    }

    /**
     * entryPoint must not be null: switching on a null enum throws NullPointerException, which
     * newInstance(null) would cause once the view is built.
     */
    private ArrayList<String> loadDocumentTypeNames() {
        String[] elementiList;
        switch (entryPoint) {
            case bollette:
                elementiList = getResources().getStringArray(R.array.scan_document_tipo_documento_bollette_list);
                break;
            case tasse:
                elementiList = getResources().getStringArray(R.array.scan_document_tipo_documento_tasse_list);
                break;
            default:
                elementiList = getResources().getStringArray(R.array.scan_document_tipo_documento_list);
                break;
        }

        // Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
        // resource array.
        return new ArrayList<>(Arrays.asList(elementiList));
    }

    /**
     * The single place where the listener is null-checked for every branch of the click handler.
     */
    private void notifyDocumentTypeChosen(ScanDocumentType documentType, DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE windowType) {
        if (listener != null) {
            listener.onDocumentTypeChosen(documentType, windowType);
        }
    }

    /**
     * The view with backBtnId must exist in parentView; the click delegates to the activity's back
     * handling.
     */
    protected void setBackButton(View parentView, @IdRes int backBtnId) {
        parentView.findViewById(backBtnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Runs on every resume, including a return from the back stack, so the title and the
     * load-complete text are spoken again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(getActivity(), getString(R.string.scan_document_scegli_pagamento)+", "+getString(R.string.caricamento_coompletato_content_description));
    }
}

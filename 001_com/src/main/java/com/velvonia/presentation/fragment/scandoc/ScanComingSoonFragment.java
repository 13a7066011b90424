/*
 * Shows a placeholder screen for the scan document type passed in the arguments under
 * "DOCUMENT_TYPE". onCreateView inflates the layout and looks up the toolbar, two message views
 * and a button. It then calls setupContent, which fills them through helpers. Each helper branches
 * on the type's getDocumentTypeName string and on Repository's isUserFromPreLogin2 flag. The
 * arguments must hold that parcelable before the view is created.
 */
package com.velvonia.presentation.fragment.scandoc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.presentation.views.utils.ScanDocumentType;

public class ScanComingSoonFragment extends Fragment {


    private View toolbar;
    private TextView firstMessage;
    private TextView secondMessage;
    private Button manualButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("ScanComingSoonFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.logInfo("ScanComingSoonFragment", "onCreateView");

        View view = inflater.inflate(R.layout.fragment_scan_coming_soon, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        firstMessage = (TextView) view.findViewById(R.id.scan_document_coming_soon_first_message);
        secondMessage = (TextView) view.findViewById(R.id.scan_document_coming_soon_second_message);
        manualButton = (Button) view.findViewById(R.id.scan_document_compilazione_manuale_btn);

        // setupContent reads the view fields, so it must run after the findViewById calls; any of
        // those lookups can yield null, which setupContent checks per view.
        setupContent();

        return view;
    }

    private void setupContent() {
        // Declared final so the toolbar click listener below can capture it; setupContent calls
        // getDocumentTypeName on it directly.
        final ScanDocumentType documentType = getArguments().getParcelable("DOCUMENT_TYPE");
        if(toolbar != null) {
            TextView titleToolbar = (TextView) toolbar.findViewById(R.id.toolbar_title);
            titleToolbar.setText(getDocumentName(documentType));
            toolbar.findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For "ricordami_di" the host activity ends with RESULT_CANCELED, so whoever
                    // started it gets a cancel result; every other type uses the activity's normal
                    // back handling.
                    if(documentType.getDocumentTypeName().equals("ricordami_di")) {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        // Only "ricordami_di" hides the first message; its text is still set below, so it is ready
        // if the view is shown again.
        if(documentType.getDocumentTypeName().equals("ricordami_di")) {
            firstMessage.setVisibility(View.GONE);
        }
        if(firstMessage != null) {
            firstMessage.setText(getFirstMessage(documentType));
        }
        if(secondMessage != null) {
            secondMessage.setText(getSecondMessage(documentType));
        }
        if(manualButton != null) {
            updateButton(documentType);
        }
    }

    private void updateButton(ScanDocumentType documentType){
        // The button is shown only to users not flagged by isUserFromPreLogin2; "CartaID" gets the
        // carta_identita label and every other type the bollette_pagamenti label.
        if(!Repository.getInstance().isUserFromPreLogin2()){
            String text = documentType.getDocumentTypeName().equals("CartaID") ?
                    getString(R.string.scandoc_coming_soon_btn_carta_identita)
                            : getString(R.string.scandoc_coming_soon_btn_bollette_pagamenti);
            manualButton.setText(text);
            manualButton.setVisibility(View.VISIBLE);
        } else {
            manualButton.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to R.string.scansione when the type is null or its user-facing name is empty;
     * getDocumentNameForUsers is called twice, once to test and once to return.
     */
    private String getDocumentName(ScanDocumentType type) {
        return (type != null && !TextUtils.isEmpty(type.getDocumentNameForUsers(getActivity()))) ?
                type.getDocumentNameForUsers(getActivity())
                : getString(R.string.scansione);
    }

    /**
     * "CartaID" uses a fixed string; "qrCode" fills the bollette_pagamenti template with
     * "bollettini"; any other type fills it with getDocumentName's result, or with "documenti" if
     * that result is empty.
     */
    private String getFirstMessage(ScanDocumentType documentType) {
        if (documentType.getDocumentTypeName().equals("CartaID")) {
            return getString(R.string.scandoc_coming_soon_first_message_carta_identita);
        } else if (documentType.getDocumentTypeName().equals("qrCode")) {
            return String.format(getString(R.string.scandoc_coming_soon_first_message_bollette_pagamenti), "bollettini");
        } else {
            return !TextUtils.isEmpty(getDocumentName(documentType)) ?
                    String.format(getString(R.string.scandoc_coming_soon_first_message_bollette_pagamenti),
                            getDocumentName(documentType))
                    : String.format(getString(R.string.scandoc_coming_soon_first_message_bollette_pagamenti),
                    "documenti");
        }
    }

    /**
     * Picks the text first by the pre-login flag, then by type. Pre-login: "CartaID", then
     * "F24Ord", "F24Sem" or "bollo_auto" (prelogin_tasse), else bollette_pagamenti. Post-login:
     * "CartaID", then "ricordami_di", else bollette_pagamenti. "ricordami_di" gets its own text
     * only post-login.
     */
    private String getSecondMessage(ScanDocumentType documentType) {
        if (Repository.getInstance().isUserFromPreLogin2()) {
            if (documentType.getDocumentTypeName().equals("CartaID")) {
                return getString(R.string.scandoc_coming_soon_second_message_prelogin_carta_identita);
            } else if (documentType.getDocumentTypeName().equals("F24Ord")
                    || documentType.getDocumentTypeName().equals("F24Sem")
                    || documentType.getDocumentTypeName().equals("bollo_auto")) {
                return getString(R.string.scandoc_coming_soon_second_message_prelogin_tasse);
            } else {
                return getString(R.string.scandoc_coming_soon_second_message_prelogin_bollette_pagamenti);
            }
        } else {
            if (documentType.getDocumentTypeName().equals("CartaID")) {
                return getString(R.string.scandoc_coming_soon_second_message_postlogin_carta_identita);
            } else if (documentType.getDocumentTypeName().equals("ricordami_di")) {
                return getString(R.string.scandoc_coming_soon_second_message_ricordamidi);
            } else {
                return getString(R.string.scandoc_coming_soon_second_message_postlogin_bollette_pagamenti);
            }
        }
    }
}

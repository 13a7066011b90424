/*
 * Shows the detail of one identity document passed in as a Parcelable argument: icon, title,
 * number, dates, issuing authority and place, plus an optional image preview decoded from Base64.
 * onCreate reads the document, onViewCreated binds the views, shows the scan button only for the
 * "CAR" type and sets up the toolbar and tracking. onActivityCreated builds the presenter and
 * fills the views through it. The host activity must be an IlMioProfiloActivity, because scanning
 * and the back arrow call it directly.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.DocumentDetailContracts;
import com.velvonia.applogic.presenters.ilmioprofilo.DocumentDetailPresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.fragment.ricordamidi.GenericDettaglioImmagine;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * View per la visualizzazione del detaglio del singolo documento d'identità
 */
public class DocumentDetailFragment extends Fragment implements DocumentDetailContracts.View {

    /**
     * Read once in onCreate from the arguments; onViewCreated uses it directly for the scan-button
     * check before the presenter exists.
     */
    private Documento document;

    /**
     * Created in onActivityCreated; every later read of document data goes through its
     * getDocumento().
     */
    private DocumentDetailPresenter presenter;

    private LinearLayout previewImagesContainer;

    /**
     * Assigned in showImagePreview and read by createImagePreview, so it must be set before any
     * preview is built.
     */
    private LayoutInflater inflater;

    private ImageView leftIcon;
    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView documentNumberText;
    private TextView emissionDateText;
    private TextView expirationDateText;
    private TextView releasedByText;
    private TextView countryText;
    private TextView provinceText;
    private TextView cityText;

    private Toolbar toolbar;

    /**
     * The document travels as a Parcelable argument, so it is restored with the fragment and not
     * kept only in a field.
     */
    public static DocumentDetailFragment newInstance(Documento documento) {
        Bundle args = new Bundle();
        args.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA", documento);
        DocumentDetailFragment fragment = new DocumentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        document = getArguments().getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the views populateFields and showImagePreview write to
        // are already bound.
        this.presenter = new DocumentDetailPresenter(this, document);
        populateFields();
        showImagePreview();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar                 = (Toolbar) view.findViewById(R.id.toolbar);
        previewImagesContainer  = (LinearLayout) view.findViewById(R.id.preview_images_container);

        leftIcon                   = (ImageView) view.findViewById(R.id.left_icon_image);
        titleLabel                 = (TextView) view.findViewById(R.id.title_label_text);
        subtitleLabel              = (TextView) view.findViewById(R.id.subtitle_label_text);
        documentNumberText         = (TextView) view.findViewById(R.id.subtitle_document_number_text);
        emissionDateText           = (TextView) view.findViewById(R.id.subtitle_document_emission_date_text);
        expirationDateText         = (TextView) view.findViewById(R.id.subtitle_document_expiration_date_text);
        releasedByText             = (TextView) view.findViewById(R.id.subtitle_document_released_by_text);
        countryText                = (TextView) view.findViewById(R.id.subtitle_document_country_text);
        provinceText               = (TextView) view.findViewById(R.id.subtitle_document_province_text);
        cityText                   = (TextView) view.findViewById(R.id.subtitle_document_city_text);

        final View scandocButtonContainer = view.findViewById(R.id.scandoc_button_container);
        final ImageButton scandocButton = (ImageButton) view.findViewById(R.id.scandoc_button);

        // "CAR".equals(...) tolerates a null type code here, unlike the equals calls in
        // populateFields.
        if ("CAR".equals(document.getCodiceTipologiaDocumento())) {
            scandocButtonContainer.setVisibility(View.VISIBLE);
            scandocButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button always passes false, so the tutorial is not skipped when the user
                    // starts a scan from here.
                    scanDocument(false);
                }
            });
        } else {
            scandocButtonContainer.setVisibility(View.GONE);
        }

        setupToolbar();
        trackScreen();
    }

    /**
     * Sends the profile feature and document-detail flow names with an empty step.
     */
    protected void trackScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
                getString(R.string.tealium_flusso_name_mio_profilo_dettaglio_documento),
                "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document_detail, container, false);
    }

    //region vari metodi private, di interfaccia e di supporto
    private void showImagePreview() {

        final String base64Content;

        // With no image object or an empty Base64 payload, the container is hidden and nothing is
        // inflated.
        if (this.presenter.getDocumento().getImmagine() == null ||
                TextUtils.isEmpty(this.presenter.getDocumento().getImmagine().getBase64Content())) {

            // Hide container, since no preview is available
            this.previewImagesContainer.setVisibility(View.GONE);

            return;
        }

        base64Content = this.presenter.getDocumento().getImmagine().getBase64Content();
        // The inflater comes from the container's context and must be set before
        // createImagePreview uses it.
        inflater = LayoutInflater.from(previewImagesContainer.getContext());

        // Add image to container and make it visible
        View imageView = createImagePreview(base64Content);
        // The preview was inflated with attachToRoot false, so it only appears once it is added
        // here.
        this.previewImagesContainer.addView(imageView);
        this.previewImagesContainer.setVisibility(View.VISIBLE);

        // The listener sits on the whole container; the image inside has its own listener that
        // opens the full view.
        this.previewImagesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Tappato su allegato", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private View createImagePreview(String base64StringContent) {

        // Passing the container as parent lets the layout's params resolve without attaching the
        // view.
        final View result = inflater.inflate(R.layout.item_document_image_preview, this.previewImagesContainer, false);

        // This literal prefix text is removed before decoding; any other content passes through
        // unchanged.
        String replaced = base64StringContent.replace("dataimage/jpegbase64", "");

        final byte[] imageBytes = Base64.decode(replaced, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, and the preview
        // is then left without a bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        ImageView image = (ImageView) result.findViewById(R.id.image);

        image.setImageBitmap(bitmap);
        // The full-image dialog is only reachable when decoding produced a bitmap.
        if (bitmap != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs only after the dialog was shown; any exception from showing it
                    // falls through to the error toast.
                    try {
                        GenericDettaglioImmagine.newInstance(imageBytes)
                                .show(getChildFragmentManager(), "GenericDettaglioImmagine");
                        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
                        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
                                getString(R.string.tealium_flusso_name_mio_profilo_dettaglio_documento),
                                getString(R.string.tealium_step_name_ricordami_di_vista_tap_allegato));
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Errore aprendo l'immagine", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return result;
    }

    /**
     * Uses the presenter's document, so it must not run before onActivityCreated has created the
     * presenter.
     */
    public void scanDocument(boolean skipTutorial){
        getParentActivity().startDocumentScan(presenter.getDocumento(), skipTutorial);
    }

    /**
     * This cast throws if the fragment is hosted by any other activity.
     */
    private IlMioProfiloActivity getParentActivity(){
        return ((IlMioProfiloActivity) getActivity());
    }

    private void setupToolbar() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.document_detail_upper_case);
        toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation is delegated to the activity, which pops the back stack
                // immediately.
                getParentActivity().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Announced on every resume, so returning from the image dialog or a scan repeats the
        // screen title.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.document_detail_upper_case));
    }

    /**
     * Inserisce i valori all'interno della vista prendento i dati anche dal DTO
     * restituito dal servizio chiamato
     */
    private void populateFields() {

        // CAR - Carta d'identità
        // PAT - Patente
        // PAS - Passaporto

        if (this.presenter.getDocumento().getCodiceTipologiaDocumento().equals("CAR")) {
            // The type code must not be null here, since equals is called on it.
            this.leftIcon.setImageResource(R.drawable.icon_cartaid);
        } else if (this.presenter.getDocumento().getCodiceTipologiaDocumento().equals("PAT")) {
            this.leftIcon.setImageResource(R.drawable.icon_patente);
        } else if (this.presenter.getDocumento().getCodiceTipologiaDocumento().equals("PAS")) {
            this.leftIcon.setImageResource(R.drawable.icon_passport);
        } else {
            // Any code other than the three listed falls back to the identity-card icon.
            this.leftIcon.setImageResource(R.drawable.icon_cartaid);
        }

        this.titleLabel.setText(this.presenter.getDocumento().getDescrizioneTipologiaDocumento());

        // Builds two lines: the short "number" label, a space and the number, then the expiration
        // label with the date in dd.MM.yyyy, e.g. 5 March 2030 becomes 05.03.2030.
        final String subtitleText = getString(R.string.number_short_dot) + " " +
                this.presenter.getDocumento().getNumero() + "\n" +
                getString(R.string.expiration) + " " +
                DateUtils.formatDateWithPattern(this.presenter.getDocumento().getDataScadenza(), "dd.MM.yyyy");

        this.subtitleLabel.setText(subtitleText);
        this.documentNumberText.setText(this.presenter.getDocumento().getNumero());
        this.emissionDateText.setText(DateUtils.formatDateWithPattern(this.presenter.getDocumento().getDataRilascio(), "dd.MM.yyyy"));
        this.expirationDateText.setText(DateUtils.formatDateWithPattern(this.presenter.getDocumento().getDataScadenza(), "dd.MM.yyyy"));
        this.releasedByText.setText(this.presenter.getDocumento().getRilasciatoDa());
        this.countryText.setText(this.presenter.getDocumento().getStatoRilascio());
        this.provinceText.setText(this.presenter.getDocumento().getProvinciaRilascio());
        // Issuing state, province and municipality are shown as they come from the document, with
        // no formatting.
        this.cityText.setText(this.presenter.getDocumento().getComuneRilascio());
    }

    //endregion
}

/*
 * Shows the outcome of a card geocontrol change. newInstance stores a success flag and an
 * operation detail in the arguments, and onCreate reads them back. onViewCreated binds the views
 * and, when the commercial-messages view is present, gives it "OK" or "KO" context data.
 * onActivityCreated then sets the flow options, builds the toolbar and content, and sends an
 * analytics event for the positive or negative step. On success a clickable archive link built
 * from the operation detail is shown; on failure the archive label is hidden.
 */
package com.velvonia.presentation.fragment.carte.cartegeocontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class CarteGeocontrolCompletedFragment extends Fragment {

    public static final String TAG = CarteGeocontrolCompletedFragment.class.getSimpleName();

    /**
     * Drives the icon, title, archive link, commercial-message context, flow options and analytics
     * step.
     */
    private boolean isResponseOk;

    /**
     * Inserted into the archive text and also passed to ArchiveUtils to build the clickable span.
     */
    private String opDetail;

    private TextView titleText;

    private TextView archiveLabel;

    private String archiveText;

    private SpannableString archiveSpannable;

    private ImageView iconEsito;

    private View backButton;

    public static CarteGeocontrolCompletedFragment newInstance(boolean isResponseOk, String opDetail) {
        CarteGeocontrolCompletedFragment instance = new CarteGeocontrolCompletedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_RESPONSE_OK", isResponseOk);
        bundle.putString("KEY_OP_DETAIL", opDetail);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isResponseOk = getArguments().getBoolean("KEY_IS_RESPONSE_OK");
        this.opDetail = getArguments().getString("KEY_OP_DETAIL");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_geocontrol_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.backButton = view.findViewById(R.id.back_to_la_mia_situazione);
        titleText = (TextView) view.findViewById(R.id.operazione_completata_textView);
        archiveLabel = (TextView) view.findViewById(R.id.riepilogo_carte_variazione_archive_label);
        iconEsito = (ImageView) view.findViewById(R.id.icon_esito);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // The commercial-messages view may be missing from the layout, so it is configured only
        // when found.
        if(messaggiCommercialiView != null){
            RTDMContextData contextData = new RTDMContextData();
            String esito = isResponseOk ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            contextData.setESITO(esito);
            messaggiCommercialiView.setContextData(contextData);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws if the host is not an AbstractCardFluxActivity; the second flag mirrors
        // the response outcome.
        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());
        activity.setFlowOptions(true, isResponseOk);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        this.setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        this.setupContent();

        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        String lastStep = isResponseOk ? getString(R.string.card_tracciamenti_geocontrol_step_esito_positivo) :
                getString(R.string.card_tracciamenti_geocontrol_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(
                getString( R.string.tealium_funzionalita_name_carte),
                getString( R.string.tealium_flusso_name_geocontrol),
                lastStep);
    }

    private void setupContent() {

        // The in-page back button leaves the flow for HomeActivity, while the toolbar confirm
        // button only goes back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarteGeocontrolCompletedFragment.this.openHome();
            }
        });

        if(isResponseOk) {
            titleText.setText(getString(R.string.card_geocontrol_completed_label_1_ok));
            iconEsito.setImageResource(R.drawable.esito_positivo);

            // Fills the resource with the operation detail and the literal "ARCHIVIO", then turns
            // each literal "<br />" into a newline, because the text is shown as a plain spannable
            // without HTML parsing.
            archiveText = String.format(getString(R.string.card_label_recap_archive_completed), opDetail, "ARCHIVIO").replaceAll("<br />", "\n");
            archiveText += " ";
            archiveSpannable = ArchiveUtils.createArchiveClickableText(TAG, getActivity(), archiveText, opDetail);

            // LinkMovementMethod is needed for the clickable spans in the archive text to receive
            // taps.
            archiveLabel.setMovementMethod(LinkMovementMethod.getInstance());
            archiveLabel.setText(archiveSpannable);
        } else {
            titleText.setText(getString(R.string.card_geocontrol_completed_label_1_ko));
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);

            archiveLabel.setVisibility(View.GONE);
        }
    }

    public void setupToolbar(Toolbar toolbar) {

        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(activity.getScreenTitle());

        // Uses a color resource as the drawable, which gives a solid green toolbar background.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        View cancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);

        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.chiudi_finale);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarteGeocontrolCompletedFragment.this.goBack();
            }
        });

        View back = toolbar.findViewById(R.id.toolbar_back_arrow);
        back.setVisibility(View.GONE);
    }

    private void openHome() {
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task instead of
        // stacking a new copy on top.
        Intent homeIntent = new Intent(this.getActivity(), HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    private void goBack() {
        // Delegates to the activity's back handling, so the host decides where the flow returns.
        getActivity().onBackPressed();
    }

}

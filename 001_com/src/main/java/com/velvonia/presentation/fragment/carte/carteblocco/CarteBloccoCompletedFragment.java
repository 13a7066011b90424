/*
 * Shows the last screen of a card block flow, built from a card detail, card info, a success flag
 * and an operation detail string that travel in the fragment arguments. newInstance packs these
 * four values, onCreate unpacks them, onViewCreated looks up the views, and onActivityCreated does
 * the rest. That last step tells the hosting AbstractCardFluxActivity the flow state, sets up the
 * toolbar, fills the label, recap and icon, wires the points and attach buttons, and sends a
 * Tealium view event. On success the label bolds the card name and the recap shows archive text
 * with a clickable part. On failure the recap, the attach button and the reissue button are
 * hidden.
 */
package com.velvonia.presentation.fragment.carte.carteblocco;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;

public class CarteBloccoCompletedFragment extends Fragment {
    public static final String tagName = CarteBloccoCompletedFragment.class.getSimpleName();

    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
    private static final String KEY_OP_DETAIL = "KEY_OP_DETAIL";

    /**
     * Copies of the four argument values, set once in onCreate and read by the later lifecycle
     * steps and click handlers.
     */
    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;
    private boolean responseOk;
    private String opDetail;

    private ImageView resultIcon;
    private TextView completedLabel;
    private TextView recapMessage;
    /**
     * Archive recap text and its spannable form, built only on the success path of showRecap.
     */
    private String archiveText;
    private SpannableString archiveContent;
    private View reissueCardButton;
    private View pointsReportButton;
    private View attachReportButton;

    /**
     * The fragment must be built here, because onCreate calls getArguments() with no null check,
     * and a fragment made with the bare constructor has no arguments.
     */
    public static CarteBloccoCompletedFragment newInstance(final CarteDetail cardDetail,
                                                           final InfoCartaOutput infoCarta,
                                                           final boolean responseOk, String opDetail) {
        CarteBloccoCompletedFragment fragment = new CarteBloccoCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putBoolean(KEY_IS_RESPONSE_OK, responseOk);
        args.putString(KEY_OP_DETAIL, opDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is kept by Android across recreation, so these reads give the same
        // values each time onCreate runs.
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        responseOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
        opDetail = getArguments().getString(KEY_OP_DETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_blocco_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views are only used from onActivityCreated onward, which Android runs after
        // onViewCreated, so they are set by then.
        resultIcon = (ImageView) view.findViewById(R.id.icon_esito);
        completedLabel = (TextView) view.findViewById(R.id.operazione_completata_textView);
        reissueCardButton = view.findViewById(R.id.btn_riemetti_carta);
        pointsReportButton = view.findViewById(R.id.btn_punti_denuncia);
        attachReportButton = view.findViewById(R.id.btn_allega_denuncia);

        recapMessage = (TextView) view.findViewById(R.id.tv_messaggio_riepilogo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((AbstractCardFluxActivity) getActivity()).setFlowOptions(true, responseOk);

        // getView() is non-null here because the view was already created; the toolbar is part of
        // this fragment's own layout.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        showRecap(responseOk);
        showResult(responseOk);

        // The reissue button is hidden for both outcomes.
        reissueCardButton.setVisibility(View.GONE);

        pointsReportButton.setOnClickListener(v -> openReportPoints());

        attachReportButton.setOnClickListener(v -> openAttachReport());

        // The step name starts as the positive one and is swapped for the negative one only when
        // responseOk is false.
        TealiumUtils tealiumUtils= new TealiumUtils(getContext());
        String tealiumFeatureViewName=getString(R.string.card_tracciamenti_blocco_step_esito_positivo);
        if (!responseOk)
            tealiumFeatureViewName=getString(R.string.card_tracciamenti_blocco_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures( getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_blocco), tealiumFeatureViewName);
    }

    /**
     * On success only the icon changes, because showRecap has already replaced the label with the
     * bolded card name. On failure the label text is set here and the two buttons are hidden.
     */
    private void showResult(final boolean responseOk) {
        if (responseOk) {
            resultIcon.setImageResource(R.drawable.esito_positivo);
        }
        else {
            resultIcon.setImageResource(R.drawable.icon_esito_negativo);
            completedLabel.setText(R.string.card_blocco_completed_label_1_ko);
            attachReportButton.setVisibility(View.GONE);
            reissueCardButton.setVisibility(View.GONE);
        }
    }

    private void showRecap(final boolean responseOk) {
        if (responseOk) {
            // The card name is the trimmed product description followed by the
            // card_completed_card_format string, which is filled with the number that
            // StringUtils.formatCardNumber builds from the PAN and the trimmed statoTp.
            final String cardName = cardDetail.getDescrizioneProdotto().trim() + String.format(getResources().getString(R.string.card_completed_card_format), StringUtils.formatCardNumber(cardDetail.getPan(), cardDetail.getStatoTp().trim()));
            String labelText = String.format(getString(R.string.card_blocco_completed_label_1_ok), cardName);
            SpannableString str = new SpannableString(labelText);
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // The span covers the first place cardName appears in the label. For example, if the
            // label were "Blocked X1234." with cardName "X1234", the span would run from 8 to 13.
            // SPAN_INCLUSIVE_INCLUSIVE also bolds text inserted at either edge.
            final int cardNameStartIndex = labelText.indexOf(cardName);
            final int cardNameEndIndex = labelText.indexOf(cardName) + cardName.length();
            str.setSpan(bss, cardNameStartIndex, cardNameEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            completedLabel.setText(str);

            // opDetail and "ARCHIVIO" fill the two format slots. Each "<br />" then becomes a
            // newline, because the text is set as plain text and not parsed as HTML.
            archiveText = String.format(getString(R.string.card_label_recap_archive_completed), opDetail, "ARCHIVIO").replaceAll("<br />", "\n");
            archiveText += " ";
            archiveContent = ArchiveUtils.createArchiveClickableText(tagName, getActivity(), archiveText, opDetail);

            // LinkMovementMethod is needed for the clickable spans from ArchiveUtils to receive
            // taps in a TextView.
            recapMessage.setMovementMethod(LinkMovementMethod.getInstance());
            recapMessage.setText(archiveContent);
        }
        else {
            recapMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title from the host's getScreenTitle and turns off the action bar's own title, so
     * only the custom title view shows. The cancel button and back arrow are hidden, which leaves
     * the relabelled confirm button as the toolbar's way to close the screen.
     */
    public void setupToolbar(final Toolbar toolbar) {
        final TextView headerText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        headerText.setText(((AbstractCardFluxActivity) getActivity()).getScreenTitle());

        // A color resource loaded through getDrawable becomes a ColorDrawable, so this fills the
        // toolbar with that color.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        //nascondo il button cancel
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        TextView goBackButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        goBackButton.setText(R.string.chiudi_finale);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        //nascondo il back button
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
    }

    private void openReportPoints() {
        // apri maps con ricerca denuncia
        final String searchFilter = getString(R.string.carte_punti_denuncia_search_field);

        // Opens an external maps search using the string resource as the query.
        ExternalIntentUtils.openMapsSearch(getActivity(), searchFilter);
    }

    private void openAttachReport() {
        // finish() only schedules the activity's destruction, so getActivity() is still usable on
        // the next line to start the attach activity, and this result screen does not stay behind
        // it.
        getActivity().finish();
        CarteAllegaDenunciaActivity.start(getActivity(), cardDetail, infoCarta);
    }

    private void goBack() {
        // Closing behaves like the system back key and goes through the host activity's back
        // handling.
        getActivity().onBackPressed();
    }

}

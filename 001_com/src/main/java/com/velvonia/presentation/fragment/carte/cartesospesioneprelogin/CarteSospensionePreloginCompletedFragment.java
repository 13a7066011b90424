/*
 * Shows the result screen at the end of a card suspension flow that runs before login. A factory
 * method packs four collections into the argument bundle, and onCreate reads them back.
 * onViewCreated binds the toolbar and result views. onActivityCreated, which runs after the views
 * exist, sets the host activity's flow options, wires the card action buttons and sends the
 * tracking event. One test, whether the list of succeeded PANs is non-empty, picks the icon,
 * label, summary and tracking outcome; the block-card button appears only when some succeeded card
 * has a block function enabled.
 */
package com.velvonia.presentation.fragment.carte.cartesospesioneprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.FunzioneCardBlock;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteSospensionePreloginActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarteSospensionePreloginCompletedFragment extends Fragment {

    public static final String tag = CarteSospensionePreloginCompletedFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance and onCreate; a value stored under one key must be read
     * back under the same key.
     */
    private static final String KEY_SUCCESS_PAN_LIST = "KEY_SUCCESS_PAN_LIST";
    private static final String KEY_CARD_DETAIL_LIST = "KEY_CARD_DETAIL_LIST";
    private static final String KEY_INFO_CARTA_MAP = "KEY_INFO_CARTA_MAP";
    private static final String KEY_CARD_BLOCK_LIST = "KEY_CARD_BLOCK_LIST";


    private List<String> successPans;
    private List<CarteDetail> cardDetails;
    /**
     * Keyed by PAN string, the same value held in successPans and returned by
     * CarteDetail.getPan().
     */
    Map<String, InfoCartaOutput> infoCartaMap;
    private List<CardBlock> cardBlocks;


    private ImageView outcomeIcon;
    private TextView outcomeLabel;
    private Button reportPointsButton;
    private Button blockCardButton;
    private Button attachReportButton;


    private TextView summaryText;

    /**
     * Each collection is cast to Serializable before it goes into the bundle, so callers must pass
     * serializable implementations such as ArrayList or HashMap; any other type throws
     * ClassCastException here.
     */
    public static CarteSospensionePreloginCompletedFragment newInstance(
            List<String> successPans,
            List<CarteDetail> cardDetails,
            Map<String, InfoCartaOutput> infoCartaMap,
            List<CardBlock> cardBlocks) {
        CarteSospensionePreloginCompletedFragment fragment = new CarteSospensionePreloginCompletedFragment();

        Bundle b = new Bundle();
        b.putSerializable(KEY_SUCCESS_PAN_LIST, (Serializable) successPans);
        b.putSerializable(KEY_CARD_DETAIL_LIST, (Serializable) cardDetails);
        b.putSerializable(KEY_INFO_CARTA_MAP, (Serializable) infoCartaMap);
        b.putSerializable(KEY_CARD_BLOCK_LIST, (Serializable) cardBlocks);

        fragment.setArguments(b);
        return fragment;
    }



    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored, so the fragment depends on being built through that
        // factory, which is what supplies the arguments.
        this.successPans = (List<String>) getArguments().getSerializable(KEY_SUCCESS_PAN_LIST);
        this.cardDetails = (List<CarteDetail>) getArguments().getSerializable(KEY_CARD_DETAIL_LIST);
        this.infoCartaMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable(KEY_INFO_CARTA_MAP);
        this.cardBlocks = (List<CardBlock>) getArguments().getSerializable(KEY_CARD_BLOCK_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_sospensione_prelogin_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // toolbar
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        // Views are kept in fields because setupCardActions reaches them later from
        // onActivityCreated, after this method has run.
        outcomeIcon = (ImageView) view.findViewById(R.id.icon_esito);
        outcomeLabel = (TextView) view.findViewById(R.id.operazione_completata_textView);
        reportPointsButton = (Button) view.findViewById(R.id.card_punti_di_denuncia_btn);
        blockCardButton = (Button) view.findViewById(R.id.card_blocca_btn);
        attachReportButton = (Button) view.findViewById(R.id.card_allega_denuncia_btn);
        summaryText = (TextView) view.findViewById(R.id.tv_messaggio_riepilogo);


    }

    private void setupToolbar(Toolbar toolbar) {
        TextView titleScreen = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleScreen.setText(getString(R.string.card_sospensione_prelogin_title));

        // The confirm action is hidden on this screen; the close button is shown and forwards to
        // the activity's back handling.
        View confirmView = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmView.setVisibility(View.GONE);

        ImageButton backBtn = (ImageButton) toolbar.findViewById(R.id.close);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be an AbstractCardFluxActivity or the cast throws. The second flag is true
        // when at least one PAN succeeded: two successes give true, none gives false.
        AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, successPans.size() > 0);
        setupCardActions();
        attachTealium();


    }

    private void attachTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        // Uses the same non-empty test as the result section, so the tracked outcome always
        // matches the icon shown.
        String esitoTealium = successPans.size() > 0?
                getString(R.string.card_prelogin_tracciamenti_sospensione_step_esito_positivo)
                :
                getString(R.string.card_prelogin_tracciamenti_sospensione_step_esito_negativo);

        tealiumUtils.attachTealiumFeatures(getString(R.string.card_prelogin_tracciamenti_funzionalita_name),
                getString(R.string.card_prelogin_tracciamenti_sospensione_flusso_name),
                esitoTealium);
    }


    private void setupCardActions() {

        reportPointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a maps search using a query text taken from a string resource.
                ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
            }
        });

        // BLOCCA CARTA ********************

        // 1. selezionare le carte che hanno avuto successo
        List<CarteDetail> preliminaryBlockCardDetails = new ArrayList<>();
        // Keeps only card details whose PAN appears in successPans. The list contains check makes
        // the cost cards times successes.
        for (CarteDetail carteDetail : cardDetails) {
            if(successPans.contains(carteDetail.getPan())) {
                preliminaryBlockCardDetails.add(carteDetail);
            }
        }
        // 2. verificare che siano attive funzioni di bx, bs, bl per quelle carte
        List<CarteDetail> removeList = new ArrayList<>();
        // Each kept card stays only if at least one of BX, BS or BL exists on its CardBlock and is
        // enabled. For example, BX missing, BS disabled and BL enabled gives true, so the card is
        // kept.
        for (CarteDetail carta : preliminaryBlockCardDetails) {
            InfoCartaOutput infoCartaOutput = infoCartaMap.get(carta.getPan());
            // The CardBlock is matched from the full block list using both the card detail and its
            // info entry.
            CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carta, infoCartaOutput);

            boolean funzionalitaAttiva = false;
            FunzioneCardBlock bx = cardBlock.getFunzioneByCodice("BX");
            FunzioneCardBlock bs = cardBlock.getFunzioneByCodice("BS");
            FunzioneCardBlock bl = cardBlock.getFunzioneByCodice("BL");

            funzionalitaAttiva = funzionalitaAttiva || (bx!= null && bx.getAbilitato());
            funzionalitaAttiva = funzionalitaAttiva || (bs!= null && bs.getAbilitato());
            funzionalitaAttiva = funzionalitaAttiva || (bl!= null && bl.getAbilitato());
            if(!funzionalitaAttiva)
                removeList.add(carta);
        }
        // Removal is done after the loop because removing inside a for-each would throw
        // ConcurrentModificationException; removeAll matches entries through CarteDetail equality.
        preliminaryBlockCardDetails.removeAll(removeList);
        // 3. se almeno una carta verifica, allora mostrare il bottone blocca carta
        if(preliminaryBlockCardDetails.size() > 0) {
            blockCardButton.setVisibility(View.VISIBLE);
            // Confirming the yes/no dialog asks the host, cast to
            // CarteSospensionePreloginActivity, to return with a login request.
            blockCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(),
                            getActivity(),
                            getString(R.string.card_blocca_prelogin_dialog),
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View v) {
                                    ((CarteSospensionePreloginActivity)getActivity()).returnWithLoginRequest();
                                }
                            });


                }
            });
        } else {
            // Explicitly set to GONE so the button is hidden whatever the layout's default
            // visibility.
            blockCardButton.setVisibility(View.GONE);
        }

        // ALLEGA DENUNCIA

        // 1. selezionare le carte che hanno avuto successo
        List<CarteDetail> preliminaryDenunciaCardDetails = new ArrayList<>();
        // Repeats the success filter on a fresh list, since the block-card list above has already
        // been reduced.
        for (CarteDetail carteDetail : cardDetails) {
            if(successPans.contains(carteDetail.getPan())) {
                preliminaryDenunciaCardDetails.add(carteDetail);
            }
        }
        // 2. verificare che sia attiva la funzione di allegaDenuncia, md
        removeList.clear();
        for (CarteDetail carta : preliminaryDenunciaCardDetails) {
            InfoCartaOutput infoCartaOutput = infoCartaMap.get(carta.getPan());
            CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carta, infoCartaOutput);

            FunzioneCardBlock md = cardBlock.getFunzioneByCodice("MD");
            // A card is dropped unless MD exists on its CardBlock and is enabled.
            if(! (md != null && md.getAbilitato()) )
                removeList.add(carta);
        }
        preliminaryDenunciaCardDetails.removeAll(removeList);
        // 3. il bottone allega denuncia resta comunque nascosto
        if(preliminaryDenunciaCardDetails.size() > 0) {

        } else {

        }
        // Whatever the MD filter found, the attach button ends up hidden here.
        attachReportButton.setVisibility(View.GONE);

        // ESITO ***********
        if(successPans.size() > 0) {
            outcomeIcon.setImageResource(R.drawable.esito_positivo);
            outcomeLabel.setText(getString(R.string.card_prelogin_sospensione_completed_label_1));

            // Builds one newline-terminated line per succeeded PAN: the trimmed product
            // description followed by the formatted card number, which also uses the trimmed card
            // state. Two successes produce two lines, ending with a trailing newline.
            String cards = "";
            for (String successPan : successPans) {
                InfoCartaOutput infoCartaOutput = infoCartaMap.get(successPan);
                cards += infoCartaOutput.getDescProd().trim() + String.format(getResources().getString(R.string.card_completed_card_format),
                        StringUtils.formatCardNumber(successPan, infoCartaMap.get(successPan).getStato().trim())) + "\n";
            }
            summaryText.setText(cards);
        } else {
            // With no successes, the negative icon and KO label are shown and the summary is
            // hidden.
            outcomeIcon.setImageResource(R.drawable.icon_esito_negativo);
            outcomeLabel.setText(getString(R.string.card_prelogin_sospensione_completed_label_1_ko));
            attachReportButton.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
        }



    }

    /**
     * Both helpers cast the host to CarteSospensionePreloginActivity and return its result
     * directly; this one returns whatever showLoading returns.
     */
    final String getActivityKey() {
        return ((CarteSospensionePreloginActivity)getActivity()).showLoading();
    }

    final boolean isActivityEnabled() {
        return ((CarteSospensionePreloginActivity)getActivity()).isLrt();
    }
}

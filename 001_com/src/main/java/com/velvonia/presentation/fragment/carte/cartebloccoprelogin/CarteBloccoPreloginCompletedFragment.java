/*
 * Shows the result screen at the end of the pre-login card block flow. The factory packs the
 * blocked PANs, the card details, a per-PAN info map and the card-block rules into the fragment
 * arguments, and onCreate reads them back. onViewCreated sends an analytics event, configures the
 * toolbar and binds the views. onActivityCreated then sets the host's flow options, runs
 * setupButtons and sends a second analytics event whose step depends on the outcome. An empty PAN
 * list is treated as a failed block, which shows the negative icon and title and hides both the
 * summary and the report-attachment button.
 */
package com.velvonia.presentation.fragment.carte.cartebloccoprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.FunzioneCardBlock;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteBloccoPreloginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarteBloccoPreloginCompletedFragment extends Fragment
{
    private ImageView iconEsito;
    private TextView titleView;
    private TextView messaggioView;
    private Button btnAllegaDenuncia;
    private Button btnPuntiDenuncia;
    public static final String TAG = CarteBloccoPreloginCompletedFragment.class.getSimpleName();

    /**
     * PANs reported as successfully blocked; whether this list is empty decides success or failure
     * for the flow options, the analytics step and the screen content.
     */
    private List<String> selectedPans;

    private List<CarteDetail> cardDetails;

    /**
     * Keyed by PAN; setupButtons looks up every PAN in selectedPans here for its product
     * description and status, so each of those PANs must have an entry.
     */
    private Map<String,InfoCartaOutput> infoCartaMap;

    /**
     * Rules searched by CarteUtils.findCardBlock to decide whether a blocked card may go on to the
     * report-attachment step.
     */
    private List<CardBlock> cardBlocks;


    /**
     * Each list and the map is cast to Serializable, so callers must pass serializable
     * implementations such as ArrayList or HashMap, or the cast throws ClassCastException; the
     * keys must match the ones read in onCreate.
     */
    public static CarteBloccoPreloginCompletedFragment newInstance(List<String> successPans, List<CarteDetail> cardDetails, Map<String, InfoCartaOutput> infoCartaMap, List<CardBlock> cardBlocks)
    {
        CarteBloccoPreloginCompletedFragment instance = new CarteBloccoPreloginCompletedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SUCCESS_PAN_LIST", (Serializable) successPans);
        bundle.putSerializable("KEY_CARD_DETAIL_LIST", (Serializable) cardDetails);
        bundle.putSerializable("KEY_INFO_CARTA_MAP", (Serializable) infoCartaMap);
        bundle.putSerializable("KEY_CARD_BLOCK_LIST", (Serializable) cardBlocks);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments() returns null and these reads throw.
        this.selectedPans = (List<String>) getArguments().getSerializable("KEY_SUCCESS_PAN_LIST");
        this.cardDetails = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL_LIST");
        this.infoCartaMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA_MAP");
        this.cardBlocks = (List<CardBlock>) getArguments().getSerializable("KEY_CARD_BLOCK_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_carte_blocco_prelogin_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Analytics event for the outcome step; onActivityCreated sends another one whose step
        // name reflects success or failure.
        this.attachTealium();
        this.setupToolbar((Toolbar) view.findViewById(R.id.toolbar));
        iconEsito = (ImageView) view.findViewById(R.id.icon_esito);
        titleView = (TextView) view.findViewById(R.id.operazione_completata_textView);
        btnPuntiDenuncia = (Button) view.findViewById(R.id.card_punti_di_denuncia_btn);
        btnAllegaDenuncia = (Button) view.findViewById(R.id.card_allega_denuncia_btn);
        messaggioView = (TextView) view.findViewById(R.id.tv_messaggio_riepilogo);
    }


    protected void attachTealium()
    {
        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte_prelogin),
                getString(R.string.tealium_flusso_name_blocco),
                getString(R.string.tealium_step_name_carte_esito));
    }

    /**
     * The close icon is hidden, and the confirm slot is relabelled as the final close action,
     * which hands off to the activity's back handling.
     */
    private void setupToolbar(Toolbar toolbar)
    {
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.card_blocca_prelogin_title));

        View close = toolbar.findViewById(R.id.close);
        close.setVisibility(View.GONE);

        TextView sendButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        sendButton.setText(R.string.chiudi_finale);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The cast throws if the host is not an AbstractCardFluxActivity; the second flag is true
        // only when at least one PAN was blocked.
        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());
        activity.setFlowOptions(true, selectedPans.size() > 0);

        // Depends on the views bound in onViewCreated and on the arguments read in onCreate, so it
        // has to run after both.
        setupButtons();
        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        // For example, two blocked PANs select the positive step name, and an empty list selects
        // the negative one.
        String tealiumStep = selectedPans.size() > 0 ? getString(R.string.card_prelogin_tracciamenti_blocco_step_esito_positivo) :
                getString(R.string.card_prelogin_tracciamenti_blocco_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(
                getString( R.string.card_prelogin_tracciamenti_funzionalita_name),
                getString( R.string.card_prelogin_tracciamenti_blocco_flusso_name),
                tealiumStep);
    }

    private void setupButtons()
    {
        // puntiDenuncia button
        btnPuntiDenuncia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ExternalIntentUtils.openMapsSearch(getActivity(), CarteBloccoPreloginCompletedFragment.this.getString(R.string.carte_punti_denuncia_search_field));
            }
        });

        // allegaDenuncia button
        final List<CarteDetail> successCards = new ArrayList<>();
        // Keeps only the details whose PAN was blocked: for details A, B and C with selectedPans
        // [A, C], successCards becomes [A, C].
        for(CarteDetail cardDetail : cardDetails){
            if(selectedPans.contains(cardDetail.getPan())){
                successCards.add(cardDetail);
            }
        }

        // remove not allowed cards
        List<CarteDetail> removedCardDetails = new ArrayList<>();
        // Rejected cards are gathered in a separate list and removed afterwards, because removing
        // from successCards while iterating over it would throw ConcurrentModificationException.
        for(CarteDetail cardDetail : successCards){
            InfoCartaOutput infoCarta = infoCartaMap.get(cardDetail.getPan());
            CardBlock carta = CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta);
            // A card stays only if its block rules contain function "MD" and that function is
            // enabled; a missing or disabled function drops it.
            FunzioneCardBlock funzioneCardBlock = carta.getFunzioneByCodice("MD");
            if(funzioneCardBlock == null || !funzioneCardBlock.getAbilitato()){
                removedCardDetails.add(cardDetail);
            }
        }
        successCards.removeAll(removedCardDetails);

        // The attachment button appears only when at least one blocked card passes the "MD" check.
        // The final list is captured by the listener and passed, together with the info map, the
        // loading value and the LRT flag, to the attachment activity.
        if(successCards.size() > 0){
            btnAllegaDenuncia.setVisibility(View.VISIBLE);
            btnAllegaDenuncia.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CarteAllegaDenunciaPreloginActivity.start(getActivity(), successCards, infoCartaMap, CarteBloccoPreloginCompletedFragment.this.getLoadingValue(), isLrtFlow());
                }
            });
        }
        else{
            btnAllegaDenuncia.setVisibility(View.GONE);
        }

        // messaggio e icona
        if(selectedPans.size() > 0)
        {
            iconEsito.setImageResource(R.drawable.esito_positivo);
            titleView.setText(getString(R.string.card_prelogin_blocco_completed_label_1));
            String messageString = "";
            for(String pan : selectedPans)
            {
                messageString += infoCartaMap.get(pan).getDescProd().trim() + String.format(getResources().getString(R.string.card_completed_card_format), StringUtils.formatCardNumber(pan,infoCartaMap.get(pan).getStato().trim())) + "\n";
            }
            messaggioView.setText(messageString);
        }
        else
        {
            // Failure branch: the negative icon and title are shown, and both the attachment
            // button and the summary text are hidden.
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);
            titleView.setText(getString(R.string.card_prelogin_blocco_completed_label_1_ko));
            btnAllegaDenuncia.setVisibility(View.GONE);
            messaggioView.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the host to CarteBloccoPreloginActivity, so this throws under any other host; the
     * String returned by showLoading is forwarded to the attachment activity.
     */
    private String getLoadingValue()
    {
        return ((CarteBloccoPreloginActivity)getActivity()).showLoading();
    }

    /**
     * Reads the LRT flag from the same host activity type, with the same cast requirement, and
     * forwards it to the attachment activity.
     */
    private boolean isLrtFlow()
    {
        return ((CarteBloccoPreloginActivity)getActivity()).isLrt();
    }
}

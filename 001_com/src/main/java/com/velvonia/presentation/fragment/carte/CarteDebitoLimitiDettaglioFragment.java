/*
 * Shows a debit card's daily and monthly limits, for either payments or withdrawals, chosen by a
 * boolean argument. The factory packs the card, its info, the enabled functions, an optional
 * temporary variation and a block list into arguments, and onCreate unpacks most of them into
 * fields. onViewCreated sets up the toolbar and binds the card image, number, name and limits.
 * Limits come from the temporary variation when one was given, otherwise from the card info. A
 * button to change the limits is shown only when the card state passes the state check and the
 * limit-change function is enabled.
 */
package com.velvonia.presentation.fragment.carte;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneLimitiActivity;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CarteDebitoLimitiDettaglioFragment extends Fragment {

    public static final String TAG = CarteDebitoLimitiDettaglioFragment.class.getSimpleName();

    private LinearLayout infoContainer;

    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;
    private List<CardBlock> cardBlockList;
    private boolean showPagamenti;
    private ResponseDettaglioCartaDebitoVariazioneTemporanea variazioneTemporanea;

    /**
     * The variation is stored only when non-null. The block list is copied into an ArrayList
     * because putParcelableArrayList needs that type. The enabled-functions payload is stored even
     * when null and is read back later in bindCardViews, not in onCreate.
     */
    public static CarteDebitoLimitiDettaglioFragment newInstance(CarteDetail carteDetail,
                                                                 InfoCartaOutput infoCarta,
                                                                 ResponseFunzioniAbilitatePayload funzioniAbilitate,
                                                                 ResponseDettaglioCartaDebitoVariazioneTemporanea variazioneTemporanea,
                                                                 boolean showPagamenti,
                                                                 List<CardBlock> blockList) {
        CarteDebitoLimitiDettaglioFragment fragment = new CarteDebitoLimitiDettaglioFragment();

        Bundle args = new Bundle();
        args.putParcelable("KEY_CARD_DETAIL", carteDetail);
        args.putParcelable("KEY_INFO_CARTA", infoCarta);
        args.putParcelable("KEY_FUNZIONI_ABILITATE", funzioniAbilitate);
        if (variazioneTemporanea != null) {
            args.putParcelable("KEY_VARIAZIONE_TEMPORANEA", variazioneTemporanea);
        }
        args.putBoolean("KEY_SHOW_PAGAMENTI", showPagamenti);
        args.putParcelableArrayList("KEY_CARD_BLOCK_LIST", new ArrayList<>(blockList));

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carteDetail = getArguments().getParcelable("KEY_CARD_DETAIL");
        infoCarta = getArguments().getParcelable("KEY_INFO_CARTA");
        infoCarta = getArguments().getParcelable("KEY_INFO_CARTA");
        // Setting null explicitly when the key is absent makes bindCardViews fall back to the
        // limits held in the card info.
        if (getArguments().containsKey("KEY_VARIAZIONE_TEMPORANEA")) {
            variazioneTemporanea = getArguments().getParcelable("KEY_VARIAZIONE_TEMPORANEA");
        } else {
            variazioneTemporanea = null;
        }
        // getBoolean returns false for an absent key, which selects withdrawals mode.
        showPagamenti = getArguments().getBoolean("KEY_SHOW_PAGAMENTI");
        cardBlockList = getArguments().getParcelableArrayList("KEY_CARD_BLOCK_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_limiti, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);

        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        bindCardViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // As with the other card fragments, the host must be a HomeActivity; its toolbar is hidden
        // here and restored in onDestroyView.
        HomeActivity.class.cast(getActivity()).hideToolbarView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HomeActivity.class.cast(getActivity()).showToolbarView();
    }

    private void setupToolbar(Toolbar toolbar) {

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // The title is fixed text with a line break, so it always shows on two lines.
        if (showPagamenti) {
            toolbarTitle.setText("LIMITI\nPAGAMENTI");
        } else {
            toolbarTitle.setText("LIMITI\nPRELIEVI");
        }

        ImageButton toolbarBackButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops synchronously, so this fragment is removed before the click handler
                // returns.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    private void bindCardViews(View view) {
        ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);
        TextView cardDetailsCardName = (TextView) view.findViewById(R.id.card_detail_line_1);
        TextView cardDetailsPan = (TextView) view.findViewById(R.id.card_detail_line_3);
        TextView cardLimiteGiornaliero = (TextView) view.findViewById(R.id.card_limite_giornaliero);
        TextView cardLimiteMensile = (TextView) view.findViewById(R.id.card_limite_mensile);
        Button cardVariazioneLimiti = (Button) view.findViewById(R.id.card_variazione_limiti);

        //img
        cardImage.setImageResource(CarteUtils.getCardDrawable(infoCarta.getCodProd()));

        //numero:
        cardDetailsPan.setText(StringUtils.formatCardNumber(infoCarta.getPan(), infoCarta.getStato()));
        // Surrounding whitespace in the product description is trimmed before display.
        cardDetailsCardName.setText(infoCarta.getDescProd().trim());

        //limiti
        String giornaliero;
        String mensile;

        // Payments read the PosInt limits from the card info, or the PAT limits from the
        // variation. Withdrawals read the BmtInt limits, or the PRT limits. For example, with no
        // variation and showPagamenti true, the daily text is
        // formatCurrency(infoCarta.getMassPosIntGi().toString(), "EUR"). Each value is converted
        // to a string before being formatted as euros.
        if (showPagamenti) {
            giornaliero = CurrencyUtils.formatCurrency(variazioneTemporanea == null ? infoCarta.getMassPosIntGi().toString() : variazioneTemporanea.getPayload().getMassimaliDebito().getPAT().getMassimaleGiornaliero().toString(), "EUR");
            mensile = CurrencyUtils.formatCurrency(variazioneTemporanea == null ? infoCarta.getMassPosIntMe().toString() : variazioneTemporanea.getPayload().getMassimaliDebito().getPAT().getMassimaleMensile().toString(), "EUR");
            cardLimiteGiornaliero.setText(giornaliero);
            cardLimiteMensile.setText(mensile);
        } else {
            giornaliero = CurrencyUtils.formatCurrency(variazioneTemporanea == null ? infoCarta.getMassBmtIntGi().toString() : variazioneTemporanea.getPayload().getMassimaliDebito().getPRT().getMassimaleGiornaliero().toString(), "EUR");
            mensile = CurrencyUtils.formatCurrency(variazioneTemporanea == null ? infoCarta.getMassBmtIntMe().toString() : variazioneTemporanea.getPayload().getMassimaliDebito().getPRT().getMassimaleMensile().toString(), "EUR");
            cardLimiteGiornaliero.setText(giornaliero);
            cardLimiteMensile.setText(mensile);
        }


        //variazione
        ResponseFunzioniAbilitatePayload funzioniAbilitate = getArguments().getParcelable("KEY_FUNZIONI_ABILITATE");
        boolean isAbilitato = CarteUtils.isFunctionEnabled(funzioniAbilitate, CarteFabDialogFragment.FAB_ITEM.VARIAZIONE_LIMITI);
        boolean isStateAt = CarteUtils.isAtCode(infoCarta.getStato());
        // Both checks must pass; if either fails, the button is hidden and gets no listener.
        if (isStateAt && isAbilitato) {
            cardVariazioneLimiti.setVisibility(View.VISIBLE);
            cardVariazioneLimiti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change screen receives the card and its info, but not the temporary
                    // variation shown here.
                    CarteVariazioneLimitiActivity.start(getActivity(), carteDetail, infoCarta);
                }
            });
        } else {
            cardVariazioneLimiti.setVisibility(View.GONE);
        }
    }
}

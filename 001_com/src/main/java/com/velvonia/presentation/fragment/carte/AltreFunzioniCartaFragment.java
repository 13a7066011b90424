/*
 * Shows a card's "other functions" screen, with rows to request a PIN and to change the shipping
 * address; a new-password row is always hidden. The factory stores the card, its info and the
 * optional enabled-functions payload as arguments, and onCreate reads them back. onViewCreated
 * then shows or hides each row, based on whether the customer has no operative rapporto for this
 * card or on the enabled function codes. A shake listener is built in onCreateView, registered in
 * onResume and unregistered in onPause, so shakes count only while the screen is visible. The host
 * activity's toolbar is hidden while this fragment has its own toolbar and is shown again when the
 * view is destroyed.
 */
package com.velvonia.presentation.fragment.carte;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.carte.CarteRichiediPinActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneIndirizzoActivity;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class AltreFunzioniCartaFragment extends Fragment {

    public static final String TAG = AltreFunzioniCartaFragment.class.getSimpleName();

    private LinearLayout infoContainer;
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;
    private ResponseFunzioniAbilitatePayload funzioniAbilitate;

    private ShakeEventListener shakeEventListener;

    /**
     * The enabled-functions payload is stored only when non-null, so onCreate's containsKey check
     * leaves the field null otherwise. The target fragment is kept so that refresh can later cast
     * it to CarteInformativaFragment and reload its cards.
     */
    public static AltreFunzioniCartaFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta,
                                                         CarteInformativaFragment target,
                                                         ResponseFunzioniAbilitatePayload funzioniAbilitate) {

        AltreFunzioniCartaFragment fragment = new AltreFunzioniCartaFragment();

        Bundle args = new Bundle();
        args.putParcelable("bundle_carte_detail", carteDetail);
        args.putParcelable("bundle_info_carta", infoCarta);
        if (funzioniAbilitate != null) {
            args.putParcelable("bundle_funzioni_abilitate", funzioniAbilitate);
        }

        fragment.setArguments(args);
        fragment.setTargetFragment(target, 0);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException. The activity toolbar is hidden because this layout brings its own,
        // and onDestroyView shows it again.
        HomeActivity.class.cast(getActivity()).hideToolbarView();

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.carte_altre_funzioni_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is created in onCreateView, which runs before onResume, so it is never null
        // here; register and unregister are kept paired with the visible lifecycle.
        shakeEventListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeEventListener.unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HomeActivity.class.cast(getActivity()).showToolbarView();
    }

    /**
     * Does nothing when no target fragment was set; otherwise it asks the target to reload its
     * cards and then closes this screen.
     */
    public void refresh() {
        if (getTargetFragment() != null) {
            CarteInformativaFragment target = CarteInformativaFragment.class.cast(getTargetFragment());
            target.loadCards();
            goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carteDetail = getArguments().getParcelable("bundle_carte_detail");
        infoCarta = getArguments().getParcelable("bundle_info_carta");

        // When the key is absent the field stays null, and onViewCreated then leaves both rows at
        // their layout defaults unless the customer has no operative rapporto.
        if(getArguments().containsKey("bundle_funzioni_abilitate")){
            funzioniAbilitate = getArguments().getParcelable("bundle_funzioni_abilitate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        shakeEventListener = new ShakeEventListener(getActivity(), new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int force) {
                // Shakes are ignored while accessibility is enabled. Forces of 2 or less are only
                // logged, so a shake of force 2 logs a warning but opens nothing, while force 3 or
                // more opens assistance.
                if(!AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
                    LogUtils.logWarning("Shake rilevato", "Apertura men\u00f9 assistenza contestuale " + force);
                    if(force > 2) { //ignoro forze troppo esigue, accorpo le forze da 3 in poi
                        openAssistance();
                    }
                }
            }
        });

        return inflater.inflate(R.layout.fragment_altre_funzioni_carta, container, false);
    }

    private void openAssistance() {

        // Assistance opens only if this fragment is the one currently shown in content_frame, so a
        // shake while another fragment covers it does nothing.
        if(getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AltreFunzioniCartaFragment) {
            Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App6.1.a");
            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);

        final View toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.carte_altre_funzioni_title);
        View backButton = toolbar.findViewById(R.id.toolbar_back_arrow);
        // Back and confirm are hidden, so the close icon is the only toolbar way out; it pops this
        // fragment off the back stack.
        backButton.setVisibility(View.GONE);
        View confirmButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);

        final ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        LinearLayout richiediPin= (LinearLayout) view.findViewById(R.id.altre_funzioni_richiedi_pin);
        LinearLayout nuovaPassword= (LinearLayout) view.findViewById(R.id.altre_funzioni_nuova_password);
        LinearLayout modificaIndirizzoSpedizione= (LinearLayout) view.findViewById(R.id.altre_funzioni_modifica_indirizzo_spedizione);


        richiediPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRichiediPin(false);
            }
        });

        modificaIndirizzoSpedizione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModificaIndirizzo(false);
            }
        });


        // There are three outcomes. With no operative rapporto, both rows are shown. With an
        // enabled-functions payload, each row follows its own codes. Without a payload, the
        // layout's default visibility is kept.
        if (CarteUtils.hasNoOperativeRapporto(carteDetail, getCustomerProfile2())) {
            //mostro:
            //Richiedi PIN
            //Modifica indirizzo spedizione corrispondenza
            richiediPin.setVisibility(View.VISIBLE);
            modificaIndirizzoSpedizione.setVisibility(View.VISIBLE);

        } else if (funzioniAbilitate != null){
            //mostro Richiedi PIN se ZP o RP abilitata
            if(!hasFunzioneAbilitata("ZP") && !hasFunzioneAbilitata("RP")) {
                richiediPin.setVisibility(View.GONE);
            } else {
                richiediPin.setVisibility(View.VISIBLE);
            }

            if(hasFunzioneAbilitata("MI")) {
                modificaIndirizzoSpedizione.setVisibility(View.VISIBLE);
            } else {
                modificaIndirizzoSpedizione.setVisibility(View.GONE);
            }
        }

        // Set after the branches, so the new-password row is hidden in every case.
        nuovaPassword.setVisibility(View.GONE);

        //announce title
        toolbarTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        // Focus is requested in a posted Runnable so it runs after the view has been laid out and
        // attached.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.requestFocus();
            }
        });
    }

    private void goBack() {
        getFragmentManager().popBackStackImmediate();
    }

    private boolean hasFunzioneAbilitata(String type) {
        // True only if the payload exists, holds an entry for the code, and that entry is enabled.
        // A null payload or an unknown code gives false.
        return (funzioniAbilitate != null
                && funzioniAbilitate.getFunzioneByCodice(type) != null
                && funzioniAbilitate.getFunzioneByCodice(type).getAbilitato());
    }

    private CustomerProfile getCustomerProfile2() {
        // Assumes the session already holds a context payload with a user; the chain has no null
        // checks.
        return SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
    }

    private void openRichiediPin(boolean isInformativeProfile) {
        // Both click listeners pass false, so whenever the customer has no operative rapporto the
        // informative-profile dialog opens instead of the PIN screen.
        if (CarteUtils.hasNoOperativeRapporto(carteDetail, getCustomerProfile2()) && !isInformativeProfile) {
            CarteInformativaFragment.showInformativeProfileDialog(getActivity().getSupportFragmentManager(), getActivity());
        } else {
            // Passes the ZP function entry to the PIN screen, or null when no enabled-functions
            // payload was given.
            CarteRichiediPinActivity.start(getActivity(), carteDetail, infoCarta, funzioniAbilitate != null? funzioniAbilitate.getFunzioneByCodice("ZP"):null);
        }
    }

    private void openModificaIndirizzo(boolean isInformativeProfile) {
        if (CarteUtils.hasNoOperativeRapporto(carteDetail, getCustomerProfile2()) && !isInformativeProfile) {
            CarteInformativaFragment.showInformativeProfileDialog(getActivity().getSupportFragmentManager(), getActivity());
        } else {
            CarteVariazioneIndirizzoActivity.start(getActivity(), carteDetail, infoCarta);
        }
    }
}

/*
 * Shows the detail card for one branch manager, passed in as a Parcelable argument, and wires its
 * message, appointment and call buttons. onCreateView reads the argument into the gestore field,
 * inflates the layout and hands it to bindViews. bindViews picks one of two modes: a personal mode
 * when isPortafogliato is true and makeNomeECognome(true) is non-empty, otherwise a branch mode
 * showing branch data. onActivityCreated fetches the actions listener from an AroundMeActivity
 * host, and the call button depends on it. The button handlers cast the host to AroundMeActivity
 * and use gestore.
 */
package com.velvonia.presentation.fragment.tuafiliale;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeShowDetailsContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class GestoreFilialeDettaglioFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    private TextView nameView;
    private TextView descriptionView;
    private TextView phoneLabelView;
    private TextView phoneView;
    private TextView initialsView;
    private TextView sendMessageView;
    private TextView appointmentView;
    private TextView callView;
    private ImageView faceView;
    private AroundMeShowDetailsContracts.ActionsListener actionsListener;

    /**
     * Restored from the arguments Bundle on every onCreateView, so it survives fragment
     * recreation; binding and all three click handlers read it.
     */
    private WrappedElencoGestori.WrappedGestore gestore;


    /**
     * The "Gestore" key must match the one read in onCreateView, or gestore is null and bindViews
     * fails on its first use.
     */
    public static GestoreFilialeDettaglioFragment newInstance(final WrappedElencoGestori.WrappedGestore gestore) {

        GestoreFilialeDettaglioFragment fragment = new GestoreFilialeDettaglioFragment();
        Bundle args = new Bundle();
        args.putParcelable("Gestore", gestore);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        setupTealium();
        // Must come before bindViews, which dereferences gestore throughout.
        gestore = getArguments().getParcelable("Gestore");
        View view = inflater.inflate(R.layout.item_filiale_gestore, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Runs after onCreateView, so the listener is not available during binding, only when buttons
     * are clicked.
     */
    @Override public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With any other host, actionsListener stays null and the call button has no listener to
        // call.
        if (getActivity() instanceof AroundMeActivity) {
            this.actionsListener = AroundMeActivity.class.cast(getActivity()).getDetailsActionsListener();
        }
    }

    public void bindViews(final View view) {

        nameView = view.findViewById(R.id.filiale_gestore_nome);
        descriptionView = view.findViewById(R.id.filiale_gestore_descrizione);
        phoneLabelView = view.findViewById(R.id.filiale_gestore_phone_label);
        phoneView = view.findViewById(R.id.filiale_gestore_phone);
        initialsView = view.findViewById(R.id.filiale_gestore_iniziali);
        callView = (TextView) view.findViewById(R.id.filiale_gestore_chiama);
        sendMessageView = (TextView) view.findViewById(R.id.filiale_gestore_invia_messaggio);
        appointmentView = (TextView) view.findViewById(R.id.filiale_gestore_appuntamento);
        // Hides row elements that the shared item layout contains but this detail view does not
        // use, before the remaining views are filled.
        hideUnusedViews(view);

        faceView = view.findViewById(R.id.filiale_gestore_faccia);
        // Personal-mode test; callClickListener repeats the same test, so the number shown in
        // phoneView and the number passed on click always come from the same mode.
        if (gestore.isPortafogliato() && gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
            SpannableString spannableString = new SpannableString(gestore.makeNomeECognome(true));
            // Bolds from index getNome().length() to the end; e.g. a name of 5 characters in an
            // 11-character string bolds characters 5 to 10.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), gestore.getNome().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
            // A non-null image only chooses the avatar over the initials; the avatar shown is a
            // fixed drawable, not the image itself.
            if (gestore.getImmagine() != null) {
                initialsView.setVisibility(View.GONE);
                faceView.setVisibility(View.VISIBLE);
                faceView.setImageResource(R.drawable.icon_avatar_big);
            }
            else {
                initialsView.setVisibility(View.VISIBLE);
                faceView.setVisibility(View.GONE);
                initialsView.setText(gestore.makeIniziali());
            }
            phoneLabelView.setText(getString(R.string.pcn_tuafiliale_tel_label) + " " + gestore.makeNomeECognome(true));
            phoneView.setText(gestore.getTelefonoGestore());
            // The first name is upper-cased and placed on a second line under the call label.
            callView.setText(getString(R.string.pcn_tuafiliale_chiama_new) + "\n" + gestore.getNome().toUpperCase());
        }
        else {
            // Branch mode: branch description, branch icon and branch phone replace the manager's
            // data.
            nameView.setText(gestore.getDescrizioneFiliale());
            initialsView.setVisibility(View.GONE);
            faceView.setVisibility(View.VISIBLE);
            faceView.setImageResource(R.drawable.icon_la_mia_filiale_big);
            phoneLabelView.setText(getString(R.string.pcn_tuafiliale_tel_filiale_label));
            phoneView.setText(gestore.getTelefonoFiliale());
            callView.setText(R.string.pcn_tuafiliale_chiama_filiale);
        }
        // Builds "Per i prodotti intestati a " followed by the owners joined with ", "; each owner
        // is trimmed, runs of two or more whitespace characters become one space, and the result
        // passes through StringUtils.capitalizeWords. A null or empty list leaves the text empty.
        StringBuilder accountOwnersStringBuilder = new StringBuilder();
        if (gestore.getListaIntestatari() != null && gestore.getListaIntestatari().size() > 0) {
            accountOwnersStringBuilder.append("Per i prodotti intestati a ");
            for (int owner = 0; owner < gestore.getListaIntestatari().size(); owner++) {
                accountOwnersStringBuilder.append(StringUtils.capitalizeWords(gestore.getListaIntestatari().get(owner).trim().replaceAll("\\s{2,}", " ")));
                if ((owner + 1) < gestore.getListaIntestatari().size()) {
                    accountOwnersStringBuilder.append(", ");
                }
            }
        }
        descriptionView.setText(accountOwnersStringBuilder.toString());
        // Depends only on isPortafogliato, not on the name check, so a manager without a name
        // still shows the message button.
        sendMessageView.setVisibility(gestore.isPortafogliato() ? View.VISIBLE : View.GONE);
        sendMessageView.setOnClickListener(messageClickListener);
        appointmentView.setOnClickListener(appointmentClickListener);
        callView.setOnClickListener(callClickListener);
    }

    /**
     * Assumes the host is an AroundMeActivity; the cast throws otherwise.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            ((AroundMeActivity) getActivity()).openMessages(gestore);
        }
    };

    private View.OnClickListener appointmentClickListener = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            ((AroundMeActivity) getActivity()).openAppointments(gestore);
        }
    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            if (gestore.isPortafogliato() && gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
                actionsListener.verifyDealCode(getContext(), gestore.getTelefonoGestore());
            }
            else {
                actionsListener.verifyDealCode(getContext(), gestore.getTelefonoFiliale());
            }
        }
    };

    /**
     * Gives no accessibility description, returning null.
     */
    @Override public List getAccessibilityDescription() {
        return null;
    }

    /**
     * Registers the analytics feature, flow and step for this detail screen each time the view is
     * created.
     */
    protected void setupTealium() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_parla_con_noi_tua_filiale), getString(R.string.tealium_step_name_parla_con_noi_dettaglio_filiale));
    }

    /**
     * Makes sure the current item view hides those components which shall not appear in this detail view
     * */
    private void hideUnusedViews(final View view) {
        // The manager-phone label and address are removed from layout (GONE), while the manager
        // phone and pin icon stay INVISIBLE so they keep their space; the phone's padding is
        // zeroed to shrink that space.
        View detailsFilialeGestoreTelefonoTitle = view.findViewById(R.id.filiale_gestore_telefono_gestore_label);
        detailsFilialeGestoreTelefonoTitle.setVisibility(View.GONE);
        View detailsFilialeGestoreTelefono = view.findViewById(R.id.filiale_gestore_telefono_gestore);
        detailsFilialeGestoreTelefono.setVisibility(View.INVISIBLE);
        detailsFilialeGestoreTelefono.setPadding(0, 0, 0, 0);
        View detailsFilialePinView = view.findViewById(R.id.details_filiale_icon);
        detailsFilialePinView.setVisibility(View.INVISIBLE);
        View detailsFilialeAddressView = view.findViewById(R.id.filiale_gestore_indirizzo);
        detailsFilialeAddressView.setVisibility(View.GONE);
    }
}

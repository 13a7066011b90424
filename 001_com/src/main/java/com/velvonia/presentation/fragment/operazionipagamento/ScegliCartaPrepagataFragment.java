/*
 * Lists one contact's entries, its CartaPrepagata items followed by its FlashPeople items, as
 * tappable rows showing an ID and an optional nickname. The contact and a mode flag come from the
 * fragment arguments in onCreateView, and onActivityCreated then builds the rows and wires the
 * back button. A tap on a row either returns the contact and the chosen value to
 * AddressbookActivity, or opens RicaricheActivity in its prepaid landing mode with them.
 */
package com.velvonia.presentation.fragment.operazionipagamento;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.FlashPeople;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ScegliCartaPrepagataFragment extends Fragment {
    /**
     * Read from the arguments in every onCreateView; its card and FlashPeople lists are called
     * without null checks, so both must be non-null.
     */
    Contatto contatto;
    /**
     * Chooses the SectionListener branch: true returns the selection to AddressbookActivity, false
     * starts RicaricheActivity.
     */
    boolean fromAddressbook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments must be non-null here, and the keys must match the ones the caller used.
        contatto = getArguments().getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
        fromAddressbook = getArguments().getBoolean("ADDRESSBOOK_FROM_RICARICHE");
        return inflater.inflate(R.layout.fragment_ricariche_scegli_prepagata, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            ArrayList<LinearLayout> sections = new ArrayList<LinearLayout>();

            LinearLayout labelCarteView = (LinearLayout) getView().findViewById(R.id.lab_prepagata);

            LinearLayout back = (LinearLayout) this.getView().findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Pops this fragment's back stack at once rather than queueing the pop.
                    getFragmentManager().popBackStackImmediate();

                }
            });

            // Card rows are added before FlashPeople rows; if either step throws, the catch below
            // logs it and keeps whatever rows were already added.
            addCartePrepagate(labelCarteView, sections);
            addFlashPeople(labelCarteView, sections);

        } catch (Exception ex) {
            LogUtils.logError("SCEGLI NUMERO", "errore " + ex);
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Popola le Carte Prepagate
     * @param labelCarteView Layout in cui verranno inserite tutte le sotto sezioni
     * @param sections lista a cui vengono aggiunte le sotto sezioni create
     */
    private void addCartePrepagate(LinearLayout labelCarteView, ArrayList<LinearLayout> sections) {

        Iterator<CartaPrepagata> cartePrepagate;

        // The layout is made visible even when no rows follow.
        labelCarteView.setVisibility(View.VISIBLE);

        // per prima cosa aggiungiamo tutte le carte prepagate
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty list adds no rows.
        if (!contatto.getCartaPrepagata().isEmpty()) {

            cartePrepagate = contatto.getCartaPrepagata().iterator();
            LinearLayout elem = null;

            while (cartePrepagate.hasNext()) {

                CartaPrepagata cartaPrepagata = cartePrepagate.next();

                // Cards show and pass on getCodiceTitolare as the row's value.
                elem = createItemView(cartaPrepagata.getCodiceTitolare(), cartaPrepagata.getNickname(), inflater);

                labelCarteView.addView(elem);
                sections.add(elem);
            }

        }
    }

    /**
     * Popola i FlashPeople
     * @param labelCarteView Layout in cui verranno inserite tutte le sotto sezioni
     * @param sections lista a cui vengono aggiunte le sotto sezioni create
     */
    private void addFlashPeople(LinearLayout labelCarteView, ArrayList<LinearLayout> sections) {

        Iterator<FlashPeople> flashPeople;

        labelCarteView.setVisibility(View.VISIBLE);

        // attraverso inflater (che permette di manipolare elementi visuali
        // associandoli a file xml) costruiamo il layout che contiene i numeri
        // nel contesto di questa attività.

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout elem = null;

        // ora creiamo un elemento di questo tipo per ogni numero presente e lo
        // inseriamo nel layout

        if (!contatto.getFlashPeople().isEmpty()) {

            flashPeople = contatto.getFlashPeople().iterator();

            while (flashPeople.hasNext()) {

                FlashPeople fp = flashPeople.next();

                // FlashPeople rows use getCodiceUtente as the value, while the nickname handling
                // is the same as for cards.
                elem = createItemView(fp.getCodiceUtente(), fp.getNickname(), inflater);

                labelCarteView.addView(elem);
                sections.add(elem);
            }

        }

    }

    /**
     * porta avanti la costruzione degli elementi.
     * <p>
     * Inserisce il numero all'interno.
     * <p>
     * Assegna un listener di navigazione; il contatto e il numero verranno
     * usati dallo SectionListener.
     */
    private LinearLayout createItemView(String num, String nick, LayoutInflater inflater) {

        // Inflated with no parent; the callers attach the row with addView.
        LinearLayout elem = (LinearLayout) inflater.inflate(R.layout.item_ricariche_scegli_prepagata, null);
        TextView text = (TextView) elem.findViewById(R.id.section_number);
        text.setText(getString(R.string.id_utente) + ": " + num);

        // The content description uses RubricaUtils.spaceOutCharacters applied to num, while the
        // visible text keeps num unchanged.
        text.setContentDescription(getString(R.string.id_utente) + ": "
                + RubricaUtils.spaceOutCharacters(num));

        // The nickname line is shown only for a non-null, non-empty nick: "" or null leaves it at
        // its layout default.
        if (nick != null && !nick.equals("")) {
            TextView nome = (TextView) elem.findViewById(R.id.section_nickname);
            nome.setText(getString(R.string.nickname) + ": " + nick);
            nome.setVisibility(View.VISIBLE);
        }

        elem.setVisibility(View.VISIBLE);

        // Each row's listener holds this contact and the row's own number, which is the value
        // returned or sent on tap.
        elem.setOnClickListener(new SectionListener(contatto, num));

        return elem;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The announcement is made on every resume, not only the first.
        AccessibilityUtils.announce(getActivity(), getString(R.string.ricariche_upper_case));
    }

    public class SectionListener implements View.OnClickListener {
        Contatto contatto;
        String value;

        public SectionListener(Contatto contatto, String value) {
            this.contatto = contatto;
            this.value = value;
        }

        @Override
        public void onClick(View v) {

            // In addressbook mode the contact and value go back to AddressbookActivity as a result
            // bundle, and no new screen is started.
            if (fromAddressbook) {
                Bundle b = new Bundle();
                b.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
                b.putString("ADDRESSBOOK_PICK_VALUE_FIELD", value);
                ((AddressbookActivity) getActivity()).finishWithResult(b);

            } else {
                Intent intent = new Intent(getActivity(), RicaricheActivity.class);

                Bundle extras = new Bundle();
                extras.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_PREPAGATA);

                Bundle params = new Bundle();
                params.putString("NUMERO_PREPAGATA_PARAM", value);
                params.putParcelable("CONTATTO_OBJ", contatto);

                try {

                    // If the host is not an AddressbookActivity the cast throws, the exception is
                    // swallowed and fromPrelogin stays unset; it is set only in CERTIFIED_CONTACTS
                    // mode.
                    if (((AddressbookActivity) getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                        intent.putExtra("fromPrelogin", true);
                    }

                } catch (Exception e) {
                    // DO NOTHING
                }

                // The certificate flag, the landing mode bundle and the parameters bundle travel
                // under three separate extras keys.
                intent.putExtra("LIMITI_CONTATTO_CERT", contatto.getCertificato());
                intent.putExtra("LANDING_MODE", extras);
                intent.putExtra("RUBRICA_RICARICA_PREPAGATA", params);
                startActivity(intent);
            }
        }
    }

}

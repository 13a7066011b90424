/*
 * Shows a credit-line screen that lists requested loans, each row opening
 * DettaglioPrestitoFragment for that loan. When the activity is ready, the fragment hides the
 * host's action bar and wires the back button to pop the back stack. It then builds four fixed
 * Prestito objects and inflates one row per loan into the prestiti_richiesti container. The host
 * must be a HomeActivity, and arguments must be set before the fragment is shown.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.Prestito;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

public class DettaglioLineaDiCreditoFragment extends Fragment {

    public static DettaglioLineaDiCreditoFragment create() {
        return new DettaglioLineaDiCreditoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_finanziamenti_linea_di_credito, container, false);
    }

    /**
     * getArguments() must be non-null, otherwise reading the parcelable throws
     * NullPointerException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideActionBar();

        Prestito prestito = getArguments().getParcelable("finaziamento_key");

        RelativeLayout backView = (RelativeLayout) getView().findViewById(R.id.back);
        LinearLayout prestiti = (LinearLayout) getView().findViewById(R.id.prestiti_richiesti);

        backView.setOnClickListener(new BackListener());

        // Four fixed loans, each with an activation time in epoch milliseconds, a requested amount
        // and an instalment amount, make up the list shown below.
        ArrayList<Prestito> prestitiRichiesti = new ArrayList<>();
        Prestito prestito1Richiesto = new Prestito();
        prestito1Richiesto.setDataAttivazione(1451602800000l);
        prestito1Richiesto.setImportoRichiesto(500.0);
        prestito1Richiesto.setImportoRata(50.0);

        Prestito prestito2Richiesto = new Prestito();
        prestito2Richiesto.setDataAttivazione(1454281200000l);
        prestito2Richiesto.setImportoRichiesto(700.0);
        prestito2Richiesto.setImportoRata(35.0);

        Prestito prestito3Richiesto = new Prestito();
        prestito3Richiesto.setDataAttivazione(1456786800000l);
        prestito3Richiesto.setImportoRichiesto(700.0);
        prestito3Richiesto.setImportoRata(35.0);

        Prestito prestito4Richiesto = new Prestito();
        prestito4Richiesto.setDataAttivazione(1459461600000l);
        prestito4Richiesto.setImportoRichiesto(700.0);
        prestito4Richiesto.setImportoRata(35.0);

        prestitiRichiesti.add(prestito1Richiesto);
        prestitiRichiesti.add(prestito2Richiesto);
        prestitiRichiesti.add(prestito3Richiesto);
        prestitiRichiesti.add(prestito4Richiesto);

        showRequestedLoans(prestiti, prestitiRichiesti);


    }

    /**
     * Casting the activity throws ClassCastException under any host other than HomeActivity, and
     * the support action bar must exist.
     */
    private void hideActionBar() {
        HomeActivity activity = (HomeActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.hide();
    }

    /**
     * Rows are appended to holder without clearing it first, so each call adds to the rows already
     * there. Each row shows the requested amount in euros and the activation date in upper case,
     * formatted in the default time zone.
     */
    public void showRequestedLoans(LinearLayout holder, ArrayList<Prestito> richiesti) {

        holder.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < richiesti.size(); i++) {
            // Inflating with a null parent means the row's XML layout parameters are not used;
            // addView gives the row the holder's default parameters.
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_finanziamenti_prestito_richiesto, null);

            ((TextView) item.findViewById(R.id.importo))
                    .setText(CurrencyUtils.formatDoubleEuro(richiesti.get(i).getImportoRichiesto()));

            ((TextView) item.findViewById(R.id.data))
                    .setText(DateUtils.formatDateWithDefaultZone(richiesti.get(i).getDataAttivazione(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH)
                            .toUpperCase());

            // Each row gets its own listener bound to that loan, so a tap opens the right detail
            // screen.
            item.setOnClickListener(new PrestitoListener(richiesti.get(i)));
            item.setVisibility(View.VISIBLE);

            holder.addView(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(getContext(), getString(R.string.finanziamenti_dettaglio_linea_credito_content_descr)
                + ", " + getString(R.string.caricamento_coompletato_content_description));
    }

    /*
    CLASSI PER LA GESTIONE DEGLI EVENTI
     */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // Pops the back stack at once, going back to whatever screen added this one.
            manager.popBackStackImmediate();
        }
    }

    /**
     * Passes its loan under finaziamento_key, the key DettaglioPrestitoFragment reads. The detail
     * screen replaces content_frame and is added to the back stack unnamed, so Back returns to
     * this list.
     */
    public class PrestitoListener implements View.OnClickListener {

        private Prestito prestito;

        PrestitoListener(Prestito prestito) {
            this.prestito = prestito;
        }

        @Override
        public void onClick(View v) {

            Bundle arguments = new Bundle();
            arguments.putParcelable("finaziamento_key", prestito);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            Fragment f = DettaglioPrestitoFragment.create();
            f.setArguments(arguments);
            tx.replace(R.id.content_frame, f).addToBackStack(null);
            tx.commit();
        }
    }
}

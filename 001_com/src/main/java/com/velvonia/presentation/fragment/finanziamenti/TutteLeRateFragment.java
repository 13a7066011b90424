/*
 * Lists a loan's instalments. newInstance packs the list and loan type into arguments, onResume
 * reads them back, filters them by loan type and hands the result to TutteLeRateAdapter, and the
 * adapter's row taps come back to showRataDetail, which opens DettaglioRataFragment. The host must
 * be an InformativaFinanziamentiActivity, because onCreateView and showRataDetail cast to it to
 * configure the toolbar. The "RATE_LIST" and "TipoFinanziamento" keys connect newInstance with
 * onResume.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.RataInterface;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;

import java.util.ArrayList;

public class TutteLeRateFragment extends Fragment {
    public static final String TAG = TutteLeRateFragment.class.getSimpleName();
    private ArrayList<RataInterface> rate;
    private FinanziamentiTypes type;

    /**
     * Data goes into arguments, so it survives the system recreating the fragment.
     */
    public static Fragment newInstance(ArrayList<RataInterface> rate, FinanziamentiTypes type) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("RATE_LIST", rate);
        args.putSerializable("TipoFinanziamento", type);

        TutteLeRateFragment f = new TutteLeRateFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ((InformativaFinanziamentiActivity) getActivity()).configureToolbar(InformativaFinanziamentiActivity.FragmentToShow.TUTTE_LE_RATE);

        View rootView = inflater.inflate(R.layout.fragment_finanziamenti_tutte_le_rate, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view_rate);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is announced for accessibility only when the host is the expected activity.
        if (getActivity() instanceof InformativaFinanziamentiActivity) {
            ((InformativaFinanziamentiActivity) getActivity()).announceToolbarTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on every resume, so the list and adapter are rebuilt each time, for
        // example on return from the detail screen.
        rate = getArguments().getParcelableArrayList("RATE_LIST");
        type = (FinanziamentiTypes) getArguments().getSerializable("TipoFinanziamento");
        ArrayList<RataInterface> filteredRate = filterRate(rate);

        listView.setAdapter(new TutteLeRateAdapter(this, filteredRate, type));
    }

    // Fixed-rate loans keep the unpaid instalments (the first one is marked as the next),
    // variable-rate loans keep only the overdue ones.
    private ArrayList<RataInterface> filterRate(ArrayList<RataInterface> rate) {
        ArrayList<RataInterface> ratePagate = new ArrayList<RataInterface>();

        if (rate != null && rate.size() > 0) {
            for (RataInterface rata : rate) {
                if (FinanziamentiTypes.PRESTITO_TASSO_FISSO == type) {
                    // The first non-PAGATO instalment gets the next-instalment flag. The flag is
                    // set on the instalment object itself, and the adapter reads it for the
                    // "Prossima rata" label.
                    if (!"PAGATO".equals(rata.getStato()) && ratePagate.size() == 0) {
                        rata.setIsProssimaRata(true);
                        ratePagate.add(rata);

                    } else if (!"PAGATO".equals(rata.getStato())) {
                        ratePagate.add(rata);
                    } else if (!"PAGATO".equals(rata.getStato()) && !"SCADUTA_IMPAGATA_TOTALMENTE".equals(rata.getStato()) && rata.isPagataParizale()) {
                        ratePagate.add(rata);
                    }
                } else if (FinanziamentiTypes.PRESTITO_TASSO_VARIABILE == type) {
                    // Both fully and partially unpaid overdue instalments are kept. A type that is
                    // neither fixed nor variable yields an empty list.
                    if ("SCADUTA_IMPAGATA_TOTALMENTE".equals(rata.getStato()) || "SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
                        ratePagate.add(rata);
                    }
                }

            }
        }
        return ratePagate;
    }

    /**
     * The toolbar is switched before the transaction. The detail gets the full unfiltered list
     * from the rate field, not the filtered one. The custom animations cover enter, exit and their
     * back-stack reversals, and addToBackStack lets back return to this list.
     */
    public void showRataDetail(RataInterface rata) {
        ((InformativaFinanziamentiActivity) getActivity()).configureToolbar(InformativaFinanziamentiActivity.FragmentToShow.DETTAGLIO_RATA);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.page_container, DettaglioRataFragment.newInstance(rata, rate, type), DettaglioRataFragment.TAG).addToBackStack(null).commit();
    }

}

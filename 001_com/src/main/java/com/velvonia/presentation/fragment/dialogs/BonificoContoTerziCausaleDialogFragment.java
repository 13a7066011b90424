/*
 * Shows a full-screen, slide-up list of forex transaction codes (causali) and reports the position
 * the user taps to the target fragment. newInstance stores the list and a SEPA flag in the
 * arguments. onCreate reads the list back, onViewCreated wires the close button and records an
 * analytics step, and onActivityCreated builds the adapter and resolves the callback. That order
 * matters: the adapter needs the list read in onCreate, and it is attached to the RecyclerView
 * found in onViewCreated. Picking a row calls the callback and then dismisses. The close button
 * only dismisses, so the callback is not told.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getforextransactioncodes.ForexTransactionsCode;
import com.velvonia.presentation.adapter.CausaleValutariaAdapter;

import java.util.ArrayList;

/**
 * DialogFragment custom per restituire la causale selezionata dall'utente in fase di Bonifico.
 */
public class BonificoContoTerziCausaleDialogFragment extends DialogFragment {


    /**
     * Starts empty and is replaced in onCreate by the argument list whenever arguments are
     * present.
     */
    private ArrayList<ForexTransactionsCode> causaleList=new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private CausaleValutariaAdapter adapter;
    /**
     * Filled in onActivityCreated from the target fragment, so it is null before then.
     */
    private CausaleCallback causaleCallback = null;
    public static final String TAG = BonificoContoTerziCausaleDialogFragment.class.getSimpleName();

    /**
     * The list and the flag go into the arguments so that they survive recreation. The target
     * fragment is stored with request code 0 and must implement CausaleCallback, or the cast in
     * onActivityCreated throws ClassCastException.
     */
    public static BonificoContoTerziCausaleDialogFragment newInstance(Fragment targetFragment, ArrayList<ForexTransactionsCode> causaleList, boolean isSepaBonificoType) {
        BonificoContoTerziCausaleDialogFragment fragment = new BonificoContoTerziCausaleDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("CausaleValutariaList", causaleList);
        args.putBoolean("isSepaTransaction",isSepaBonificoType);
        fragment.setArguments(args);
        fragment.setTargetFragment(targetFragment, 0);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a slide-up theme gives a frameless panel that animates in from the
        // bottom.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);
        if (getArguments() != null)
          causaleList = getArguments().getParcelableArrayList("CausaleValutariaList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_bonifico_conto_terzi_causale, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceStatem){
        super.onViewCreated(view, savedInstanceStatem);
        recyclerView = view.findViewById(R.id.causale_recycler_view);
        ImageButton closeButton = view.findViewById(R.id.close_list);
        attachTealium();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void attachTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // This reads the flag straight from getArguments, so the dialog must be created through
        // newInstance. True tags the SEPA transfer flow and false the international one; both
        // share the same feature and step names.
        if (getArguments().getBoolean("isSepaTransaction")) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_SEPA), getString(R.string.tealium_step_name_causale_valutaria));
        } else{
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_internazionale), getString(R.string.tealium_step_name_causale_valutaria));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The cast is unchecked here, so a target that does not implement CausaleCallback fails at
        // this point and not on click.
        causaleCallback = (CausaleCallback)getTargetFragment();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CausaleValutariaAdapter(causaleList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CausaleValutariaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is an index into causaleList as passed in, so the caller resolves
                // it against its own copy of that list. The callback runs before dismiss.
                causaleCallback.onCausaleSelected(position);
                dismiss();
            }
        });
    }

    public interface CausaleCallback{
        void onCausaleSelected(int position);
    }

}

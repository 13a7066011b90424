/*
 * Final page shown when the outcome of a transfer is uncertain, displaying the transaction code
 * and a link into the archive. newInstance stores the code in the arguments and onCreate reads it
 * back, so the fragment must be built through newInstance for the code to appear. The toolbar
 * confirm button, relabelled to close, ends the activity through submitOperation, and a separate
 * button returns to HomeActivity.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.presentation.activity.HomeActivity;

/**
 * Pagina di riepilogo operazione completata, dove avvisiamo l`utente della incertezza sul completamento del trasferimento dopo timeout/exception generiche.
 */
public final class BonificoUnknownResultFragment extends BonificoPageFragment implements View.OnClickListener {

    /** Codice transazione */
    private String transactionCode;

    /**
     * A one-entry bundle holds the code under key transactionCode. Fragment arguments survive
     * recreation, so the code survives it too.
     */
    public static BonificoUnknownResultFragment newInstance(String transactionCode) {
        BonificoUnknownResultFragment fragment = new BonificoUnknownResultFragment();
        Bundle args = new Bundle(1);
        args.putString("transactionCode",transactionCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();

        // Without arguments the code stays null.
        if(args != null && !args.isEmpty()){
            this.transactionCode = args.getString("transactionCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonifico_unknown_result_page,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(),toolbar);

        ((TextView)toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.chiudi_finale);
        TextView completedOperationTextView = ((TextView)view.findViewById(R.id.riepilogo_bonifico_completato));
        completedOperationTextView.setText(getString(R.string.card_variation_completed_label_2,this.transactionCode));
        view.findViewById(R.id.back_to_la_mia_situazione_button).setOnClickListener(this);


        // testo con link cliccabile verso l'archivio
        TextView errorTextView = (TextView)view.findViewById(R.id.error_text_bonifico_timeout);
        // ARCHIVIO fills the second placeholder, and HTML line breaks in the resource become
        // newlines before the link spans are built.
        String errorText= getString(R.string.riepilogo_operazione_completata, this.transactionCode ,"ARCHIVIO").replaceAll("<br />","\n");
        // ArchiveUtils receives the BONIFICO type, the prepared text and the transaction code, and
        // returns the text with its clickable spans.
        SpannableString clickableErrorText = ArchiveUtils.createArchiveClickableText("BONIFICO",getActivity(),errorText,this.transactionCode);
        errorTextView.setMovementMethod(LinkMovementMethod.getInstance()); // ESTREMAMENTE NECESSARIO PER LE URI
        errorTextView.setText(clickableErrorText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_to_la_mia_situazione_button:
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // CLEAR_TOP with NEW_TASK closes the activities that sit above an existing
                // HomeActivity in the task, including this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
           // Finishes the activity with its exit transition instead of sending anything; the
           // listener is ignored.
           getActivity().supportFinishAfterTransition();
    }

    @Override
    public void bindActions(BonificoContracts.ActionsListener actionsListener) {
    }
}

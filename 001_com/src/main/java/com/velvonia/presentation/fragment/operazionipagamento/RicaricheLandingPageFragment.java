/*
 * Hosts one child operation fragment in R.id.ricariche_operation_type_container and two tab
 * buttons that swap it, with operationType as the one record of which child is shown. onCreate
 * picks the type (preset, restored, or the RICARICA_CELL_OP_TYPE default) and adds its child, then
 * setupTabs colours the matching tab, and TabRicaricaListener replaces the child on each tap. Data
 * pushed in from outside (context, showOperatori and showTagli results, balance and limits,
 * activity results) is forwarded to whatever child is in the container at that moment. On save
 * confirmation the child builds a detail bean, which goes with a subtype string to the
 * RicaricheActivity actions listener.
 */
package com.velvonia.presentation.fragment.operazionipagamento;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.ricariche.RicaricaPrepagataFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricheOperationTypeFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricheOperationTypeFragment.RicaricheOperationTypes;
import com.velvonia.presentation.fragment.ricariche.RicarichePageFragment;
import com.velvonia.presentation.views.ErrorView;

import static com.velvonia.presentation.fragment.ricariche.RicaricheOperationTypeFragment.RicaricheOperationTypes.RICARICA_CELL_OP_TYPE;
import static com.velvonia.presentation.fragment.ricariche.RicaricheOperationTypeFragment.RicaricheOperationTypes.RICARICA_PREPAGATA_OP_TYPE;

public class RicaricheLandingPageFragment extends RicarichePageFragment {

    private TextView cellulareButton;
    private TextView prepagataButton;
    private View rootView;
    /**
     * Set in setupTabs and in the tab listener, each time to the same value operationType holds
     * right after that step.
     */
    RicaricheOperationTypes selectedTab;
    private ErrorView errorView;
    private RicaricheOperationTypes operationType;
    private int counter = 0;
    /**
     * Last value passed to showContext, kept so retry can reapply it without asking for a refresh;
     * null until the first showContext call.
     */
    private ContextPojo contextPojo;

    public static RicaricheLandingPageFragment newInstance() {
        return new RicaricheLandingPageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills operationType when setOperationType has not already set it before creation: a
        // recreated fragment takes the value that onSaveInstanceState stored under
        // "operazione_state", and a fresh one defaults to RICARICA_CELL_OP_TYPE.
        if (operationType == null) {
            operationType = savedInstanceState == null ? RICARICA_CELL_OP_TYPE
                    : (RicaricheOperationTypes) savedInstanceState.getSerializable("operazione_state");
        }
        // The child is added only on a fresh start; after recreation the child fragment manager
        // restores the previous child, so adding here as well would put a second child in the
        // container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.ricariche_operation_type_container,
                            operationType.createFragment(),
                            operationType.getTag())
                    .commit();
        }
    }

    @Override
    public String getSaveKoMessage() {
        // Three-way choice: one message for the cellular type, one for the prepaid type, and a
        // generic one for any other value, null included.
        return operationType == RICARICA_CELL_OP_TYPE ? getString(R.string.save_operation_ricarica_cellulare_ko)
                : (operationType == RICARICA_PREPAGATA_OP_TYPE ? getString(R.string.save_operation_ricarica_prepagata_ko)
                : getString(R.string.save_operation_ricarica_ko));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, so a recreated fragment rebuilds the same
        // tab and child.
        outState.putSerializable("operazione_state", operationType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results delivered to this fragment are passed on to the current child, which is where
        // the request was handled; nothing is forwarded when the container is empty.
        RicaricheOperationTypeFragment fragment = getOperationFragment();

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ricariche_landing_page, container, false);
        // Runs after onCreate has fixed operationType, so the highlighted tab matches the child
        // added there.
        setupTabs(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        setupToolbar(getResources(), (Toolbar) rootView.findViewById(R.id.toolbar));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View continueButton = view.findViewById(R.id.save_button);

        View askUsButton = view.findViewById(R.id.parla_con_noi_button);
        askUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistance();
            }
        });

        // Continue only opens the save confirmation dialog; no save request is made in this
        // handler.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveConfirmationDialog();
            }
        });
    }

    @Override
    public String getSaveOperationLabel() {
        // Taken from the current child; throws NullPointerException if the container holds no
        // child yet.
        return getOperationFragment().getKoMessage();
    }

    @Override
    public void onSaveConfirmed() {
        // The host must be a RicaricheActivity, otherwise the cast throws ClassCastException
        // before anything is sent.
        final RicaricheContracts.ActionsListener actionsListener = RicaricheActivity.class.cast(getActivity()).getActionsListener();
        final RicaricheOperationTypeFragment fragment = (RicaricheOperationTypeFragment) getChildFragmentManager().findFragmentById(R.id.ricariche_operation_type_container);

        SaveOperationDettaglioBean dettaglio;

        // A null detail from the child means no save request is sent at all.
        if ((dettaglio = fragment.createDettaglio()) != null) {
            String operationSubType = null;

            // The subtype follows the bean's class: a RicaricaCellulareDettaglioBean gives
            // "mobiles", and any other bean type gives "cardrecharge".
            if (dettaglio instanceof RicaricaCellulareDettaglioBean) {
                operationSubType = "mobiles";
            } else {
                operationSubType = "cardrecharge";
            }

            // When an operation id is present it is passed through saveReminderWithId; otherwise
            // the plain saveReminder call is used with the same remaining arguments.
            if (hasOperationId()) {
                actionsListener.saveReminderWithId(getActivity(), false, getOperationId(), RicordamiDiTypes.PAGAMENTO, operationSubType, dettaglio);
            } else {
                actionsListener.saveReminder(getActivity(), false, RicordamiDiTypes.PAGAMENTO, operationSubType, dettaglio);
            }
        }
    }

    private void openAssistance () {
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        // Both extras are fixed codes read by MenuAssistenzaActivity.
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.6.a");
        intent.putExtra ("INSTRADAMENTO_CODE" , "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    @Override
    public void onNetworkError(ErrorNetwork error) {
        // The errors are shown before the child lookup, so a failure in the next step cannot stop
        // them from appearing.
        errorView.showNetworkErrors(error);

        // Any exception while finding the child or hiding its data card info is only logged and
        // swallowed, so the error display stays as set above.
        try {

            RicaricheOperationTypeFragment fragment = getOperationFragment();
            if (fragment instanceof RicaricaPrepagataFragment) {
                ((RicaricaPrepagataFragment) fragment).hideDataCardInfo();
            }

        } catch (Exception ex) {
            LogUtils.logError("RicaricheLandingPage", "ERRORE: " + ex.getMessage());
            LogUtils.logThrowable(ex);
        }

    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        TextView cancel = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancel.setText(resources.getString(R.string.annulla));
        Button confirm = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setText(R.string.continua_lower_case);
    }

    private void setupTabs(View view) {
        // The tab labels come from this array: index 1 goes on the cellular tab and index 0 on the
        // prepaid tab.
        String[] operations = getResources().getStringArray(R.array.operazioni_ricariche);
        cellulareButton = (TextView) view.findViewById(R.id.btn_ricarica_cellulare);
        prepagataButton = (TextView) view.findViewById(R.id.btn_ricarica_prepagata);

        final TabRicaricaListener tabRicaricaListener = new TabRicaricaListener();
        cellulareButton.setOnClickListener(tabRicaricaListener);
        prepagataButton.setOnClickListener(tabRicaricaListener);

        cellulareButton.setText(operations[1]);
        prepagataButton.setText(operations[0]);

        // The highlight and selectedTab follow operationType, the same value that chooses the
        // shown child in onCreate.
        if (operationType == RICARICA_CELL_OP_TYPE) {
            String temp = operations[0];
            operations[0] = operations[1];
            operations[1] = temp;

            cellulareButton.setBackgroundColor(getResources().getColor(R.color.green_main_258900));
            cellulareButton.setTextColor(getResources().getColor(R.color.white_main_EEEEEE));

            selectedTab = RICARICA_CELL_OP_TYPE;
        } else {
            // Utilizzare il colore dal file xml
            prepagataButton.setBackgroundColor(getResources().getColor(R.color.green_main_258900));
            prepagataButton.setTextColor(getResources().getColor(R.color.white_main_EEEEEE));

            selectedTab = RICARICA_PREPAGATA_OP_TYPE;
        }
    }

    /**
     * Hands the listener to the current child's performAction; the container must already hold a
     * RicaricheOperationTypeFragment, or the call throws.
     */
    @Override
    public void bindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        ((RicaricheOperationTypeFragment) getChildFragmentManager().findFragmentById(R.id.ricariche_operation_type_container)).performAction(actionsListener);
    }

    /**
     * Unbinding needs no action here.
     */
    @Override
    public void unbindActionsListener(RicaricheContracts.ActionsListener actionsListener) {}

    private void switchOperationType(final RicaricheOperationTypes newOperationType) {
        // Compares against the type still stored in operationType, so callers must run this before
        // setOperationType. Example: with the prepaid tab active, tapping the cellular tab
        // compares cellular with prepaid and swaps the child, while tapping the prepaid tab again
        // compares two equal values and starts no transaction.
        if (operationType != newOperationType) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.ricariche_operation_type_container);

            if (fragment != null) {
                // The old child is removed, so only the new one stays in the container.
                transaction.remove(fragment);
            }

            transaction.add(
                    R.id.ricariche_operation_type_container, newOperationType.createFragment(), newOperationType.getTag());
            transaction.commit();
        }
    }

    /**
     * Returns null while the container is empty; the forwarding methods below check for that.
     */
    public RicaricheOperationTypeFragment getOperationFragment() {
        return (RicaricheOperationTypeFragment) getChildFragmentManager().findFragmentById(R.id.ricariche_operation_type_container);
    }

    @Override
    public void showContext(ContextPojo context) {
        // Cached before forwarding so retry can send it again to a later child.
        this.contextPojo = context;
        updateContext(context);
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork listaOperatori) {
        // Forwarded only to the child present now; this fragment does not resend these lists after
        // a tab switch.
        RicaricheOperationTypeFragment fragment = getOperationFragment();
        if (fragment != null) {
            fragment.updateOperatori(listaOperatori);
        }
    }

    @Override
    public void showTagli(ResponseGetListaTagliNetwork tagliNetwork) {
        RicaricheOperationTypeFragment fragment = getOperationFragment();
        if (fragment!= null) {
            fragment.updateTagli(tagliNetwork);
        }
    }

    @Override
    public void onBalanceAndLimits(ResponseGetAccountBalance accountBalance, ResponseGetDailyMonthlyLimits limits) {
        updateBalanceAndLimits(accountBalance, limits);
    }

    public void retry() {
        // With no cached context, the activity's listener is asked to refresh the balance;
        // otherwise the cached context is reapplied to whatever child is now in the container.
        if (contextPojo == null) {
            RicaricheActivity ricaricheActivity = (RicaricheActivity) getActivity();
            ricaricheActivity.getActionsListener().refreshBalance(ricaricheActivity);
        } else {
            updateContext(contextPojo);
        }
    }

    private void updateContext(ContextPojo contextPojo) {
        RicaricheOperationTypeFragment fragment = getOperationFragment();
        if (fragment != null) {
            fragment.updateContext(contextPojo);
        }
    }

    private void updateBalanceAndLimits(ResponseGetAccountBalance accountBalance, ResponseGetDailyMonthlyLimits limits) {
        RicaricheOperationTypeFragment fragment = getOperationFragment();
        if (fragment!= null) {
            fragment.updateBalanceAndLimits(accountBalance, limits);
        }
    }

    @Override
    public void onSilentOtpGenerated(String otp) {

    }

    /**
     * Used by the tab listener to clear shown errors before switching.
     */
    public ErrorView getErrorView() {
        return errorView;
    }

    public RicaricheOperationTypes getOperationType() {
        return operationType;
    }

    public void setOperationType(RicaricheOperationTypes operationType) {
        this.operationType = operationType;
    }

    /**
     * One instance serves both tabs and picks the branch by the clicked view's id; ids other than
     * the two tabs are ignored.
     */
    class TabRicaricaListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ricarica_cellulare: {
                    // Errors are cleared first so messages raised for the previous child do not
                    // stay on screen with the new one.
                    getErrorView().clearErrors();

                    selectedTab = RICARICA_CELL_OP_TYPE;
                    switchOperationType(selectedTab);
                    // Must follow switchOperationType: setting the type first would make the
                    // comparison there see equal values and skip the swap.
                    setOperationType(selectedTab);

                    cellulareButton.setTextColor(getResources().getColor(R.color.white_main_EEEEEE));
                    cellulareButton.setBackgroundColor(getResources().getColor(R.color.green_main_258900));

                    // The tab not chosen goes back to the normal text colour and the bordered
                    // selector background, so only one tab is highlighted at a time.
                    prepagataButton.setTextColor(getResources().getColor(R.color.input_text_color));
                    prepagataButton.setBackground(getResources().getDrawable(R.drawable.selector_input_bordered));

                    break;
                }
                case R.id.btn_ricarica_prepagata: {
                    getErrorView().clearErrors();

                    selectedTab = RICARICA_PREPAGATA_OP_TYPE;
                    switchOperationType(selectedTab);
                    setOperationType(selectedTab);

                    prepagataButton.setTextColor(getResources().getColor(R.color.white_main_EEEEEE));
                    prepagataButton.setBackgroundColor(getResources().getColor(R.color.green_main_258900));

                    cellulareButton.setTextColor(getResources().getColor(R.color.input_text_color));
                    cellulareButton.setBackground(getResources().getDrawable(R.drawable.selector_input_bordered));

                    break;
                }
            }
        }

    }
}

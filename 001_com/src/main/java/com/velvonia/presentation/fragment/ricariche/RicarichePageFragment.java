/*
 * Base for the pages of the Ricariche flow hosted in a RicaricheActivity. setupToolbar wires the
 * toolbar buttons: cancel closes the activity or goes back one step, and confirm passes the
 * activity's actions listener to whichever page is in the ricarica_prepagata_page_container.
 * Subclasses receive context, operatori, tagli and OTP results through the abstract callbacks.
 * They may override the empty network-error, balance and save-confirmation hooks. The operation id
 * is taken lazily from the activity's to-do detail and cached, unless it has been set explicitly.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

public abstract class RicarichePageFragment extends Fragment {

    public RicarichePageFragment() {
        // Required empty public constructor
    }

    /**
     * Called with the activity's actions listener when the toolbar confirm button is pressed.
     */
    public abstract void bindActionsListener(RicaricheContracts.ActionsListener actionsListener);

    public abstract void unbindActionsListener(RicaricheContracts.ActionsListener actionsListener);

    public abstract void showContext(ContextPojo contextPojo);

    public void onNetworkError(ErrorNetwork error) {}

    public void onBalanceAndLimits(ResponseGetAccountBalance balance, ResponseGetDailyMonthlyLimits limits) {

    }

    public abstract void showOperatori(ResponseGetListaOperatoriNetwork operatoriNetwork);

    public abstract void showTagli(ResponseGetListaTagliNetwork tagliNetwork);

    public abstract void onSilentOtpGenerated(String otp);

    /**
     * Must run while attached to an AppCompatActivity, since it casts getActivity, installs the
     * toolbar as the support action bar and then hides its default title.
     */
    public void setupToolbar(Resources resources, Toolbar toolbarMy) {
        toolbarMy.setNavigationContentDescription(resources.getString(R.string.annulla));
        ((TextView)toolbarMy.findViewById(R.id.toolbar_title)).setText(resources.getString(R.string.ricariche));
        toolbarMy.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbarMy);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarMy.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack there is nothing to pop, so the activity finishes with
                // any exit transition; otherwise the back press is delegated to the activity.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        toolbarMy.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the page currently in the container rather than using this, so the
                // confirm action reaches the page being shown; nothing happens when the container
                // is empty.
                RicarichePageFragment fragment = (RicarichePageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
                if(fragment != null)
                    fragment.bindActionsListener(( (RicaricheActivity)getActivity() ).getActionsListener());
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("save", operationId);
    }

    private String operationId;

    /**
     * Returns the set or cached id when it is non-blank. Otherwise it copies the itemId of the
     * activity's to-do detail into the field, so later calls reuse it. With no to-do detail and no
     * id, it returns the field as it is, possibly null or blank.
     */
    protected String getOperationId() {
        ListaToDo.SimpleListaToDo listaToDo  = RicaricheActivity.class.cast(getActivity()).getListaToDoDetail();
        if(!StringUtils.isBlank(operationId)) {
             return operationId;
        } else  if(listaToDo != null){
            operationId = listaToDo.itemId;
        }
        return operationId;
    }

    /**
     * True only for a non-blank id; as a side effect it may fill the cache through getOperationId.
     */
    protected boolean hasOperationId() {
        return !StringUtils.isBlank(getOperationId());
    }

    /**
     * A non-blank id set here takes precedence over the to-do detail's itemId.
     */
    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getSaveKoMessage() {
        return getString(R.string.save_operation_ricarica_ko);
    }

    public void onSaveConfirmed() {

    }

    public String getSaveOperationLabel() {
        return getString(R.string.salvataggio_pagamento_operation_ricarica);
    }

    /**
     * The message inserts getSaveOperationLabel into the save prompt, so subclasses change the
     * text by overriding that label. The listener passed last calls onSaveConfirmed.
     */
    protected void showSaveConfirmationDialog() {
        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), "", getString(R.string.salvataggio_pagamento_message, getSaveOperationLabel()), getString(R.string.annulla), getString(R.string.ok), null, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                onSaveConfirmed();
            }
        });

    }
}

/*
 * Edits the four spending limits of an address-book contact (transfers, bills, recharges, taxes),
 * prefilling them from the contact's certificate. onViewCreated binds the selectors, chooses the
 * error view and gives each input a chained validator. Confirm truncates the amounts to whole
 * numbers and runs checkValues, which validates them and passes them to the presenter's
 * saveContactLimits. The presenter answers through the View methods below, for example
 * startCertificazione and addOtsInputFragment. onPresenterReady must have run before confirm is
 * pressed, and setErrorPresenter only takes effect if it is called before the view is created.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.EditContactLimitsContracts;
import com.velvonia.applogic.presenters.addressbook.AddressbookEditContactLimitsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.validator.AddressBookContactLimitValidator;
import com.velvonia.applogic.utils.localerror.validator.LimitAmountValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Certificato;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.NumberSelectorLayout;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.math.BigDecimal;
import java.util.Locale;

@WithPresenter(presenterClass = AddressbookEditContactLimitsPresenter.class)
public class AddressbookEditContactLimitsFragment extends PresenterHelperFragment implements EditContactLimitsContracts.View {

    private static final String logTag = AddressbookEditContactLimitsFragment.class.getSimpleName();

    /**
     * Lets a host supply the ErrorView to use instead of the layout's own error_view; it is read
     * only once, in onViewCreated.
     */
    interface ErrorPresenter {
        @NonNull
        ErrorView getErrorView();
    }

    /**
     * Callback that, when set, receives the contact instead of the presenter
     */
    public interface CheckValuesCallback {
        /**
         * Method called by {@link AddressbookEditContactLimitsFragment} in place of the presenter's
         * loading of the contact limits
         *
         * @param contact the contact details
         */
        void onContactChecked(Contatto contact);
    }

    /**
     * The selectors stay null until onViewCreated looks them up, so no method that reads them may
     * run before then.
     */
    private NumberSelectorLayout transferLimitSelector = null;
    private NumberSelectorLayout taxLimitSelector = null;
    private NumberSelectorLayout billLimitSelector = null;
    private NumberSelectorLayout rechargeLimitSelector = null;

    private EditContactLimitsContracts.ActionsListener actionsListener = null;

    /**
     * Filled from the arguments in onCreate; stays null when newInstance was given a null contact,
     * and that null is then passed on to saveContactLimits.
     */
    private Contatto contact = null;

    @Nullable
    private ErrorPresenter errorPresenter;
    private ErrorView errorView;

    /**
     * When non-null, startCertificazione hands the contact here instead of calling
     * loadContactLimits on the presenter.
     */
    private CheckValuesCallback checkValuesCallback = null;

    /**
     * Defaults to false, so the header and the certified-name section are shown unless the
     * arguments say otherwise.
     */
    private boolean hideHeader = false;

    public static AddressbookEditContactLimitsFragment newInstance(Contatto contact, boolean hideHeader) {

        AddressbookEditContactLimitsFragment fragment = new AddressbookEditContactLimitsFragment();

        // With a null contact no arguments are set, so hideHeader is dropped as well and onCreate
        // keeps the false default.
        if (contact != null) {

            Bundle args = new Bundle();
            args.putParcelable("EXTRA_CONTACT", contact);
            args.putBoolean("EXTRA_HIDE_HEADER", hideHeader);

            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            contact = getArguments().getParcelable("EXTRA_CONTACT");
            hideHeader = getArguments().getBoolean("EXTRA_HIDE_HEADER", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_addressbook_edit_limits, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        LinearLayout headerAddressbookContactName = (LinearLayout) view.findViewById(R.id.header_edit_limits);
        View sectionCertification = view.findViewById(R.id.section_certified_contact_name);

        // Hiding covers both the name header and the certified-name section, so they are always
        // shown or hidden together.
        if (hideHeader) {
            LogUtils.logInfo(logTag, "hiding toolbar");
            headerAddressbookContactName.setVisibility(View.GONE);
            sectionCertification.setVisibility(View.GONE);
        } else {
            LogUtils.logInfo(logTag, "showing toolbar");
            headerAddressbookContactName.setVisibility(View.VISIBLE);
            sectionCertification.setVisibility(View.VISIBLE);
        }


        // Each input accepts decimal numbers, even though confirm later keeps only the integer
        // part.
        transferLimitSelector = (NumberSelectorLayout) view.findViewById(R.id.bonifici_trasferimenti_number_selector);
        ((InputView) transferLimitSelector.getComponent()).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        billLimitSelector = (NumberSelectorLayout) view.findViewById(R.id.bollette_pagamenti_number_selector);
        ((InputView) billLimitSelector.getComponent()).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        rechargeLimitSelector = (NumberSelectorLayout) view.findViewById(R.id.ricariche_number_selector);
        ((InputView) rechargeLimitSelector.getComponent()).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        taxLimitSelector = (NumberSelectorLayout) view.findViewById(R.id.tasse_number_selector);
        ((InputView) taxLimitSelector.getComponent()).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Prefill only happens for a contact with a certificate; each limit is set only when its
        // value is non-null, so missing values leave that selector untouched.
        if (contact != null && contact.getCertificato() != null) {

            Certificato certificatoDettaglio = contact.getCertificato();

            if (certificatoDettaglio.getLimiteTasse() != null) {
                taxLimitSelector.setAmount(new BigDecimal(certificatoDettaglio.getLimiteTasse()));
            }

            if (certificatoDettaglio.getLimiteRicariche() != null) {
                rechargeLimitSelector.setAmount(new BigDecimal(certificatoDettaglio.getLimiteRicariche()));
            }

            if (certificatoDettaglio.getLimiteBollettiniPagamenti() != null) {
                billLimitSelector.setAmount(new BigDecimal(certificatoDettaglio.getLimiteBollettiniPagamenti()));
            }

            if (certificatoDettaglio.getLimiteBonificiTrasferimenti() != null) {
                transferLimitSelector.setAmount(new BigDecimal(certificatoDettaglio.getLimiteBonificiTrasferimenti()));
            }

        }

        // An ErrorView from an ErrorPresenter replaces the one in this layout, so validation
        // errors appear in the host's view.
        if (errorPresenter == null) {
            errorView = (ErrorView) view.findViewById(R.id.error_view);
        } else {
            errorView = errorPresenter.getErrorView();
        }

        errorView.refresh();

        // setupValidator reads each selector's min and max, so the allowed range comes from how
        // each selector is configured.
        setupValidator(transferLimitSelector);

        setupValidator(billLimitSelector);

        setupValidator(rechargeLimitSelector);

        setupValidator(taxLimitSelector);

        view.findViewById(R.id.cancel_toolbar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel pops the back stack at once, without validating or saving anything.
                getFragmentManager().popBackStackImmediate();
            }
        });

        view.findViewById(R.id.confirm_toolbar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // intValue drops the fraction, e.g. 150.75 becomes 150; writing it back before
                // checkValues means the shown value, the validated value and the value sent to the
                // presenter are all the same integer.
                transferLimitSelector.setAmount(new BigDecimal(transferLimitSelector.getAmount().intValue()));
                billLimitSelector.setAmount(new BigDecimal(billLimitSelector.getAmount().intValue()));
                rechargeLimitSelector.setAmount(new BigDecimal(rechargeLimitSelector.getAmount().intValue()));
                taxLimitSelector.setAmount(new BigDecimal(taxLimitSelector.getAmount().intValue()));

                checkValues();
            }
        });

    }

    /**
     * Method used to assign a {@link Validators.AndChainValidator}, combination of:
     * - {@link AddressBookContactLimitValidator}
     * - {@link LimitAmountValidator} to ensure the inserted amount is within the allowed range of values
     *
     * @param limitSelector the component to validate
     */
    private void setupValidator(NumberSelectorLayout limitSelector) {
        // Builds a chain with AddressBookContactLimitValidator first and then a range check, and
        // installs it on the selector's InputView.
        LogUtils.logInfo(logTag, "initValidator");
        Validators.AndChainValidator valore = new Validators.AndChainValidator();
        valore.add(new AddressBookContactLimitValidator());

        // The bounds are truncated to int, e.g. a max of 1500.50 becomes 1500, and that is the
        // value printed in the message through %d.
        final int min = limitSelector.getMinAmount().intValue();
        final int max = limitSelector.getMaxAmount().intValue();

        LimitAmountValidator limitAmountValidator = new LimitAmountValidator(min, max);

        final String message = String.format(Locale.ITALY,
                "L'importo inserito non è corretto. Scegli un importo compreso tra %d e %d per completare l'operazione.", min, max);

        limitAmountValidator.withMessage(message);

        valore.add(limitAmountValidator);
        ((InputView) limitSelector.getComponent()).setValidator(valore);
    }


    /**
     * Method used to register the {@link CheckValuesCallback}
     *
     * @param callback receives the contact in place of the presenter
     */
    public void setCheckValuesCallback(CheckValuesCallback callback) {
        LogUtils.logInfo(logTag, "setCheckValueCallback");
        // Decides in startCertificazione whether the contact goes to this callback or to the presenter.
        checkValuesCallback = callback;
    }

    /**
     * Validates the inserted limits and, if they are valid, passes them to the presenter
     */
    public void checkValues() {
        LogUtils.logInfo(logTag, "checkValues");

        // Only when errorView.validate(true) reports success are the four integers sent, in the
        // order transfer, bill, recharge, tax; otherwise nothing is saved.
        if (errorView.validate(true)) {

            actionsListener.saveContactLimits(contact,
                    transferLimitSelector.getAmount().intValue(),
                    billLimitSelector.getAmount().intValue(),
                    rechargeLimitSelector.getAmount().intValue(),
                    taxLimitSelector.getAmount().intValue()
            );

        }
    }

    /**
     * Must be called before onViewCreated, because that is the only place errorPresenter is read.
     */
    public void setErrorPresenter(ErrorPresenter validatedInputPresenter) {
        this.errorPresenter = validatedInputPresenter;
    }

    /**
     * Initialize the reference to the {@link EditContactLimitsContracts.ActionsListener}
     * {@inheritDoc}
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast requires the presenter to implement ActionsListener; until this runs,
        // actionsListener is null and checkValues or startCertificazione would fail.
        actionsListener = (EditContactLimitsContracts.ActionsListener) presenter;
    }

    @Override
    public void startCertificazione(Contatto contact) {
        LogUtils.logInfo(logTag, "startCertificazione");
        // The callback takes priority, so a host that registers one takes over loading of the
        // contact limits.
        if (checkValuesCallback != null) {
            checkValuesCallback.onContactChecked(contact);
        } else {
            actionsListener.loadContactLimits(getActivity(), contact);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        LogUtils.logInfo(logTag, "showExpiredSessionDialog");
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo(logTag, "showDeletedSessionDialog");
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), (Context) getActivity());
    }

    @Override
    public void showContent() {
        LogUtils.logInfo(logTag, "showBlockAPPDialog");
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        LogUtils.logInfo(logTag, "showUpdateAPPDialog");
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showAllValuesZeroError() {
        LogUtils.logInfo(logTag, "showAllValuesZeroError");
        // The zero-limits message goes into the same errorView used for validation, so it appears
        // where the input errors do.
        errorView.showError("Almeno uno dei limiti impostati deve essere diverso da 0,00 €");
    }

    @Override
    public void addOtsInputFragment(ResponseCertificaSimulationNetwork responseData, Contatto contatto) {
        LogUtils.logInfo(logTag, "addOtsInputFragment");
        // A missing response or a missing payload both lead to the generic error dialog; only a
        // response with a payload moves on to the OTS step with the contact.
        if (responseData == null || responseData.getPayload() == null) {
            showNetworkError();
        } else {
            RubricaUtils.goToOtsFragment(responseData, getActivity(), contatto);
        }

    }

    @Override
    public void showNetworkError() {
        LogUtils.logInfo(logTag, "showNetworkError");
        // The dialog has an info icon, an empty title, the generic address-book error text and an
        // Ok label.
        GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.icon_info_small,
                "",
                getString(R.string.addressbook_generic_error),
                "Ok").show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void onModifyContactDone(Contatto contact) {
        LogUtils.logInfo(logTag, "onModifyContactDone");
        // Once the presenter reports the edit is done, RubricaUtils handles what comes next for
        // the edited certified contact.
        RubricaUtils.onCertifiedContactEdited(getActivity(), getFragmentManager(), contact);
    }

    @Override
    public void showLoader() {
        LogUtils.logInfo(logTag, "showLoader");
        RubricaUtils.refreshActivityView(getActivity());
    }

    @Override
    public void dismissLoader() {

        LogUtils.logInfo(logTag, "dismissLoader");
        RubricaUtils.reloadActivityView(getActivity());

    }
}

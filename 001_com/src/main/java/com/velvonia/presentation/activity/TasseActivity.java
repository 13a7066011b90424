package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.presenters.TassePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.ResponseVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulation;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.operazionipagamento.F24RiepilogoFragment;
import com.velvonia.presentation.fragment.tasse.TasseCompletedFragment;
import com.velvonia.presentation.fragment.tasse.TasseLandingPageFragment;
import com.velvonia.presentation.fragment.tasse.TassePageFragment;
import com.velvonia.presentation.fragment.tasse.TassePagamentoTypeFragment;
import com.velvonia.presentation.fragment.tasse.bolloauto.BolloAutoRiepilogoFragment;
import com.velvonia.presentation.fragment.tasse.f24.ContactNotFoundFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Taxes: the F24 (simplified or ordinary, also from a scanned form) and the vehicle tax. The
 * landing page holds the form; each simulation pushes its summary, where the payment is confirmed
 * with the O-Key (PIN or fingerprint), and the execution shows its result page. The presenter's
 * results are handed to the page on screen.
 * <p>
 * Extras: "TO_BOLLO_AUTO" opens the vehicle tax, "TO_F24_ORD" the ordinary F24; a scanned form comes
 * as ScanbotDocumentActivity's EXTRA_DOC_RESULT with its pages; "CONTO_SCELTO" and
 * "RAPPORTO_SELECTED_FROM_FAB" preselect the account; "dettaglioListaToDo" resumes a to-do.
 */
@WithPresenter(presenterClass = TassePresenter.class)
public class TasseActivity extends PresenterHelperActivity implements TasseContracts.View {

    private static final int REQUEST_PICK_CONTACT = 1111;

    /**
     * Operation modes a saved to-do item carries in initMode, taken from the ids of
     * TassePagamentoTypeFragment.TassePagamentoTypes, as BollettePagamentiActivity does.
     */
    public static class Constants {
        public static class MODE {
            public static final int modeF24 = TassePagamentoTypeFragment.TassePagamentoTypes.F24.getId();
            public static final int modeF24Ordinario = TassePagamentoTypeFragment.TassePagamentoTypes.F24_ORDINARIO.getId();
            public static final int modeBolloAuto = TassePagamentoTypeFragment.TassePagamentoTypes.BOLLO_AUTO.getId();
        }
    }

    private TasseContracts.ActionsListener actionsListener;
    private View progressView;
    private Contatto contatto;

    // pending loads; the progress hides when it drops to zero
    private final AtomicInteger loadingCounter = new AtomicInteger();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionsListener = (TasseContracts.ActionsListener) getPresenter();
        setContentView(R.layout.activity_tasse);
        progressView = findViewById(R.id.tasse_indeterminate_progress);
        // On recreation the FragmentManager restores the pages itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tasse_page_container, buildLandingPage())
                    .commit();
        }
    }

    private TasseLandingPageFragment buildLandingPage() {
        Intent intent = getIntent();
        String contoScelto = intent.getStringExtra("CONTO_SCELTO");
        String rapportoSelected = intent.getStringExtra("RAPPORTO_SELECTED_FROM_FAB");
        Parcelable docResult = intent.getParcelableExtra(ScanbotDocumentActivity.EXTRA_DOC_RESULT);
        if (docResult != null) {
            ArrayList<String> imageUris = intent.getStringArrayListExtra(ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT);
            if (imageUris == null) {
                imageUris = new ArrayList<>();
            }
            return rapportoSelected != null
                    ? TasseLandingPageFragment.newInstanceWithScanFromFab(imageUris, docResult, contoScelto, rapportoSelected)
                    : TasseLandingPageFragment.newInstanceWithScan(imageUris, docResult, contoScelto);
        }
        boolean toBolloAuto = intent.getBooleanExtra("TO_BOLLO_AUTO", false);
        boolean toF24Ordinario = intent.getBooleanExtra("TO_F24_ORD", false);
        return rapportoSelected != null
                ? TasseLandingPageFragment.newInstanceFromFab(toBolloAuto, toF24Ordinario, contoScelto, rapportoSelected)
                : TasseLandingPageFragment.newInstance(toBolloAuto, toF24Ordinario, contoScelto);
    }

    public TasseContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    /**
     * The to-do this payment resumes, or null.
     */
    public ListaToDo.SimpleListaToDo getDettaglioListaToDo() {
        return getIntent().getParcelableExtra("dettaglioListaToDo");
    }

    public Contatto getContatto() {
        return contatto;
    }

    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }

    private Fragment getCurrentPage() {
        return getSupportFragmentManager().findFragmentById(R.id.tasse_page_container);
    }

    private TasseLandingPageFragment getLandingPage() {
        Fragment page = getCurrentPage();
        return page instanceof TasseLandingPageFragment ? (TasseLandingPageFragment) page : null;
    }

    private CheckFragment getVisibleCheckFragment() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        return checkFragment != null && checkFragment.isVisible() ? checkFragment : null;
    }

    private void pushPage(Fragment page) {
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), page, R.id.tasse_page_container);
    }

    /**
     * A result page replaces the summary, after the PIN/OTP dialog (if any) is closed.
     */
    private void showResultPage(Fragment page) {
        CheckFragment checkFragment = getVisibleCheckFragment();
        if (checkFragment != null) {
            checkFragment.dismiss();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tasse_page_container, page)
                .addToBackStack(null)
                .commit();
    }

    // --- the contact not found page ---

    /**
     * The taxpayer's tax code is not in the address book: a page says so, and offers to pick them.
     */
    @Override
    public void showEmptyState() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.tasse_page_container, ContactNotFoundFragment.newInstance(), ContactNotFoundFragment.TAG)
                .commit();
    }

    public void hideContactNotFound() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ContactNotFoundFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public void openAddressbook() {
        Intent intent = new Intent(this, AddressbookActivity.class);
        intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_FISCALE);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Contatto picked = data.getExtras().getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
            TasseLandingPageFragment landingPage = getLandingPage();
            if (landingPage != null && picked != null) {
                landingPage.onContattoSelected(picked);
            }
        }
    }

    // --- landing page data ---

    @Override
    public void showContext(ContextPojo contextPojo) {
        Fragment page = getCurrentPage();
        if (page instanceof TassePageFragment) {
            ((TassePageFragment) page).onContextReceived(contextPojo);
        }
    }

    @Override
    public void showBalances(ResponseGetSaldi balances) {
        Fragment page = getCurrentPage();
        if (page instanceof TassePageFragment) {
            ((TassePageFragment) page).onSaldiReceived(balances);
        }
    }

    @Override
    public void showAccountBalance(ResponseGetAccountBalance responseGetAccountBalance) {
        Fragment page = getCurrentPage();
        if (page instanceof TassePageFragment) {
            ((TassePageFragment) page).onAccountBalanceReceived(responseGetAccountBalance);
        }
    }

    @Override
    public void showInstitutions(ResponseGetInstitutions institutions) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            landingPage.onInstitutions(institutions);
        }
    }

    @Override
    public void showPaymentCalendar(ResponseGetPaymentCalendar calendar) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            landingPage.onPaymentCalendar(calendar);
        }
    }

    /**
     * A calendar that can't be had reaches the landing page as none.
     */
    @Override
    public void showPaymentCalendarError(ErrorGetPaymentCalendar error) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            landingPage.onPaymentCalendar(null);
        }
    }

    @Override
    public void showContact(Contatto contatto) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            landingPage.onContatto(contatto);
        }
    }

    @Override
    public void showContactDetails(ResponseGetDettagliContattoNetwork response) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            landingPage.onDettagliContatto(response);
        }
    }

    // --- simulations and results ---

    @Override
    public void showF24Simulation(ResponseF24PaymentSimulation simulation, long timestamp) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            pushPage(F24RiepilogoFragment.newInstance(simulation, landingPage.getSelectedRapportoId(), landingPage.getIntestatariNames(),
                    landingPage.getSelectedRapporto().getNumeroRapporto(), timestamp));
        }
    }

    @Override
    public void showF24OrdinarioSimulation(ResponseF24OrdinarioPaymentSimulation simulation, long timestamp) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            pushPage(F24RiepilogoFragment.newInstance(simulation, landingPage.getSelectedRapportoId(), landingPage.getIntestatariNames(),
                    landingPage.getSelectedRapporto().getNumeroRapporto(), timestamp));
        }
    }

    @Override
    public void showVehicleLicenceFeeSimulation(ResponseVehicleLicenceFeeSimulation simulation) {
        TasseLandingPageFragment landingPage = getLandingPage();
        if (landingPage != null) {
            pushPage(BolloAutoRiepilogoFragment.newInstance(simulation, landingPage.getIntestatariNames(), landingPage.getSelectedRapportoId(),
                    landingPage.getSelectedRapporto().getNumeroRapporto()));
        }
    }

    /**
     * idOp and otpMode are the simulation's operation and how it was confirmed ("SW", "PS" or
     * "TC"), ricordamiKey the key of the reminder detail; the result page shows the execution.
     */
    @Override
    public void showF24Execution(String idOp, String otpMode, String ricordamiKey, ResponseF24PaymentExecution execution, String rapportoId) {
        showResultPage(TasseCompletedFragment.newF24Instance(idOp, otpMode, ricordamiKey, execution, rapportoId));
    }

    @Override
    public void showF24OrdinarioExecution(String idOp, String otpMode, String ricordamiKey, ResponseF24OrdinarioPaymentExecution execution, String rapportoId) {
        showResultPage(TasseCompletedFragment.newF24OrdinarioInstance(idOp, otpMode, ricordamiKey, execution, rapportoId));
    }

    @Override
    public void showVehicleLicenceFeeExecution(String idOp, String otpMode, ResponseVehicleLicenceFeeExecution execution, String rapportoId) {
        showResultPage(TasseCompletedFragment.newBolloAutoInstance(idOp, otpMode, execution, rapportoId));
    }

    // --- confirmation with the O-Key ---

    /**
     * The OTP the PIN gave: the summary on screen executes the payment with it.
     */
    @Override
    public void showWarning(String otp) {
        Fragment page = getCurrentPage();
        if (page instanceof CheckFragment.CheckFragmentCallback) {
            ((CheckFragment.CheckFragmentCallback) page).onOtpComplete(otp);
        }
    }

    /**
     * The fingerprint confirms instead of the PIN/OTP dialog: on success the summary executes in
     * "TC" mode with the OTP it gives; on failure the summary falls back to the dialog.
     */
    @Override
    public void dismissDialog() {
        FingerprintAuthDialogFragment dialog = FingerprintAuthDialogFragment.newInstance();
        dialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                Fragment page = getCurrentPage();
                if (page instanceof F24RiepilogoFragment) {
                    ((F24RiepilogoFragment) page).setCheckType("TC");
                } else if (page instanceof BolloAutoRiepilogoFragment) {
                    ((BolloAutoRiepilogoFragment) page).setPaymentMode("TC");
                }
                showWarning(otp);
            }

            @Override
            public void onFailure() {
                Fragment page = getCurrentPage();
                if (page instanceof F24RiepilogoFragment) {
                    ((F24RiepilogoFragment) page).startCheck();
                } else if (page instanceof BolloAutoRiepilogoFragment) {
                    ((BolloAutoRiepilogoFragment) page).onCheckRequested();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    // --- saved reminders ---

    /**
     * message is the id of the reminder just saved: the page keeps it and the user is told; closing
     * the message closes the payment.
     */
    @Override
    public void showMessage(String message) {
        Fragment page = getCurrentPage();
        if (page instanceof TassePageFragment) {
            TassePageFragment tassePage = (TassePageFragment) page;
            tassePage.setItemId(message);
            DialogUtils.showInfoDialog(getSupportFragmentManager(), this, "",
                    getString(R.string.salvataggio_pagamento_message_successo, tassePage.getPaymentDescription()),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void showError(String message) {
        DialogUtils.showErrorDialog(getSupportFragmentManager(), this, message);
    }

    // --- progress and navigation ---

    @Override
    public synchronized void showLoading() {
        loadingCounter.incrementAndGet();
        AccessibilityUtils.announce(this, (CharSequence) getString(R.string.attendere_prego));
        CheckFragment checkFragment = getVisibleCheckFragment();
        if (checkFragment != null) {
            checkFragment.showProgress();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public synchronized void hideLoading() {
        if (loadingCounter.decrementAndGet() <= 0) {
            loadingCounter.set(0);
            CheckFragment checkFragment = getVisibleCheckFragment();
            if (checkFragment != null) {
                checkFragment.hideProgress();
            }
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed request: the PIN/OTP dialog shows it if open, else the page on screen.
     */
    @Override
    public void showNetworkError(ErrorNetwork error) {
        CheckFragment checkFragment = getVisibleCheckFragment();
        if (checkFragment != null) {
            checkFragment.showError(error);
            return;
        }
        Fragment page = getCurrentPage();
        if (page instanceof TassePageFragment) {
            ((TassePageFragment) page).onErrorReceived(error);
        }
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A new payment: back to the landing page.
     */
    @Override
    public void refreshScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * From a result page back closes the payment.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentPage() instanceof TasseCompletedFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // --- session and service failures (BasePresenter) ---

    @Override
    public void setLoading(boolean isLoading) {
        if (Repository.getInstance().isUserFromPreLogin2()) {
            openLandingPage();
        }
    }

    @Override
    public void showRetry() {
        if (Repository.getInstance().isUserFromPreLogin2()) {
            openLandingPage();
        } else {
            DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
        }
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    private void openLandingPage() {
        Intent intent = new Intent(this, LandingPageActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

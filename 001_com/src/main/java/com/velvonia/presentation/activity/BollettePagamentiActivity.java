/*
 * Hosts the screens for paying bills and payment slips: a landing page, per-type operation pages,
 * summary pages, a check step and a completed page. It implements the presenter's View contract,
 * so each callback finds the fragment that should receive the data and either forwards it or
 * pushes a new page. Fragments are found by id in the page container
 * (R.id.bollette_pagamenti_page_container), in the detail container, in the landing page's
 * operation-type child container, or by tag. A payment usually moves from the landing page, to a
 * simulation result that pushes a summary page, to an OTP or fingerprint check, to a completed or
 * error page that replaces the page container. The summary builders read holder names and the
 * selected account from the landing page, so they need it to be the current page when they run.
 * One shared counter keeps the progress indicator visible while any load is pending.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.presenters.BollettePagamentiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperResponseBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulation;
import com.velvonia.model.networking.services.cbill.ServiceCBILLInfoRetriever;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ResponseTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ResponseTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ResponseTransactionSimulationCBill;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.WrapperResponseMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.WrapperResponseRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulation;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.model.networking.services.riba.getribainscadenza.ResponseGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.transactionexecution.ResponseRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulation;
import com.velvonia.model.networking.services.transactionexecutionisp.WrapperResponseTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionpt.WrapperResponseTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationpt.ResponseTransactionSimulationPT;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiCompletedFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiLandingPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale.BollettinoPostalePremarcatoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale.BollettinoPostalePremarcatoRiepilogoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.buonilavoro.BuoniLavoroInpsRiepilogoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillAddFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillRiepilogoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.NewCBillFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.mavrav.MavRavRiepilogoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.riba.RiBaFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.riba.RibaAddFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.riba.RibaPreviewFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.riba.RibaRiepilogoFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(presenterClass = BollettePagamentiPresenter.class)
public class BollettePagamentiActivity extends PresenterHelperActivity implements BollettePagamentiContracts.View {

    /**
     * Set once in onCreate from getPresenter(); fragments reach it through getActionsListener(),
     * and onBackPressed unbinds it from the page being left.
     */
    private BollettePagamentiContracts.ActionsListener actionsListener;

    /**
     * Full-screen indeterminate progress, used when no visible CheckFragment can show its own
     * progress; showRibaSimulation also uses its window token to close the keyboard.
     */
    private View progressView;
    /**
     * Read and written only through getContatto/setContatto; a contact picked in onActivityResult
     * goes straight to the landing page and is not stored here.
     */
    private Contatto contatto;
    /**
     * Intent flags, false when absent, that onCreate passes to the landing page factory to choose
     * the operation type shown first.
     */
    private boolean toMavRav;
    private boolean toBuoniInpsSoloCarte;
    private boolean toBuoniInps;
    private boolean toRiba;
    private boolean toCBill;
    /**
     * Only written by setExtraMode and put into the saved state under "extramode".
     */
    private int extraMode;
    /**
     * Account id from the "RAPPORTO_SELECTED_FROM_FAB" extra; when non-null onCreate uses the
     * "WithRapporto" landing page factories.
     */
    private String rapportoSelected;


    /**
     * Scan result parcel from the "ScanbotDocumentActivity.EXTRA_DOC_RESULT" extra; non-null
     * selects the "FromScan" landing page factories.
     */
    private Parcelable documentResult;
    /**
     * Created in onCreate; registered in onResume and unregistered in onPause, so shakes are
     * handled only while the activity is in the foreground.
     */
    private ShakeEventListener shakeListener;

    // number of pending loadings; the progress is hidden when it drops to zero
    private final AtomicInteger loadingCounter = new AtomicInteger();

    /**
     * Anonymous subclass whose only override supplies the support FragmentManager, the manager
     * this activity's fragments live in. It is registered with connectivityFilter in onResume and
     * unregistered in onPause; the two calls must stay paired.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return BollettePagamentiActivity.this.getSupportFragmentManager();
        }
    };


    /**
     * Numeric ids of the operation types, copied from BollettePagamentoOperationTypes so other
     * code can compare against them without the enum.
     */
    public static class Constants {
        public static final int bollettinoPostalePremarcatoType  = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BollettinoPostalePremarcato.getId();
        public static final int mavRavType  = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.MAV_RAV.getId();
        public static final int buoniLavoroInpsType  = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BuoniLavoroInps.getId();
        public static final int ribaType  = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.RiBa.getId();
        public static final int cbillType  = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.CBill.getId();
    }

    /**
     * Reads the intent extras into fields, sets the layout and the enter transition, adds the
     * right landing page on first creation, and builds the shake listener. The presenter is read
     * after super.onCreate, where the base class is expected to have made it available.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The extra is read only when present, so rapportoSelected stays null and the
        // rapporto-less factories are used otherwise.
        if(getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null) {
            rapportoSelected = getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB");
        }

        // Cast to the contract interface; this fails at once if the presenter does not implement
        // BollettePagamentiContracts.ActionsListener.
        actionsListener = (BollettePagamentiContracts.ActionsListener) getPresenter();
        setContentView(R.layout.activity_bollette_pagamenti);
        // Window transitions exist only from Lollipop on; older versions get the slide-out
        // animation in finish() instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition from_bottom = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(from_bottom);
        }
        toMavRav = getIntent().getBooleanExtra("TO_MAVRAV", false);
        toBuoniInps = getIntent().getBooleanExtra("TO_BUONI_INPS", false);
        toBuoniInpsSoloCarte = getIntent().getBooleanExtra("TO_BUONI_INPS_SOLO_CARTE", false);
        toRiba = getIntent().getBooleanExtra("TO_RIBA", false);
        toCBill = getIntent().getBooleanExtra("TO_CBILL", false);
        // Looked up once after setContentView; showLoading and clearErrors toggle its visibility.
        progressView = findViewById(R.id.bollette_pagamenti_indeterminate_progress);

        // imageUris starts as an empty list and is replaced only when the extra is present. It is
        // therefore never null here, and the scan branches below are selected by documentResult
        // alone.
        if(getIntent().getStringArrayListExtra("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT") != null) {
            imageUris = getIntent().getStringArrayListExtra("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT");
        }
        if(getIntent().getParcelableExtra("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
            documentResult = getIntent().getParcelableExtra("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
        }

        // On recreation the FragmentManager restores the fragments it already holds, so the
        // landing page is added only on first creation; without this check a second landing page
        // would be added.
        if (savedInstanceState == null) {
            if(rapportoSelected != null) {
                // Four factory choices. For example, rapportoSelected set and documentResult
                // present gives newInstanceFromScanWithRapporto; rapportoSelected null and no scan
                // gives newInstance with the five flags. Every branch also passes the
                // "CONTO_SCELTO" extra.
                if (imageUris != null && documentResult != null) {

                    BollettePagamentiLandingPageFragment fragment = BollettePagamentiLandingPageFragment.newInstanceFromScanWithRapporto(imageUris, documentResult, getIntent().getStringExtra("CONTO_SCELTO"), rapportoSelected);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.bollette_pagamenti_page_container, fragment)
                            .commit();
                } else {
                    BollettePagamentiLandingPageFragment fragment = BollettePagamentiLandingPageFragment.newInstanceWithRapporto(toMavRav, toBuoniInpsSoloCarte, toBuoniInps, toRiba, toCBill, getIntent().getStringExtra("CONTO_SCELTO"), rapportoSelected);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.bollette_pagamenti_page_container, fragment)
                            .commit();
                }
            } else {
                if (imageUris != null && documentResult != null) {

                    BollettePagamentiLandingPageFragment fragment = BollettePagamentiLandingPageFragment.newInstanceFromScan(imageUris, documentResult, getIntent().getStringExtra("CONTO_SCELTO"));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.bollette_pagamenti_page_container, fragment)
                            .commit();
                } else {
                    BollettePagamentiLandingPageFragment fragment = BollettePagamentiLandingPageFragment.newInstance(toMavRav, toBuoniInpsSoloCarte, toBuoniInps, toRiba, toCBill, getIntent().getStringExtra("CONTO_SCELTO"));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.bollette_pagamenti_page_container, fragment)
                            .commit();
                }
            }
        }
        // The callback ignores shakes while accessibility is on. Otherwise it logs a warning on
        // each shake and opens the assistance menu only once the count reported by
        // ShakeEventListener exceeds 2.
        shakeListener = new ShakeEventListener(this,
                new ShakeEventListener.ShakeListener() {
                    @Override
                    public void onShake(int count) {
                        if(!AccessibilityUtils.isAccessibilityEnabled(BollettePagamentiActivity.this)){
                            LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale "+BollettePagamentiActivity.this.getClass().getSimpleName());
                            // With count 1 or 2 only the warning is logged; count 3 or more opens
                            // MenuAssistenzaActivity.
                            if(count > 2){
                                openAssistanceMenu();
                            }
                        }

                    }
                });

        // Logs the chosen account extra, which may be null when the intent does not carry it.
        LogUtils.logInfo("CONTO SCELTO: ", getIntent().getStringExtra("CONTO_SCELTO"));
    }

    /**
     * Starts MenuAssistenzaActivity with fixed reason and routing codes; openContextualAssistance
     * sends the same extras.
     */
    private void openAssistanceMenu() {
        Intent intent = new Intent(BollettePagamentiActivity.this, MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    /**
     * Wraps the base context with Calligraphy so its custom fonts are applied to views inflated by
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Receives results only for request codes 1110 and 1111 and forwards each picked value to the
     * landing page; other codes and non-OK results are ignored. With RESULT_OK, data and its
     * extras are read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1110) {
            if (resultCode == RESULT_OK) {
                // Code 1110 carries an AziendaConvenzionata under "KEY_AZIENDA_CONVENZIONATA",
                // passed to setAzienda; the delivery is skipped when the page container holds no
                // fragment.
                AziendaConvenzionata azienda = data.getExtras().getParcelable("KEY_AZIENDA_CONVENZIONATA");
                BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
                if(null != landingPageFragment){
                    landingPageFragment.setAzienda(azienda);
                }
            }
        }else if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {

                // Code 1111 carries a Contatto under "ADDRESSBOOK_PICK_CONTACT_FIELD", passed to
                // fillFromContatto; this local shadows the contatto field and leaves it unchanged.
                Contatto contatto = data.getExtras().getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
                BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
                if(null != landingPageFragment){
                    landingPageFragment.fillFromContatto(contatto);
                }
            }
        }
    }

    /**
     * Adds extraMode under the key "extramode" to the state the framework saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extramode", extraMode);
    }

    /**
     * Forwards the daily and monthly limits to the landing page when one is in the page container.
     */
    @Override
    public void showLimits(ResponseGetDailyMonthlyLimits getDailyMonthlyLimits) {
        BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
        if (null != landingPageFragment) {
            landingPageFragment.onLimitsLoaded(getDailyMonthlyLimits);
        }

    }



    /**
     * Registers the connectivity receiver and the shake sensor listener; onPause releases both in
     * the same pair.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
        shakeListener.register();

    }

    /**
     * Unregistering here balances the registration in onResume; a second unregisterReceiver
     * without a matching register would throw IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        shakeListener.unregister();
    }

    /**
     * Below Lollipop, the exit animation slides the screen out to the bottom, matching the window
     * enter transition used on newer versions.
     */
    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Sends a network error to one receiver, in priority order: a visible CheckFragment, then a
     * RibaAddFragment found by tag, then a CBillAddFragment found by tag, then the landing page.
     * If the page container holds any other fragment, the error is dropped.
     */
    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showError(errorNetwork);
        }else {
            // The add pages are matched by tag only, not by visibility, so one still held by the
            // FragmentManager takes the error ahead of the landing page.
            RibaAddFragment ribaAddFragment = (RibaAddFragment) getSupportFragmentManager().findFragmentByTag(RibaAddFragment.TAG);
            CBillAddFragment cBillAddFragment = (CBillAddFragment) getSupportFragmentManager().findFragmentByTag(CBillAddFragment.TAG);
            if(ribaAddFragment != null) {
                ribaAddFragment.showError(errorNetwork);
            } else if(cBillAddFragment != null) {
                cBillAddFragment.showError(errorNetwork);
            } else {
                // The error is passed on only when the landing page is the current page in the
                // page container.
                final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
                if (fragment instanceof BollettePagamentiLandingPageFragment) {
                    ((BollettePagamentiLandingPageFragment) fragment).handleNetworkError(errorNetwork);
                }
            }

        }
    }

    /**
     * Dismisses a visible check dialog first so it does not stay over the result. It then replaces
     * the page container with an error-mode completed page on the back stack; onBackPressed
     * finishes the activity from that page rather than popping it.
     */
    private void showExecutionErrorPage(WrapperErrorTransactionExecution errorTransactionExecution) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newErrorInstance(errorTransactionExecution);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Passes CBILL info to the operation page only when it is a NewCBillFragment. The page
     * container fragment is cast to the landing page before anything is checked, so this callback
     * expects the landing page to be current.
     */
    @Override
    public void showCBillInfo(ServiceCBILLInfoRetriever.Info info) {
        Fragment landingFragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) landingFragment;
        BollettePagamentoTypeFragment operationFragment = (BollettePagamentoTypeFragment) bollettePagamentiLandingPageFragment.getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (operationFragment != null && operationFragment instanceof NewCBillFragment) {
            NewCBillFragment newCBILLFragment = (NewCBillFragment) operationFragment;
            newCBILLFragment.loadInfo(info);
        }
    }

    /**
     * Shows an info dialog with an empty title; its action runs onBackPressed, which from a
     * completed page finishes the activity and otherwise pops one step.
     */
    @Override
    public void showSuccessMessage(String message) {

        DialogUtils.showInfoDialog(getSupportFragmentManager(), getViewContext(), "", message, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Shows a one-button dialog with the negative-outcome icon, the status as title and the detail
     * as body.
     */
    @Override
    public void showPaymentStatus(String status, String statusDetail) {
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, status, statusDetail, "Ok")
                .show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Refreshes the RiBa list when the operation page is a RiBaFragment. A null payload sends a
     * null list rather than skipping the update. The page container fragment is cast to the
     * landing page whenever it is non-null.
     */
    @Override
    public void showBalances(ResponseGetRibaInScadenza responseGetRibaInScadenza) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null) {
            BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) fragment;
            BollettePagamentoTypeFragment operationFragment = (BollettePagamentoTypeFragment) bollettePagamentiLandingPageFragment.getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
            if(operationFragment != null && operationFragment instanceof RiBaFragment) {
                // aggiornare lista con il payload ricevuto
                ((RiBaFragment) operationFragment).updateRibaItems(responseGetRibaInScadenza.getPayload() != null? responseGetRibaInScadenza.getPayload().getListaRiba() : null, false);
            }
        }
    }

    /**
     * Adds the preview on top of the detail container, rather than replacing it, with slide
     * animations for both the push and the pop; the back stack entry lets Back remove it.
     */
    public void showRibaPreview(RibaItem riba, boolean isTrashable) {
        RibaPreviewFragment fragment = RibaPreviewFragment.newInstance(riba, isTrashable);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                .add(R.id.bollette_pagamenti_detail_page_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Builds the RiBa add page for the landing page's selected account and the given due date,
     * tagged with RibaAddFragment.TAG so that showNetworkError and showRibaSimulation can find it.
     */
    public void showRibaAdd(long scadenza) {
        BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        RibaAddFragment fragment = RibaAddFragment.newInstance(bollettePagamentiLandingPageFragment.getSelectedRapportoId(), scadenza);
        FragmentTransitionHelper.pushFragmentWithTag(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_detail_page_container, RibaAddFragment.TAG);
    }

    /**
     * Opens the CBILL add page for the landing page's selected account, passing both the available
     * bills and those already entered.
     */
    public void showCBillAdd(ArrayList<Bolletta> listaBollette, ArrayList<Bolletta> listaBolletteInserite) {
        BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        CBillAddFragment fragment = CBillAddFragment.newInstance(bollettePagamentiLandingPageFragment.getSelectedRapportoId(), listaBollette, listaBolletteInserite);
        // Tagged with CBillAddFragment.TAG, the tag that showNetworkError and
        // showCBillAdded look it up by.
        FragmentTransitionHelper.pushFragmentWithTag(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_detail_page_container, CBillAddFragment.TAG);
    }

    /**
     * Removes the RiBa with the given idFatturaCliente from the list on the landing page's RiBa
     * operation page; other operation types are left alone.
     */
    public void setRibaSelection(String idFatturaCliente) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) fragmentManager.findFragmentById(R.id.bollette_pagamenti_page_container);
        BollettePagamentoTypeFragment operationFragment = (BollettePagamentoTypeFragment) bollettePagamentiLandingPageFragment.getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (operationFragment != null && operationFragment instanceof RiBaFragment) {
            RiBaFragment riBaFragment = (RiBaFragment) operationFragment;
            riBaFragment.removeRiba(idFatturaCliente);
        }
    }



    /**
     * Applies a RiBa simulation to the RiBa operation page. The result depends on where the
     * request started: the add page, or the list itself.
     */
    @Override
    public void showRibaSimulation(ResponseRibaTransactionSimulation responseRibaTransactionSimulation) {
        // Any view attached to the window supplies a usable token, so the progress view is used to
        // close the soft keyboard before the page changes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(progressView.getWindowToken(), 0);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null) {
            BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) fragment;
            BollettePagamentoTypeFragment operationFragment = (BollettePagamentoTypeFragment) bollettePagamentiLandingPageFragment.getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
            if(operationFragment != null && operationFragment instanceof RiBaFragment) {
                // When the add page is visible, the simulated RiBa are appended to the list and
                // the add page is popped synchronously. When it is not, the whole response goes to
                // the RiBa page's own simulation handler.
                RibaAddFragment addRiBaFragment = (RibaAddFragment) getSupportFragmentManager().findFragmentByTag(RibaAddFragment.TAG);
                if(addRiBaFragment != null && addRiBaFragment.isVisible()) {
                    ((RiBaFragment) operationFragment).addRibaItems(responseRibaTransactionSimulation.getPayload().getRibaServiceResponse().getListaRiba());
                    getSupportFragmentManager().popBackStackImmediate();
                }else {
                    ((RiBaFragment) operationFragment).onSimulationResponse(responseRibaTransactionSimulation);
                }
            }
        }
    }

    /**
     * Pushes the RiBa summary onto the page container. Holder names, account id and account number
     * are read from the landing page, which must still be the current page; once the summary is
     * pushed, those reads would hit the summary instead.
     */
    public void showRibaSummary(ArrayList<RibaItem> listaRibaItem, ArrayList<String> extras, long dataPagamento, String idOperazione) {
        RibaRiepilogoFragment fragmentRiepilogo = RibaRiepilogoFragment.newInstance(listaRibaItem, extras, dataPagamento, getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), idOperazione, getLandingPageFragment().getSelectedRapporto().getNumeroRapporto());
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragmentRiepilogo, R.id.bollette_pagamenti_page_container);
    }

    /**
     * Same pattern as the other summaries: the CBILL summary is built from the simulation
     * response, the landing page's account data and the isTc flag, then pushed.
     */
    @Override
    public void showCBillSimulation(ResponseTransactionSimulationCBill responseTransactionSimulationCBill, boolean isTc) {
        CBillRiepilogoFragment cbillRiepilogoFragment = CBillRiepilogoFragment.newInstance(responseTransactionSimulationCBill,getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), getLandingPageFragment().getSelectedRapporto().getNumeroRapporto(), isTc);
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), cbillRiepilogoFragment, R.id.bollette_pagamenti_page_container);
    }

    /**
     * Counts a pending load and announces the wait message for accessibility. Progress is shown
     * inside a visible CheckFragment if there is one, otherwise on the full-screen view.
     * Synchronized on the activity together with clearErrors.
     */
    @Override
    public synchronized void showLoading() {
        loadingCounter.incrementAndGet();
        AccessibilityUtils.announce(getViewContext(), (CharSequence) getString(R.string.attendere_prego));
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }else {
            // Skips setVisibility when the view is already shown, for example when a second load
            // starts while the first is still pending.
            if (!progressView.isShown()) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ends one pending load; progress is hidden only when the last one finishes. The completion
     * announcement is made on every call.
     */
    @Override
    public synchronized void clearErrors() {

        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // Example: two showLoading calls bring the counter to 2; the first clearErrors leaves 1
        // and the progress stays; the second leaves 0 and hides it. Because the test is <= 0, a
        // call with no pending load also hides the progress.
        if (loadingCounter.decrementAndGet() <= 0) {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
            }else {
                progressView.setVisibility(View.GONE);
            }

        }
        AccessibilityUtils.announce(getViewContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    /**
     * Forwards the context data to whichever page fragment is in the page container; the cast
     * assumes every fragment there extends BollettePagamentiPageFragment.
     */
    @Override
    public void showContext(ContextPojo contextPojo) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null) {
            ((BollettePagamentiPageFragment) fragment).handleContext(contextPojo);
        }
    }

    /**
     * Same routing as showContext, for the account balance.
     */
    @Override
    public void showAccountBalance(ResponseGetAccountBalance responseGetAccountBalance) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null) {
            ((BollettePagamentiPageFragment) fragment).handleAccountBalance(responseGetAccountBalance);
        }

    }

    /**
     * Forwards provinces to the landing page; nothing happens if the page container is empty.
     */
    @Override
    public void showProvinces(ResponseGetProvinces response) {
        BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
        if(null != landingPageFragment){
            landingPageFragment.onProvincesLoaded(response);
        }
    }

    /**
     * Forwards the municipalities list to the landing page, following the same null rule as
     * showProvinces.
     */
    @Override
    public void showComuni(ResponseGetComuni response) {
        BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
        if(null != landingPageFragment){
            landingPageFragment.onComuniLoaded(response);
        }
    }

    /**
     * Delivers the premarked-company list when the landing page's first child fragment is a
     * BollettinoPostalePremarcatoFragment; any other operation page ignores it.
     */
    @Override
    public void showPremarkedCompanies(ResponseGetListaAziendePremarcato responseGetListaAziendePremarcato) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null) {
            BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) fragment;
            // Takes element 0 of the child fragment list instead of looking up by container id; an
            // empty child list would throw here.
            BollettePagamentoTypeFragment fragmentBollettinoPostalePremarcato = (BollettePagamentoTypeFragment) bollettePagamentiLandingPageFragment.getChildFragmentManager().getFragments().get(0);
            if(null != fragmentBollettinoPostalePremarcato && fragmentBollettinoPostalePremarcato instanceof BollettinoPostalePremarcatoFragment) {
                ((BollettinoPostalePremarcatoFragment) fragmentBollettinoPostalePremarcato).handleAziendePayload(responseGetListaAziendePremarcato.getPayload());
            }
        }
    }

    /**
     * Forwards the payment calendar to the landing page when present.
     */
    @Override
    public void showPaymentCalendar(ResponseGetPaymentCalendar response) {
        BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
        if(null != landingPageFragment){
            landingPageFragment.onPaymentCalendarLoaded(response);
        }
    }

    /**
     * On a calendar error the landing page gets a null response through the same entry point as a
     * loaded calendar; the error details are not passed on.
     */
    @Override
    public void showCalendarError(ErrorGetPaymentCalendar error) {
        BollettePagamentiLandingPageFragment landingPageFragment = getLandingPageFragment();
        if(null != landingPageFragment){
            landingPageFragment.onPaymentCalendarLoaded((ResponseGetPaymentCalendar) null);
        }
    }

    /**
     * Forwards the balances to the current page fragment, following the same cast rule as
     * showContext.
     */
    @Override
    public void showBalances(ResponseGetSaldi responseGetSaldi) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null) {
            ((BollettePagamentiPageFragment) fragment).handleSaldi(responseGetSaldi);
        }
    }

    /**
     * Pushes the premarked postal slip summary in its ISP variant, built from the simulation and
     * the landing page's account data.
     */
    @Override
    public void showIspSimulation(ResponseTransactionSimulationISP response) {
        BollettinoPostalePremarcatoRiepilogoFragment fragment = BollettinoPostalePremarcatoRiepilogoFragment.createIspFragment(response,getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), getLandingPageFragment().getSelectedRapporto().getNumeroRapporto());
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_page_container);
    }

    /**
     * PT variant of showIspSimulation; only the factory method differs.
     */
    @Override
    public void showPtSimulation(ResponseTransactionSimulationPT response) {
        BollettinoPostalePremarcatoRiepilogoFragment fragment = BollettinoPostalePremarcatoRiepilogoFragment.createPtFragment(response,getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), getLandingPageFragment().getSelectedRapporto().getNumeroRapporto());
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_page_container);
    }


    /**
     * Pushes the MAV/RAV summary for a MAV simulation together with the operation id;
     * showRavSimulation uses the same fragment factory with a RAV response.
     */
    @Override
    public void showMavSimulation(ResponseMavTransactionSimulation response, String id) {
        Fragment fragment = MavRavRiepilogoFragment.newInstance(response, getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), id, getLandingPageFragment().getSelectedRapporto().getNumeroRapporto());
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_page_container);
    }

    /**
     * RAV counterpart of showMavSimulation.
     */
    @Override
    public void showRavSimulation(ResponseRavTransactionSimulation response, String id) {
        Fragment fragment = MavRavRiepilogoFragment.newInstance(response, getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), id, getLandingPageFragment().getSelectedRapporto().getNumeroRapporto());
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_page_container);
    }

    /**
     * Pushes the INPS work voucher summary, built from the simulation, the operation id and the
     * landing page's account data.
     */
    @Override
    public void showBuoniInpsSimulation(ResponseBuoniInpsSimulation response, String id) {
        Fragment fragment = BuoniLavoroInpsRiepilogoFragment.newInstance(response, getLandingPageFragment().getIntestatariNames(), getLandingPageFragment().getSelectedRapportoId(), id, getLandingPageFragment().getSelectedRapporto().getNumeroRapporto());
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_page_container);
    }

    /**
     * Each result callback follows one sequence: dismiss a visible check dialog, then replace the
     * page container with the matching completed page on the back stack. This one builds the ISP
     * variant.
     */
    @Override
    public void showIspResult(String descrizione, String titolo, WrapperResponseTransactionExecutionISP wrapperResponseTransactionExecutionISP, String rapportoId) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newIspInstance(descrizione, titolo, wrapperResponseTransactionExecutionISP, rapportoId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * PT variant of the completed page, with the same dismiss-and-replace sequence.
     */
    @Override
    public void showPtResult(String descrizione, String titolo, WrapperResponseTransactionExecutionPT wrapperResponseTransactionExecutionPT, String rapportoId) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newPtInstance(descrizione, titolo, wrapperResponseTransactionExecutionPT, rapportoId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * MAV variant; it also passes the operation id to the completed page.
     */
    @Override
    public void showMavResult(String descrizione, String titolo, WrapperResponseMavTransactionExecution response, String rapportoId, String idOperazione) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newMavInstance(descrizione, titolo, response, rapportoId, idOperazione);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * RAV variant; it also passes the operation id.
     */
    @Override
    public void showRavResult(String descrizione, String titolo, WrapperResponseRavTransactionExecution response, String rapportoId, String idOperazione) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newRavInstance(descrizione, titolo, response, rapportoId, idOperazione);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * RiBa variant; it carries the tcSelected flag along with the account and operation ids.
     */
    @Override
    public void showRibaResult(String descrizione, String titolo, ResponseRibaTransactionExecution response, boolean tcSelected, String rapportoId, String idOperazione) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newRibaInstance(descrizione, titolo, response, tcSelected, rapportoId, idOperazione);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * CBILL variant; it carries the tcSelected flag along with the account and operation ids.
     */
    @Override
    public void showCBillResult(String descrizione, String titolo, ResponseTransactionExecutionCBill response, boolean tcSelected, String rapportoId, String idOperazione) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newCBillInstance(descrizione, titolo, response, tcSelected, rapportoId, idOperazione);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * INPS voucher variant; it also carries the paid amount as a BigDecimal.
     */
    @Override
    public void showBuoniInpsResult(String descrizione, String titolo, WrapperResponseBuoniInpsExecution buoniInpsExecution, String rapportoId, BigDecimal importo, String idOperazione) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        Fragment completedFragment = BollettePagamentiCompletedFragment.newBuoniInpsInstance(descrizione, titolo, buoniInpsExecution, rapportoId, importo, idOperazione);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bollette_pagamenti_page_container, completedFragment)
                .addToBackStack(null)
                .commit();
    }


    /**
     * Chooses how to show an execution error from the current page. The landing page gets only the
     * wrapped ErrorNetwork, inline. The summary pages and the completed page switch to the error
     * completed page. Any other page, or an empty container, shows nothing.
     */
    @Override
    public void showExecutionError(WrapperErrorTransactionExecution error) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if (fragment != null) {
            if (fragment instanceof BollettePagamentiLandingPageFragment) {
                ((BollettePagamentiLandingPageFragment) fragment).handleNetworkError(error.getErrorNetwork());
            } else if (fragment instanceof BollettinoPostalePremarcatoRiepilogoFragment || fragment instanceof RibaRiepilogoFragment || fragment instanceof MavRavRiepilogoFragment || fragment instanceof BuoniLavoroInpsRiepilogoFragment || fragment instanceof CBillRiepilogoFragment || fragment instanceof BollettePagamentiCompletedFragment) {
                showExecutionErrorPage(error);
            }
        }


    }

    /**
     * Used by the fragments to reach the presenter; it returns the same instance that was set in
     * onCreate.
     */
    public BollettePagamentiContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    /**
     * Returns whatever is in the page container cast to the landing page. It is null when the
     * container is empty, and the cast fails if another page type is on top.
     */
    private BollettePagamentiLandingPageFragment getLandingPageFragment() {
        return (BollettePagamentiLandingPageFragment) getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
    }

    /**
     * From a completed page, Back finishes the activity instead of returning to the summary
     * beneath it. From any other page, the page first unbinds the actions listener, so it stops
     * receiving presenter calls, and then the default back handling pops the back stack.
     */
    @Override
    public void onBackPressed() {
        BollettePagamentiPageFragment fragment = (BollettePagamentiPageFragment) getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if(fragment != null && fragment instanceof BollettePagamentiCompletedFragment) {
            finish();
        } else {
            if (fragment != null) {
                fragment.unbindActionsListener(getActionsListener());
            }
            super.onBackPressed();
        }

    }


    /**
     * Error messages are shown in the restart dialog from DialogUtils.
     */
    @Override
    public void showErrorMessage(String message) {
        DialogUtils.showRestartDialog(getSupportFragmentManager(), (Context) this, message);
    }

    /**
     * Treats the message as the id of the saved item. It stores the id on the current page, shows
     * a success dialog built from that page's payment description, and closes the activity when
     * the dialog action is clicked. Nothing is shown unless the page is a
     * BollettePagamentiPageFragment.
     */
    @Override
    public void showInfoMessage(String message) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if (fragment instanceof BollettePagamentiPageFragment) {
            final BollettePagamentiPageFragment fr = (BollettePagamentiPageFragment) fragment;
            fr.setSavedItemId(message);
            DialogUtils.showInfoDialog(getSupportFragmentManager(), this, "",
                    getString(R.string.salvataggio_pagamento_message_successo, fr.getPaymentDescription()),

                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Asks whether to retry saving the payment. The left button's handler does nothing, and the
     * right one calls onSaveConfirmed on the current page.
     */
    @Override
    public void finishScreen() {
        GenericDialogFragment.OnDialogActionClickListener leftClick =
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                    }
                };

        GenericDialogFragment.OnDialogActionClickListener rightClick =
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
                        if (fragment instanceof BollettePagamentiPageFragment) {
                            ((BollettePagamentiPageFragment) fragment).onSaveConfirmed();
                        }
                    }
                };

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        // The default text formats the fail message with "il pagamento"; a page fragment replaces
        // it with its own getPageName().
        String pageToSave = String.format(getString(R.string.ricordami_di_fail_message), "il pagamento");
        if (fragment instanceof BollettePagamentiPageFragment){
            pageToSave = ((BollettePagamentiPageFragment) fragment).getPageName();
        }

        DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), "",
                pageToSave, getString(R.string.ricordami_di_RIPRENDI),
                getString(R.string.ricordami_di_RIPROVA), leftClick, rightClick);
    }

    /**
     * Returns to the landing page and reloads its payment methods.
     */
    @Override
    public void refreshScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The count is read once before the loop, so the loop pops exactly that many entries, one
        // per call. Each popBackStackImmediate runs at once, so the landing page is current again
        // before it is looked up.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            fragmentManager.popBackStackImmediate();
        }
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if (fragment != null && fragment instanceof BollettePagamentiLandingPageFragment) {
            BollettePagamentiLandingPageFragment bollettePagamentiLandingPageFragment = (BollettePagamentiLandingPageFragment) fragment;
            bollettePagamentiLandingPageFragment.reloadPaymentMethods();
        }
    }

    /**
     * Returns the activity itself as the context used for dialogs and accessibility announcements.
     */
    @Override
    public Context getViewContext() {
        return BollettePagamentiActivity.this;
    }

    /**
     * Hands the OTP to the summary page currently in the page container, for each of the five
     * summary types; any other page ignores it.
     */
    @Override
    public void showWarning(String OTP) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if (fragment != null && fragment instanceof BuoniLavoroInpsRiepilogoFragment) {
            BuoniLavoroInpsRiepilogoFragment buoniLavoroInpsRiepilogoFragment = (BuoniLavoroInpsRiepilogoFragment) fragment;
            buoniLavoroInpsRiepilogoFragment.onOtpComplete(OTP);
        } else if (fragment != null && fragment instanceof MavRavRiepilogoFragment) {
            MavRavRiepilogoFragment mavRavRiepilogoFragment = (MavRavRiepilogoFragment) fragment;
            mavRavRiepilogoFragment.onOtpComplete(OTP);
        } else if (fragment != null && fragment instanceof BollettinoPostalePremarcatoRiepilogoFragment) {
            BollettinoPostalePremarcatoRiepilogoFragment bollettinoPostalePremarcatoRiepilogoFragment = (BollettinoPostalePremarcatoRiepilogoFragment) fragment;
            bollettinoPostalePremarcatoRiepilogoFragment.onOtpComplete(OTP);
        } else if (fragment != null && fragment instanceof RibaRiepilogoFragment) {
            RibaRiepilogoFragment ribaRiepilogoFragment = (RibaRiepilogoFragment) fragment;
            ribaRiepilogoFragment.onOtpComplete(OTP);
        } else if (fragment != null && fragment instanceof CBillRiepilogoFragment) {
            CBillRiepilogoFragment cBillRiepilogoFragment = (CBillRiepilogoFragment) fragment;
            cBillRiepilogoFragment.onOtpComplete(OTP);
        }
    }


    /**
     * Returns the contact stored by setContatto, or null if none was set.
     */
    public Contatto getContatto() {
        return contatto;
    }

    /**
     * Stores a contact for later reads through getContatto.
     */
    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }

    /**
     * The isLoading argument is not read; users marked as coming from pre-login 2 are sent to a
     * fresh landing page, and for everyone else nothing happens.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if(Repository.getInstance().isUserFromPreLogin2()){
            openLandingPage();
        }
    }

    /**
     * Pre-login 2 users go back to the landing page; all other users get the session-deleted
     * dialog.
     */
    @Override
    public void showRetry() {
        if(Repository.getInstance().isUserFromPreLogin2()){
            openLandingPage();
        }else {
            DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
        }
    }

    /**
     * Shows the block-app dialog from DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * Shows the update-app dialog from DialogUtils.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included, and
     * starts LandingPageActivity2 as the new root.
     */
    private void openLandingPage() {
        final Intent intent = new Intent(this, LandingPageActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Reads the to-do item parcel from the "dettaglioListaToDo" extra; it is null when the intent
     * does not carry it.
     */
    public ListaToDo.SimpleListaToDo getListaToDo() {
        return (ListaToDo.SimpleListaToDo) getIntent().getParcelableExtra("dettaglioListaToDo");
    }


    /**
     * Stores the mode that onSaveInstanceState writes out.
     */
    public void setExtraMode(int mode) {
        extraMode = mode;
    }

    /**
     * Starts as an empty list and is replaced by the scan image list in onCreate when that extra
     * is present.
     */
    private ArrayList<String> imageUris = new ArrayList<>();


    /**
     * Opens the fingerprint dialog. Success switches the current summary page to its TC mode and
     * then delivers the OTP; failure routes to showProgress.
     */
    @Override
    public void clearPaymentForm() {

        FingerprintAuthDialogFragment df = FingerprintAuthDialogFragment.newInstance();
        df.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String OTP) {
                // TC mode is set on the summary page before showWarning hands it the OTP, so the
                // page already uses the TC channel when it gets the code.
                refreshSummaryAfterAuth();
                showWarning(OTP);
            }

            @Override
            public void onFailure() {
                // Calls this activity's showProgress, which starts the current summary page's own
                // check or signature request.
                showProgress();
            }
        });
        df.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);

    }

    /**
     * Applies each summary type's own TC-mode method to the page in the page container; any other
     * page is left unchanged.
     */
    private void refreshSummaryAfterAuth() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if (fragment != null && fragment instanceof BuoniLavoroInpsRiepilogoFragment) {
            BuoniLavoroInpsRiepilogoFragment buoniLavoroInpsRiepilogoFragment = (BuoniLavoroInpsRiepilogoFragment) fragment;
            buoniLavoroInpsRiepilogoFragment.setTcPaymentMode();
        } else if (fragment != null && fragment instanceof MavRavRiepilogoFragment) {
            MavRavRiepilogoFragment mavRavRiepilogoFragment = (MavRavRiepilogoFragment) fragment;
            mavRavRiepilogoFragment.setOperationTypeTc();
        } else if (fragment != null && fragment instanceof BollettinoPostalePremarcatoRiepilogoFragment) {
            BollettinoPostalePremarcatoRiepilogoFragment bollettinoPostalePremarcatoRiepilogoFragment = (BollettinoPostalePremarcatoRiepilogoFragment) fragment;
            bollettinoPostalePremarcatoRiepilogoFragment.setTcOperationCode();
        } else if (fragment != null && fragment instanceof RibaRiepilogoFragment) {
            RibaRiepilogoFragment ribaRiepilogoFragment = (RibaRiepilogoFragment) fragment;
            ribaRiepilogoFragment.selectTcMode();
        } else if (fragment != null && fragment instanceof CBillRiepilogoFragment) {
            CBillRiepilogoFragment cBillRiepilogoFragment = (CBillRiepilogoFragment) fragment;
            cBillRiepilogoFragment.useTcChannel();
        }
    }

    /**
     * Starts each summary type's own check step: requestSignature, startCheckFragment,
     * onCheckRequested or requestCheck; any other page ignores it.
     */
    @Override
    public void showProgress() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
        if (fragment != null && fragment instanceof BuoniLavoroInpsRiepilogoFragment) {
            BuoniLavoroInpsRiepilogoFragment buoniLavoroInpsRiepilogoFragment = (BuoniLavoroInpsRiepilogoFragment) fragment;
            buoniLavoroInpsRiepilogoFragment.requestSignature();
        } else if (fragment != null && fragment instanceof MavRavRiepilogoFragment) {
            MavRavRiepilogoFragment mavRavRiepilogoFragment = (MavRavRiepilogoFragment) fragment;
            mavRavRiepilogoFragment.startCheckFragment();
        } else if (fragment != null && fragment instanceof BollettinoPostalePremarcatoRiepilogoFragment) {
            BollettinoPostalePremarcatoRiepilogoFragment bollettinoPostalePremarcatoRiepilogoFragment = (BollettinoPostalePremarcatoRiepilogoFragment) fragment;
            bollettinoPostalePremarcatoRiepilogoFragment.onCheckRequested();
        } else if (fragment != null && fragment instanceof RibaRiepilogoFragment) {
            RibaRiepilogoFragment ribaRiepilogoFragment = (RibaRiepilogoFragment) fragment;
            ribaRiepilogoFragment.requestCheck();
        } else if (fragment != null && fragment instanceof CBillRiepilogoFragment) {
            CBillRiepilogoFragment cBillRiepilogoFragment = (CBillRiepilogoFragment) fragment;
            cBillRiepilogoFragment.requestCheck();
        }
    }

    /**
     * A null message falls back to the generic fatal error dialog.
     */
    @Override
    public void showErrorDialog(String message) {
        if (message != null) {
            DialogUtils.showErrorDialog(getSupportFragmentManager(), this, message);
        } else {
            DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
        }
    }

    /**
     * Applies a CBILL add result only while the add page is visible, as judged by
     * CBillAddFragment.isFragmentVisible. It then pops that page and passes the response to the
     * landing page.
     */
    @Override
    public void showCBillAdded(ResponseTransactionAddCBill response) {
        CBillAddFragment addFragment = (CBillAddFragment) getSupportFragmentManager().findFragmentByTag(CBillAddFragment.TAG);
        if (CBillAddFragment.isFragmentVisible(addFragment)) {
            // popBackStack only queues the pop. The add page sits in the detail container, though,
            // so the page container lookup that follows still returns the landing page, which the
            // code then casts.
            getSupportFragmentManager().popBackStack();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
            if(fragment != null){
                BollettePagamentiLandingPageFragment landingPageFragment = (BollettePagamentiLandingPageFragment)fragment;
                landingPageFragment.onTransactionAdded(response);
            }
        }
    }

    /**
     * Public version of openAssistanceMenu; it starts MenuAssistenzaActivity with the same extras.
     */
    public void openContextualAssistance() {
        Intent intent = new Intent(this, MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    /**
     * Only the first grant result is checked, and only request code 899 is handled. When storage
     * write permission is granted, the landing page downloads its PDF.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 899:

                    // Checks the permission again with checkSelfPermission before downloading,
                    // rather than relying on grantResults alone.
                    if (hasStoragePermission()) {
                        BollettePagamentiLandingPageFragment fragment = (BollettePagamentiLandingPageFragment) getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
                        if (null != fragment) {
                            fragment.downloadPdf();
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted for this activity's context.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getViewContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

}

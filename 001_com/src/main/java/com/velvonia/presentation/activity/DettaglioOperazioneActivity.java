/*
 * Hosts the screens for viewing and editing one payment as a stack of fragments in a single
 * container. onCreate reads the Payment from the KEY_BUNDLE_SERIALIZABLE extra and adds the detail
 * fragment. The public show methods replace it with the edit, split-edit or tag-association
 * screen, and each is pushed on the back stack with the same slide animations. Back pops one
 * screen and closes the activity when only the first remains. A counter shared by
 * hideOperationDetails and showOperationDetails keeps the progress indicator visible while any
 * request started through them is still pending.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.DettaglioOperazioneContracts;
import com.velvonia.applogic.presenters.lamiasituazione.DettaglioOperazionePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.pfm.PfmAssociaEtichettaFragment;
import com.velvonia.presentation.fragment.pfm.PfmDettaglioOperazioneFragment;
import com.velvonia.presentation.fragment.pfm.PfmModificaOperazioneFragment;
import com.velvonia.presentation.fragment.pfm.PfmModificaOperazioneSuddivisaFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(presenterClass = DettaglioOperazionePresenter.class)
public class DettaglioOperazioneActivity extends PresenterHelperActivity implements DettaglioOperazioneContracts.View {

    public static final String TAG = DettaglioOperazioneActivity.class.getSimpleName();

    private View progressView;
    /**
     * Number of pending progress requests. The indicator is visible while it is above zero, and it
     * is clamped so it never drops below zero.
     */
    private int progressCount;

    /**
     * Kept from the intent so that showSplitEditFragment can pass it on.
     */
    private Payment payment;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_operazione);
        // Colour 0 is fully transparent, so only the fragments' own backgrounds are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressView = findViewById(R.id.pfm_indeterminate_progress);

        // Without a payment no fragment is added and the container stays empty.
        if (getIntent() != null
                && getIntent().getExtras().containsKey("KEY_BUNDLE_SERIALIZABLE")
                && getIntent().getExtras().getSerializable("KEY_BUNDLE_SERIALIZABLE") != null) {
            //prendo l'intent e mostro il fragment del DetailOperation
            payment = (Payment) getIntent().getExtras().getSerializable("KEY_BUNDLE_SERIALIZABLE");
            showDetailFragment(payment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showDetailFragment(Payment payment) {
        LogUtils.logInfo(TAG, "carico il fragment delle operazioni");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction detailFragmentTransaction = fragmentManager.beginTransaction();

        PfmDettaglioOperazioneFragment pfmDettaglioOperazioneFragment = PfmDettaglioOperazioneFragment.newInstance(payment);
        detailFragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // The first fragment is added rather than replaced, but it is still pushed on the back
        // stack, where onBackPressed counts it as the base entry.
        detailFragmentTransaction.add(R.id.pfm_fragment_container, pfmDettaglioOperazioneFragment, "PfmDettaglioOperazioneFragment");
        detailFragmentTransaction.addToBackStack("PfmDettaglioOperazioneFragment");
        detailFragmentTransaction.commit();
    }

    public void showEditFragment(Payment payment, ArrayList<Transaction> transactions) {
        LogUtils.logInfo(TAG, "carico il fragment per la modifica");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction editFragmentTransaction = fragmentManager.beginTransaction();

        String tag = "PfmModificaOperazioneFragment";
        PfmModificaOperazioneFragment pfmModificaOperazioneFragment = PfmModificaOperazioneFragment.newInstance(payment, transactions);
        editFragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // replace is recorded on the back stack, so popping it brings the detail fragment back.
        editFragmentTransaction.replace(R.id.pfm_fragment_container, pfmModificaOperazioneFragment, tag).addToBackStack(tag);
        editFragmentTransaction.commit();
    }

    public void showSplitEditFragment(ArrayList<Transaction> transactions){
        LogUtils.logInfo(TAG, "carico il fragment per la modifica suddivisa");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction editFragmentTransaction = fragmentManager.beginTransaction();
        // Uses the stored payment field rather than a parameter, so it relies on onCreate having
        // found one.
        PfmModificaOperazioneSuddivisaFragment pfmModificaOperazioneSuddivisaFragment = PfmModificaOperazioneSuddivisaFragment.newInstance(transactions, payment);
        editFragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        editFragmentTransaction.replace(R.id.pfm_fragment_container, pfmModificaOperazioneSuddivisaFragment).addToBackStack(null);
        editFragmentTransaction.commit();
    }

    public void showTagsFragment(List<Etichetta> etichette, List<Etichetta> etichetteAssociate, PfmAssociaEtichettaFragment.OnTagsSelectedListener listener) {
        LogUtils.logInfo(TAG, "carico il fragment per l'associazione delle etichette");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction etichetteFragmentTransaction = fragmentManager.beginTransaction();
        // Only the available tags are filtered; the already associated ones are passed as given.
        PfmAssociaEtichettaFragment pfmAssociaEtichettaFragment = PfmAssociaEtichettaFragment.newInstance(filterCompleteTags(etichette), etichetteAssociate, listener);
        etichetteFragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        etichetteFragmentTransaction.replace(R.id.pfm_fragment_container, pfmAssociaEtichettaFragment).addToBackStack(null);
        etichetteFragmentTransaction.commit();
    }

    private List<Etichetta> filterCompleteTags(List<Etichetta> etichette){
        List<Etichetta> filteredTags = new ArrayList<>();
        // Keeps input order and drops any tag that lacks either a description or a colour.
        for(Etichetta etichetta : etichette){
            if(etichetta.getDescrizione() != null && etichetta.getColore() != null){
                filteredTags.add(etichetta);
            }
        }
        return filteredTags;
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * This contract callback shows the update-app dialog and does not touch progressView.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the slide-out replaces the default exit animation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // Example: with only the detail fragment stacked the count is 1, so the activity closes
        // with its transition. After the edit screen is opened the count is 2, and back pops to
        // the detail.
        if(getSupportFragmentManager().getBackStackEntryCount() <= 1){
            supportFinishAfterTransition();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void hideOperationDetails() {
        LogUtils.logInfo(TAG, "showProgress called");
        // Nothing happens if the layout has no progress view.
        if (progressView == null) return;
        // A negative count is reset before the increment, so one call always leaves it at least 1.
        // Example: two calls give 2, and the indicator appears and is announced only on the first.
        if (progressCount < 0) {
            progressCount = 0;
        }
        progressCount++;
        if (progressCount > 0 && progressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOperationDetails() {
        LogUtils.logInfo(TAG, "hideProgress called");
        if (progressView == null) return;
        // Surplus calls are clamped at 0. Example: going from 2 to 1 keeps the indicator, and
        // going from 1 to 0 hides it and announces completion.
        progressCount--;
        if (progressCount < 0) {
            progressCount = 0;
        }
        if (progressCount == 0 && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            progressView.setVisibility(View.GONE);
        }
    }

    public void showErrorDialog(){
        DialogUtils.showInfoDialog(
                getSupportFragmentManager(),
                this,
                getString(R.string.generic_error),
                getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        // Acknowledging the error leaves the screen through Utils.finishOrGoBack.
                        Utils.finishOrGoBack(false, DettaglioOperazioneActivity.this);
                    }
                }
        );
    }
}

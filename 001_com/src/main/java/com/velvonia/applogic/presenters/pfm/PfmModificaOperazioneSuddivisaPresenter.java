/*
 * Drives the split-transaction edit screen: it extends the row list with an empty split child,
 * fetches labels and user categories, removes tags, and sends split, rollback, categorization and
 * tag-association requests. Each request shows loading, creates an anonymous BusNetworkListener on
 * the presenter's eventBus, calls the Repository singleton, and the listener unregisters itself on
 * its first matching response or error. Several handlers skip the view once the presenter is
 * destroyed and defer view calls through runWhenResumed while it is not resumed. attachView must
 * run first, since it sets the view and context; selectedTransaction and the category caches carry
 * state between calls.
 */
package com.velvonia.applogic.presenters.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmModificaOperazioneSuddivisaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Payment;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.listaEtichette.request.ListaEtichetteRequest;
import com.velvonia.model.networking.services.listaEtichette.request.ListaEtichetteRequestPayload;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteResponse;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.pfm.associatetag.request.PfmAssociateTagRequest;
import com.velvonia.model.networking.services.pfm.associatetag.request.PfmAssociateTagRequestPayload;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;
import com.velvonia.model.networking.services.pfm.rollbacksplit.request.PfmRollbackSplitRequest;
import com.velvonia.model.networking.services.pfm.rollbacksplit.request.PfmRollbackSplitRequestPayload;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitErrorNetwork;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitResponse;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequest;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequestPayload;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSplitTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.transactionSplit.PfmSplitTransactionResponse;
import com.velvonia.model.networking.services.pfm.transactionSplit.TransactionSplit;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.Payload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.pfm.PfmCategoryFragment;
import com.velvonia.presentation.fragment.pfm.PfmModificaOperazioneSuddivisaFragment;
import com.velvonia.presentation.utils.PFMUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the category picker's ActionListener as well, because openCategoriesFragment passes
 * this presenter to the picker, which then calls back into onCategorySelected.
 */
public class PfmModificaOperazioneSuddivisaPresenter extends BasePresenter implements PfmModificaOperazioneSuddivisaContracts.ActionsListener, PfmCategoryFragment.ActionListener {
    /**
     * Package-private so the split-transaction listener in this package logs under the same tag.
     */
    static final String TAG = PfmModificaOperazioneSuddivisaContracts.class.getSimpleName();
    PfmModificaOperazioneSuddivisaContracts.View view;
    /**
     * Assigned by PfmGetSplittedTransactionListener after a fetch; parseSplitResponse indexes into
     * it, so it must be set before any tag removal.
     */
    List<Transaction> transactions;
    /**
     * The row that a category chosen in the picker is written into; set by saveSplitPayment and
     * updateSplitAmount.
     */
    private Transaction selectedTransaction;
    /**
     * Category caches filled by storeCategories; once both are non-null, updateSplitAmount opens
     * the picker without a network call.
     */
    private ArrayList<Category> macroCategories;
    private ArrayList<Category> microCategories;
    private int index = 0;
    private Payment payment;
    private Context context;


    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The attached view must implement the contract's View or this cast throws; its context is
        // kept for the requests sent by the later methods.
        this.view = (PfmModificaOperazioneSuddivisaContracts.View) baseView;
        this.context = view.getContext();
    }

    @Override
    public void loadSplittedTransactions(List<Transaction> transactions) {
        // Appends an empty split child that inherits category and date from the first parent transaction
        Transaction newTransaction = new Transaction();
        for (Transaction transaction : transactions) {
            if (!transaction.isSplitChild()) {
                newTransaction.setCategoryId(transaction.getCategoryId());
                newTransaction.setCategoryName(transaction.getCategoryName());
                newTransaction.setIcon(transaction.getIcon());
                newTransaction.setSplitChild(true);
                newTransaction.setDate(transaction.getDate());
                // A zero amount keeps this row out of saveCategorization, which skips zero
                // amounts, and the fetch listener drops zero-amount rows on reload.
                newTransaction.setAmount(Double.valueOf("0"));
                newTransaction.setOriginalAmount(Double.valueOf("0"));
                transactions.add(newTransaction);
                break;
            }
        }
        view.showSplittedTransactions(transactions);
    }

    @Override
    public void saveSplitPayment(User user, Context context, final Transaction transaction, Payment payment, int position) {
        this.selectedTransaction = transaction;
        this.payment = payment;
        // Writes into the singleton fragment's own arguments Bundle, so that fragment must have
        // been given arguments or the put calls throw.
        Bundle bundle = PfmModificaOperazioneSuddivisaFragment.getInstance().getArguments();
        bundle.putInt("POSITION", position);
        bundle.putBoolean("updated tags", true);
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ListaEtichetteResponse response) {
                // A null response or payload and an empty label list both end in
                // showNoTransactions; every branch unregisters the listener and hides loading.
                if (response != null && response.getPayload() != null) {
                    PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                    List<Etichetta> etichette = response.getPayload().getListaEtichette();
                    view.hideLoading();
                    if (etichette != null && !etichette.isEmpty()) {
                        view.showTags(etichette);
                    } else {
                        view.showNoTransactions();
                    }

                } else {
                    PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                    view.hideLoading();
                    view.showNoTransactions();
                }
            }

            @DebugLog
            public void onEventMainThread(final ListaEtichetteErrorNetwork response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "tag response error network");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                view.hideLoading();
                view.showTagsError(response);
            }
        };
        ListaEtichetteRequest request = new ListaEtichetteRequest();
        ListaEtichetteRequestPayload payload = new ListaEtichetteRequestPayload();
        payload.setContaContattiAssociati(false);
        payload.setContaDocumentiAssociati(false);
        // Only the count of associated movements is requested; the contact, document and
        // contact-operation counts are turned off.
        payload.setContaMovimentiAssociati(true);
        payload.setContaOperazioniContattiAssociate(false);
        request.setPayload(payload);
        Repository.getInstance().loadLabels(this.context, request);
    }

    @Override
    public void updateSplitAmount(Context context, final long callToken, Transaction transaction) {
        this.selectedTransaction = transaction;
        view.showLoading();
        if(macroCategories != null && microCategories!=null){
            // isResumed decides between running now and queueing until the presenter resumes.
            showMacroCategories(!this.isResumed());
        }else {
            new BusNetworkListener(this, this.eventBus) {
                public void onEventMainThread(ResponseUserCategories response) {
                    // Events carrying a different callToken are ignored and the listener stays
                    // registered for the matching one; a null event also passes this check.
                    if (response == null || response.getCallToken() == callToken) {
                        PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                        if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                            // Fills the caches and then shows the macro categories, deferred when
                            // not resumed.
                            PfmModificaOperazioneSuddivisaPresenter.this.storeCategories(response, !PfmModificaOperazioneSuddivisaPresenter.this.isResumed());
                        }

                    }
                }

                public void onEventMainThread(ErrorUserCategories error) {
                    if (error == null || error.getCallToken() == callToken) {
                        PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                        // Loading is hidden for any matching error.
                        if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                            PfmModificaOperazioneSuddivisaPresenter.this.hideProgressDeferred(!PfmModificaOperazioneSuddivisaPresenter.this.isResumed());
                        }
                    }

                }
            };
            Repository.getInstance().loadUserCategories(context, callToken);
        }
    }

    @Override
    public void parseSplitResponse(JSONObject responseJson) {
        LogUtils.logInfo(TAG, "elimino la label");
        int indexTransaction = 0;
        int indexTag = 0;
        try {
            indexTransaction = responseJson.getInt("indexTransaction");
            indexTag = responseJson.getInt("indexTag");
        } catch (JSONException e) {
            // After a parse failure an index that was not read stays 0, and the removal still runs
            // with it.
            LogUtils.logInfo(TAG, "errore nella deserializzazione del json: tagRemoveButton, on method removeLabel " + TAG);
            e.printStackTrace();
        }

        // Only a null tag element is guarded; an index outside either list makes List.get throw
        // IndexOutOfBoundsException.
        if (transactions.get(indexTransaction).getTags().get(indexTag) != null) {
            transactions.get(indexTransaction).getTags().remove(indexTag);
            view.showSplitTransactionsAt(transactions, indexTransaction);
        }
    }


    @Override
    public void saveCategorization(List<Transaction> transactions, Context context, String originalId) {
        LogUtils.logInfo(TAG, "salvo la suddivisione");
        view.showLoading();

        List<TransactionSplit> mTransactions = new ArrayList<>();
        // Kept in a variable so it can be unregistered when there is nothing to send.
        BusNetworkListener splitListener = new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(PfmSplitTransactionResponse response) {
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "Save split transaction respose ok:\n" + response);
                view.hideLoading();
                // The view receives the transaction list from the split response's payload.
                view.showTransactionsRemoved(response.getPayload().getmTransactions());
            }

            @DebugLog
            public void onEventMainThread(final PfmSplitTransactionErrorNetwork response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "split transaction response error network");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                view.hideLoading();
                view.showSplitTransactionError(response);
            }
        };


        TransactionSplit mTransaction = null;
        for (Transaction transaction : transactions) {
            if (!StringUtils.isBlank(originalId)) {
                if (transaction.getAmount() != 0 && !StringUtils.isBlank(transaction.getText())){
                    mTransaction = new TransactionSplit(originalId, transaction.getAmount(), transaction.getCategoryId(),
                            transaction.getText(), "", transaction.getTags(),
                            transaction.getDate(), false);

                    mTransactions.add(mTransaction);
                }
            }
        }
        // mTransaction holds the last row added, so it is non-null exactly when mTransactions has
        // at least one entry.
        if (mTransaction != null) {
            Repository.getInstance().splitTransaction(context, mTransactions);
        } else {
            LogUtils.logInfo(TAG, "saveSPlitTransaction: non ci sono transazioni da salvare");
            this.eventBus.unregister(splitListener);
            view.hideLoading();
        }
    }

    @Override
    public void deleteTransactionsByIds(List<Integer> idsTransazioni) {
        LogUtils.logInfo(TAG, "eseguo il metodo rollbackSplit");
        view.showLoading();
        BusNetworkListener rollbackListener = new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final PfmRollbackSplitResponse response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "pfmRollbackSplit response");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                    // Updating only a resumed view: when resumed it acts at once, otherwise the
                    // same calls are queued with runWhenResumed; the rest of the handlers repeat
                    // this pattern.
                    if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                        view.hideLoading();
                        view.dismissDialog();
                    } else {
                        PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.dismissDialog();
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final PfmRollbackSplitErrorNetwork response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "pfmRollbackSplit error network");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                    if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                        view.hideLoading();
                        view.showRollbackSplitError(response);
                    } else {
                        PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showRollbackSplitError(response);
                            }
                        });
                    }
                }
            }
        };

        // A null or empty list sends no request. The listener is then released and the loading
        // state hidden.
        if (idsTransazioni != null && !idsTransazioni.isEmpty()) {
            PfmRollbackSplitRequest request = new PfmRollbackSplitRequest();
            PfmRollbackSplitRequestPayload payload = new PfmRollbackSplitRequestPayload();
            payload.setTransactionIds(idsTransazioni);
            request.setPayload(payload);
            Repository.getInstance().rollbackPfmSplit(this.context, request);
        } else {
            this.eventBus.unregister(rollbackListener);
            view.hideLoading();
        }
    }

    /**
     * Hides loading and opens the picker on the cached macro categories; when runnableType is true
     * the work waits until the presenter resumes.
     */
    private void showMacroCategories(boolean runnableType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                openCategoriesFragment(macroCategories);
            }
        };

        if (runnableType) {
            this.runWhenResumed(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Pushes a category picker for the given list onto the back stack of the view's activity,
     * replacing pfm_fragment_container, so Back returns to the previous screen. If the view's
     * context is not an AppCompatActivity, nothing is shown.
     */
    public void openCategoriesFragment(ArrayList<Category> listCategories) {
        LogUtils.logInfo(TAG, "openAllCategoriesFragment: carico il fragment con tutte le categorie");

        if (view.getContext() instanceof AppCompatActivity) {

            FragmentTransaction transaction = ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction();
            PfmCategoryFragment pfmCategoryFragment = PfmCategoryFragment.newInstance(listCategories, this, -1);
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            transaction.replace(R.id.pfm_fragment_container, pfmCategoryFragment).addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Rebuilds both caches from a categories response, replacing earlier contents. Only entries
     * flagged macro are kept from the macro list and only non-macro entries from the micro list.
     * Both lists are then shown through showMacroCategories.
     */
    private void storeCategories(ResponseUserCategories response, boolean runnableType) {
        Payload payload = response.getPayload();
        ArrayList<Category> responseCategories = (ArrayList<Category>) payload.getMacroCategories();
        ArrayList<Category> responseMicroCategories = (ArrayList<Category>) payload.getMicroCategories();
        macroCategories = new ArrayList<Category>();
        for(Category c : responseCategories){
            if(c.isMacroCategory()){
                macroCategories.add(c);
            }
        }
        microCategories = new ArrayList<Category>();
        for(Category c : responseMicroCategories){
            if(!c.isMacroCategory()){
                microCategories.add(c);
            }
        }
        showMacroCategories(runnableType);

    }

    /**
     * Hides loading for a category fetch error, now or once the presenter resumes.
     */
    private void hideProgressDeferred(boolean runnableType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.hideLoading();

            }
        };
        if (runnableType) {
            this.runWhenResumed(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        if (category.isMacroCategory()) {
            Integer parentID = category.getId();
            ArrayList<Category> microCategory = new ArrayList<>();
            for (Category cat : microCategories) {
                if (cat.getParentCategoryId().equals(parentID)) {
                    microCategory.add(cat);
                }
            }
            this.openCategoriesFragment(microCategory);
        }else if(view.getContext() instanceof AppCompatActivity){
            selectedTransaction.setCategoryId(category.getId());
            selectedTransaction.setCategoryName(category.getName());
            selectedTransaction.setCategoryIcon(category.getIcon());
            view.closeView();
        }
    }

    @Override
    public void toggleSplit(User user, Transaction transaction, boolean hasToApplyToAll) {
        LogUtils.logInfo(TAG, "pfmSaveCategorization");
        view.showLoading();
        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final PfmResponseSaveCategorization response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "pfmSaveCategorization response");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                    if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                        view.hideLoading();
                        view.showSaveCategorizationSuccess(response);
                    } else {
                        PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showSaveCategorizationSuccess(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final PfmSaveCategorizationErrorNetwork response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "pfmSaveCategorization error network");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                    if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                        view.hideLoading();
                        view.showSaveCategorizationError(response);
                    } else {
                        PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showSaveCategorizationError(response);
                            }
                        });
                    }
                }
            }
        };

        // Integer.parseInt throws NumberFormatException for a non-numeric user id, after loading
        // was shown and before any request is sent.
        int parseLong = Integer.parseInt(user.getUserId());
        // The culture falls back to "IT" when the user has no language.
        String culture = user.getLanguage() != null ? user.getLanguage() : "IT";
        int transactionID = transaction.getId();
        int categoryID = transaction.getCategoryId();
        String textCriteria = transaction.getText();
        List<Etichetta> etichette = new ArrayList<Etichetta>();
        // The row's tags are converted to labels; their descriptions are later joined with commas,
        // so descriptions "a" and "b" give "a,b".
        for (Tag tag : transaction.getTags()) {
            etichette.add(PFMUtils.toEtichetta(tag));
        }
        PfmSaveCategorizationRequest request = new PfmSaveCategorizationRequest();
        PfmSaveCategorizationRequestPayload payload = new PfmSaveCategorizationRequestPayload();
        payload.setUserId(parseLong);
        payload.setCulture(culture);
        payload.setTransactionId(transactionID);
        payload.setCategoryId(categoryID);
        payload.setTextCriteria(textCriteria);
        // The default-category flag comes from the row's hasCertainCategorization, and the
        // default-tag flag from hasToApplyToAll.
        payload.setDefaultCategory(transaction.hasCertainCategorization());
        payload.setDefaultTag(hasToApplyToAll);
        payload.setText(textCriteria);

        List<String> etichetteValues = new ArrayList<String>();
        for (Etichetta etichetta : etichette) etichetteValues.add(etichetta.getDescrizione());

        payload.setTagAction(org.apache.commons.lang3.StringUtils.join(etichetteValues, ","));
        request.setPayload(payload);
        Repository.getInstance().saveCategorization(this.context, request);
        // The biometric flag is set as soon as the request is sent, whatever its result.
        SessionDataManager.getInstance().setBiometricEnabled(true);
    }

    @Override
    public void associateTags(User user, Transaction transaction, List<Etichetta> tags) {
        LogUtils.logInfo(TAG, "pfmAssociateTag");
        this.view.showLoading();
        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final PfmAssociateTagResponse response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "pfmAssociateTag response");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                    if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                        view.hideLoading();
                        view.showAssociateTagSuccess(response);
                    } else {
                        PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showAssociateTagSuccess(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final PfmAssociateTagErrorNetwork response) {
                LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "pfmAssociateTag error network");
                PfmModificaOperazioneSuddivisaPresenter.this.eventBus.unregister(this);
                if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
                    if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                        view.hideLoading();
                        view.showAssociateTagError(response);
                    } else {
                        PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showAssociateTagError(response);
                            }
                        });
                    }
                }
            }
        };
        String userId = user.getUserId();
        String transactionID = String.valueOf(transaction.getId());
        String culture = user.getLanguage() != null ? user.getLanguage() : "IT";
        PfmAssociateTagRequest request = new PfmAssociateTagRequest();
        PfmAssociateTagRequestPayload payload = new PfmAssociateTagRequestPayload();
        payload.setUserId(userId);
        payload.setTransactionID(transactionID);
        payload.setCulture(culture);
        List<Tag> tagList = new ArrayList<Tag>();
        for (Etichetta etichetta : tags)
            tagList.add(PFMUtils.toTag(etichetta));
        payload.setTags(tagList);
        request.setPayload(payload);
        Repository.getInstance().associateTag(this.context, request);
    }

    @Override
    public void stopLoading(boolean withError) {
        if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
            if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                view.setLoading(false);
            } else {
                PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }

    }

    @Override
    public void onReload() {
        if (!PfmModificaOperazioneSuddivisaPresenter.this.isDestroyed()) {
            if (PfmModificaOperazioneSuddivisaPresenter.this.isResumed()) {
                view.showRetry();
            } else {
                PfmModificaOperazioneSuddivisaPresenter.this.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }

    }
}

/*
 * Defines the contract between a screen for editing a split transaction and its presenter. The
 * ActionsListener takes the user's actions: toggling a split, associating tags, saving
 * categorization, updating a split amount and saving a split payment. The View gets the results
 * back as transaction lists, tag lists, dialog control and error callbacks typed by each service's
 * network error class. Transactions travel as List<Transaction> in both directions.
 * saveSplitPayment takes a list position and showSplitTransactionsAt receives one, so a row index
 * can be carried from the request to the redraw.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitErrorNetwork;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSplitTransactionErrorNetwork;

import java.util.List;

import org.json.JSONObject;

public interface PfmModificaOperazioneSuddivisaContracts {

    interface View extends BaseView {
        Context getContext();
        void showLoading();
        void hideLoading();
        void showNoTransactions();
        void closeView();
        void showTags(List<Etichetta> tagList);
        void showTagsError(ListaEtichetteErrorNetwork error);
        void showAssociateTagError(PfmAssociateTagErrorNetwork error);
        void showAssociateTagSuccess(PfmAssociateTagResponse response);
        void showTransactionsUpdated(List<Transaction> transactions);
        void dismissDialog();
        void showSplittedTransactions(List<Transaction> transactions);
        /**
         * The listPosition names the row where the given transactions are shown, unlike
         * showSplittedTransactions, which receives only the list.
         */
        void showSplitTransactionsAt(List<Transaction> transactions, int listPosition);
        void showSplittedTransactionError(PfmGetSplittedTransactionErrorNetwork error);
        void showRollbackSplitError(PfmRollbackSplitErrorNetwork error);
        void showSaveCategorizationSuccess(PfmResponseSaveCategorization response);
        void showSaveCategorizationError(PfmSaveCategorizationErrorNetwork error);
        void showSplitTransactionError(PfmSplitTransactionErrorNetwork error);
        void showTransactionsRemoved(List<Transaction> transactions);
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void loadSplittedTransactions(List<Transaction> transactions);
        void toggleSplit(User user, Transaction transaction, boolean isChecked);
        void associateTags(User user, Transaction transaction, List<Etichetta> etichettaList);
        /**
         * Takes the whole transaction list plus a single category id string, so one category is
         * applied across every transaction passed.
         */
        void saveCategorization(List<Transaction> transactionArrayList, Context context, String idCategory);
        /**
         * Takes the raw org.json JSONObject rather than a typed response, so the JSON is parsed
         * here.
         */
        void parseSplitResponse(JSONObject value);
        /**
         * Removal is by integer ids, not Transaction objects; the View is then told through
         * showTransactionsRemoved.
         */
        void deleteTransactionsByIds(List<Integer> integers);
        /**
         * Takes the transaction's long id separately from the modified Transaction carrying the
         * new values.
         */
        void updateSplitAmount(Context context, long idTransazione, Transaction transazioneModified);
        void saveSplitPayment(User user, Context context, Transaction transaction, Payment result, int listPosition);
    }

}

/*
 * Defines the presenter, view and a callback for the customer's home situation screen. The
 * presenter loads account views, balances, frequent operations, moneybox rules, avatars and unread
 * messages, and hands each result to a matching show method on the view. Smartsave plans instead
 * come back through GetSaldiSmartsaveCallback. The presenter also answers synchronous queries,
 * such as display names, holder formatting and the account views, which it returns without taking
 * arguments.
 */
package com.velvonia.applogic.contracts.lamiasituazione;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.ListaIntestatari;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.frequentOperations.ResponseFrequentOperations;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.presentation.views.AvatarLinearListViewTempSolutionForGlobal;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public interface LaMiaSituazioneContracts {

    /**
     * Receives smartsave plans; it is passed to each loadSmartsavePlans call, so every request
     * delivers its result to its own receiver.
     */
    interface GetSaldiSmartsaveCallback{
        void onSmartsavePlansLoaded(ResponseGetListaPianiSmartsave result);

    }

    public interface ActionsListener extends InterfaceBusPresenter {
        /**
         * The frequent operations of the account, for the home's quick actions.
         */
        void loadRapportoDetails(final Context context, final String accountId);

        void loadMoneyboxRules(final Context context, final String internalId);

        /**
         * The customer's accounts from the session, and their balances from the server.
         */
        void refreshData(final Context context);

        void loadSmartsavePlans(final Rapporto rapportoToGetSmartsavePorpduct, final GetSaldiSmartsaveCallback callback);

        /**
         * Opens the moneybox or smartsave deposit when the customer's products allow it.
         */
        void checkActionSupported(String action);

        void loadAvatars(Context context);

        void loadElencoViste(Context context);

        void loadUnreadMessages(Context context);

        void checkGoalsMigration();

        /**
         * Answers synchronously, unlike the load methods, which return nothing and report through
         * the view.
         */
        boolean isSaldoVisibilityEnabled(Context context);

        /**
         * Builds a display string from an account number; the flags showAlias and
         * splitNumberBlocks select its form.
         */
        String getUserDisplayName(Context ctx, String accountNumber, boolean showAlias, boolean splitNumberBlocks);

        /**
         * Turns the holder list into one string.
         */
        String formatIntestatari(List<ListaIntestatari> holderList);

        /**
         * Returns the array of views, while getVistaCorrente returns a single payload.
         */
        ResponseElencoVistePayload[] getElencoViste();

        ResponseElencoVistePayload getVistaCorrente();

        /**
         * Looks up one ElencoRapporti entry by account number.
         */
        ResponseElencoVistePayload.ElencoRapporti findAccountReport(String accountNumber);
    }

    public interface View extends BaseView {
        void showAccountViews(ResponseElencoVistePayload[] accountViews);

        void showHeaderTitle(String title);

        /**
         * Takes an account number with the amount, so each call sets the balance for one account.
         */
        void showBalanceAmount(String accountNumber, BigDecimal amountValue);

        void showFrequentOperations(ResponseFrequentOperations frequentOperations);

        void showMoneyboxRules(ResponseGetMoneyboxRules moneyboxRules);

        /**
         * Takes the whole balance payload at once, unlike showBalanceAmount.
         */
        void showBalances(ResponseGetSaldiPayload balanceData);

        void showAvatars(LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem> avatarList);

        /**
         * Keys the bitmaps by Integer, separately from showAvatars, which gets the avatar items as
         * a LinkedList.
         */
        void showAvatarImages(Map<Integer, Bitmap> bitmapList);

        void showEmptyState();

        void showError();

        void showRetryButton();

        void showPendingCount(int count);

        void selectTab(int tabIndex);

        void setRefreshEnabled(final boolean enabled);

        void hideLoading();

        void hideProgress25();

        void showErrorMessage(String message);

        Context getContext();
    }
}

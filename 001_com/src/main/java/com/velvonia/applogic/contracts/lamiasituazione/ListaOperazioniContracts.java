/*
 * Pairs a paging presenter for operation lists with a view that shows pages, counts, categories
 * and a saving chart. Three of the four load methods return the retrofit2 Call they start, and the
 * view's attachPendingCall takes such a Call, so a request in flight can be kept by the view.
 * Every load is positioned by a long offset, and the account-based ones also by a page size.
 * Unlike most contracts here, the listener does not extend InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.lamiasituazione;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioniPayload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.List;

import retrofit2.Call;

public interface ListaOperazioniContracts {

    public interface ActionsListener {
        /**
         * Filters by account number, micro-category identifiers and an account list; pageSize and
         * offset select the page.
         */
        public Call loadOperationsByAccount(final Context context, final String numeroRapporto, final List<String> microCategoryId, final List<String> accountList, final int pageSize, final long offset);

        /**
         * Takes the same arguments as loadOperationsByAccount but returns no Call.
         */
        public void reloadOperations(final Context context, final String numeroRapporto, final List<String> microCategoryId, final List<String> accountList, final int pageSize, final long offset);

        public Call loadOperationList(final Context context, final long offset);

        /**
         * Narrows by context data, micro-categories, a PFMUtils.TimeRanges value and the user's
         * categories, starting at offset.
         */
        public Call loadFilteredOperations(final Context context, final ContextPojoPayload context_info, final List<String> microCategories, final PFMUtils.TimeRanges timeRange, final ResponseUserCategories responseUserCategories, final long offset);
    }

    public interface View extends BaseView {
        public void showUserCategories(final ResponseUserCategories userCategories);

        public void showSavingChart(final ResponseChartSavingMacroCategories microCategories);

        public void showLoading();

        /**
         * Takes the payload type, while showOperations and appendOperations take the full response
         * plus an account number.
         */
        public void showOperationsPage(final ResponseGetListaOperazioniPayload operations);

        public void appendOperations(final ResponseGetListaOperazioni operations, final String numberRapport);

        public void hideLoading();

        public void showOperationCount(final long pageNumber);

        public void showMoneyboxNotSupported();

        public void showFastDepositDialog(final String availableBalance);

        public void showOperations(final ResponseGetListaOperazioni operations, final String numberRapport);

        /**
         * Receives a Call of the same type the load methods return.
         */
        public void attachPendingCall(Call responseListaOperazioni);
    }
}

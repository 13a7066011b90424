/*
 * Gathers, inside a plain class, the contracts for an investments list built on a global position.
 * The presenter loads investments, formats amounts and reduces two lists of Rapporto, accounts and
 * funds, to sums and counts. The View shows the GlobalPositionResponse with its account and fund
 * lists, avatars and their images.
 */
package com.velvonia.applogic.contracts.investimenti;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.globalposition.GlobalPositionResponse;
import com.velvonia.presentation.views.AvatarLinearListViewTempSolutionForGlobal;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InvestimentiListContracts {

    /**
     * Interfaces nested in a class are implicitly static, so they can be implemented without an
     * instance of InvestimentiListContracts.
     */
    public interface ActionsListener extends InterfaceBusPresenter {


        BigDecimal sumTotals(List<Rapporto> accounts, List<Rapporto> funds);

        ResponseElencoVistePayload getElencoViste2();


        /**
         * Takes the sign and the variation style as flags beside the value String, so the caller
         * decides both.
         */
        String formatAmount(Context context, String value, boolean isNegative, boolean asVariation);


        void loadInvestimenti(Context applicationContext);

        BigDecimal sumBalances(List<Rapporto> accounts);

        int countDifferences(List<Rapporto> accounts, List<Rapporto> funds);

        void openDetails(Context context);

        BigDecimal sumDifferences(List<Rapporto> accounts, List<Rapporto> funds);

        int countMatches(List<Rapporto> accounts, List<Rapporto> funds);
    }

    public interface View extends BaseView {


        void showImages(Map<Integer, Bitmap> awaitingAvatars);

        void showAvatars(LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem> navigationAvatars);

        void showMessage(String string);

        void hideLoading();


        void showLoading();

        Context getContext();

        void showPosition(GlobalPositionResponse payload, List<Rapporto> gpAccounts, List<Rapporto> gpFundsAndInvestments);
    }
}

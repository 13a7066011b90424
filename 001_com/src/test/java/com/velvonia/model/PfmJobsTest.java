package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.getListaOperazioni.Operazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalDeposit;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.rollbacksplit.request.PfmRollbackSplitRequest;
import com.velvonia.model.networking.services.pfm.rollbacksplit.request.PfmRollbackSplitRequestPayload;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitResponse;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequest;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequestPayload;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSplitTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.transactionSplit.PfmSplitTransactionResponse;
import com.velvonia.model.networking.services.pfm.transactionSplit.TransactionSplit;
import com.velvonia.presentation.utils.PFMUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The PFM jobs through the Repository as the presenters call it: a re-categorised movement moves
 * its amount to the other macro category of the spending chart (which flags the passed monitored
 * limit) and shows its new category in the list; a split movement shows as its parts until the
 * split is undone (what the parts split off leave stays a part), and parts over the movement are
 * refused; money put on a life goal can't exceed
 * what is free on its account.
 */
public class PfmJobsTest extends BankJobTest {

    private static final List<String> MACRO = Arrays.asList("1", "2", "3", "4", "6");

    private BigDecimal spesa(String categoria) throws Exception {
        repository.getChartSavingMacroCategories(context, new ContextPojoPayload(), new ArrayList<String>(), 0L, System.currentTimeMillis(), MACRO, 1L);
        ResponseChartSavingMacroCategories chart = await(ResponseChartSavingMacroCategories.class);
        for (int i = 0; i < chart.size(); i++) {
            if (chart.getMacroCategoryName(i).equals(categoria)) {
                lastAlert = chart.getMacroCategoryAlert(i);
                return chart.getMacroCategoryAmount(i);
            }
        }
        return BigDecimal.ZERO;
    }

    private boolean lastAlert;

    private List<Operazioni> movimenti() throws Exception {
        repository.fetchOperations(context, Collections.singletonList("100000012345"), Collections.<String>emptyList(), null, 0L, 0L, 0, 0, 0L);
        return Arrays.asList(await(ResponseGetListaOperazioni.class).getPayload().getOperazioni());
    }

    @Test
    public void aRecategorisedMovementMovesInTheChartAndTheList() throws Exception {
        assertEquals(0, new BigDecimal("116.30").compareTo(spesa("Alimentari e ristoranti")));
        assertTrue(!lastAlert);

        PfmSaveCategorizationRequestPayload payload = new PfmSaveCategorizationRequestPayload();
        payload.setTransactionId(1008);
        payload.setCategoryId(22);
        PfmSaveCategorizationRequest request = new PfmSaveCategorizationRequest();
        request.setPayload(payload);
        repository.saveCategorization(context, request);
        await(PfmResponseSaveCategorization.class);

        assertEquals(0, new BigDecimal("316.30").compareTo(spesa("Alimentari e ristoranti")));
        assertTrue("the limit of 300 is passed", lastAlert);
        for (Operazioni operazione : movimenti()) {
            if (operazione.getTransactionId() == 1008) {
                assertEquals("22", operazione.getIdCategoria());
                assertEquals("Ristoranti", operazione.getNomeCategoria());
            }
        }
    }

    /** The spending chart's bars (landscape): each macro category's share of the expenses. */
    @Test
    public void theSpendingChartShowsEachCategorysShareOfTheExpenses() throws Exception {
        repository.getChartSavingMacroCategories(context, new ContextPojoPayload(), new ArrayList<String>(), 0L, System.currentTimeMillis(), MACRO, 1L);
        ResponseChartSavingMacroCategories chart = await(ResponseChartSavingMacroCategories.class);
        // Alimentari e ristoranti: 116,30 € of 1.243,65 €
        assertEquals(new BigDecimal("9.35"), PFMUtils.percentage(chart.getTotalExpenses(), chart.getMacroCategoryAmount(1)));
    }

    @Test
    public void aSplitMovementShowsAsItsPartsUntilUndone() throws Exception {
        // the split editor sends the part split off: the movement's 650 leave 250 as its other part
        repository.splitTransaction(context, Arrays.asList(
                new TransactionSplit("1006", 400, 11, "AFFITTO", null, null, 0L, false)));
        assertEquals(2, await(PfmSplitTransactionResponse.class).getPayload().getmTransactions().size());
        List<Operazioni> diviso = movimenti();
        assertEquals(10, diviso.size());

        PfmRollbackSplitRequestPayload payload = new PfmRollbackSplitRequestPayload();
        payload.setTransactionIds(Collections.singletonList(1006));
        PfmRollbackSplitRequest request = new PfmRollbackSplitRequest();
        request.setPayload(payload);
        repository.rollbackPfmSplit(context, request);
        await(PfmRollbackSplitResponse.class);

        assertEquals(9, movimenti().size());
    }

    @Test
    public void partsOverTheMovementAreRefused() throws Exception {
        repository.splitTransaction(context, Arrays.asList(
                new TransactionSplit("1006", 400, 11, "AFFITTO", null, null, 0L, false),
                new TransactionSplit("1006", 300, 12, "SPESE", null, null, 0L, false)));

        assertEquals(422, await(PfmSplitTransactionErrorNetwork.class).getCode());
        assertEquals(9, movimenti().size());
    }

    @Test
    public void aLifeGoalIsFundedOnlyWithWhatIsFreeOnItsAccount() throws Exception {
        repository.requestLifeGoalDeposit(context, 1, new BigDecimal("700"));
        assertEquals(0, new BigDecimal("700").compareTo(await(PfmResponseManageLifeGoalDeposit.class).getPayload().getFeedResult().getToGoalCurrentAmount()));

        repository.requestLifeGoalDeposit(context, 1, new BigDecimal("5000"));
        assertEquals(422, await(PfmManageLifeGoalErrorNetwork.class).getCode());
    }
}

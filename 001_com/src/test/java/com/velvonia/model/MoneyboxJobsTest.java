package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getListaOperazioni.Operazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperation;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload.MoneyboxOperation;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ErrorDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ErrorGiroconto;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration.ResponseVirtualTargetsMigration;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseGetVirtualTargets;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload.LifeGoal;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload.Target;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ResponseDepositPrelogin;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * The moneybox jobs through the Repository as the presenters call it: the moneybox an account
 * has, its targets and movements; money moved from the account into the moneybox and put on a
 * target shows in both lists of movements and on the target, also through the quick deposit before
 * the login; a target created, then deleted; the
 * PFM's life goals moved into the moneybox; and the refusals the deposit screens rest on.
 */
public class MoneyboxJobsTest extends BankJobTest {

    private static final String CONTO = "100000012345";
    /** The account as MoneyBoxAccountUtils writes it (branch and number) and the moneybox's id. */
    private static final String CONTO_NTT = "016001600/12345";
    private static final String SALVADANAIO = "7701234";
    /** The moneybox's PFM code: the ABI and the moneybox's id. */
    private static final String SALVADANAIO_PFM = "09999" + SALVADANAIO;

    private ResponseGetMoneyBoxInfoPayload info() throws Exception {
        repository.loadMoneyboxInfo(context, MoneyBoxConstants.TYPE_MONEYBOX, SALVADANAIO_PFM, CONTO, null, false);
        return await(ResponseGetMoneyBoxInfo.class).getPayload();
    }

    private static Target target(ResponseGetMoneyBoxInfoPayload info, long codice) {
        for (Target target : info.getTargets()) {
            if (target.getCode() == codice) {
                return target;
            }
        }
        return null;
    }

    private static Target codice(long codice) {
        Target target = new Target();
        target.setCode(codice);
        return target;
    }

    @Test
    public void theAccountsMoneyboxShowsItsTargetsAndMovements() throws Exception {
        repository.requestMoneyboxRules(context, CONTO);
        assertEquals(SALVADANAIO, await(ResponseGetMoneyboxRules.class).getPayload().getMoneyboxId());

        ResponseGetMoneyBoxInfoPayload info = info();
        assertEquals(650.0, info.getMoneyboxTotalAmount(), 0.001);
        assertEquals("650 less the 350 and 200 on the targets", 100.0, info.getMoneyboxFreeAmount(), 0.001);
        assertEquals(Target.TargetStatusEnum.RAGGIUNTO, target(info, 502).getTargetStatus());
        assertEquals(Target.TargetStatusEnum.IN_CORSO, target(info, 501).getTargetStatus());

        repository.loadMoneyboxOperations(context, SALVADANAIO, 0L, System.currentTimeMillis(), MoneyBoxConstants.TYPE_MONEYBOX);
        MoneyboxOperation[] movimenti = await(ResponseGetListMoneyboxOperation.class).getPayload().getMoneyboxOperations();
        assertEquals(3, movimenti.length);
        assertEquals("newest first", 0, new BigDecimal("100").compareTo(movimenti[0].getAmount()));
    }

    @Test
    public void moneyMovedToATargetShowsInBothListsAndOnTheTarget() throws Exception {
        repository.requestGirocontoSalvadanaio2(context, CONTO_NTT, SALVADANAIO, "150.00", false);
        await(ResponseGiroconto.class);
        repository.requestDepositPutAmount(context, codice(501), null, new BigDecimal("150"), SALVADANAIO_PFM, CONTO);
        assertEquals(0, new BigDecimal("100").compareTo(await(ResponseDepositOrWithdrawalPutAmountTarget.class).getPayload().getFreeBalance()));

        ResponseGetMoneyBoxInfoPayload info = info();
        assertEquals(800.0, info.getMoneyboxTotalAmount(), 0.001);
        assertEquals(0, new BigDecimal("500").compareTo(target(info, 501).getAvailableBalance()));
        repository.loadMoneyboxOperations(context, SALVADANAIO, 0L, System.currentTimeMillis(), MoneyBoxConstants.TYPE_MONEYBOX);
        assertEquals(0, new BigDecimal("150").compareTo(await(ResponseGetListMoneyboxOperation.class).getPayload().getMoneyboxOperations()[0].getAmount()));
        repository.fetchOperations(context, Collections.singletonList(CONTO), Collections.<String>emptyList(), null, 0L, 0L, 0, 0, 0L);
        boolean addebitato = false;
        for (Operazioni operazione : await(ResponseGetListaOperazioni.class).getPayload().getOperazioni()) {
            addebitato |= operazione.getImporto().startsWith("-150");
        }
        assertTrue("the account shows the 150 that went to the moneybox", addebitato);
    }

    @Test
    public void aQuickDepositBeforeTheLoginWatersTheTarget() throws Exception {
        repository.requestDepositPrelogin2(context, SALVADANAIO, CONTO_NTT, codice(501), new BigDecimal("20"), new BigDecimal("20"));
        ResponseDepositPrelogin versato = await(ResponseDepositPrelogin.class);
        assertEquals("the 20 went from the account onto the target", 100.0, versato.getPayload().getFreeAmount(), 0.001);
        assertEquals(0, new BigDecimal("370").compareTo(versato.getPayload().getTargets()[0].getAvailableBalance()));
        assertEquals(670.0, info().getMoneyboxTotalAmount(), 0.001);
    }

    @Test
    public void aCreatedTargetIsListedUntilDeleted() throws Exception {
        Target nuovo = new Target();
        nuovo.setName("Nuovo telefono");
        nuovo.setTargetAmount(new BigDecimal("600"));
        nuovo.setEndDate(new Date(System.currentTimeMillis() + 200L * 24 * 3600 * 1000));
        nuovo.setReportCode(SALVADANAIO_PFM);
        nuovo.setReportType(MoneyBoxConstants.TYPE_MONEYBOX);
        repository.createTarget(context, nuovo);
        Target creato = await(ResponseCreateTarget.class).getPayload().getTarget();
        assertEquals(3, info().getTargets().length);

        repository.deleteTarget(context, creato);
        await(ResponseDeleteTarget.class);
        assertEquals(2, info().getTargets().length);
    }

    @Test
    public void aLifeGoalMovedIntoTheMoneyboxLeavesTheVirtualTargets() throws Exception {
        repository.requestVirtualTargets(context, -1);
        LifeGoal goal = await(ResponseGetVirtualTargets.class).getPayload().getLifeGoals()[0];
        Target migrato = new Target();
        migrato.setName(goal.getName());
        migrato.setTargetAmount(goal.getTargetAmount());
        migrato.setAvailableBalance(new BigDecimal("60"));
        migrato.setPFMTargetCode(goal.getId().toString());
        migrato.setOperationPFM(Target.PFMOperationEnum.CREATE);
        migrato.setReportCode(SALVADANAIO_PFM);
        migrato.setReportType(MoneyBoxConstants.TYPE_MONEYBOX);
        repository.migrateVirtualTargets(context, new Target[]{migrato});
        await(ResponseVirtualTargetsMigration.class);

        ResponseGetMoneyBoxInfoPayload info = info();
        assertEquals(3, info.getTargets().length);
        assertEquals(40.0, info.getMoneyboxFreeAmount(), 0.001);
        repository.requestVirtualTargets(context, -1);
        // the goal of the account without a moneybox stays
        LifeGoal[] rimasti = await(ResponseGetVirtualTargets.class).getPayload().getLifeGoals();
        assertEquals(1, rimasti.length);
        assertEquals("Auto nuova", rimasti[0].getName());
    }

    @Test
    public void moneyBeyondWhatIsThereIsRefused() throws Exception {
        repository.requestDepositPutAmount(context, codice(501), null, new BigDecimal("101"), SALVADANAIO_PFM, CONTO);
        assertEquals("only 100 is free", 422, await(ErrorDepositOrWithdrawalPutAmountTarget.class).getCode());
        repository.requestGirocontoSalvadanaio2(context, SALVADANAIO, CONTO_NTT, "650.01", false);
        assertEquals(422, await(ErrorGiroconto.class).getCode());
        repository.requestMoneyboxRules(context, "100000067890");
        assertEquals("the other account has no moneybox", 404, await(ErrorNetwork.class).getCode());

        ResponseGetMoneyBoxInfoPayload info = info();
        assertEquals(650.0, info.getMoneyboxTotalAmount(), 0.001);
        assertEquals(100.0, info.getMoneyboxFreeAmount(), 0.001);
    }
}

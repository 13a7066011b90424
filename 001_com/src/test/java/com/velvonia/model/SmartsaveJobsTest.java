package com.velvonia.model;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ErrorGetOutcomeVersamento;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamento;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload.Target;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The smartsave job through the Repository as DepositSmartsavePresenter and the detail presenters
 * call it: a payment into the plan from the account shows as a new instalment and in what the plan
 * holds, and put on one of the plan's targets; a payment from the moneybox beyond its free balance
 * is refused and leaves the plan as it was.
 */
public class SmartsaveJobsTest extends BankJobTest {

    private final Rapporto deposito = JacksonUtils.fromJson(
            "{\"id\":\"100000055555\",\"abi\":\"09999\",\"codiceFiliale\":\"01600\",\"categoria\":\"DA\",\"numeroRapporto\":\"1600/55555\"}", Rapporto.class);
    private final Rapporto conto = JacksonUtils.fromJson(
            "{\"id\":\"100000012345\",\"abi\":\"09999\",\"codiceFiliale\":\"01600\",\"categoria\":\"CC\",\"numeroRapporto\":\"1600/12345\"}", Rapporto.class);

    private ResponseGetListaPianiSmartsavePayload piano() throws Exception {
        repository.requestSmartsavePlans(context, deposito);
        return await(ResponseGetListaPianiSmartsave.class).getPayload();
    }

    private int rate(ResponseGetListaPianiSmartsavePayload piano) throws Exception {
        repository.requestSmartsaveInstallments(context, conto, piano);
        return await(ResponseGetListaRateSmartsave.class).getPayload().getListaRate().length;
    }

    @Test
    public void aPaymentIntoThePlanIsANewInstalmentAndGoesOnATarget() throws Exception {
        ResponseGetListaPianiSmartsavePayload piano = piano();
        assertEquals(0, new BigDecimal("500").compareTo(piano.getTotaleVersato()));
        assertEquals(2, rate(piano));

        repository.requestOutcomeVersamento(context, piano, conto, null, new BigDecimal("104"), new BigDecimal("104"), false);
        assertEquals(Integer.valueOf(3), await(ResponseGetOutcomeVersamento.class).getPayload().getNumRatePiano());
        Target studi = new Target();
        studi.setCode(511L);
        repository.requestWithdrawPutAmount(context, studi, null, new BigDecimal("104"), "099998855555", "100000012345");
        assertEquals("604 paid, 504 on the target", 0,
                new BigDecimal("100").compareTo(await(ResponseDepositOrWithdrawalPutAmountTarget.class).getPayload().getFreeBalance()));

        assertEquals(3, rate(piano));
        assertEquals(0, new BigDecimal("604").compareTo(piano().getTotaleVersato()));
        repository.loadMoneyboxInfo(context, MoneyBoxConstants.TYPE_SMARTSAVE, "099998855555", "100000012345", null, false);
        assertEquals(0, new BigDecimal("504").compareTo(await(ResponseGetMoneyBoxInfo.class).getPayload().getTargets()[0].getAvailableBalance()));
    }

    @Test
    public void aPaymentFromTheMoneyboxBeyondItsFreeBalanceIsRefused() throws Exception {
        ResponseGetListaPianiSmartsavePayload piano = piano();
        repository.requestOutcomeVersamento(context, piano, conto, null, new BigDecimal("100.01"), new BigDecimal("100.01"), true);
        assertEquals(422, await(ErrorGetOutcomeVersamento.class).getCode());
        assertEquals(2, rate(piano));
    }
}

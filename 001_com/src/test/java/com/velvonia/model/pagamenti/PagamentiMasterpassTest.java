package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request.RequestCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request.RequestCheckoutConfirmationPayload;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response.ResponseCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.request.RequestCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.request.RequestCheckoutSimulationPayload;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.response.ResponseCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request.RequestGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request.RequestGetCheckoutInfoPayload;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response.ResponseGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.response.ResponseRetrieveWallet;

import org.junit.Test;

/**
 * A Masterpass checkout through the Repository as the Masterpass screens call it: the shop's
 * request waiting for the customer, the card chosen from the wallet, the payment confirmed with
 * the OTP, which counts among the day's payments of the wallet.
 */
public class PagamentiMasterpassTest extends BankJobTest {

    static RequestCheckoutSimulation checkout(String carta) {
        RequestCheckoutSimulationPayload payload = new RequestCheckoutSimulationPayload();
        payload.setIdPendingProcess("MP0001");
        payload.setCardId(carta);
        payload.setShippingId("A1");
        RequestCheckoutSimulation request = new RequestCheckoutSimulation();
        request.setPayload(payload);
        return request;
    }

    @Test
    public void aShopsCheckoutIsPaidWithAWalletCardOnceConfirmed() throws Exception {
        RequestGetCheckoutInfoPayload info = new RequestGetCheckoutInfoPayload();
        info.setIdPendingProcess("MP0001");
        RequestGetCheckoutInfo richiesta = new RequestGetCheckoutInfo();
        richiesta.setPayload(info);
        repository.getCheckoutInfo(context, richiesta);
        assertEquals("NEGOZIO ONLINE ESEMPIO",
                await(ResponseGetCheckoutInfo.class).getPayload().getInitializeCheckoutResponse().getRequest().getMerchantName());

        repository.checkoutSimulation(context, checkout("300000000202"));
        ResponseCheckoutSimulation simulazione = await(ResponseCheckoutSimulation.class);
        RequestCheckoutConfirmationPayload conferma = new RequestCheckoutConfirmationPayload();
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(PagamentiBonificoTest.OTP);
        RequestCheckoutConfirmation esegui = new RequestCheckoutConfirmation();
        esegui.setPayload(conferma);
        repository.checkoutConfirmation(context, esegui);
        assertTrue(await(ResponseCheckoutConfirmation.class).getPayload().getEsitoWS().isEsito());

        repository.retrieveWallet(context);
        assertEquals(1, await(ResponseRetrieveWallet.class).getPayload().getWallet().getCheckoutDailyCounter());
    }
}

package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvonia.applogic.services.ServiceJiffyUltrasound;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.ErrorBuyerPaymentConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.ErrorBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.recuperaStatoUtente.ResponseRecuperaStatoUtenteNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jiffy payments to a merchant: found by its number as JiffyP2BPresenter looks it up, paid from
 * the data of its QR code (shop, till) and, in the background, from the code its ultrasound
 * carries (ServiceJiffyUltrasound); each payment shows in the Jiffy operations.
 */
public class JiffyP2BJobsTest extends BankJobTest {

    private Payment ultimaOperazione() throws InterruptedException {
        repository.recuperaStatoUtente(context, 0);
        return await(ResponseRecuperaStatoUtenteNetwork.class).getPayload().getLPagamenti().get(0);
    }

    @Test
    public void aMerchantFoundByItsNumberIsPaidFromItsQrCodeWithTheOtpOverTheLimit() throws Exception {
        RequestRicercaMerchantPayload ricerca = new RequestRicercaMerchantPayload();
        ricerca.setTag("0288880001");
        repository.searchMerchant(context, ricerca);
        assertEquals("bar", await(ResponseRicercaMerchant.class).getPayload().getLMerchantContatto().get(0).getMerchant().getTag());

        RequestBuyerPaymentSimulationPayload qr = new RequestBuyerPaymentSimulationPayload();
        qr.setTag("bar");
        qr.setIdNegozio("N1");
        qr.setIdCassa("C9");
        qr.setImporto("30.00");
        qr.setNeedInfoMerchant(true);
        repository.simulateBuyerPayment(context, qr);
        // the till is not the shop's
        await(ErrorBuyerPaymentSimulation.class);

        qr.setIdCassa("C2");
        repository.simulateBuyerPayment(context, qr);
        ResponseBuyerPaymentSimulationPayload simulazione = await(ResponseBuyerPaymentSimulation.class).getPayload();
        assertTrue(simulazione.isNeedOTP());
        assertEquals("CAFFE DEL DUOMO", simulazione.getMerchantContatto().getMerchant().getDenominazione());

        RequestBuyerPaymentConfirmationPayload conferma = new RequestBuyerPaymentConfirmationPayload();
        conferma.setIdOp(simulazione.getIdOp());
        conferma.setPagamento(simulazione.getPagamento());
        conferma.setTag("bar");
        conferma.setOTP("");
        repository.confirmBuyerPayment(context, conferma);
        await(ErrorBuyerPaymentConfirmation.class);
        conferma.setOTP("246810");
        repository.confirmBuyerPayment(context, conferma);
        String idPagamento = await(ResponsePagamentoJiffyConfirmationNetwork.class).getPayload().getIdPagamento();

        Payment pagamento = ultimaOperazione();
        assertEquals(idPagamento, pagamento.getIdPagamento());
        assertEquals("EFF", pagamento.getStatoPagamento());
        assertEquals("CAFFE DEL DUOMO", pagamento.getUtenteMerchantBeneficiario().getDenominazione());
    }

    @Test
    public void theUltrasoundServicePaysTheMerchantInTheBackground() throws Exception {
        // merchant code 1000001, code 00042, 4,50 euro: within the payments without a code
        Intent intent = new Intent(context, ServiceJiffyUltrasound.class)
                .putExtra("P2B_ULTRASOUNDS_PAYLOAD", new ISPUltrasoundPayload("1000001" + "00042" + "50" + "4"));
        Robolectric.buildIntentService(ServiceJiffyUltrasound.class, intent).create().handleIntent();

        Payment pagamento = ultimaOperazione();
        assertEquals("EFF", pagamento.getStatoPagamento());
        assertEquals("4.50", pagamento.getImporto());
        assertEquals("CAFFE DEL DUOMO", pagamento.getUtenteMerchantBeneficiario().getDenominazione());
    }
}

package com.velvonia.model.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankStandin;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.checkPEStatus.RequestCheckPEStatus;
import com.velvonia.model.networking.services.checkPEStatus.RequestCheckPEStatusPayload;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatus;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatusPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.context.CategorieDiDefault;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulationPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionNetwork;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPEExecution.ResponseCreatePEExecutionNetwork;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationNetwork;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationPayload;
import com.velvonia.model.networking.services.createPESimulation.ResponseCreatePESimulationNetwork;
import com.velvonia.model.networking.services.deletepe.RequestDeletePE;
import com.velvonia.model.networking.services.deletepe.RequestDeletePEPayload;
import com.velvonia.model.networking.services.deletepe.ResponseDeletePE;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ResponseGetContiAbilitatiCardless;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecution;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecution;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.RequestPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.RequestPrelievoCardlessConfirmationPayload;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.RequestPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.RequestPrelievoCardlessSimulationPayload;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;

import android.os.Parcel;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cash without the card through the Repository calls the withdrawal screens make: the cardless
 * withdrawal at the ATM whose QR code is scanned, the ATM smart operation and the emergency code
 * for someone else. Each withdrawal is confirmed with the OTP and lowers the account's balance
 * that the next list of enabled accounts shows; an amount the ATM's banknotes can't make up is
 * refused at the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmTest {

    static final String CONTO = "100000012345";
    static final String DEPOSITO = "100000067890";

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    /** The QR code of the ATM in the branch, as the scanning screen reads it. */
    static QRCodeData qrCode() {
        QRCodeData qr = new QRCodeData();
        qr.setToken("T-0001");
        qr.setDeviceFIID("VLV1");
        qr.setDeviceCode("01600001");
        qr.setTimestamp(String.valueOf(System.currentTimeMillis()));
        qr.setType("a");
        return qr;
    }

    static RequestPrelievoCardlessSimulation cardless(Double importo, String codRapporto) {
        RequestPrelievoCardlessSimulationPayload payload = new RequestPrelievoCardlessSimulationPayload();
        payload.setQRCodeData(qrCode());
        payload.setReceipt(false);
        payload.setImporto(importo);
        payload.setCodRapporto(codRapporto);
        RequestPrelievoCardlessSimulation request = new RequestPrelievoCardlessSimulation();
        request.setPayload(payload);
        return request;
    }

    private double saldo(String idRapporto) throws InterruptedException {
        bank.repository.loadCardlessAccounts(bank.context);
        for (Rapporto rapporto : bank.await(ResponseGetContiAbilitatiCardless.class).getPayload().getListaRapporti()) {
            if (idRapporto.equals(rapporto.getId())) {
                return rapporto.getSaldoDisponibile();
            }
        }
        throw new AssertionError("no account " + idRapporto);
    }

    @Test
    public void cardlessWithdrawalChargesTheAccount() throws Exception {
        bank.repository.requestCardlessWithdrawal(bank.context, cardless(null, null));
        ResponsePrelievoCardlessSimulation atm = bank.await(ResponsePrelievoCardlessSimulation.class);
        assertEquals("CORSO MAGENTA 10", atm.getPayload().getAtmInfo().getStreetAddress());
        assertEquals(2, atm.getPayload().getListRapporti().size());

        bank.repository.requestCardlessWithdrawal(bank.context, cardless(120.0, CONTO));
        confirm(bank.await(ResponsePrelievoCardlessSimulation.class).getPayload().getIdOp());
        bank.await(ResponsePrelievoCardlessConfirmation.class);

        assertEquals(2210.75, saldo(CONTO), 0.001);
    }

    private void confirm(String idOp) {
        RequestPrelievoCardlessConfirmationPayload confirmation = new RequestPrelievoCardlessConfirmationPayload();
        confirmation.setIdOp(idOp);
        confirmation.setOtp(BankStandin.OTP);
        RequestPrelievoCardlessConfirmation request = new RequestPrelievoCardlessConfirmation();
        request.setPayload(confirmation);
        bank.repository.confirmPrelievoCardless(bank.context, request);
    }

    @Test
    public void atmSmartOperationChargesTheChosenAccount() throws Exception {
        RequestGetInfoATMExecutionPayload info = new RequestGetInfoATMExecutionPayload();
        info.setIdOp("ATM-SESSION-1");
        info.setOtp(BankStandin.OTP);
        RequestGetInfoATMExecution infoRequest = new RequestGetInfoATMExecution();
        infoRequest.setPayload(info);
        bank.repository.getAtmInfo(bank.context, infoRequest);
        assertEquals(2, bank.await(ResponseGetInfoATMExecution.class).getPayload().getListaRapporti().size());

        RequestConfermaOperazioneATMSimulationPayload simulation = new RequestConfermaOperazioneATMSimulationPayload();
        simulation.setIdOp("ATM-SESSION-1");
        simulation.setCodRapporto(DEPOSITO);
        simulation.setImporto(new BigDecimal("50"));
        simulation.setQRCodeData(qrCode());
        simulation.setReceipt("false");
        RequestConfermaOperazioneATMSimulation simulationRequest = new RequestConfermaOperazioneATMSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.confirmAtmOperationSimulation(bank.context, simulationRequest);
        ResponseConfermaOperazioneATMSimulation simulated = bank.await(ResponseConfermaOperazioneATMSimulation.class);
        assertEquals(0, new BigDecimal("10200").compareTo(simulated.getPayload().getSaldoDisponibile()));

        RequestConfermaOperazioneATMExecutionPayload execution = new RequestConfermaOperazioneATMExecutionPayload();
        execution.setIdOp(simulated.getPayload().getIdOp());
        RequestConfermaOperazioneATMExecution executionRequest = new RequestConfermaOperazioneATMExecution();
        executionRequest.setPayload(execution);
        bank.repository.confirmAtmOperationExecution(bank.context, executionRequest);
        assertEquals("OK", bank.await(ResponseConfermaOperazioneATMExecution.class).getPayload().getEsito());

        assertEquals(10150.0, saldo(DEPOSITO), 0.001);
    }

    private ResponseCheckPEStatusPayload peStatus() throws InterruptedException {
        RequestCheckPEStatusPayload payload = new RequestCheckPEStatusPayload();
        payload.setSf(true);
        RequestCheckPEStatus request = new RequestCheckPEStatus();
        request.setPayload(payload);
        bank.repository.checkPeStatus(bank.context, request);
        return bank.await(ResponseCheckPEStatus.class).getPayload();
    }

    @Test
    public void emergencyWithdrawalIsPendingUntilDeleted() throws Exception {
        assertEquals("OK", peStatus().getStato());

        RequestCreatePESimulationPayload simulation = new RequestCreatePESimulationPayload();
        simulation.setCodRapporto(CONTO);
        simulation.setImporto(new BigDecimal("100"));
        simulation.setDurata("60");
        RequestCreatePESimulationNetwork simulationRequest = new RequestCreatePESimulationNetwork();
        simulationRequest.setPayload(simulation);
        bank.repository.createPESimulation(bank.context, simulationRequest);
        RequestCreatePEExecutionPayload execution = new RequestCreatePEExecutionPayload();
        execution.setIdOp(bank.await(ResponseCreatePESimulationNetwork.class).getPayload().getIdOp());
        execution.setOTP(BankStandin.OTP);
        RequestCreatePEExecutionNetwork executionRequest = new RequestCreatePEExecutionNetwork();
        executionRequest.setPayload(execution);
        bank.repository.createPEExecution(bank.context, executionRequest);
        assertTrue(bank.await(ResponseCreatePEExecutionNetwork.class).getPayload().getCodPrelievo().matches("\\d+"));

        ResponseCheckPEStatusPayload pending = peStatus();
        assertEquals("PND", pending.getStato());
        assertEquals(0, new BigDecimal("100").compareTo(pending.getImporto()));

        RequestDeletePE delete = new RequestDeletePE();
        delete.setPayload(new RequestDeletePEPayload());
        bank.repository.deletePE(bank.context, delete);
        bank.await(ResponseDeletePE.class);
        assertEquals("OK", peStatus().getStato());
    }

    /**
     * The amount screen gets the status in its arguments, which are parceled when its state is
     * saved; the preferred account, by its default category, is still the one it selects.
     */
    @Test
    public void theEmergencyStatusKeepsThePreferredAccountThroughAParcel() throws Exception {
        ResponseCheckPEStatusPayload status = peStatus();
        status.getListaRapporti().get(1).setCategorieDiDefault(CategorieDiDefault.createCategoriaContoDiDefault());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(status, 0);
        parcel.setDataPosition(0);
        ResponseCheckPEStatusPayload restored = parcel.readParcelable(ResponseCheckPEStatusPayload.class.getClassLoader());
        assertEquals(DEPOSITO, com.velvonia.model.networking.services.context.Rapporto.getRapportoPreferito(restored.getListaRapporti(), 13));
    }

    /**
     * The simulation answers with the ATM's cassettes (the app checks them and offers what they
     * make); the confirmation refuses what they can't make and charges nothing.
     */
    @Test
    public void anAmountTheAtmsBanknotesCantMakeUpIsRefusedAtTheConfirmation() throws Exception {
        bank.repository.requestCardlessWithdrawal(bank.context, cardless(30.0, CONTO));
        ResponsePrelievoCardlessSimulation simulated = bank.await(ResponsePrelievoCardlessSimulation.class);
        assertEquals(2, simulated.getPayload().getAtmInfo().getCassetteListClone().size());
        confirm(simulated.getPayload().getIdOp());
        ErrorPrelievoCardlessConfirmation error = bank.await(ErrorPrelievoCardlessConfirmation.class);
        assertEquals(400, error.getCode());
        assertEquals("IMPORTO_NON_EROGABILE", error.getMessage());
        assertEquals(2330.75, saldo(CONTO), 0.001);
    }
}

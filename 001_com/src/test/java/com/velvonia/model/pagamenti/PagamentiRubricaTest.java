package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.Contatto;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ResponseAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.ResponseCertificaExecNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.eliminaContatto.RequestEliminaContattoNetwork;
import com.velvonia.model.networking.services.eliminaContatto.RequestEliminaContattoPayload;
import com.velvonia.model.networking.services.eliminaContatto.ResponseEliminaContattoNetwork;
import com.velvonia.model.networking.services.getRubrica.Certificato;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubrica;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.modificaContatto.OperazioneForNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The address book through the Repository as its screens call it: a contact added (checked by a
 * simulation first) shows in the list and in detail, can be certified with limits and the OTP, and
 * once deleted leaves the list; a contact offers again the last operation done with it.
 */
public class PagamentiRubricaTest extends BankJobTest {

    static ContattoForNetwork contatto(String iban) {
        OperazioneForNetwork operazione = new OperazioneForNetwork();
        operazione.setTipoOperazione("OperazioneIban");
        operazione.setIban(iban);
        operazione.setNickname("conto di Marco");
        ContattoForNetwork contatto = new ContattoForNetwork();
        contatto.setNome("Marco");
        contatto.setCognome("Gialli");
        contatto.setCategoria("PRIVATI");
        contatto.setElencoOperazioniContatto(Collections.singletonList(operazione));
        return contatto;
    }

    List<ResponseGetRubricaNetworkPayloadElement> rubrica() throws InterruptedException {
        RequestGetRubricaNetwork richiesta = new RequestGetRubricaNetwork();
        richiesta.setPayload(new PayloadGetRubrica());
        repository.getRubrica(context, richiesta);
        return await(ResponseGetRubricaNetwork.class).getPayload();
    }

    @Test
    public void anAddedContactIsListedCanBeCertifiedAndOnceDeletedLeavesTheList() throws Exception {
        RequestAggiungiContattoPayload payload = new RequestAggiungiContattoPayload();
        payload.setContatto(contatto("IT28B0955502000000000077777"));
        RequestAggiungiContattoSimulNetwork simula = new RequestAggiungiContattoSimulNetwork();
        simula.setPayload(payload);
        repository.aggiungiContattoSimulazione(context, simula);
        assertEquals("OK", await(ResponseAggiungiContattoSimulNetwork.class).getExitCode());
        RequestAggiungiContattoNetwork aggiungi = new RequestAggiungiContattoNetwork();
        aggiungi.setPayload(payload);
        repository.aggiungiContatto(context, aggiungi);
        String id = await(ResponseAggiungiContattoExeNetwork.class).getPayload().getIdContatto();

        List<ResponseGetRubricaNetworkPayloadElement> contatti = rubrica();
        assertEquals(4, contatti.size());
        assertEquals("Gialli", contatti.get(3).getCognome());
        assertFalse(contatti.get(3).isContattoConCoccarda());

        Certificato limiti = new Certificato();
        limiti.setLimiteBonificiTrasferimenti(200);
        limiti.setLimiteRicariche(20);
        limiti.setLimiteBollettiniPagamenti(0);
        limiti.setLimiteTasse(0);
        ContattoForNetwork certificando = contatto("IT28B0955502000000000077777");
        certificando.setIdContatto(Long.valueOf(id));
        certificando.setCertificato(limiti);
        repository.certificaSimulazioneContatto(context, certificando);
        String idOp = await(ResponseCertificaSimulationNetwork.class).getPayload().getIdOp();
        repository.certificaEsecuzione(context, null, PagamentiBonificoTest.OTP, idOp);
        await(ResponseCertificaExecNetwork.class);
        repository.getDettagliContatto(context, id);
        assertTrue(await(ResponseGetDettagliContattoNetwork.class).getPayload().getContatto().isContattoConCoccarda());

        RequestEliminaContattoPayload elimina = new RequestEliminaContattoPayload();
        elimina.setIdContatto(Long.valueOf(id));
        RequestEliminaContattoNetwork richiesta = new RequestEliminaContattoNetwork();
        richiesta.setPayload(elimina);
        repository.eliminaContatto(context, richiesta);
        await(ResponseEliminaContattoNetwork.class);
        assertEquals(3, rubrica().size());
    }

    @Test
    public void aSecondPhoneThatIsAlreadyATopUpIsSentOnceWhenTheContactIsModified() {
        RicaricaCellulare ricarica = new RicaricaCellulare();
        ricarica.setCellulare("3332222222");
        ricarica.setOperatore("TIM");
        Contatto contatto = new Contatto();
        contatto.setNumeriTelefono(Arrays.asList("3331111111", "3332222222"));
        contatto.setRicaricaCellulare(Collections.singletonList(ricarica));
        int volte = 0;
        for (OperazioneForNetwork operazione : contatto.newInstanceContattoForNetwork(context, true).getElencoOperazioniContatto()) {
            volte += "3332222222".equals(operazione.getCellulare()) ? 1 : 0;
        }
        assertEquals(1, volte);
    }

    @Test
    public void aContactOffersTheLatestOperationDoneWithIt() {
        Contatto contatto = new Contatto();
        contatto.setIdContatto("C-ULTIMA");
        repository.saveContatto(contatto, "BONIFICO");
        repository.saveContatto(contatto, "RIC_CELL");
        Contatto elencato = new Contatto();
        elencato.setIdContatto("C-ULTIMA");
        repository.attachLastOperations(new ArrayList<>(Collections.singletonList(elencato)));

        assertEquals("RIC_CELL", elencato.getLastOperation());
    }
}

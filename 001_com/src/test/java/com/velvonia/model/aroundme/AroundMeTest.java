package com.velvonia.model.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDealPayload;
import com.velvonia.model.networking.services.attivaDeal.response.ResponseAttivaDeal;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeolocPayload;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response.ResponseFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.gestorielencogestori.ResponseElencoGestori;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocPayload;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ResponseRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDealPayload;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;
import com.velvonia.model.networking.services.verificaDeal.response.ResponseVerificaDeal;

import java.util.List;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Around me" from the centre of Milan: the ATMs and branches within 5 km, nearest first (the ATM
 * filter for the visually impaired keeps only the ones fitted for them), the customer's branch
 * manager, and the merchants' deals, one of which is activated (a piece fewer is left) and
 * downloaded as its PDF coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundMeTest {

    static final double LAT = 45.4642;
    static final double LON = 9.1900;

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    private List<AtmGeoloc> atms(Boolean ipovedenti) throws InterruptedException {
        RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();
        payload.setLatitudine(LAT);
        payload.setLongitudine(LON);
        payload.setRaggio(5000.0);
        payload.setNumeroRisultati(100);
        payload.setIpovedenti(ipovedenti);
        RequestRicercaAtmGeolocNetwork request = new RequestRicercaAtmGeolocNetwork();
        request.setPayload(payload);
        bank.repository.searchAtmGeoloc(bank.context, request);
        return bank.await(ResponseRicercaAtmGeolocNetwork.class).getPayload().getlistaAtmGeoloc();
    }

    @Test
    public void atmsBranchesAndManagerNearMe() throws Exception {
        List<AtmGeoloc> atms = atms(null);
        assertEquals(2, atms.size());
        assertEquals("ATM-01600-1", atms.get(0).getChiave());
        assertTrue(atms.get(0).getDistanza() < atms.get(1).getDistanza());
        assertEquals(1, atms(true).size());

        RequestFilialiServiceRicercaFilialiGeolocPayload payload = new RequestFilialiServiceRicercaFilialiGeolocPayload();
        payload.setLatitudine(LAT);
        payload.setLongitudine(LON);
        payload.setRaggio(5000);
        payload.setNumeroRisultati(10);
        RequestFilialiServiceRicercaFilialiGeoloc request = new RequestFilialiServiceRicercaFilialiGeoloc();
        request.setPayload(payload);
        bank.repository.ricercaFilialiGeoloc(bank.context, request);
        assertEquals(2, bank.await(ResponseFilialiServiceRicercaFilialiGeoloc.class).getPayload().getListaFilialiGeoloc().size());

        bank.repository.fetchGestori(bank.context);
        ResponseElencoGestori gestori = bank.await(ResponseElencoGestori.class);
        assertEquals("Rossi", gestori.getPayload().getElencoGestori().get(0).getDipendenteIsp().getCognome());
        assertEquals("01600", gestori.getPayload().getElencoGestori().get(0).getFilialeGeoloc().getCodiceFiliale());
    }

    @Test
    public void dealActivatedThenItsCouponDownloaded() throws Exception {
        RequestRicercaDealPayload.PosizioneCliente posizione = new RequestRicercaDealPayload.PosizioneCliente();
        posizione.setLat(LAT);
        posizione.setLong(LON);
        RequestRicercaDealPayload search = new RequestRicercaDealPayload();
        search.setPosizioneCliente(posizione);
        search.setNumeroPagina(0);
        search.setDimensionePagina(10);
        RequestRicercaDeal searchRequest = new RequestRicercaDeal();
        searchRequest.setPayload(search);
        bank.repository.ricercaDeal2(bank.context, searchRequest);
        Deal deal = bank.await(ResponseRicercaDeal.class).getPayload().getListaDeal().get(0);
        assertEquals("D1", deal.getId());
        assertEquals("0", deal.getSottoscrivibile());

        RequestAttivaDealPayload activation = new RequestAttivaDealPayload();
        activation.setIdDeal(deal.getId());
        RequestAttivaDeal activationRequest = new RequestAttivaDeal();
        activationRequest.setPayload(activation);
        bank.repository.attivaDeal2(bank.context, activationRequest);
        bank.await(ResponseAttivaDeal.class);
        bank.repository.verificaDeal2(bank.context, activationRequest);
        Deal activated = bank.await(ResponseVerificaDeal.class).getPayload().getDeal();
        assertTrue(activated.getSottoscritto());
        assertEquals(deal.getPezziRimanenti() - 1, (int) activated.getPezziRimanenti());

        bank.repository.downloadDealCoupon(bank.context, deal.getId(), "M1");
        assertTrue(bank.await(ResponseBody.class).string().startsWith("%PDF"));
    }
}

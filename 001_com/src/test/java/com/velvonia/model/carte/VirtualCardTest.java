package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.blockcartavirtuale.request.BlockVirtualCardI;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtualePayload;
import com.velvonia.model.networking.services.blockcartavirtuale.response.ResponseBlockCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.request.CreateVirtualCardI;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualePayload;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulationPayload;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtualiPayload;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.VirtualCardListI;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.VirtualCard;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A virtual card of the credit card: created (simulated, confirmed with the OTP) with the asked
 * maximum, sent in cents as the creation screen sends it, then blocked; the list of the credit
 * card's virtual cards shows it blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardTest {

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    @Test
    public void createThenBlockAVirtualCard() throws Exception {
        CreateVirtualCardI card = new CreateVirtualCardI();
        card.setPan(CardsTest.CREDITO);
        card.setNickname("Viaggi");
        card.setAmount("0000002550");
        card.setMonths(3);
        card.setCardType("02");
        RequestCreateCartaVirtualeSimulationPayload simulation = new RequestCreateCartaVirtualeSimulationPayload();
        simulation.setCreateVirtualCardI(card);
        RequestCreateCartaVirtualeSimulation simulationRequest = new RequestCreateCartaVirtualeSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateCreateVirtualCard(bank.context, simulationRequest);

        RequestCreateCartaVirtualePayload execution = new RequestCreateCartaVirtualePayload();
        execution.setIdOp(bank.await(ResponseCreateCartaVirtualeSimulation.class).getPayload().getIdOperazione());
        execution.setOTP(BankStandin.OTP);
        RequestCreateCartaVirtuale executionRequest = new RequestCreateCartaVirtuale();
        executionRequest.setPayload(execution);
        bank.repository.createVirtualCard(bank.context, executionRequest);
        VirtualCard created = bank.await(ResponseCreateCartaVirtuale.class).getPayload().getCreateVirtualCardO().getVirtualCard();
        assertEquals(0, new BigDecimal("25.50").compareTo(created.getPlafond()));
        assertEquals("OK", created.getCardStatus());

        BlockVirtualCardI block = new BlockVirtualCardI();
        block.setPan(CardsTest.CREDITO);
        block.setVirtualPan(created.getVirtualPan());
        RequestBlockCartaVirtualePayload blockPayload = new RequestBlockCartaVirtualePayload();
        blockPayload.setBlockVirtualCardI(block);
        RequestBlockCartaVirtuale blockRequest = new RequestBlockCartaVirtuale();
        blockRequest.setPayload(blockPayload);
        bank.repository.blockVirtualCard(bank.context, blockRequest);
        bank.await(ResponseBlockCartaVirtuale.class);

        VirtualCardListI listInput = new VirtualCardListI();
        listInput.setPan(CardsTest.CREDITO);
        RequestGetCardListVirtualiPayload listPayload = new RequestGetCardListVirtualiPayload();
        listPayload.setVirtualCardListI(listInput);
        RequestGetCardListVirtuali listRequest = new RequestGetCardListVirtuali();
        listRequest.setPayload(listPayload);
        bank.repository.getVirtualCardList(bank.context, listRequest);
        List<VirtualCard> virtual = bank.await(ResponseGetCardListVirtuali.class).getPayload().getRightVirtualCardList(CardsTest.CREDITO);
        assertEquals(1, virtual.size());
        assertEquals("BL", virtual.get(0).getCardStatus());
    }
}

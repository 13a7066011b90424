package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.eliminaOperazione.ResponseEliminaOperazione;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEventPayload;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;

import java.util.List;

import org.junit.Test;

/**
 * The reminders through the Repository as the "Ricordami di" screens call it: a payment reminder
 * the customer writes joins the list in order of due date, and once removed leaves it.
 */
public class PagamentiRicordamiTest extends BankJobTest {

    List<ListaToDo> lista() throws InterruptedException {
        repository.getListaToDo(context);
        return await(ResponseListaToDo.class).getPayload().getListaToDo();
    }

    @Test
    public void aPaymentReminderJoinsTheListByItsDateAndOnceRemovedLeavesIt() throws Exception {
        RequestInsertEventPayload promemoria = new RequestInsertEventPayload();
        promemoria.setType("PROMEMORIA_PAGAMENTO");
        promemoria.setSummary("Affitto gennaio");
        promemoria.setDescription("650,00 EUR");
        // before the reminder of the data file, which is due on 2027-01-03
        promemoria.setData(1798671600000L);
        promemoria.setAmount("650");
        repository.insertEvent(context, promemoria);
        ResponseInsertEvent evento = await(ResponseInsertEvent.class);
        assertEquals(Integer.valueOf(650), evento.getPayload().getAmount());

        List<ListaToDo> elementi = lista();
        assertEquals(2, elementi.size());
        assertEquals(evento.getPayload().getId(), elementi.get(0).getId());
        assertEquals("PROMEMORIA_PAGAMENTO", elementi.get(0).getTipologia());

        repository.eliminaOperazione(context, evento.getPayload().getId());
        await(ResponseEliminaOperazione.class);
        assertEquals(1, lista().size());
    }
}

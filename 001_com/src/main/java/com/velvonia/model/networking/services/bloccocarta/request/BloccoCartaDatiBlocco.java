package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * How the block is to be handled: whether a new card is issued and the balance moved onto it,
 * where the new card goes (home, a third address or the branch, by registered mail or not), and
 * how the customer is told (SMS, mail).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloccoCartaDatiBlocco {

    @JsonProperty("spedizioneDomicilio")
    private boolean spedizioneDomicilio;

    @JsonProperty("smarrimentoPin")
    private boolean smarrimentoPin;

    @JsonProperty("riemissioneRichiesta")
    private String riemissioneRichiesta;

    @JsonProperty("trasferimentoSaldoSuCartaRiemessa")
    private boolean trasferimentoSaldoSuCartaRiemessa;

    @JsonProperty("raccomandata")
    private boolean raccomandata;

    @JsonProperty("cellulare")
    private String cellulare;

    @JsonProperty("smsCortesia")
    private boolean smsCortesia;

    @JsonProperty("mail")
    private String mail;

    @JsonProperty("filialeConsegna")
    private BloccoCartaFilialeConsegna filialeConsegna;

    @JsonProperty("indirizzoSpedizione")
    private BloccoCartaIndirizzoSpedizione indirizzoSpedizione;

    @JsonProperty("listaDocumenti")
    private List<String> listaDocumenti;

    @JsonProperty("aggiornaIndirizzoSpedizione")
    private boolean aggiornaIndirizzoSpedizione;

    public void setSpedizioneDomicilio(boolean spedizioneDomicilio) {
        this.spedizioneDomicilio = spedizioneDomicilio;
    }

    public void setSmarrimentoPin(boolean smarrimentoPin) {
        this.smarrimentoPin = smarrimentoPin;
    }

    public void setRiemissioneRichiesta(String riemissioneRichiesta) {
        this.riemissioneRichiesta = riemissioneRichiesta;
    }

    public void setTrasferimentoSaldoSuCartaRiemessa(boolean trasferimentoSaldoSuCartaRiemessa) {
        this.trasferimentoSaldoSuCartaRiemessa = trasferimentoSaldoSuCartaRiemessa;
    }

    public void setRaccomandata(boolean raccomandata) {
        this.raccomandata = raccomandata;
    }

    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    public void setSmsCortesia(boolean smsCortesia) {
        this.smsCortesia = smsCortesia;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setFilialeConsegna(BloccoCartaFilialeConsegna filialeConsegna) {
        this.filialeConsegna = filialeConsegna;
    }

    public void setIndirizzoSpedizione(BloccoCartaIndirizzoSpedizione indirizzoSpedizione) {
        this.indirizzoSpedizione = indirizzoSpedizione;
    }

    public void setListaDocumenti(List<String> listaDocumenti) {
        this.listaDocumenti = listaDocumenti;
    }

    public void setAggiornaIndirizzoSpedizione(boolean aggiornaIndirizzoSpedizione) {
        this.aggiornaIndirizzoSpedizione = aggiornaIndirizzoSpedizione;
    }
}

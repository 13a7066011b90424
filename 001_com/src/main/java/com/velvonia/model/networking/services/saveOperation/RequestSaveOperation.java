package com.velvonia.model.networking.services.saveOperation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Saves or updates an operation of the customer in the interaction database: a to-do ("Ricordami
 * di") or a frequent operation, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSaveOperation {

    @JsonProperty("payload")
    private Payload payload;

    public RequestSaveOperation() {
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * The saved operation: its id, type and title, the full and the short detail as JSON text, whether
     * the detail is complete, the step of the flow it was saved at and the app version. A to-do saved
     * without a detail bean carries its link, amount, currency and note instead; a frequent operation
     * carries its date, the title and note the customer typed and the security data of the operation
     * it repeats.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "idOperazione",
            "tipologia",
            "titolo",
            "datiCompleti",
            "dettaglio",
            "dettaglioLite",
            "step",
            "versione",
            "urlDettaglio",
            "importo",
            "divisa",
            "nota",
            "dataOperazione",
            "titoloUtente",
            "idOpSicurezza",
            "modalitaGenerazioneOTPSW"
    })
    public static class Payload {

        @JsonProperty("idOperazione")
        private String idOperazione;

        @JsonProperty("tipologia")
        private String tipologia;

        @JsonProperty("titolo")
        private String titolo;

        @JsonProperty("datiCompleti")
        private Boolean datiCompleti;

        @JsonProperty("dettaglio")
        private String dettaglio;

        @JsonProperty("dettaglioLite")
        private String dettaglioLite;

        @JsonProperty("step")
        private String step;

        @JsonProperty("versione")
        private String versione;

        @JsonProperty("urlDettaglio")
        private String urlDettaglio;

        @JsonProperty("importo")
        private String importo;

        @JsonProperty("divisa")
        private String divisa;

        @JsonProperty("nota")
        private String nota;

        @JsonProperty("dataOperazione")
        private String dataOperazione;

        @JsonProperty("titoloUtente")
        private String titoloUtente;

        @JsonProperty("idOpSicurezza")
        private String idOpSicurezza;

        @JsonProperty("modalitaGenerazioneOTPSW")
        private String modalitaGenerazioneOTPSW;

        public Payload() {
        }

        @JsonProperty("idOperazione")
        public void setIdOperazione(String idOperazione) {
            this.idOperazione = idOperazione;
        }

        @JsonProperty("tipologia")
        public void setTipologia(String tipologia) {
            this.tipologia = tipologia;
        }

        @JsonProperty("titolo")
        public void setTitolo(String titolo) {
            this.titolo = titolo;
        }

        @JsonProperty("datiCompleti")
        public void setDatiCompleti(Boolean datiCompleti) {
            this.datiCompleti = datiCompleti;
        }

        @JsonProperty("dettaglio")
        public void setDettaglio(String dettaglio) {
            this.dettaglio = dettaglio;
        }

        @JsonProperty("dettaglioLite")
        public void setDettaglioLite(String dettaglioLite) {
            this.dettaglioLite = dettaglioLite;
        }

        @JsonProperty("step")
        public void setStep(String step) {
            this.step = step;
        }

        @JsonProperty("versione")
        public void setVersione(String versione) {
            this.versione = versione;
        }

        @JsonProperty("urlDettaglio")
        public void setUrlDettaglio(String urlDettaglio) {
            this.urlDettaglio = urlDettaglio;
        }

        @JsonProperty("importo")
        public void setImporto(String importo) {
            this.importo = importo;
        }

        @JsonProperty("divisa")
        public void setDivisa(String divisa) {
            this.divisa = divisa;
        }

        @JsonProperty("nota")
        public void setNota(String nota) {
            this.nota = nota;
        }

        @JsonProperty("dataOperazione")
        public void setDataOperazione(String dataOperazione) {
            this.dataOperazione = dataOperazione;
        }

        @JsonProperty("titoloUtente")
        public void setTitoloUtente(String titoloUtente) {
            this.titoloUtente = titoloUtente;
        }

        @JsonProperty("idOpSicurezza")
        public void setIdOpSicurezza(String idOpSicurezza) {
            this.idOpSicurezza = idOpSicurezza;
        }

        @JsonProperty("modalitaGenerazioneOTPSW")
        public void setModalitaGenerazioneOTPSW(String modalitaGenerazioneOTPSW) {
            this.modalitaGenerazioneOTPSW = modalitaGenerazioneOTPSW;
        }
    }
}

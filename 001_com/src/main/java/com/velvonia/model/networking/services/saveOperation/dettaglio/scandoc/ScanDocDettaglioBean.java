/*
 * Models a scanned document for a save operation, with file contents, MIME type, name and scan
 * time in milliseconds, and maps it to and from JSON with Jackson. It reports zero amounts and a
 * currency symbol through the save-operation detail interface. toDettaglioLite turns it into a
 * seven-part summary. Payment data given to setPaymentData is never serialized itself and reaches
 * the output only through part 7. Calling toDettaglioLite changes state: an unset scan time of 0
 * is replaced by the current time, so later getDataScansione calls return that time.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.scandoc;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * NON_NULL drops null fields such as an unset nome, but dataScansione is a primitive and is always
 * written, as 0 when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "file",
        "mimeType",
        "nome",
        "dataScansione"
})
public class ScanDocDettaglioBean implements SaveOperationDettaglioBean{


    public final static String STEP = "SCANDOC";
    @JsonProperty("file")
    private ArrayList<String> file;
    @JsonProperty("mimeType")
    private String mimeType;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("dataScansione")
    private long dataScansione = 0;
    @JsonIgnore
    private Object mPaymentData;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    @JsonProperty("file")
    public ArrayList<String> getFile() {
        return file;
    }

    @JsonProperty("file")
    public void setFile(ArrayList<String> file) {
        this.file = file;
    }

    @JsonProperty("mimeType")
    public String getMimeType() {
        return mimeType;
    }

    @JsonProperty("mimeType")
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("dataScansione")
    public long getDataScansione() {
        return dataScansione;
    }

    @JsonProperty("dataScansione")
    public void setDataScansione(long dataScansione) {
        this.dataScansione = dataScansione;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /////////////////////////////////////////////////////////
    /////// IMPLEMENTAZIONE INTERFACCIA ///////////
    /////////////////////////////////////////////////////////

    @Override
    public BigDecimal getImporto() {
        // A scan moves no money, so both amount and commission are zero.
        return BigDecimal.ZERO;
    }
    @Override
    public BigDecimal getImportoCommissioni() {
        return BigDecimal.ZERO;
    }

    @Override
    public String getDivisaSymbol() {
        //recupero il simbolo della divisa utilizzata nell'operazione.
        //uso sempre e solo EURO
        Currency currency = Currency.getInstance(Locale.ITALY);
        // getSymbol() is localized for the JVM's default display locale, so the same euro currency
        // may render as "€" or as a code such as "EUR".
        return currency.getSymbol();
    }

    @Override
    public DettaglioLiteBean toDettaglioLite(){
        DettaglioLiteBean dettaglioLite = new DettaglioLiteBean();

        // Parts 1 and 6 get empty text, so DettaglioLiteBean.isSafePart1 and isSafePart6 return
        // false for this summary.
        dettaglioLite.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",
                new Data("")));
        dettaglioLite.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2",
                new Data("SCANSIONE")));
        dettaglioLite.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",
                new Data("Scansione documento")));

        // A null or blank name falls back to a fixed label, so part 4 always has non-blank text.
        dettaglioLite.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",
                new Data(StringUtils.isBlank(this.nome) ? "Documento generico" : this.nome)));
        // This call may write dataScansione, so after the summary is built the bean holds a
        // non-zero scan time.
        dettaglioLite.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",
                new Data(formatDataScansione())));

        dettaglioLite.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data("")));
        // A null payment object becomes "" inside Data7, so part 7 never carries a null value.
        dettaglioLite.setPart7(new Part7(
                "TRANSFER_INTERACTIONDB_DESCRIPTION_7",
                new Data7(this.mPaymentData)));

        return dettaglioLite;
    }

    // For example, with dataScansione 0 it stores System.currentTimeMillis() and formats that
    // instant with DateUtils' DDMMYYYY pattern, while a preset value is formatted unchanged.
    private String formatDataScansione(){
        //se la data di scansione non è impostata usa l'istante corrente

        dataScansione = (dataScansione == 0) ? System.currentTimeMillis() : dataScansione;

        return DateUtils.formatDateObject(
                DateUtils.DateFormats.DDMMYYYY,
                new Date(dataScansione));
    }

    @Override
    public boolean isEmpty() {
        // A scan detail always counts as having content, whatever its fields hold.
        return false;
    }


    public void setPaymentData(Object paymentData){
        this.mPaymentData = paymentData;

    }


}

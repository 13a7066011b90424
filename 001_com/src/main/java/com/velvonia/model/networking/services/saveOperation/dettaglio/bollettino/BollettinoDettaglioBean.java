/*
 * Wraps a Bollettino with its payer, description and circuit as the detail of a pre-marked slip
 * payment to be saved. The same object gives the full detail JSON and, through toDettaglioLite,
 * the seven-part summary used as dettaglioLite, with fixed texts in parts 2 and 3 and slip values
 * in parts 1, 5 and 6. It also reports the amount, the commissions and the currency symbol derived
 * from the slip, falling back to zero when data is missing. Unknown JSON keys are kept and written
 * back, so a round trip keeps fields this class does not model.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.saveOperation.costants.Templates;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Null fields are skipped, except descrizione and circuito, which are marked ALWAYS and so appear
 * even when null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("bollettino")
public class BollettinoDettaglioBean implements SaveOperationDettaglioBean {
    public static final String PART2_BOLLETTINO_PREMARCATO = "PAGAMENTO BOLLETTINO PREMARCATO";

    public static final String STEP = "prebullettin";

    @JsonProperty("bollettino")
    private Bollettino bollettino;
    @JsonProperty("payer")
    private Payer payer;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("descrizione")
    private String descrizione;

    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("circuito")
    private String circuito;

    /**
     * The any-setter collects keys that Jackson cannot map and the any-getter writes them back as
     * top-level keys; JsonIgnore keeps the map from also being written as a property of its own.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("bollettino")
    public Bollettino getBollettino() {
        return bollettino;
    }

    @JsonProperty("bollettino")
    public void setBollettino(Bollettino bollettino) {
        this.bollettino = bollettino;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public DettaglioLiteBean toDettaglioLite() {
        final DettaglioLiteBean bollettinoBean = new DettaglioLiteBean();
        // Part 2 always carries the fixed label for a pre-marked slip, whatever the slip holds.
        bollettinoBean.setPart2(new Part(Templates.TEMPLATE_2, new Data(PART2_BOLLETTINO_PREMARCATO)));

        if (bollettino != null && !StringUtils.isBlank(bollettino.getNumero())) {
            bollettinoBean.setPart1(new Part(Templates.TEMPLATE_1, new Data(bollettino.getNumero())));
        } else {
            bollettinoBean.setPart1(new Part(Templates.TEMPLATE_1, new Data("")));
        }

        bollettinoBean.setPart3(new Part(Templates.TEMPLATE_3, new Data("Bollettino premarcato")));
        bollettinoBean.setPart4(new Part(Templates.TEMPLATE_4, new Data("")));
        bollettinoBean.setPart5(new Part(Templates.TEMPLATE_5, new Data(descrizione != null ? descrizione : "")));

        // The blank test uses the engineering form but the value sent uses the plain form, so an
        // amount such as 1.5E+3 is sent as "1500" and not in exponent notation.
        if (bollettino != null && bollettino.getImportoNetto() != null && !StringUtils.isBlank(bollettino.getImportoNetto().toEngineeringString()))
            bollettinoBean.setPart6(new Part(Templates.TEMPLATE_6, new Data(bollettino.getImportoNetto().toPlainString())));
        else
            bollettinoBean.setPart6(new Part(Templates.TEMPLATE_6, new Data("")));

        // Part 7 uses its own Part7 and Data7 types, always with an empty value.
        bollettinoBean.setPart7(new Part7(Templates.TEMPLATE_7, new Data7("")));
        return bollettinoBean;
    }

    @Override
    public BigDecimal getImportoCommissioni() {
        if (bollettino == null) {
            return BigDecimal.ZERO;
        }
        // If total and net are both present, the result is total minus net; otherwise it falls
        // back to the bank commission alone, and otherwise to zero. For example, total 101.50 and
        // net 100.00 give 1.50, while a missing total with a bank commission of 1.20 gives 1.20.
        return
                (bollettino.getImportoTotale() != null && bollettino.getImportoNetto() != null)
                        ? bollettino.getImportoTotale()
                        .subtract(bollettino.getImportoNetto())
                        : (bollettino.getImportoCommissioneBanca() != null)
                        ? bollettino.getImportoCommissioneBanca()
                        : BigDecimal.ZERO;
    }

    @Override
    public String getDivisaSymbol() {
        // The currency is always the one for the Italy locale; getSymbol renders its symbol for
        // the default display locale.
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @Override
    public BigDecimal getImporto() {
        return bollettino != null && bollettino.getImportoNetto() != null ? bollettino.getImportoNetto() : BigDecimal.ZERO;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when no slip is set.
        return false;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    public String getCircuito() {
        return circuito;
    }
}

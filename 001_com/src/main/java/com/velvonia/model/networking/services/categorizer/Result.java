package com.velvonia.model.networking.services.categorizer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Account;

import java.math.BigDecimal;
import java.util.List;

/**
 * One movement found by the categorizer: the PFM account it belongs to, its category, amount (both
 * as the PFM amount and as the bank's importo with currency), texts, dates in epoch milliseconds
 * and the extra parsed data (description, operation key, accounting date).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Result {

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("accountId")
    private int accountId;

    @JsonProperty("accountName")
    private String accountName;

    @JsonProperty("categoryId")
    private String categoryId;

    @JsonProperty("amount")
    private BigDecimal amount;

    @JsonProperty("text")
    private String text;

    @JsonProperty("importo")
    private String importo;

    @JsonProperty("divisa")
    private String divisa;

    @JsonProperty("codiceTipologia")
    private String codiceTipologia;

    @JsonProperty("descrizioneBreve")
    private String descrizioneBreve;

    @JsonProperty("descrizioneEstesa")
    private String descrizioneEstesa;

    @JsonProperty("dataInserimento")
    private long dataInserimento;

    @JsonProperty("dataContabilizzazione")
    private long dataContabilizzazione;

    @JsonProperty("dataValuta")
    private long dataValuta;

    @JsonProperty("dataDaVisualizzare")
    private long dataDaVisualizzare;

    @JsonProperty("contabilizzato")
    private boolean contabilizzato;

    @JsonProperty("parsedData")
    private List<ParsedDatum> parsedData;

    public Integer getId() {
        return id;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getText() {
        return text;
    }

    public String getImporto() {
        return importo;
    }

    public String getDivisa() {
        return divisa;
    }

    public String getCodiceTipologia() {
        return codiceTipologia;
    }

    public String getDescrizioneBreve() {
        return descrizioneBreve;
    }

    public String getDescrizioneEstesa() {
        return descrizioneEstesa;
    }

    public long getDataInserimento() {
        return dataInserimento;
    }

    public long getDataContabilizzazione() {
        return dataContabilizzazione;
    }

    public long getDataValuta() {
        return dataValuta;
    }

    public long getDataDaVisualizzare() {
        return dataDaVisualizzare;
    }

    public boolean getContabilizzato() {
        return contabilizzato;
    }

    public List<ParsedDatum> getParsedData() {
        return parsedData;
    }

    /**
     * The identifier of the PFM account this movement belongs to, looked up by account id among
     * the given accounts; null when none matches.
     */
    public String getAccountIdentifier(List<Account> accounts) {
        if (accounts != null) {
            for (Account account : accounts) {
                if (account != null && account.getAccountId() == accountId) {
                    return account.getAccountIdentifier();
                }
            }
        }
        return null;
    }
}

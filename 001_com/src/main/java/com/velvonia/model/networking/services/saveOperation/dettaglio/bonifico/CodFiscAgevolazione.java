package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A fiscal code of a beneficiary of the tax relief of a transfer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CodFiscAgevolazione {

    @JsonProperty("val")
    private String val;

    public CodFiscAgevolazione() {
    }

    public CodFiscAgevolazione(String val) {
        this.val = val;
    }

    @JsonProperty("val")
    public String getVal() {
        return val;
    }

    /**
     * The given fiscal codes in their order, leaving out the empty ones; for example three codes
     * and seven blanks give a list of three.
     */
    public static List<CodFiscAgevolazione> createList(String... codes) {
        List<CodFiscAgevolazione> list = new ArrayList<>();
        for (String code : codes) {
            if (code != null && !code.trim().isEmpty()) {
                list.add(new CodFiscAgevolazione(code));
            }
        }
        return list;
    }
}

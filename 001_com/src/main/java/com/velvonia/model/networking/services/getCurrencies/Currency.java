/*
 * Model of one currency entry, bound by Jackson to the JSON fields codice and descrizione. The
 * none flag is never read from or written to JSON. It marks the placeholder made by makeHint,
 * which prints its description rather than a currency symbol. Equality and hash code use codice
 * alone.
 */
package com.velvonia.model.networking.services.getCurrencies;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe che rappresenta una valuta.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "codice", "descrizione"
})
public class Currency {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    // Stays false for entries built by Jackson, so only makeHint produces a placeholder.
    @JsonIgnore
    boolean none = false;

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getCodice() {
        return codice;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return descrizione;
    }


	@Override
	public String toString() {
		// The placeholder returns here so that "Scegli" is never passed to
		// java.util.Currency.getInstance, which throws for a code that is not ISO 4217.
		if (none) return descrizione;
		// The symbol comes from the default locale, so codice "USD" with descrizione "Dollaro"
		// prints that locale's USD symbol followed by " - Dollaro".
		return java.util.Currency.getInstance(codice).getSymbol().concat(" - ").concat(descrizione);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Currency)) return false;

		Currency currency = (Currency) o;

		// Only codice counts, so two entries with the same code and different descriptions are
		// equal, and the hint equals any entry whose codice is "Scegli".
		if (codice != null
				? !codice.equals(currency.codice)
				: currency.codice != null) return false;

		return true;
	}



	public boolean isNone(){
		return none;
	}

	@Override
	public int hashCode() {
		return codice != null ? codice.hashCode() : 0;
	}

	// Voce segnaposto "Scegli", marcata come nessuna valuta selezionata
	public static Currency makeHint() {
		Currency currency = new Currency();
		currency.setCodice("Scegli");
		currency.none = true;
		currency.setDescrizione("Scegli");
		return currency;
	}
}

/*
 * Jackson-annotated type with no members of its own: the order annotation names six properties and
 * NON_NULL omits null values.
 */
package com.velvonia.model.sharedpreferences.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "localita",
        "cap",
        "comune",
        "indirizzo",
        "nazione",
        "provincia"
})
public class IndirizzoResidenza {
}

/*
 * Builds the plan-list request body from a Rapporto. The constructor fills the nested da block and
 * sets retrieveAll, and Jackson serializes the object as a single payload property.
 */
package com.velvonia.model.networking.services.smartsave.getListaPiani;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("payload")
public class RequestGetListaPianiSmartsave {

    private final RequestGetListaPianiSmartsavePayload payload = new RequestGetListaPianiSmartsavePayload();

    public RequestGetListaPianiSmartsave(Rapporto rapporto) {
        RequestGetListaPianiSmartsavePayload.DaObj daObj = new RequestGetListaPianiSmartsavePayload.DaObj();
        daObj.setFilialeDeposito(rapporto.getCodiceFiliale());
        // The deposit number is built by joining the category and the account number with an empty
        // separator, and the branch code is copied as is.
        daObj.setNumeroDeposito(StringUtils.join("", rapporto.getCategoria(), rapporto.getNumeroRapporto()));
        daObj.setNumeroRubrica("0");

        // retrieveAll is set explicitly to false; because it is non-null, NON_NULL inclusion still
        // writes it to the JSON.
        payload.setRetrieveAll(false);
        payload.setDa(daObj);
    }

    public RequestGetListaPianiSmartsavePayload getPayload() { return payload; }

    @Override
    public String toString() {
        return "ClassPojo [payload = "+ payload +"]";
    }

}

/*
 * Holds a reference to a parsed ResponseGetRubricaNetwork and answers lookups by scanning its
 * payload list in order. Each lookup returns the first matching contact, or null if none matches.
 * The payload list must be non-null and contain no null elements.
 */
package com.velvonia.model.networking.services.getRubrica;

import java.util.Iterator;

public class RubricaUtilityWrapper {

    private ResponseGetRubricaNetwork mRubrica;

    // region Initialization

    public RubricaUtilityWrapper (ResponseGetRubricaNetwork rubrica) {
        this.mRubrica = rubrica;
    }

    // endregion Initialization

    // MARK: Methods

    public ResponseGetRubricaNetworkPayloadElement getContactByFiscalCode (String fiscalCode) {

        Iterator<ResponseGetRubricaNetworkPayloadElement> iterator = mRubrica.getPayload().iterator();
        ResponseGetRubricaNetworkPayloadElement contact;

        while(iterator.hasNext()) {
            contact = iterator.next();
            // fiscalCode must be non-null. A contact with a null codiceFiscale is skipped, because
            // equalsIgnoreCase(null) returns false. Case is ignored, so abc123 matches ABC123.
            if(fiscalCode.equalsIgnoreCase(contact.getCodiceFiscale())) {
                return contact;
            }
        }

        return null;

    }

    public ResponseGetRubricaNetworkPayloadElement getPersonalContact () {

        Iterator<ResponseGetRubricaNetworkPayloadElement> iterator = mRubrica.getPayload().iterator();
        ResponseGetRubricaNetworkPayloadElement contact;

        while(iterator.hasNext()) {
            contact = iterator.next();
            // Returns the first contact flagged contattoPersonale; any later ones are never
            // reached.
            if(contact.isContattoPersonale()) {
                return contact;
            }
        }

        return null;

    }

}

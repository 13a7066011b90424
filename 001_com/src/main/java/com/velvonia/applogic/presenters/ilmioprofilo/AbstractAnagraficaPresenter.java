/*
 * Builds the two profile-update network requests from the loaded anagrafica record: a verification
 * request, and an execution request that also carries OTP, OTS and an operation id. Both builders
 * copy residence, domicile, phones, Jiffy phone and email by the same rules. A blank nation
 * defaults to "ITALIA", a phone with no number is left out, and a mobile with no international
 * prefix gets "0039". The verify builder can leave out the domicile entirely, while the execution
 * builder always includes it.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.DatiAnagraficiResidenza;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.DatiDomicilioEletto;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.Payload;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.VerifyUserProfileInformationRequest;

public abstract class AbstractAnagraficaPresenter extends BasePresenter {

    /**
     * Profile record that both builders read; it must be set before either builder is called,
     * because both dereference it without a null check.
     */
    protected DettaglioAnagrafica anagrafica;
    protected boolean dirty = false;
    protected String codice;
    protected String frazione;
    protected String email;

    /**
     * When empty is true the payload gets no DatiDomicilioEletto at all, since its setter is never
     * called. When false, a domicile object is always attached, and it is blank if the record has
     * no domicile. The residence is attached in both cases.
     */
    VerifyUserProfileInformationRequest buildVerifyUserProfileRequest(boolean empty) {

        VerifyUserProfileInformationRequest verifyUserProfileInformationRequest = new VerifyUserProfileInformationRequest();
        Payload payload = new Payload();

        DatiAnagraficiResidenza residenza = new DatiAnagraficiResidenza();
        // The zone code is always sent as an empty string, even when the record has no residence;
        // in that case it is the only field the residence object carries.
        residenza.setCodiceZonaGeografica("");
        if (anagrafica.getResidenza() != null) {
            residenza.setIndirizzo(anagrafica.getResidenza().getIndirizzo());
            residenza.setNumeroCivico(anagrafica.getResidenza().getNumeroCivico());
            residenza.setProvincia(anagrafica.getResidenza().getProvincia());
            residenza.setComune(anagrafica.getResidenza().getComune());
            residenza.setCap(anagrafica.getResidenza().getCap());
            // A blank or whitespace-only nation such as "  " is sent as "ITALIA"; any other value
            // is sent exactly as stored, untrimmed.
            residenza.setNazione(anagrafica.getResidenza().getNazione().trim().isEmpty() ? "ITALIA" : anagrafica.getResidenza().getNazione());
            residenza.setFrazione(anagrafica.getResidenza().getFrazione());
        }

        payload.setDatiAnagraficiResidenza(residenza);

        if(!empty) {

            // Created even when the record has no domicile, so the payload then carries an empty
            // domicile object rather than none.
            DatiDomicilioEletto datiDomicilioEletto = new DatiDomicilioEletto();
            if (anagrafica.getDomicilio() != null) {
                datiDomicilioEletto.setIndirizzo(anagrafica.getDomicilio().getIndirizzo());
                datiDomicilioEletto.setProvincia(anagrafica.getDomicilio().getProvincia());
                datiDomicilioEletto.setComune(anagrafica.getDomicilio().getComune());
                datiDomicilioEletto.setCap(anagrafica.getDomicilio().getCap());
                // Unlike the residence nation above, a null domicile nation is also replaced by
                // "ITALIA" instead of being passed on.
                datiDomicilioEletto.setNazione(anagrafica.getDomicilio().getNazione() == null || anagrafica.getDomicilio().getNazione().trim().isEmpty() ? "ITALIA" : anagrafica.getDomicilio().getNazione());
                datiDomicilioEletto.setFrazione(anagrafica.getDomicilio().getFrazione());
            }


            // The street number is copied under the same null guard as the other domicile fields,
            // so a missing domicile leaves it unset.
            if (anagrafica.getDomicilio() != null) {
                datiDomicilioEletto.setNumeroCivico(anagrafica.getDomicilio().getNumeroCivico());
            }

            payload.setDatiDomicilioEletto(datiDomicilioEletto);
        }

        // A phone is attached only when its number is non-null and non-empty; otherwise that
        // payload field stays unset. For example, a home phone with number "" is dropped.
        if (anagrafica.getTelefonoCasa() != null && anagrafica.getTelefonoCasa().getNumeroTelefono() != null && !anagrafica.getTelefonoCasa().getNumeroTelefono().isEmpty()) {
            payload.setTelefonoCasa(anagrafica.getTelefonoCasa());
        }

        if (anagrafica.getTelefonoUfficio() != null && anagrafica.getTelefonoUfficio().getNumeroTelefono() != null && !anagrafica.getTelefonoUfficio().getNumeroTelefono().isEmpty()) {
            payload.setTelefonoUfficio(anagrafica.getTelefonoUfficio());
        }

        if (anagrafica.getTelefonoCellulare() != null && anagrafica.getTelefonoCellulare().getNumeroTelefono() != null && !anagrafica.getTelefonoCellulare().getNumeroTelefono().isEmpty()) {
            TelefonoCellulare xx = anagrafica.getTelefonoCellulare();
            // A null or empty international prefix is filled with "0039" on the phone object
            // before it is attached. For example, a null prefix becomes "0039", while "0041" is
            // kept.
            if (xx != null && (xx.getPrefissoInternazionale() == null || xx.getPrefissoInternazionale().isEmpty())) {
                xx.setPrefissoInternazionale("0039");
            }

            payload.setTelefonoCellulare(xx);
        }

        if (anagrafica.getFax() != null && anagrafica.getFax().getNumeroTelefono() != null && !anagrafica.getFax().getNumeroTelefono().isEmpty()) {
            payload.setFax(anagrafica.getFax());
        }

        // The Jiffy phone and email are copied without the non-empty check applied to the other
        // phones, so null or empty values pass through unchanged.
        payload.setTelefonoJiffy(anagrafica.getTelefonoJiffy());
        payload.setEmail(anagrafica.getEmail());

        verifyUserProfileInformationRequest.setPayload(payload);

        return verifyUserProfileInformationRequest;

    }

    /**
     * otp, ots and idOp go into the payload as given, with no checks. The profile data follows the
     * same rules as the verify request, except that the domicile is always included.
     */
    protected TransactionUpdateProfileExecutionRequest buildTransactionUpdateRequest(String otp, String ots, String idOp) {

        TransactionUpdateProfileExecutionRequest request = new TransactionUpdateProfileExecutionRequest();
        // Written fully qualified because the imported Payload is the verify request's type; this
        // is the execution request's own payload type.
        com.velvonia.model.networking.services.transactionupdateprofileexecution.Payload payload = new com.velvonia.model.networking.services.transactionupdateprofileexecution.Payload();
        payload.setOTP(otp);
        payload.setOTS(ots);
        payload.setIdOp(idOp);

        DatiAnagraficiResidenza datiAnagraficiResidenza = new DatiAnagraficiResidenza();
        // As in the verify request, the zone code is empty and a blank residence nation becomes
        // "ITALIA".
        datiAnagraficiResidenza.setCodiceZonaGeografica("");
        if (anagrafica.getResidenza() != null) {
            datiAnagraficiResidenza.setIndirizzo(anagrafica.getResidenza().getIndirizzo());
            datiAnagraficiResidenza.setNumeroCivico(anagrafica.getResidenza().getNumeroCivico());
            datiAnagraficiResidenza.setProvincia(anagrafica.getResidenza().getProvincia());
            datiAnagraficiResidenza.setComune(anagrafica.getResidenza().getComune());
            datiAnagraficiResidenza.setCap(anagrafica.getResidenza().getCap());
            datiAnagraficiResidenza.setNazione(anagrafica.getResidenza().getNazione().trim().isEmpty() ? "ITALIA" : anagrafica.getResidenza().getNazione());
            datiAnagraficiResidenza.setFrazione(anagrafica.getResidenza().getFrazione());
        }

        payload.setDatiAnagraficiResidenza(datiAnagraficiResidenza);

        // Always attached in this builder, and empty when the record has no domicile, because
        // there is no empty flag here.
        DatiDomicilioEletto datiDomicilioEletto = new DatiDomicilioEletto();
        if (anagrafica.getDomicilio() != null) {
            datiDomicilioEletto.setIndirizzo(anagrafica.getDomicilio().getIndirizzo());
            datiDomicilioEletto.setProvincia(anagrafica.getDomicilio().getProvincia());
            datiDomicilioEletto.setComune(anagrafica.getDomicilio().getComune());
            datiDomicilioEletto.setCap(anagrafica.getDomicilio().getCap());
            // A blank nation becomes "ITALIA". As in the verify request, a null nation also
            // falls back to "ITALIA".
            datiDomicilioEletto.setNazione(anagrafica.getDomicilio().getNazione() == null || anagrafica.getDomicilio().getNazione().trim().isEmpty() ? "ITALIA" : anagrafica.getDomicilio().getNazione());
            datiDomicilioEletto.setFrazione(anagrafica.getDomicilio().getFrazione());
        }

        if (anagrafica.getDomicilio() != null) {
            datiDomicilioEletto.setNumeroCivico(anagrafica.getDomicilio().getNumeroCivico());
        }

        payload.setDatiDomicilioEletto(datiDomicilioEletto);

        if (anagrafica.getTelefonoCasa() != null && anagrafica.getTelefonoCasa().getNumeroTelefono() != null && !anagrafica.getTelefonoCasa().getNumeroTelefono().isEmpty()) {
            payload.setTelefonoCasa(anagrafica.getTelefonoCasa());
        }

        if (anagrafica.getTelefonoUfficio() != null && anagrafica.getTelefonoUfficio().getNumeroTelefono() != null && !anagrafica.getTelefonoUfficio().getNumeroTelefono().isEmpty()) {
            payload.setTelefonoUfficio(anagrafica.getTelefonoUfficio());
        }

        // The mobile gets the same "0039" default prefix as in the verify request when its prefix
        // is null or empty.
        if (anagrafica.getTelefonoCellulare() != null && anagrafica.getTelefonoCellulare().getNumeroTelefono() != null && !anagrafica.getTelefonoCellulare().getNumeroTelefono().isEmpty()) {
            TelefonoCellulare xx = anagrafica.getTelefonoCellulare();
            if (xx != null && (xx.getPrefissoInternazionale() == null || xx.getPrefissoInternazionale().isEmpty())) {
                xx.setPrefissoInternazionale("0039");
            }

            payload.setTelefonoCellulare(xx);
        }

        if (anagrafica.getFax() != null && anagrafica.getFax().getNumeroTelefono() != null && !anagrafica.getFax().getNumeroTelefono().isEmpty()) {
            payload.setFax(anagrafica.getFax());
        }

        // As in the verify request, the Jiffy phone and email are passed through without checks.
        payload.setTelefonoJiffy(anagrafica.getTelefonoJiffy());
        payload.setEmail(anagrafica.getEmail());

        request.setPayload(payload);

        return request;
    }

}

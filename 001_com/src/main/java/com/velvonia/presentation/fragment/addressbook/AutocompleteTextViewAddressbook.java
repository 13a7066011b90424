/*
 * A TextView that asks for code-to-description lookups and shows the results. Each print request
 * method stores the contact, and in most cases the listener and a label view, then calls
 * loadRubrica and passes itself to one of the listener's autocomplete calls. The listener then
 * calls back a matching printDesc method. That method writes the description into every matching
 * entry of the stored contact's F24, residence, phone top-up or transport lists, calls
 * clearRubrica, and shows the value with its first character kept and the rest lowercased. A
 * request must run before its callback, because the callback reads the fields the request set.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvonia.applogic.contracts.adressbook.AutocompleteTextViewAddressbookContracts;
import com.velvonia.applogic.contracts.adressbook.RubricaContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.AbbonamentoTrasporti;
import com.velvonia.model.Contatto;
import com.velvonia.model.F24;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.presentation.views.utils.RubricaUtils;

/**
 * Implements the view side of the address-book autocomplete contract, so the listener can call
 * back the printDesc methods on this widget.
 */
public class AutocompleteTextViewAddressbook extends TextView implements AutocompleteTextViewAddressbookContracts.View{

    /**
     * Second TextView, set by printTransportInfo and printBolloAutoInfo. When it is non-null,
     * printDescComune, printDescTransport and printDescrizioneTwoLabel also write a value into it.
     */
    private TextView labelView;
    /**
     * Contact whose lists the callbacks update. Requests that check their keys set it only when
     * those keys are non-blank, so a rejected request leaves the previous contact in place.
     */
    private Contatto contatto;
    /**
     * Listener on which callbacks call clearRubrica. printBolloAutoInfo and printFiliale do not
     * assign it, so after those calls it keeps whatever an earlier request stored.
     */
    RubricaContracts.ActionsListener actionsListener;

    /**
     * The three constructors only delegate to TextView, so labelView, contatto and actionsListener
     * stay null until a request method runs.
     */
    public AutocompleteTextViewAddressbook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutocompleteTextViewAddressbook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutocompleteTextViewAddressbook(Context context) {
        super(context);
    }

    @Override
    public void printPaese(String textKey, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printPaese");
        // A blank key stops the method before anything happens: no contact is stored, loadRubrica
        // is not called and no query is sent. Per the log text, loadRubrica counts as a request
        // increment that clearRubrica in the callback undoes.
        if(!RubricaUtils.isBlank(textKey)) {
            this.contatto = contatto;
            actionsListener.loadRubrica();
            LogUtils.logInfo("AutocompleteTextViewAddressbook", "incrementRequest called for Paese");

            // The listener is stored before autocompleteFilter runs, so a callback made
            // synchronously from that call already sees the field set.
            this.actionsListener = actionsListener;
            actionsListener.autocompleteFilter(textKey, context, this);
        }
    }

    @Override
    public void printDescPaese(String value, String key) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescPaese");

        // With no stored contact, only clearRubrica and the displayed text run.
        if(this.contatto != null){
            if(contatto.getF24() != null){
                // Every F24 entry is checked against both the birth country and the domicile
                // country. One key can therefore fill several entries, or both fields of a single
                // entry.
                for(int i=0; i<contatto.getF24().size(); i++){
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getF24().get(i).getNazioneDiNascita())){
                        contatto.getF24().get(i).setNazioneDiNascitaDescription(value);
                    }
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getF24().get(i).getNazioneDomicilio())){
                        contatto.getF24().get(i).setNazioneDomicilioDescription(value);
                    }
                }
            }
            if(contatto.getIndirizzoResidenza() != null){
                for(int i=0; i<contatto.getIndirizzoResidenza().size(); i++){
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getIndirizzoResidenza().get(i).getNazione())){
                        contatto.getIndirizzoResidenza().get(i).setNazioneDesc(value);
                    }
                }
            }
        }
        // Runs whether or not any entry matched, closing the loadRubrica call made by printPaese.
        actionsListener.clearRubrica();
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "decrementRequest called for DescPaese");
        // Keeps the first character and lowercases the rest, for example "ABCD" becomes "Abcd". An
        // empty value throws StringIndexOutOfBoundsException at substring(0,1).
        this.setText(value.substring(0,1) + value.substring(1, value.length()).toLowerCase());
    }

    @Override
    public void printComune(String textKeyOne, String textKeyTwo, String textKeyThree, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printComune");
        // Needs the first and third keys to be non-blank. The second key may be blank and is
        // passed through unchanged.
        if(!RubricaUtils.isBlank(textKeyThree) && !RubricaUtils.isBlank(textKeyOne)) {
            this.contatto = contatto;
            actionsListener.loadRubrica();
            LogUtils.logInfo("AutocompleteTextViewAddressbook", "incrementRequest called for Comune");

            this.actionsListener = actionsListener;
            actionsListener.autocompleteByThreeTexts(textKeyOne, textKeyTwo, textKeyThree, context, this);
        }
    }

    @Override
    public void printDescComune(String value, String key, String key2) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescComune");

        if(this.contatto != null){
            if(contatto.getF24() != null){
                // Checks both the birth and domicile municipality codes on every F24 entry.
                for(int i=0; i<contatto.getF24().size(); i++){
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getF24().get(i).getComuneDiNascita())){
                        contatto.getF24().get(i).setComuneDiNascitaDescription(value);
                    }
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getF24().get(i).getComuneDomicilio())){
                        contatto.getF24().get(i).setComuneDomicilioDescription(value);
                    }
                }
            }
            if(contatto.getIndirizzoResidenza() != null){
                for(int i=0; i<contatto.getIndirizzoResidenza().size(); i++){
                    // A residence entry matching the municipality code gets both the description
                    // and key2 as its postal code.
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getIndirizzoResidenza().get(i).getComune())){
                        contatto.getIndirizzoResidenza().get(i).setComuneDesc(value);
                        contatto.getIndirizzoResidenza().get(i).setCap(key2);
                    }
                }
            }
        }
        actionsListener.clearRubrica();
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "decrementRequest called for DescComune");
        this.setText(value.substring(0,1) + value.substring(1, value.length()).toLowerCase());

        // The label shows key2 with the same casing rule, so an all-digit code such as "12345" is
        // shown unchanged. key2 must be non-empty here.
        if(labelView != null){
            String cap1 = key2.substring(0,1);
            String cap2 = key2.substring(1, key2.length());
            labelView.setText(cap1 + cap2.toLowerCase());
        }
    }

    @Override
    public void printProvincia(String textKeyOne, String textKeyTwo, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printProvincia");
        // Only the second key is checked. The first may be blank and is passed as is.
        if(!RubricaUtils.isBlank(textKeyTwo)) {
            this.contatto = contatto;
            actionsListener.loadRubrica();
            LogUtils.logInfo("AutocompleteTextViewAddressbook", "incrementRequest called for Provincia");

            this.actionsListener = actionsListener;
            actionsListener.autocompleteByTwoTexts(textKeyOne, textKeyTwo, context, this);
        }
    }

    @Override
    public void printDescProvincia(String value, String key) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescProvincia");

        if(this.contatto != null){
            if(contatto.getF24() != null){
                for(int i=0; i<contatto.getF24().size(); i++){
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getF24().get(i).getProvinciaDiNascita())){
                        contatto.getF24().get(i).setProvinciaDiNascitaDescription(value);
                    }
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getF24().get(i).getProvinciaDomicilio())){
                        contatto.getF24().get(i).setProvinciaDomicilioDescription(value);
                    }
                }
            }
            if(contatto.getIndirizzoResidenza() != null){
                for(int i=0; i<contatto.getIndirizzoResidenza().size(); i++){
                    // Residence entries are matched only on the province code, without looking at
                    // country or municipality.
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getIndirizzoResidenza().get(i).getProvincia())){
                        contatto.getIndirizzoResidenza().get(i).setProvinciaDesc(value);
                    }
                }
            }
        }
        actionsListener.clearRubrica();
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "decrementRequest called for DescProvincia");
        this.setText(value.substring(0,1) + value.substring(1, value.length()).toLowerCase());
    }

    @Override
    public void printOperatore(String textKeyOne, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printOperatore");
        // Same guard as the other requests. Here loadRubrica runs before the contact and listener
        // are stored, which still happens before the query is sent.
        if(!RubricaUtils.isBlank(textKeyOne)) {
            actionsListener.loadRubrica();
            LogUtils.logInfo("AutocompleteTextViewAddressbook", "incrementRequest called for Operatore");
            this.contatto = contatto;
            this.actionsListener = actionsListener;
            actionsListener.autocompleteByText(textKeyOne, context, this);
        }
    }

    @Override
    public void printDescOperatore(String value, String key) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescOperatore");

        if(this.contatto != null){
            // Only the phone top-up list is updated, matched on the operator code.
            if(contatto.getRicaricaCellulare() != null){
                for(int i=0; i<contatto.getRicaricaCellulare().size(); i++){
                    if(!RubricaUtils.isBlank(key) && key.equals(contatto.getRicaricaCellulare().get(i).getOperatore())){
                        contatto.getRicaricaCellulare().get(i).setOperatoreDescription(value);
                    }
                }
            }
        }
        actionsListener.clearRubrica();
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "decrementRequest called for DescOperatore");
        this.setText(value.substring(0,1) + value.substring(1, value.length()).toLowerCase());
    }

    @Override
    public void printTransportInfo(String textKeyOne, String textKeyTwo, TextView labelView, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printTransportInfo");
        // labelView is replaced only when the first key is non-blank; otherwise the earlier label
        // view stays.
        if(!RubricaUtils.isBlank(textKeyOne)) {
            this.labelView = labelView;
            this.contatto = contatto;
            this.actionsListener = actionsListener;
            actionsListener.loadRubrica();
            LogUtils.logInfo("AutocompleteTextViewAddressbook", "incrementRequest called for TransportInfo");

            actionsListener.autocompleteFilterTwo(textKeyOne, textKeyTwo, context, this);
        }
    }

    @Override
    public void printDescTransport(String value, String keyOne, String keyTwoValue, String keyTwo) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescTransport");

        if(this.contatto != null){
            if(contatto.getAbbonamentoTrasporti() != null){
                for(int i=0; i<contatto.getAbbonamentoTrasporti().size(); i++){
                    // Both keys must match. keyOne is uppercased before comparing, so "abc"
                    // matches a stored "ABC", while keyTwo must equal the subscription type
                    // exactly. Matching entries get value as the group description and keyTwoValue
                    // as the type description.
                    if(!RubricaUtils.isBlank(keyOne) && keyOne.toUpperCase().equals(contatto.getAbbonamentoTrasporti().get(i).getGruppoTrasporti()) && !RubricaUtils.isBlank(keyTwo) && keyTwo.equals(contatto.getAbbonamentoTrasporti().get(i).getTipologiaAbbonamento())){
                        contatto.getAbbonamentoTrasporti().get(i).setGruppoTrasportiDescription(value);
                        contatto.getAbbonamentoTrasporti().get(i).setTipologiaAbbonamentoDescription(keyTwoValue);
                    }
                }
            }
        }
        actionsListener.clearRubrica();
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "decrementRequest called for DescTransport");
        this.setText(value.substring(0,1) + value.substring(1, value.length()).toLowerCase());

        // The label shows the subscription type description, not the group description, with the
        // same casing rule.
        if(labelView != null){
            String tipoAbbonamento1 = keyTwoValue.substring(0,1);
            String tipoAbbonamento2 = keyTwoValue.substring(1, keyTwoValue.length());
            labelView.setText(tipoAbbonamento1 + tipoAbbonamento2.toLowerCase());
        }
    }

    @Override
    public void printBolloAutoInfo(String textKeyOne, String textKeyTwo, TextView labelView, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printBolloAutoInfo");

        // Unlike the other requests, there is no blank check and no loadRubrica call. The query is
        // sent for any keys, and the listener field is left untouched.
        this.labelView = labelView;
        this.contatto = contatto;
        actionsListener.autocompleteFilterThree(textKeyOne, textKeyTwo, context, this);
    }


    @Override
    public void printFiliale(String textKeyOne, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printFiliale");
        // Also sends the contact query without checking the key or calling loadRubrica. The
        // context comes before the key in this call.
        this.contatto = contatto;
        actionsListener.autocompleteContacts(context, textKeyOne, this);
    }

    @Override
    public void printDescrizione(String value) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescrizione");
        // Changes only the displayed text. It touches neither the contact nor the listener, and
        // does not call clearRubrica.
        this.setText(value.substring(0,1) + value.substring(1, value.length()).toLowerCase());
    }

    @Override
    public void printDescrizioneTwoLabel(String keyDesc, String keyLabelTwo) {
        LogUtils.logInfo("AutocompleteTextViewAddressbook", "printDescrizioneTwoLabel");
        // Sets both the main text and, when present, the label with the same casing rule, without
        // calling clearRubrica.
        this.setText(keyDesc.substring(0,1) + keyDesc.substring(1, keyDesc.length()).toLowerCase());
        if(labelView != null){
            String label1 = keyLabelTwo.substring(0,1);
            String label2 = keyLabelTwo.substring(1, keyLabelTwo.length());
            labelView.setText(label1 + label2.toLowerCase());
        }
    }

}

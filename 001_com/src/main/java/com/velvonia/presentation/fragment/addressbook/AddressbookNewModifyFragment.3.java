package com.velvonia.presentation.fragment.addressbook;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.AbbonamentoTrasporti;
import com.velvonia.model.BolloAuto;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.F24;
import com.velvonia.model.FlashPeople;
import com.velvonia.model.Iban;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.RicaricaCartaMediasetPremium;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getinstitutions.EntePar;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.listaAziende.AziendaPar;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.model.networking.services.listaOperatori.ListaOperatori;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Form that creates or edits an address-book contact. Each list field holds one layout per entry
 * of a payment type, and row i lines up with index i of the matching list in the contact.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {


    private final static String TAG = "RUBRICA";

    private boolean isNewContact;
    private String category;
    private ErrorView errorView;
    private RubricaElementsContracts.ActionsListener actionsListener;
    Contatto contact;
    /**
     * One layout per IBAN row. Its index must match contact.getIban() so that server-side fields
     * carry over.
     */
    ArrayList<LinearLayout> contactLayouts;
    ArrayList<LinearLayout> layouts;
    ArrayList<LinearLayout> cardItems;
    ArrayList<LinearLayout> addressItems;
    ArrayList<LinearLayout> carTaxViews;
    ArrayList<LinearLayout> f24Containers;
    ArrayList<LinearLayout> mediasetContainers;
    ArrayList<LinearLayout> transportContainers;
    ArrayList<LinearLayout> flashPeopleContainers;
    TextView nicknameView;
    InputView nameInput;
    InputView surnameInput;
    InputView emailInput;
    InputView companyNameInput;
    /**
     * When not null, saving points the contact at its cached photo file.
     */
    private Uri photoUri = null;

    /********** SAVE METHODS **********/

    // Reads every form section into the contact, keeping the server-side data
    // (operation id, favourite flag, immutable fields) of the entries being edited.
    private void saveContact() {
        // hideKeyboard runs before validation, so the keyboard closes even when validation fails.
        hideKeyboard();
        errorView.refresh();

        // When validation fails, nothing in the contact changes and no listener method is called.
        if(errorView.validate(true))  {

            try {
                // cached profile picture
                if (photoUri != null) {
                    // The contact gets the URI of the cached photo file from RubricaUtils, not
                    // photoUri itself. photoUri only decides whether a photo is set.
                    File imageFile = RubricaUtils.getCachedPhotoFile(getActivity(), contact);
                    contact.setPhotoUri(Uri.fromFile(imageFile));
                }

                // Data of contact
                contact.setNickname("".equals(nicknameView.getText().toString()) ? null : nicknameView.getText().toString());
                // Name, surname, company name and nickname become null only when exactly empty.
                // Text made only of spaces is kept as it is.
                contact.setNome("".equals(nameInput.getText().toString()) ? null : nameInput.getText().toString());
                contact.setCognome("".equals(surnameInput.getText().toString()) ? null : surnameInput.getText().toString());
                String mail = emailInput.getText().toString();
                // The email uses StringUtils.isBlank, so text made only of whitespace is also
                // stored as null, unlike the other contact fields.
                contact.setMail(StringUtils.isBlank(mail)?null:mail);
                contact.setRagioneSociale("".equals(companyNameInput.getText().toString()) ? null : companyNameInput.getText().toString());
                // The category is taken from the field as it stands, not from any view.
                contact.setCategoria(category);

                // Data of Iban for the contact
                ArrayList<Iban> iban = new ArrayList<Iban>();

                for (int i = 0; i < contactLayouts.size(); i++) {
                    Iban ibanTemp = new Iban();

                    // Each IBAN row is a vertical container. Child 0 holds the nickname. Child 1
                    // holds the country spinner, IBAN and BIC at positions 0, 1 and 2. Child 3
                    // holds the payment reason. Child 2 is not read.
                    ibanTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    // A selected country with a null code is stored as "".
                    ibanTemp.setCodicePaese(((Country)((HeaderSpinnerAdapter)((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getAdapter()).getItem(((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getSelectedItemPosition())).getCodice()!=null?((Country)((HeaderSpinnerAdapter)((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getAdapter()).getItem(((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getSelectedItemPosition())).getCodice().toString():"");

                    // The IBAN is upper-cased before storing. The BIC and reason are stored
                    // exactly as typed.
                    ibanTemp.setIban(((EditText)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(1)).getComponent()).getText().toString().toUpperCase());
                    ibanTemp.setCodiceBic(((EditText)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(2)).getComponent()).getText().toString());
                    ibanTemp.setCausale(((EditText)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(3)).getChildAt(0)).getComponent()).getText().toString());

                    iban.add(ibanTemp);

                    // The new entry takes the operation id, favourite flag and immutable fields of
                    // the existing entry at the same index i, so form rows must stay in the same
                    // order as contact.getIban(). A row with no matching old entry (added in this
                    // session, or a null list) throws here; the exception is caught and logged,
                    // and the field is left at its default.
                    try {
                        ibanTemp.setIdOperazione(contact.getIban().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore iban");
                    }
                    try {
                        ibanTemp.setPreferita(contact.getIban().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita iban");
                    }
                    try {
                        ibanTemp.setCampiImmutabili(contact.getIban().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili iban");
                    }
                }

                // This must stay after the loop: until now contact.getIban() still returns the old
                // list that the index lookups read. Setting it earlier would make get(i) return
                // the new objects and copy nothing useful.
                contact.setIban(iban);

                ArrayList<RicaricaCellulare> iRicaricaCell = new ArrayList<RicaricaCellulare>();

                for (int i = 0; i < layouts.size(); i++) {
                    RicaricaCellulare iRicaricaCellTemp = new RicaricaCellulare();

                    iRicaricaCellTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)layouts.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    iRicaricaCellTemp.setCellulare(((EditText) ((LabelledComponent)((LinearLayout)layouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());

                    Spinner operatore = (Spinner) (((LabelledComponent)((LinearLayout)layouts.get(i).getChildAt(2)).getChildAt(0)).getComponent());

                    // The operator is stored by its company code. A null code becomes "".
                    iRicaricaCellTemp.setOperatore(((ListaOperatori) ((HeaderSpinnerAdapter) operatore.getAdapter()).getItem(operatore.getSelectedItemPosition())).getCodiceAzienda() != null ? ((ListaOperatori) ((HeaderSpinnerAdapter) operatore.getAdapter()).getItem(operatore.getSelectedItemPosition())).getCodiceAzienda().toString() : "");

                    iRicaricaCell.add(iRicaricaCellTemp);

                    try {
                        iRicaricaCellTemp.setIdOperazione(contact.getRicaricaCellulare().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore ricaricaCell");
                    }
                    try {
                        iRicaricaCellTemp.setPreferita(contact.getRicaricaCellulare().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita ricaricaCell");
                    }
                    try {
                        iRicaricaCellTemp.setCampiImmutabili(contact.getRicaricaCellulare().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili ricaricaCell");
                    }
                }
                // As with IBANs, this replaces the list only after the loop, so the per-index
                // lookups above read the previous top-up entries.
                contact.setRicaricaCellulare(iRicaricaCell);

                ArrayList<CartaPrepagata> iCartaPrepagata = new ArrayList<CartaPrepagata>();

                for (int i = 0; i < cardItems.size(); i++) {
                    CartaPrepagata iCartaPrepagataTemp = new CartaPrepagata();

                    iCartaPrepagataTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)cardItems.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    iCartaPrepagataTemp.setCodiceTitolare(((EditText) ((LabelledComponent)((LinearLayout)cardItems.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());

                    iCartaPrepagata.add(iCartaPrepagataTemp);

                    try {
                        iCartaPrepagataTemp.setIdOperazione(contact.getCartaPrepagata().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore cartaPrepagata");
                    }
                    try {
                        iCartaPrepagataTemp.setPreferita(contact.getCartaPrepagata().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita cartaPrepagata");
                    }
                    try {
                        iCartaPrepagataTemp.setCampiImmutabili(contact.getCartaPrepagata().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili cartaPrepagata");
                    }
                }
                contact.setCartaPrepagata(iCartaPrepagata);


                ArrayList<IndirizzoResidenza> iIndirizzoResidenza = new ArrayList<IndirizzoResidenza>();

                // Address entries are rebuilt only from the form. Unlike the other sections, no
                // operation id, favourite flag or immutable fields are copied from the old
                // entries.
                for (int i = 0; i < addressItems.size(); i++) {
                    IndirizzoResidenza iIndirizzoResidenzaTemp = new IndirizzoResidenza();

                    Spinner nazione = (Spinner) (((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(0)).getChildAt(0)).getComponent());

                    // Country, province and municipality of an address are stored by code, with ""
                    // when the selected item's code is null.
                    iIndirizzoResidenzaTemp.setNazione(((Country) ((HeaderSpinnerAdapter) nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice() != null ? ((Country) ((HeaderSpinnerAdapter) nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice() : "");
                    iIndirizzoResidenzaTemp.setLocalita(((EditText) ((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());
                    Spinner provincia = (Spinner) (((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(2)).getChildAt(0)).getComponent());

                    iIndirizzoResidenzaTemp.setProvincia(((Provincia) ((HeaderSpinnerAdapter) provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice() != null ? ((Provincia) ((HeaderSpinnerAdapter) provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice() : "");
                    Spinner comune = (Spinner) (((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(3)).getChildAt(0)).getComponent());

                    iIndirizzoResidenzaTemp.setComune(((Comune) ((HeaderSpinnerAdapter) comune.getAdapter()).getItem(comune.getSelectedItemPosition())).getCodice() != null ? ((Comune) ((HeaderSpinnerAdapter) comune.getAdapter()).getItem(comune.getSelectedItemPosition())).getCodice() : "");
                    iIndirizzoResidenzaTemp.setCap(((EditText) ((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(4)).getChildAt(0)).getComponent()).getText().toString());
                    iIndirizzoResidenzaTemp.setIndirizzo(((EditText) ((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(5)).getChildAt(0)).getComponent()).getText().toString());

                    iIndirizzoResidenza.add(iIndirizzoResidenzaTemp);
                }
                contact.setIndirizzoResidenza(iIndirizzoResidenza);


                ArrayList<BolloAuto> iBolloAuto = new ArrayList<BolloAuto>();

                for (int i = 0; i < carTaxViews.size(); i++) {
                    BolloAuto iBolloAutoTemp = new BolloAuto();

                    iBolloAutoTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    iBolloAutoTemp.setTarga(((EditText) ((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());
                    Spinner regione = (Spinner) (((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(2)).getChildAt(0)).getComponent());

                    // The region is stored by the selected entity's contract code, or "" when that
                    // code is null.
                    iBolloAutoTemp.setRegione(((EntePar) ((HeaderSpinnerAdapter) regione.getAdapter()).getItem(regione.getSelectedItemPosition())).getCodiceContratto() != null ? ((EntePar) ((HeaderSpinnerAdapter) regione.getAdapter()).getItem(regione.getSelectedItemPosition())).getCodiceContratto().toString() : "");
                    Spinner veicolo = (Spinner) (((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(3)).getChildAt(0)).getComponent());

                    // The vehicle type is kept only when the selected item has a non-null code and
                    // a non-empty description. Otherwise "" is stored.
                    iBolloAutoTemp.setTipoVeicolo(((TipoVeicolo) ((HeaderSpinnerAdapter) veicolo.getAdapter()).getItem(veicolo.getSelectedItemPosition())).getCodice() != null && !((TipoVeicolo) ((HeaderSpinnerAdapter) veicolo.getAdapter()).getItem(veicolo.getSelectedItemPosition())).getDescrizione().equalsIgnoreCase("") ? ((TipoVeicolo) ((HeaderSpinnerAdapter) veicolo.getAdapter()).getItem(veicolo.getSelectedItemPosition())).getCodice().toString() : "");


                    iBolloAuto.add(iBolloAutoTemp);

                    try {
                        iBolloAutoTemp.setIdOperazione(contact.getBolloAuto().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore bollo");
                    }
                    try {
                        iBolloAutoTemp.setPreferita(contact.getBolloAuto().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita bollo");
                    }
                    try {
                        iBolloAutoTemp.setCampiImmutabili(contact.getBolloAuto().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili bollo");
                    }
                }
                contact.setBolloAuto(iBolloAuto);


                ArrayList<F24> iF24 = new ArrayList<F24>();

                for (int i = 0; i < f24Containers.size(); i++) {
                    F24 iF24Temp = new F24();

                    // Child 0 of an F24 container holds day, month and year at children 0, 1 and
                    // 2. They are read in reverse so the string is built in yyyy/MM/dd order.
                    LinearLayout linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(0);
                    // birthdate, built as yyyy/MM/dd from the year, month and day spinners
                    String birthdate = "";

                    Spinner year = (Spinner) ((LabelledComponent)linearLayout.getChildAt(2)).getComponent();
                    // The year is appended whenever an item is selected, even if its text is
                    // empty. Month and day below are appended only when non-empty, each with a
                    // leading "/".
                    if(year.getSelectedItem()!=null) {
                        birthdate += year.getSelectedItem().toString();
                    }

                    Spinner month = (Spinner) ((LabelledComponent)linearLayout.getChildAt(1)).getComponent();
                    if(month.getSelectedItem()!=null  && month.getSelectedItem().toString().length() > 0) {
                        String monthtemp = month.getSelectedItem().toString();
                        // A one-digit month is zero-padded, so "3" becomes "03".
                        birthdate +=("/"+ (monthtemp.length()==1? "0"+month.getSelectedItem().toString():monthtemp));
                    }

                    Spinner day = (Spinner) ((LabelledComponent)linearLayout.getChildAt(0)).getComponent();
                    if(day.getSelectedItem()!=null && day.getSelectedItem().toString().length() > 0) {
                        String daytemp = day.getSelectedItem().toString();
                        birthdate +=("/"+ (daytemp.length()==1? "0"+day.getSelectedItem().toString():daytemp));
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ITALIAN);
                    // If any spinner was empty, the string is incomplete (for example "1980/03")
                    // and parse throws ParseException. The outer catch then aborts the whole save
                    // and neither listener method is called. With year 1980, month "3" and day
                    // "7", the string is "1980/03/07". SimpleDateFormat is lenient by default, so
                    // "1980/02/30" parses as 1 March 1980.
                    Date date = dateFormat.parse( birthdate);

                    // Date.parse uses the default time zone, so millis is local midnight of that
                    // day, not UTC midnight.
                    long millis = date.getTime();

                    iF24Temp.setDataDiNascita(millis);

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(1);
                    Spinner genere = (Spinner) ((LabelledComponent) (linearLayout.getChildAt(0))).getComponent();
                    // The gender adapter holds plain String items. A null item becomes "".
                    iF24Temp.setGenere(((HeaderSpinnerAdapter)genere.getAdapter()).getItem(genere.getSelectedItemPosition())!=null?((String)((HeaderSpinnerAdapter)genere.getAdapter()).getItem(genere.getSelectedItemPosition())).toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(2);

                    Spinner nazione = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    // Birth and domicile places are stored by country, province and municipality
                    // codes, each as "" when the code is null.
                    iF24Temp.setNazioneDiNascita(((Country)((HeaderSpinnerAdapter)nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice()!=null?((Country)((HeaderSpinnerAdapter)nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(3);
                    Spinner provincia = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setProvinciaDiNascita(((Provincia)((HeaderSpinnerAdapter)provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice()!=null?((Provincia)((HeaderSpinnerAdapter)provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(4);

                    Spinner comuneDiNascita = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setComuneDiNascita(((Comune)((HeaderSpinnerAdapter)comuneDiNascita.getAdapter()).getItem(comuneDiNascita.getSelectedItemPosition())).getCodice()!=null?((Comune)((HeaderSpinnerAdapter)comuneDiNascita.getAdapter()).getItem(comuneDiNascita.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(5);

                    EditText codice = (EditText) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setCodiceFiscale(codice.getText().toString());
                    // The contact-level tax code is overwritten on every F24 row, so with several
                    // rows the last one wins.
                    contact.setCodiceFiscale(codice.getText().toString());

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(6);
                    Spinner nazioneDomicilio = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setNazioneDomicilio(((Country)((HeaderSpinnerAdapter)nazioneDomicilio.getAdapter()).getItem(nazioneDomicilio.getSelectedItemPosition())).getCodice()!=null?((Country)((HeaderSpinnerAdapter)nazioneDomicilio.getAdapter()).getItem(nazioneDomicilio.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(7);
                    Spinner provinciaDomicilio = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setProvinciaDomicilio(((Provincia)((HeaderSpinnerAdapter)provinciaDomicilio.getAdapter()).getItem(provinciaDomicilio.getSelectedItemPosition())).getCodice()!=null?((Provincia)((HeaderSpinnerAdapter)provinciaDomicilio.getAdapter()).getItem(provinciaDomicilio.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(8);
                    Spinner comuneDomicilio = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setComuneDomicilio(((Comune)((HeaderSpinnerAdapter)comuneDomicilio.getAdapter()).getItem(comuneDomicilio.getSelectedItemPosition())).getCodice()!=null?((Comune)((HeaderSpinnerAdapter)comuneDomicilio.getAdapter()).getItem(comuneDomicilio.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(9);

                    EditText indirizzo = (EditText) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setIndirizzoDomicilio(indirizzo.getText().toString());

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(10);

                    Spinner idCoobbligato = (Spinner)(((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setIdentificativoCoobbligato(((HeaderSpinnerAdapter)idCoobbligato.getAdapter()).getItem(idCoobbligato.getSelectedItemPosition())!=null?((String)((HeaderSpinnerAdapter)idCoobbligato.getAdapter()).getItem(idCoobbligato.getSelectedItemPosition())).toString():"");
                    // A blank coobligor identifier is stored as null, not as the empty string the
                    // line above may set.
                    if(RubricaUtils.isBlank(iF24Temp.getIdentificativoCoobbligato())){
                        iF24Temp.setIdentificativoCoobbligato(null);
                    }

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(11);

                    EditText codiceFiscale = (EditText) ((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent();
                    iF24Temp.setCodiceFiscaleCoobbligato(codiceFiscale.getText().toString());

                    iF24.add(iF24Temp);

                    try {
                        iF24Temp.setIdOperazione(contact.getF24().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore f24");
                    }
                    try {
                        iF24Temp.setPreferita(contact.getF24().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita f24");
                    }
                    try {
                        iF24Temp.setCampiImmutabili(contact.getF24().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili f24");
                    }
                }
                // Replaced after the loop for the same reason as the other lists: contact.getF24()
                // must still return the old entries during the per-index copy.
                contact.setF24(iF24);


                ArrayList<RicaricaCartaMediasetPremium> iCartaMediaset = new ArrayList<RicaricaCartaMediasetPremium>();


                for (int i = 0; i < mediasetContainers.size(); i++) {
                    RicaricaCartaMediasetPremium iCartaMediasetTemp = new RicaricaCartaMediasetPremium();

                    LinearLayout linearLayout = (LinearLayout)mediasetContainers.get(i).getChildAt(0);

                    iCartaMediasetTemp.setNickname(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)mediasetContainers.get(i).getChildAt(1);
                    iCartaMediasetTemp.setNumeroCarta(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    iCartaMediaset.add(iCartaMediasetTemp);

                    try {
                        iCartaMediasetTemp.setIdOperazione(contact.getRicaricaCartaMediasetPremium().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore cartaMediaset");
                    }
                    try {
                        iCartaMediasetTemp.setPreferita(contact.getRicaricaCartaMediasetPremium().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita cartaMediaset");
                    }
                    try {
                        iCartaMediasetTemp.setCampiImmutabili(contact.getRicaricaCartaMediasetPremium().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili cartaMediaset");
                    }
                }
                // The same index alignment applies: row i keeps the server-side fields of old
                // Mediaset entry i, when one exists.
                contact.setRicaricaCartaMediasetPremium(iCartaMediaset);

                ArrayList<AbbonamentoTrasporti> iAbbonamentoTrasporti = new ArrayList<AbbonamentoTrasporti>();

                for (int i = 0; i < transportContainers.size(); i++) {
                    AbbonamentoTrasporti iAbbonamentoTrasportiTemp = new AbbonamentoTrasporti();

                    LinearLayout linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(0);
                    iAbbonamentoTrasportiTemp.setNickname(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(1);
                    iAbbonamentoTrasportiTemp.setNumeroAbbonamento(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(2);
                    Spinner gruppoTrasporti = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    // The selected position can be outside the adapter's range. In that case the
                    // adapter throws IndexOutOfBoundsException, which is caught, and the transport
                    // group is stored as null. A blank company name is also stored as null instead
                    // of "".
                    try
                    {
                        String petFood = ((AziendaPar)((HeaderSpinnerAdapter)gruppoTrasporti.getAdapter()).getItem(gruppoTrasporti.getSelectedItemPosition())).getNome();
                        iAbbonamentoTrasportiTemp.setGruppoTrasporti(!RubricaUtils.isBlank(petFood)?((AziendaPar)((HeaderSpinnerAdapter)gruppoTrasporti.getAdapter()).getItem(gruppoTrasporti.getSelectedItemPosition())).getNome().toString():null);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        iAbbonamentoTrasportiTemp.setGruppoTrasporti(null);
                    }

                    linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(3);
                    Spinner tipologiaAbbonamento = (Spinner) (((LabelledComponent)((LinearLayout)linearLayout).getChildAt(0)).getComponent());
                    // Same rule as the transport group: an out-of-range selection or a blank
                    // subscription name stores null.
                    try
                    {
                        String petFood = ((TipoAbbonamento)((HeaderSpinnerAdapter)tipologiaAbbonamento.getAdapter()).getItem(tipologiaAbbonamento.getSelectedItemPosition())).getNome();
                        iAbbonamentoTrasportiTemp.setTipologiaAbbonamento(!RubricaUtils.isBlank(petFood)?((TipoAbbonamento)((HeaderSpinnerAdapter)tipologiaAbbonamento.getAdapter()).getItem(tipologiaAbbonamento.getSelectedItemPosition())).getNome().toString():null);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        iAbbonamentoTrasportiTemp.setTipologiaAbbonamento(null);
                    }

                    iAbbonamentoTrasporti.add(iAbbonamentoTrasportiTemp);

                    try {
                        iAbbonamentoTrasportiTemp.setIdOperazione(contact.getAbbonamentoTrasporti().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore abbonamentoTrasp");
                    }
                    try {
                        iAbbonamentoTrasportiTemp.setPreferita(contact.getAbbonamentoTrasporti().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita abbonamentoTrasp");
                    }
                    try {
                        iAbbonamentoTrasportiTemp.setCampiImmutabili(contact.getAbbonamentoTrasporti().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili abbonamentoTrasp");
                    }
                }
                // Transport rows also inherit server-side fields by index, so reordering rows
                // would move ids between subscriptions.
                contact.setAbbonamentoTrasporti(iAbbonamentoTrasporti);


                ArrayList<FlashPeople> iFlashPeople = new ArrayList<FlashPeople>();

                for (int i = 0; i < flashPeopleContainers.size(); i++) {
                    FlashPeople iFlashPeopleTemp = new FlashPeople();

                    LinearLayout linearLayout = (LinearLayout)flashPeopleContainers.get(i).getChildAt(0);
                    iFlashPeopleTemp.setNickname(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)flashPeopleContainers.get(i).getChildAt(1);
                    iFlashPeopleTemp.setDescrizioneCarta(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)flashPeopleContainers.get(i).getChildAt(2);
                    iFlashPeopleTemp.setCodiceUtente(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    iFlashPeople.add(iFlashPeopleTemp);

                    try {
                        iFlashPeopleTemp.setIdOperazione(contact.getFlashPeople().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore flashPeople");
                    }
                    try {
                        iFlashPeopleTemp.setPreferita(contact.getFlashPeople().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita flashPeople");
                    }
                    try {
                        iFlashPeopleTemp.setCampiImmutabili(contact.getFlashPeople().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili flashPeople");
                    }
                }
                // Replaced after the loop so the per-index lookups read the previous FlashPeople
                // entries.
                contact.setFlashPeople(iFlashPeople);


                // The activity view is refreshed before the listener call, once every section has
                // been written into the contact.
                RubricaUtils.refreshActivityView(getActivity());

                // edit contact
                if (!isNewContact && contact.getIdContatto() != null && !contact.getIdContatto().equals("")) {
                    actionsListener.deleteContact(getContext(), contact);
                }
                // new contact
                else {
                    actionsListener.saveContact(getContext(), contact);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "Errore nella compilazione dell'oggetto Contatto");
                LogUtils.logThrowable(e);
            }
        }
    }
}

/*
 * Turns address-book and payment data into content for Android's share action. Each public method
 * builds its text from the objects it is given and starts an ACTION_SEND activity on the passed
 * Context. sharePayment and shareContactDetails put plain text in the intent. shareContact instead
 * writes a vCard file to the app's external files directory and shares it through a FileProvider
 * content URI. It calls encodePhotoBase64 to embed the contact photo. The class holds no fields,
 * so calls share no state between them.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.ShareContentsContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.AbbonamentoTrasporti;
import com.velvonia.model.BolloAuto;
import com.velvonia.model.CanoneRai;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.F24;
import com.velvonia.model.FlashPeople;
import com.velvonia.model.Iban;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.RicaricaCartaMediasetPremium;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stateless implementation of the share actions. Each method builds its payload and launches the
 * share activity in a single call, with no setup step required beforehand.
 */
public class ShareContentsPresenter implements ShareContentsContracts.ActionsListener {
    /**
     * Builds one line of text: the contact's name followed by a " - "-separated segment for every
     * IBAN, then every phone, then every card, in list order. Each segment is labelled with a
     * localized string. With IBANs [a, b, c] the IBAN part reads " - L: a - L 1: b - L 2: c",
     * where L is the category_iban string.
     */
    @Override
    public void shareContactDetails(Contatto contact, ArrayList<String> iban, ArrayList<String> phones, ArrayList<String> cards, Context context) {
        // Loop indices declared up front, one per list.
        int i, j, k;
        // Counters that run in step with the loop indices. Only the first entry of each list gets
        // an unnumbered label; later entries are numbered from 1.
        int countIban = 0, countPhone = 0, countCard = 0;
        // First name comes before surname here, unlike sharePayment, which puts the surname first.
        String sharedEmail = contact.getNome()+" "+contact.getCognome();
        for (i = 0; i < iban.size(); i++) {
            String ibanTmp;
            // A blank IBAN still produces its labelled segment with an empty value. The numbering
            // therefore always matches list positions.
            if (RubricaUtils.isBlank(iban.get(i)))
                ibanTmp = "";
            else
                ibanTmp = iban.get(i);
            if (countIban == 0) {
                String res = " - " + context.getString(R.string.category_iban) + ": " + ibanTmp;
                sharedEmail += res;
            } else {
                String res = " - " + context.getString(R.string.category_iban) + " " + countIban + ": " + ibanTmp;
                sharedEmail += res;
            }
            countIban++;
        }

        for (j = 0; j < phones.size(); j++) {
            String phonesTmp;
            if (RubricaUtils.isBlank(phones.get(j)))
                phonesTmp = "";
            else
                phonesTmp = phones.get(j);
            if (countPhone == 0) {
                String res = " - " + context.getString(R.string.condividi_section_telefono) + ": " + phonesTmp;
                sharedEmail += res;
            } else {
                // Numbered phone segments separate label and number with " - ", while the first
                // phone and all IBAN and card segments use ": ". With phones [p, q] this gives " -
                // T: p - T 1 - q".
                String res = " - " + context.getString(R.string.condividi_section_telefono) + " " + countPhone + " - " + phonesTmp;
                sharedEmail += res;
            }
            countPhone++;
        }

        for (k = 0; k < cards.size(); k++) {
            String cardTmp = cards.get(k);
            if (countCard == 0) {
                // Cards apply the same blank-to-empty rule inline instead of through a temporary
                // variable.
                sharedEmail += " - " + context.getString(R.string.condividi_section_carta) + ": " + (RubricaUtils.isBlank(cardTmp) ? "" : cardTmp);
            } else {
                sharedEmail += " - " + context.getString(R.string.condividi_section_carta) + " " + countCard + ": " + (RubricaUtils.isBlank(cardTmp) ? "" : cardTmp);
            }
            countCard++;
        }

        // The intent is started directly rather than wrapped in a chooser, so the system picks or
        // asks for the target app. If no app handles ACTION_SEND, startActivity throws
        // ActivityNotFoundException.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedEmail);
        context.startActivity(sharingIntent);
    }

    /**
     * Shares a payment summary as plain text. There are five newline-separated header lines:
     * beneficiary, phone number, request date, amount and status. The description entries are then
     * appended, numbered the same way as in shareContactDetails.
     */
    @Override
    public void sharePayment (Payment payment, ArrayList<String> description, Context context) {
        int k;
        int countCausal = 0;
        // The header labels are fixed Italian text rather than resources. The amount is printed
        // exactly as its getter renders it, followed by a space and the euro sign.
        // payment.getContatto() is called three times and must not be null.
        String sharedEmail = "Beneficiario: " + payment.getContatto().getCognome() + " " + payment.getContatto().getNome() + "\nNumero: " + payment.getContatto().getNumeroTelefono() + "\nData: " + payment.getDataRichiestaPagamento() + "\nImporto: " + payment.getImportoTotale() + " €\nStato: " + payment.getStatoPagamento();
        // Description segments are added to the end of the status line with " - ", not on new
        // lines. Entries are not blank-checked, so a null entry shows up as the text "null".
        for (k = 0; k < description.size(); k++) {
            String descriptionTmp = description.get(k);
            if (countCausal == 0) {
                sharedEmail += " - " + context.getString(R.string.condividi_causale) + ": " + (descriptionTmp);
            } else {
                sharedEmail += " - " + context.getString(R.string.condividi_causale) + " " + countCausal + ": " + (descriptionTmp);
            }
            countCausal++;
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedEmail);
        context.startActivity(sharingIntent);
    }

    /**
     * Writes a vCard 3.0 file for the contact and shares it as a stream. The file is always named
     * contatto.vcf in the app-specific external directory, so each call overwrites the previous
     * export. Any IOException while writing stops the method before the share intent is built.
     */
    @Override
    public void shareContact(Contatto contact, Context context) {
        FileWriter fw = null;
        File fl = new File(context.getExternalFilesDir(null), "contatto.vcf");
        try {
            fw = new FileWriter(fl);
            // Every property line ends in CRLF, the line break the vCard format uses.
            fw.write("BEGIN:VCARD\r\n");
            fw.write("VERSION:3.0\r\n");
            // A contact without a company name is exported as a person, with a structured N
            // (surname;name) and a display FN. A company gets only FN with its company name.
            if (RubricaUtils.isBlank(contact.getRagioneSociale())) {
                // NOMINATIVO
                fw.write("N:" + contact.getCognome() + ";" + contact.getNome() + "\r\n");
                fw.write("FN:" + contact.getNome() + " " + contact.getCognome() + "\r\n");
                if(!RubricaUtils.isBlank(contact.getNickname()))
                    fw.write("X_NICKNAME:" + contact.getNickname()+ "\r\n");
            } else {
                // RAGIONE SOCIALE AZIENDA
                fw.write("FN:" + contact.getRagioneSociale() + "\r\n");
            }
            // Only the first e-mail is exported. getEmails() must return a non-null list here,
            // because unlike the other collections it is not null-checked.
            if (contact.getEmails().size() > 0 && !RubricaUtils.isBlank(contact.getEmails().get(0)) )
                fw.write("EMAIL:" + contact.getEmails().get(0) + "\r\n");
            if (contact.getPhotoUri() != null) {
                // The photo is embedded inline as base64. If encoding fails the helper returns "",
                // and the PHOTO line is still written with empty data.
                fw.write("PHOTO;JPEG;ENCODING=BASE64:" + encodePhotoBase64(contact.getPhotoUri(), context) + "\r\n");
            }
            if (contact.getNumeriTelefono() != null && contact.getNumeriTelefono().size() > 0) {
                for (int i = 0; i < contact.getNumeriTelefono().size(); i++) {
                    String value = contact.getNumeriTelefono().get(i);
                    // A blank number writes an empty string, i.e. nothing. No empty TEL lines
                    // appear, and the same pattern is used for every custom property below.
                    fw.write( RubricaUtils.isBlank(value)  ? "" : "TEL:" + value + "\r\n");
                }
            }
            // The payment-related custom X- properties below are written only for contacts where
            // isInterno() is false. Contacts where it is true export just name, nickname, e-mail,
            // photo and phones.
            if (!contact.isInterno()) {
                if (contact.getRicaricaCellulare() != null && contact.getRicaricaCellulare().size() > 0) {
                    for (int i = 0; i < contact.getRicaricaCellulare().size(); i++) {
                        String valueName = contact.getRicaricaCellulare().get(i).getNickname();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-RICARICA-CELLULARE-NICKNAME:" + valueName  + "\r\n");
                        valueName = contact.getRicaricaCellulare().get(i).getCellulare();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-RICARICA-CELLULARE-NUMERO:" + valueName  + "\r\n");
                        valueName = contact.getRicaricaCellulare().get(i).getOperatoreDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-RICARICA-CELLULARE-OPERATORE:" + valueName  + "\r\n");
                    }
                }
                if (contact.getIban() != null && contact.getIban().size() > 0) {
                    for (int i = 0; i < contact.getIban().size(); i++) {
                        String valueName = contact.getIban().get(i).getNickname();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BANK-IBAN-NICKNAME:" + valueName  + "\r\n");
                        valueName = contact.getIban().get(i).getIban();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BANK-IBAN-NUMBER:" + valueName  + "\r\n");
                        valueName = contact.getIban().get(i).getCodiceBic();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BANK-IBAN-CODICEBIC:" + valueName  + "\r\n");
                    }
                }
                if (contact.getCartaPrepagata() != null && contact.getCartaPrepagata().size() > 0) {
                    for (int i = 0; i < contact.getCartaPrepagata().size(); i++) {
                        String valueName;

                        // The nickname is normalized to "" and then tested again. The result is
                        // the same as testing the getter directly: blank nicknames are skipped.
                        if (RubricaUtils.isBlank(contact.getCartaPrepagata().get(i).getNickname())) {
                            valueName = "";
                        } else {
                            valueName = contact.getCartaPrepagata().get(i).getNickname();
                        }

                        fw.write( (RubricaUtils.isBlank(valueName) )  ? "" : "X-BANK-CARD-NICKNAME:" + valueName  + "\r\n");

                        if (RubricaUtils.isBlank(contact.getCartaPrepagata().get(i).getCodiceTitolare())) {
                            valueName = "";
                        } else {
                            valueName = contact.getCartaPrepagata().get(i).getCodiceTitolare();
                        }

                        fw.write( (RubricaUtils.isBlank(valueName))  ? "" : "X-BANK-CARD-NUMBER:" + valueName  + "\r\n");
                    }
                }
                if (contact.getFlashPeople() != null && contact.getFlashPeople().size() > 0) {
                    for (int i = 0; i < contact.getFlashPeople().size(); i++) {
                        String valueName = contact.getFlashPeople().get(i).getNickname();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BANK-CARTA_FLASH-NICKNAME:" + valueName  + "\r\n");
                        valueName = contact.getFlashPeople().get(i).getDescrizioneCarta();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BANK-CARTA_FLASH-DESCRIZIONE:" + valueName  + "\r\n");
                        valueName = contact.getFlashPeople().get(i).getCodiceUtente();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BANK-IBAN-CODICE_UTENTE:" + valueName  + "\r\n");
                    }
                }
                if (contact.getIndirizzoResidenza() != null && contact.getIndirizzoResidenza().size() > 0) {
                    // indirizzo residenza
                    String valueName;
                    // Only the first residence address is exported, and only when its own
                    // isNullOrEmpty() check reports content.
                    if (!contact.getIndirizzoResidenza().get(0).isNullOrEmpty()) {
                        valueName = contact.getIndirizzoResidenza().get(0).getNazioneDesc();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-INDIRIZZO-RESIDENZA-NAZIONE:" + valueName  + "\r\n");
                        valueName = contact.getIndirizzoResidenza().get(0).getProvinciaDesc();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-INDIRIZZO-RESIDENZA-PROVINCIA:" + valueName  + "\r\n");
                        valueName = contact.getIndirizzoResidenza().get(0).getComuneDesc();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-INDIRIZZO-RESIDENZA-COMUNE:" + valueName  + "\r\n");
                        valueName = contact.getIndirizzoResidenza().get(0).getLocalita();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-INDIRIZZO-RESIDENZA-LOCALITA:" + valueName  + "\r\n");
                        valueName = contact.getIndirizzoResidenza().get(0).getIndirizzo();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-INDIRIZZO-RESIDENZA-INDIRIZZO:" + valueName  + "\r\n");
                        valueName = contact.getIndirizzoResidenza().get(0).getCap();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-INDIRIZZO-RESIDENZA-CAP:" + valueName  + "\r\n");
                    }
                }
                if (contact.getF24() != null && contact.getF24().size() > 0) {
                    for (int i = 0; i < contact.getF24().size(); i++) {
                        String valueName = contact.getF24().get(i).getCodiceFiscale();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-CODICE_FISCALE:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getGenere();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-GENERE:" + valueName  + "\r\n");
                        try {
                            // The birth date is formatted as dd.MM.yyyy in the device's default
                            // time zone.
                            TimeZone tz = Calendar.getInstance().getTimeZone();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                            sdf.setTimeZone(tz);
                            // The stored value is treated as seconds and converted to
                            // milliseconds. Multiplying by 1000L keeps the product in long range
                            // whatever integer type the getter returns. For example, 86400 becomes
                            // 86,400,000 ms, which is "02.01.1970" on a device set to UTC.
                            valueName = sdf.format(new Date((contact.getF24().get(i).getDataDiNascita())*1000L));
                        } catch (Exception e) {
                            // Any exception during conversion, such as a failed unboxing, leaves
                            // the value empty, so the date line is skipped and the export
                            // continues.
                            LogUtils.logError("RUBRICA", "AddressbookDetailFragment - dateFormat Exception");
                            valueName = "";
                        }
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-DATA_DI_NASCITA:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getIdentificativoCoobbligato();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-IDENTIFICATIVO_COOBBLIGATO:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getCodiceFiscaleCoobbligato();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-CODICE_FISCALE_COOBBLIGATO:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getNazioneDiNascitaDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-NAZIONE_DI_NASCITA:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getProvinciaDiNascitaDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-PROVINCIA_DI_NASCITA:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getComuneDiNascitaDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-COMUNE_DI_NASCITA:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getNazioneDomicilioDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-NAZIONE_DI_DOMICILIO:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getProvinciaDomicilioDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-PROVINCIA_DI_DOMICILIO:" + valueName  + "\r\n");
                        valueName = contact.getF24().get(i).getComuneDomicilioDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-F24-COMUNE_DI_DOMICILIO:" + valueName  + "\r\n");
                    }
                }
                if (contact.getAbbonamentoTrasporti() != null && contact.getAbbonamentoTrasporti().size() > 0) {
                    for (int i = 0; i < contact.getAbbonamentoTrasporti().size(); i++) {
                        String valueName = contact.getAbbonamentoTrasporti().get(i).getNickname();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-ABBONAMENTO_TRASPORTI-NICKNAME:" + valueName  + "\r\n");
                        valueName = contact.getAbbonamentoTrasporti().get(i).getGruppoTrasportiDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-ABBONAMENTO_TRASPORTI-AZIENDA:" + valueName  + "\r\n");
                        valueName = contact.getAbbonamentoTrasporti().get(i).getTipologiaAbbonamentoDescription();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-ABBONAMENTO_TRASPORTI-TIPO_ABBONAMENTO:" + valueName  + "\r\n");
                        valueName = contact.getAbbonamentoTrasporti().get(i).getNumeroAbbonamento();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-ABBONAMENTO_TRASPORTI-NUMERO_ABBONAMENTO:" + valueName  + "\r\n");
                    }
                }
                if (contact.getBolloAuto() != null && contact.getBolloAuto().size() > 0) {
                    for (int i = 0; i < contact.getBolloAuto().size(); i++) {
                        String valueName = contact.getBolloAuto().get(i).getNickname();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BOLLO_AUTO-NICKNAME:" + valueName  + "\r\n");
                        valueName = contact.getBolloAuto().get(i).getRegioneDesc();
                        // The blank check uses the raw region value, but the written text comes
                        // from RubricaUtils.getRegionNameFromCode. The vehicle type below follows
                        // the same pattern with getVehicleTypeFromCode.
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BOLLO_AUTO-REGIONE:" +
                                RubricaUtils.getRegionNameFromCode(valueName)  + "\r\n");
                        valueName = contact.getBolloAuto().get(i).getTipoVeicoloDesc();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BOLLO_AUTO-VEICOLO:" +
                                RubricaUtils.getVehicleTypeFromCode(valueName)  + "\r\n");
                        valueName = contact.getBolloAuto().get(i).getTarga();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-BOLLO_AUTO-TARGA:" + valueName  + "\r\n");
                    }
                }
                if (contact.getCanoneRai() != null && contact.getCanoneRai().size() > 0) {
                    for (int i = 0; i < contact.getCanoneRai().size(); i++) {
                        String valueName = contact.getCanoneRai().get(i).getNumeroAbbonamentoRai();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-ABBONAMENTO_RAI-NUMERO_ABBONAMENTO:" + valueName  + "\r\n");
                        valueName = contact.getCanoneRai().get(i).getCodiceDiControllo();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-ABBONAMENTO_RAI-CODICE_DI_CONTROLLO:" + valueName  + "\r\n");
                    }
                }
                if (contact.getRicaricaCartaMediasetPremium() != null && contact.getRicaricaCartaMediasetPremium().size() > 0) {
                    for (int i = 0; i < contact.getRicaricaCartaMediasetPremium().size(); i++) {
                        String valueName = contact.getRicaricaCartaMediasetPremium().get(i).getNickname();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-CARTA_MEDIASET-NICKNAME:" + valueName  + "\r\n");
                        valueName = contact.getRicaricaCartaMediasetPremium().get(i).getNumeroCarta();
                        fw.write( RubricaUtils.isBlank(valueName)  ? "" : "X-CARTA_MEDIASET-NUMERO_CARTA:" + valueName  + "\r\n");
                    }
                }
            }
            // The closing END line must be the last property. Closing here flushes the buffered
            // text to disk before the file is shared.
            fw.write("END:VCARD\r\n");
            fw.close();
        } catch (IOException e) {
            // On a write failure the error is logged and the method returns, so no intent is sent
            // with a partial file. The finally block still runs before the return.
            LogUtils.logThrowable(e);
            return;
        } finally {
            // Releases the writer when an exception left it open. After the normal path this is a
            // second close, which has no effect on an already closed Writer.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    LogUtils.logThrowable(e);
                }
            }
        }
        // The vCard goes out as text/x-vcard. The read-permission flag lets the receiving app open
        // the content URI without storage access.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/x-vcard");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for the app. getUriForFile throws IllegalArgumentException when the file lies
        // outside that provider's configured paths.
        sharingIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fl));
        context.startActivity(sharingIntent);
    }

    /**
     * Loads the image behind the URI through the ContentResolver and base64-encodes it with
     * RubricaUtils. Any exception while loading or encoding is logged and yields "", so
     * shareContact never fails because of the photo.
     */
    private String encodePhotoBase64(Uri uri, Context context) {
        Bitmap encoded;
        String bitmapString = "";
        try {
            encoded = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            bitmapString = RubricaUtils.encodeBitmapToBase64(encoded);
        } catch (Exception e) {
            // The stack trace is turned into text with Arrays.toString and logged in a single
            // message under the RUBRICA tag.
            LogUtils.logError("RUBRICA","errore nella conversione dell'immagine per la condivisione del contatto! " + Arrays.toString(e.getStackTrace()));
        }
        return bitmapString;
    }
}

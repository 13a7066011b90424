package com.velvonia.model.networking.services.saveOperation.dettaglio.cbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;
import com.velvonia.model.networking.services.common.Bolletta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL leaves cbillItem out of the JSON while it is null, which it is after the no-arg
 * constructor.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {
    "cbillItem"
})
public class Cbill implements Parcelable {

    private static final String COD_ID_CBILL = "CBILL";
    private static final String COD_ID_PAGOPA = "PAGOPA";

    public static final Creator<Cbill> CREATOR = new Creator<Cbill>() {
        @Override
        public Cbill createFromParcel(Parcel in) {
            return new Cbill(in);
        }
        @Override
        public Cbill[] newArray(int size) {
            return new Cbill[size];
        }
    };

    @JsonProperty("cbillItem")
    private List<Bolletta> cbillItem = null;

    public Cbill() { }

    // Reads back only what writeToParcel wrote. Any new field must be written and read in the same
    // order.
    protected Cbill(Parcel in) {
        cbillItem = new ArrayList<>();
        in.readList(cbillItem, Bolletta.class.getClassLoader());
    }

    public Cbill(List<Bolletta> cbillItem) {
        this.cbillItem = cbillItem;
    }

    @JsonProperty("cbillItem")
    public List<Bolletta> getCbillItem() {
        return cbillItem;
    }

    @JsonProperty("cbillItem")
    public void setCbillItem(List<Bolletta> cbillItem) {
        this.cbillItem = cbillItem;
    }

    /**
     * Identifica un CBILL dal QR CODE e restituisce tutti i dati in un oggetto
     *
     * @param qrCode questo qr code recuperato dal device
     * @return s'è un cbillQrCode ritorna il bean con i dati parsati, se no null
     */
    public static Cbill parseCBILL(String qrCode) {
        Cbill cbill = null;

        if (isCBILL(qrCode))
        {
            // The pipe is escaped because split takes a regex. Trailing empty fields are dropped,
            // so "CBILL|a|b|c|" gives four parts and no result.
            String[] split =  qrCode.split("\\|");

            // Any other field count returns null, even though isCBILL accepted the string.
            if (split.length == 5)   // 5 campi separati da pipe
            {
                String cbillIdFromQr = split[0].toUpperCase();  // identificativo cbill
                String codiceAvvisoFromQr = split[1];           // non utilizzato
                String numeroAvvisoFromQr = split[2];           // numero da inserire in bolletta
                String codiceTariffaFromQr = split[3];
                // A non-numeric amount makes this method throw NumberFormatException instead of
                // returning null.
                double importoNetto = Double.parseDouble(split[4]);

                if (importoNetto != 0) // un importo a zero resta invariato
                    importoNetto = importoNetto / 100;  // conversione centesimi in euro

                cbill = new Cbill();

                Bolletta bolletta = new Bolletta();
                bolletta.setNumero(numeroAvvisoFromQr);
                // The amount arrives in cents, so "12345" becomes 123.45. valueOf goes through
                // Double.toString, so the BigDecimal holds 123.45 and not the binary expansion.
                bolletta.setImportoNetto(BigDecimal.valueOf(importoNetto));
                Biller biller = new Biller();
                biller.setCodiceIdentificativo(cbillIdFromQr);
                biller.setCodice(codiceTariffaFromQr);
                bolletta.setBiller(biller);
                List<Bolletta> listBollette = new ArrayList<>();
                listBollette.add(bolletta);
                cbill.setCbillItem(listBollette);
            }
        }

        return cbill;
    }

    /**
     * Identifica la stringa qrCode in input come CBILL o NO?
     *
     * @param qrCode questo qr code recuperato dal device
     * @return true solo se il qrCode identifica una stringa appartenete "plausibilmente" a CBILL, false se no
     */
    public static boolean isCBILL(String qrCode) {

        boolean esitoControllo = false;

        if (qrCode != null) {
            int pipeIdx = qrCode.indexOf("|");

            // Matching ignores case and uses a substring, so "xCbILLy|..." also passes. A null
            // string or one with no pipe gives false.
            if (pipeIdx != -1) {
                // il qr passato deve contenere una stringa
                // prima della pipe col valore del codice che identifica un CBILL
                // o un PagoPA (sono identificativi compatibili)
                String cbillIdFromQr = qrCode.substring(0, pipeIdx).toUpperCase();

                // se quel tag contiene CBILL o PAGOPA, lo è
                if (cbillIdFromQr.contains(COD_ID_CBILL) || cbillIdFromQr.contains(COD_ID_PAGOPA))
                    esitoControllo = true;
            }
        }

        return esitoControllo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(cbillItem);
    }
}

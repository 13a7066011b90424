package com.velvonia.applogic.utils.atm;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Cassette;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Rapporto;

import java.util.ArrayList;
import java.util.Arrays;

public class ATMSmartUtils {

    /**
     * Keeps the last four characters behind "****". For example, "IT123456789" becomes "****6789".
     * Null, empty or four-or-fewer-character inputs give "N/A".
     */
    public static String maskAccountNumber(String accountNumber)
    {
        try
        {
            String accountNumberMasked = "N/A";

            if(accountNumber != null && ! accountNumber.equals(""))
            {
                if(accountNumber.length() > 4)
                {
                    accountNumberMasked = "****" + accountNumber.substring(accountNumber.length() - 4);
                }
            }

            return accountNumberMasked;
        }
        catch(Exception e)
        {
            return "N/A";
        }
    }

    /**
     * Same masking with a caller-chosen tail length. A lastDigits of 0 gives "****". A negative
     * value makes substring throw, and the catch turns that into "N/A".
     */
    public static String maskAccountNumber(String accountNumber, int lastDigits)
    {
        try
        {
            String accountNumberMasked = "N/A";

            if(accountNumber != null && ! accountNumber.equals(""))
            {
                // Strictly greater, so an input exactly lastDigits long is not shown and yields
                // "N/A".
                if(accountNumber.length() > lastDigits)
                {
                    accountNumberMasked = "****" + accountNumber.substring(accountNumber.length() - lastDigits);
                }
            }

            return accountNumberMasked;
        }
        catch(Exception e)
        {
            return "N/A";
        }
    }

    /**
     * Cerca un valore importo all'interno dell'array specificato
     *
     * @param value Valore importo da cercare
     * @param values Array di importi
     * @return Valore 'true' se l'importo è presente nell'array altrimenti valore 'false'
     */
    public static boolean containsAmount(int value, int[] values){

        boolean contains = false;

        for(int i = 0;i < values.length;++i){

            if(values[i] == value){

                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Metodo per generare una stringa di errore sulla base del codice specificato
     *
     * @param errorCode Codice di errore
     * @return Messaggio su base errore e della presenza di conti
     */
    public static String getErrorMessage(Context ctx, String errorCode) {

        // A null context yields an empty string because no resource can be resolved.
        if (ctx == null) {

            return "";
        }

        if (errorCode == null) {

            return ctx.getString(R.string.generic_error_message);
        }

        // The manager is opened only to read hasAccounts and is closed before the switch. The flag
        // matters only for the CREATEPESIMULATION limit messages, where false selects the _nk
        // text.
        OTPManager otpm = new OTPManager(ctx);
        boolean hasAccounts = otpm.hasAccounts();
        otpm.close();
        String errMsg;
        // Matching is exact and case-sensitive. Any code not listed, including known errorKeys
        // entries, falls back to the generic message.
        switch (errorCode)
        {
            // Errore relativo all'aver raggiunto il limite totale/generale
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.SUPERATI.TOTALE":
                errMsg = ctx.getString(R.string.validator_charge_dayly_monthly_limits_message);
                break;
            // Errore relativo all'aver raggiunto il limite giornaliero
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.SUPERATI.GIORNO":
                errMsg = ctx.getString(R.string.validator_charge_dayly_monthly_limits_message);
                break;
            // Errore relativo all'aver raggiunto il limite mensile
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.SUPERATI.MESE":
                errMsg = ctx.getString(R.string.validator_charge_dayly_monthly_limits_message);
                break;
            // Errore relativo all'impossibilità di recuperare i residui
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.NONRECUPERATI":
                errMsg = ctx.getString(R.string.validator_daily_limits_not_available_message);
                break;
            // Errore relativo al saldo non disponibile
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.SALDO.NONDISPONIBILE":
                errMsg = ctx.getString(R.string.validator_daily_balance_not_available_message);
                break;
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.PRELIEVOCARDLESSSIMULATION.IMPORTO.NONDISPONIBILE":
                errMsg = ctx.getString(R.string.cardless_importo_non_sufficiente);
                break;
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.33":
                errMsg = ctx.getString(R.string.validator_atm_smart_timeout_message);
                break;
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.AURIGA.VALIDATE.ESITO.33":
                errMsg = ctx.getString(R.string.validator_atm_smart_timeout_message);
                break;
            // Errore generico da portale cardless
            case "CARDLESS.MESSAGE.ERROR.CARDLESS":
                errMsg = ctx.getString(R.string.validator_atm_smart_generic_message);
                break;
            // Errore relativo all'aver raggiunto il limite totale/generale
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.SUPERATI.TOTALE":
                errMsg = hasAccounts ? ctx.getString(R.string.validator_pe_total_limits_message) : ctx.getString(R.string.validator_pe_total_limits_message_nk);
                break;
            // Errore relativo all'aver raggiunto il limite giornaliero
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.SUPERATI.GIORNO":
                errMsg = hasAccounts ? ctx.getString(R.string.validator_pe_dayly_limits_message) : ctx.getString(R.string.validator_pe_dayly_limits_message_nk);
                break;
            // Errore relativo all'aver raggiunto il limite mensile
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.SUPERATI.MESE":
                errMsg = hasAccounts ? ctx.getString(R.string.validator_pe_monthly_limits_message) : ctx.getString(R.string.validator_pe_monthly_limits_message_nk);
                break;
            // Errore relativo all'aver raggiunto il limite bimestrale
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.SUPERATI.BIMESTRE":
                errMsg = hasAccounts ? ctx.getString(R.string.validator_pe_two_months_limits_message) : ctx.getString(R.string.validator_pe_two_months_limits_message_nk);
                break;
            // Errore relativo all'impossibilità di recuperare i residui
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.NONRECUPERATI":
                errMsg = ctx.getString(R.string.generic_error_message);
                break;
            // Errore relativo al saldo non disponibile
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.SALDO.NONDISPONIBILE":
                errMsg = ctx.getString(R.string.validator_pe_saldo_non_disponibile_message);
                break;
            // Errore relativo al numero di operazioni raggiunto
            case "CARDLESS.MESSAGE.ERROR.CARDLESS.CREATEPESIMULATION.RESIDUI.SUPERATI.OPERAZIONI":
                errMsg = hasAccounts ? ctx.getString(R.string.validator_pe_dayly_operations_limits_message) : ctx.getString(R.string.validator_pe_dayly_operations_limits_message_nk);
                break;
            default:
                errMsg = ctx.getString(R.string.generic_error_message);
                break;
        }

        return errMsg;
    }

    // Chiavi dei messaggi di errore note
    private static final String[] errorKeys = {
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RAPPORTO.NOPRELIEVO",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RAPPORTO.NOMOVIMENTO",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.2",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.33",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.34",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.41",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.43",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.SALDO.NONDISPONIBILE",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.CATEGORIA.NONRICONOSCIUTA",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.SUPERATI.GIORNO",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.SUPERATI.MESE",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.SUPERATI.TOTALE",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.CONFERMAOPERAZIONEATM.RESIDUI.NONRECUPERATI",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.10",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.11",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.12",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.30",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.46",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.3161",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.4771",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.31",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.32",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.44",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.45",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.47",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.40",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.42",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.70",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.48",
        "CARDLESS.MESSAGE.ERROR.CARDLESS.IIB.CONFERMAOPERAZIONE.CODICE.50"
    };

    // Basic
    private static final int[] basicAmounts = new int[]{10, 30, 50, 100, 150, 200, 250};

    private static final int[] twentiesAmounts = new int[]{20, 60, 100, 200, 240, 360, 500};
    private static final int[] fiftiesAmounts = new int[]{50, 100, 150, 200, 250, 350, 500};
    private static final int[] tensAmounts = new int[]{10, 30, 90, 150, 250, 300, 500};
    private static final int[] tensFiftiesAmounts = new int[]{10, 60, 120, 180, 250, 300, 500};
    private static final int[] twentiesFiftiesAmounts = new int[]{20, 70, 140, 210, 250, 350, 500};
    private static final int[] tensTwentiesAmounts = new int[]{10, 80, 160, 250, 320, 400, 500};

    private static final int[] basicAllowedAmounts = new int[]{10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130,
            140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320, 330, 340,
            350, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460, 470, 480, 490, 500};
    private static final int[] twentiesAllowedAmounts = new int[]{20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220,
            240, 260, 280, 300, 320, 340, 360, 380, 400, 420, 440, 460, 480, 500};
    private static final int[] fiftiesAllowedAmounts = new int[]{50, 100, 150, 200, 250, 300, 350, 400, 450, 500};
    private static final int[] tensAllowedAmounts = new int[]{10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130,
            140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320, 330, 340,
            350, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460, 470, 480, 490, 500};
    private static final int[] tensFiftiesAllowedAmounts = new int[]{10, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140,
            150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320, 330, 340, 350,
            360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460, 470, 480, 490, 500};
    private static final int[] twentiesFiftiesAllowedAmounts = new int[]{20, 40, 50, 60, 70, 90, 100, 110, 120, 130,
            140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320, 330, 340,
            350, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460, 470, 480, 490, 500};
    private static final int[] tensTwentiesAllowedAmounts = new int[]{10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110,
            120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320,
            330, 340, 350, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460, 470, 480, 490, 500};

    /**
     * Calcola l'importo disponibile sulla base di quanto contenuto nelle "cassette"
     *
     * @param cassettes Informazioni contenute nelle "cassette" del cash
     * @param requested Importo richiesto dall'utente
     *
     * @return Importo disponibile, può differire dall'importo richiesto
     */
    public static int computeAvailableAmount(final ArrayList<Cassette> cassettes, final int requested){

        int amountAvailable = 0;

        // Economizzazione risorse di calcolo (importo "0" non necessita di nessuna elaborazione)
        if(requested > 0 && cassettes != null && ! cassettes.isEmpty()){

            ATMAmountAvailabilityAlgorithm algorithm = new GraphBasedAmountAvailabilityAlgorithm();

            int result = algorithm.findAvailableAmount(requested, cassettes);
            // An exact combination is reported as NO_SOLUTION and becomes the full requested
            // amount here. Otherwise the result is the largest reachable sum below the request.
            // With 50x1 and 20x2, a request of 90 returns 90, while a request of 100 returns 90. A
            // request of 10 with only 20s returns 0.
            amountAvailable = result != GraphBasedAmountAvailabilityAlgorithm.NO_SOLUTION ? result : requested;
        }

        // Importo disponibile
        return amountAvailable;
    }

    /**
     * Verifica se la chiave specificata è una delle chiavi di errore note
     *
     * @param key Chiave del codice di errore
     * @return Valore 'true' se la chiave è presente altrimenti valore 'false'
     */
    public static boolean isErrorKey(final String key){

        ArrayList<String> keys = new ArrayList<>(Arrays.asList(errorKeys));

        return keys.contains(key);
    }

    /**
     * Determina l'importo massimo ammissibile su un QRCode
     *
     * @param qr QRCode di riferimento
     * @return Importo massimo per il QRCode specificato come argomento
     */
    public static int maxAmountForQRCode(QRCodeData qr){

        LogUtils.logInfo(ATMSmartUtils.class.getSimpleName(), String.format("Evaluating max for QRCode %s", qr));

        return qr.getType() == null || ! qr.getType().equalsIgnoreCase("a") ? 3000 : 2000;
    }



    /**
     * The numeric status is set explicitly for each constant, so use getStatus rather than
     * ordinal().
     */
    public enum PE_NOTIFICATION_STATUS
    {
        UNKNOWN(0),
        OK(1),
        SCADUTO(2),
        KO(3),
        ;

        private int status;

        PE_NOTIFICATION_STATUS(int status) {

            this.status = status;
        }

        public int getStatus() {

            return status;
        }
    }

    /**
     * Determina il testo da usare per specificare quale tipo di conti sono associati
     *
     * @param rapporti Lista conti
     * @return Stringa contenente il/i conto/i formattata/e
     */
    public static String describeAccountTypes(ArrayList<Rapporto> rapporti){

        String type = "Conto";

        boolean hasCartaCredito = false;
        boolean hasContoCorrente = false;

        if(rapporti != null && rapporti.size() > 0){

            // Verifica della presenza di carte di credito e conti correnti
            for(Rapporto rapporto : rapporti){

                hasCartaCredito |= rapporto != null && rapporto.isCartaDiCredito();
                hasContoCorrente |= rapporto != null && rapporto.isContoCorrente();
            }
        }

        // Composizione del testo
        if(hasCartaCredito && hasContoCorrente){

            // Sia carte di credito che conti correnti
            type = "Conto* o Carta*";
        }
        else if(hasCartaCredito) {

            // Solo carte di credito
            type = "Carta";
        }

        return type;
    }

}

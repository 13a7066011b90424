package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import standin.otp.OtpServer;

/**
 * The customer's credentials as the bank keeps them, shared by the access, O-Key and authorisation
 * jobs: the one-time SMS codes (OTS) sent to the customer's phone, the PIN rules, the O-Key Smart
 * seeds handed to a device being activated, and the customer's devices ("dispositivi"), each with
 * the O-Key it holds.
 * <p>
 * No SMS leaves the stand-in: each one is printed, and its code is the customer's "ots" in the
 * data file. A seed is the O-Key stand-in's account XML (OtpServer.accountXml) for the customer's
 * user code (bt) and a secret: the activation code the customer typed (the seed then comes masked
 * with it) or a new one. The device confirms with the first OTP its O-Key gives, and from then on
 * its OTPs and signatures check against that secret (OtpServer.verify).
 */
class Sicurezza {

    private Sicurezza() {
    }

    /**
     * Sends an OTS for an operation (scopo) and gives its transaction id (trxots).
     */
    static String inviaOts(BankData data, String scopo) {
        return inviaOts(data, data.get("cliente"), scopo);
    }

    /**
     * The same for another person of the data file (a prospect), to that person's phone.
     */
    static String inviaOts(BankData data, JsonNode persona, String scopo) {
        String trxots = data.newId("TRX");
        sezione(data, "otsInviati").put(trxots, scopo);
        System.out.println("bank stand-in: SMS al " + persona.path("cellulare").asText() + ": il codice è " + persona.path("ots").asText());
        return trxots;
    }

    /**
     * Checks the OTS typed for the transaction trxots of that operation; each code serves once.
     */
    static void verificaOts(BankData data, String ots, String trxots, String scopo) throws BankError {
        verificaOts(data, data.get("cliente"), ots, trxots, scopo);
    }

    static void verificaOts(BankData data, JsonNode persona, String ots, String trxots, String scopo) throws BankError {
        ObjectNode inviati = sezione(data, "otsInviati");
        if (trxots == null || !scopo.equals(inviati.path(trxots).asText(null))) {
            throw new BankError(401, "LOGIN_ERROR_5", "Nessun codice SMS valido per questa operazione: richiedine uno nuovo");
        }
        if (!persona.path("ots").asText().equals(ots)) {
            throw new BankError(401, "LOGIN_ERROR_4", "Il codice SMS non è corretto");
        }
        inviati.remove(trxots);
    }

    static void verificaPin(BankData data, String pin) throws BankError {
        if (!data.get("cliente").path("pin").asText().equals(pin)) {
            throw new BankError(401, "LOGIN_ERROR", "Il PIN non è corretto");
        }
    }

    /**
     * A new PIN: five digits, not the user code, not a run of ascending or descending digits.
     */
    static void verificaNuovoPin(BankData data, String pin) throws BankError {
        if (pin == null || !pin.matches("[0-9]{5}")) {
            throw new BankError(400, "NEW_PIN_FORMAT_ERROR", "Il PIN deve avere 5 cifre");
        }
        boolean crescente = true;
        boolean decrescente = true;
        for (int i = 1; i < pin.length(); i++) {
            crescente &= pin.charAt(i) == pin.charAt(i - 1) + 1;
            decrescente &= pin.charAt(i) == pin.charAt(i - 1) - 1;
        }
        if (crescente || decrescente) {
            throw new BankError(400, "NEW_PIN_FORMAT_ERROR", "Il PIN non può essere una sequenza di cifre");
        }
        if (data.get("cliente").path("bt").asText().contains(pin)) {
            throw new BankError(400, "NEW_PIN_ERROR", "Il PIN non può stare nel codice titolare");
        }
    }

    /**
     * The O-Key seed for the device being activated: masked with the activation code when the
     * customer has one, else under a new secret. The device keeps it pending until it confirms.
     */
    static String seme(BankData data, String deviceId, String codiceAttivazione) {
        String segreto = codiceAttivazione != null ? codiceAttivazione : data.newId("K");
        sezione(data, "okeyInAttesa").put(String.valueOf(deviceId), segreto);
        return OtpServer.accountXml(data.get("cliente").path("bt").asText(), segreto, codiceAttivazione != null);
    }

    /**
     * Activates the device with the first OTP of the seed it was given: the device joins (or is
     * renewed in) the customer's devices with that O-Key, and gets a new remember-me token, which
     * becomes the customer's.
     */
    static ObjectNode attivaDispositivo(BankData data, String deviceId, String otp) throws BankError {
        ObjectNode inAttesa = sezione(data, "okeyInAttesa");
        String segreto = inAttesa.path(String.valueOf(deviceId)).asText(null);
        if (segreto == null) {
            throw new BankError(409, "INACTIVE_OTP", "Nessuna O-Key in attivazione su questo dispositivo");
        }
        if (otp == null || !OtpServer.verify(data.get("cliente").path("bt").asText(), segreto, otp, System.currentTimeMillis())) {
            throw new BankError(401, "LOGIN_ERROR_1", "Il codice O-Key non è corretto");
        }
        inAttesa.remove(deviceId);
        ObjectNode dispositivo = data.find("dispositivi", "chiave", deviceId);
        if (dispositivo == null) {
            dispositivo = data.array("dispositivi").addObject();
            dispositivo.put("id", data.newId("DEV"));
            dispositivo.put("chiave", deviceId);
            dispositivo.put("tipologia", "DEVICE");
            dispositivo.put("applicationName", "LA_TUA_BANCA_SMARTPHONE_ANDROID");
            dispositivo.put("nickname", "Smartphone");
            dispositivo.put("sistemaOperativo", "Android");
            dispositivo.put("touchAttivo", "false");
            dispositivo.put("pushCommercialiattive", "false");
            dispositivo.put("preferito", false);
            dispositivo.put("richiestaPassword", false);
            dispositivo.put("dataAttivazione", System.currentTimeMillis());
        }
        dispositivo.put("statoDevice", "ATTIVO");
        dispositivo.put("tipologiaRegistrazione", "OTP_VIRTUALE");
        dispositivo.put("okey", segreto);
        if (!dispositivo.has("pushDiSiccurezzaAttive")) {
            // the O-Key Smart's phone is told of the operations to authorise, unless it said otherwise
            dispositivo.put("pushDiSiccurezzaAttive", "true");
        }
        dispositivo.put("ricordamiAttivo", true);
        String ricordami = data.newId("RIC-");
        dispositivo.put("ricordami", ricordami);
        data.object("cliente").put("ricordami", ricordami);
        return dispositivo;
    }

    /**
     * A new seed for a device that already holds the O-Key Smart (after a PIN change or a
     * reactivation): it takes the place of the old one at once, as the device provisions it with no
     * confirmation.
     */
    static String rinnovaSeme(BankData data, ObjectNode dispositivo) {
        String segreto = data.newId("K");
        dispositivo.put("okey", segreto);
        return OtpServer.accountXml(data.get("cliente").path("bt").asText(), segreto, false);
    }

    /**
     * The device keeps its remember-me registration but no longer holds the O-Key Smart.
     */
    static void revocaOkey(ObjectNode dispositivo) {
        dispositivo.remove("okey");
        dispositivo.put("tipologiaRegistrazione", "RICORDAMIDI_APP");
    }

    /**
     * The customer's devices holding an O-Key Smart.
     */
    static List<ObjectNode> dispositiviSmart(BankData data) {
        List<ObjectNode> smart = new ArrayList<>();
        for (JsonNode dispositivo : data.array("dispositivi")) {
            if (dispositivo.has("okey") && "ATTIVO".equals(dispositivo.path("statoDevice").asText())) {
                smart.add((ObjectNode) dispositivo);
            }
        }
        return smart;
    }

    /**
     * Whether otp comes from an O-Key Smart of one of the customer's active devices (or its touch
     * O-Key, which the fingerprint opens, while the fingerprint is on): its plain OTP
     * when dati is null, else its signature of dati.
     */
    static boolean otpValido(BankData data, String otp, String dati) {
        String bt = data.get("cliente").path("bt").asText();
        for (ObjectNode dispositivo : dispositiviSmart(data)) {
            for (String okey : new String[]{"okey", "okeyTouch"}) {
                boolean attiva = okey.equals("okey") || dispositivo.path("touchAttivo").asBoolean();
                if (otp != null && attiva && dispositivo.has(okey)
                        && OtpServer.verify(bt, dispositivo.path(okey).asText(), otp, dati, System.currentTimeMillis())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks that the call carries the token the previous step of its flow gave (remembered in the
     * session under name).
     */
    static void verificaToken(BankRequest request, BankData data, String nome) throws BankError {
        String token = data.session().path(nome).asText(null);
        if (token == null || !("Bearer " + token).equals(request.header("Authorization"))) {
            throw new BankError(401, "SESSION_EXPIRED", "Il passo precedente non è stato completato");
        }
    }

    /**
     * Checks a code of the customer's O-Key: the physical one's (the data file's "otp") or an O-Key
     * Smart's.
     */
    static void verificaOtp(BankData data, String otp) throws BankError {
        if (otp == null || (!otp.equals(data.get("cliente").path("otp").asText()) && !otpValido(data, otp, null))) {
            throw new BankError(401, "LOGIN_ERROR_1", "Il codice O-Key non è corretto");
        }
    }

    /**
     * The device of the customer with that key (the app's device id); the error when there is none.
     */
    static ObjectNode dispositivo(BankData data, String chiave) throws BankError {
        ObjectNode dispositivo = data.find("dispositivi", "chiave", chiave);
        if (dispositivo == null) {
            throw new BankError(404, "DEVICE_NOT_FOUND", "Il dispositivo non è tra quelli del cliente");
        }
        return dispositivo;
    }

    /**
     * An object of the server's memory of this run (sent codes, pending seeds ...), made when first
     * used.
     */
    static ObjectNode sezione(BankData data, String nome) {
        ObjectNode sessione = data.session();
        if (!sessione.has(nome)) {
            sessione.putObject(nome);
        }
        return (ObjectNode) sessione.get(nome);
    }
}

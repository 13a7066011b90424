package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The O-Key Smart's paths after the login:
 * <ul>
 * <li>from the physical O-Key to the O-Key Smart (trad2smart): checkenrollpin checks the PIN, says
 * whether it is fit for the O-Key Smart and sends an SMS code; tradtosmartmobile takes that code,
 * the physical O-Key's code and the (new) PIN and gives the seed; confermapassaggiosmartmobile
 * activates the device with the seed's first OTP and sets the PIN;</li>
 * <li>a second device (aggiungidevice, aggiungidevicestep2): after the PIN and an SMS code, an
 * activation code that the device being added enrolls with (AccessSettingsJob);</li>
 * <li>the device's security settings (statoimpostazionidevice) and whether the customer's O-Key
 * Smart is active (statusvotp).</li>
 * </ul>
 */
class OkeyJob implements BankJob {

    /**
     * The devices an O-Key Smart may be on at once.
     */
    static final int MASSIMO_DISPOSITIVI = 2;

    private static final String SEC = "/ib/content/api/sec/";

    @Override
    public void register(final BankServer server) {
        server.post(SEC + "checkenrollpin", (request, data) -> {
            String pin = request.required("pin");
            Sicurezza.verificaPin(data, pin);
            boolean conforme = true;
            try {
                Sicurezza.verificaNuovoPin(data, pin);
            } catch (BankError e) {
                conforme = false;
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("conforme", conforme);
            payload.put("trxots", Sicurezza.inviaOts(data, "tradToSmart"));
            payload.put("otsId", data.newId("OTS"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "tradtosmartmobile", (request, data) -> {
            JsonNode richiesta = request.payload();
            Sicurezza.verificaPin(data, request.required("oldPin"));
            String pin = richiesta.hasNonNull("newPin") ? richiesta.path("newPin").asText() : richiesta.path("oldPin").asText();
            Sicurezza.verificaNuovoPin(data, pin);
            Sicurezza.verificaOts(data, request.required("ots"), request.required("trxots"), "tradToSmart");
            if (!request.required("otp").equals(data.get("cliente").path("otp").asText())) {
                throw new BankError(401, "LOGIN_ERROR_1", "Il codice O-Key non è corretto");
            }
            String deviceId = request.required("deviceId");
            Sicurezza.sezione(data, "pinInAttesa").put(deviceId, pin);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("seed", Sicurezza.seme(data, deviceId, null));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "confermapassaggiosmartmobile", (request, data) -> {
            String deviceId = request.required("deviceId");
            String pin = request.required("pin");
            if (!pin.equals(Sicurezza.sezione(data, "pinInAttesa").path(deviceId).asText(null))) {
                throw new BankError(401, "LOGIN_ERROR", "Il PIN non è quello scelto per l'O-Key Smart");
            }
            ObjectNode dispositivo = Sicurezza.attivaDispositivo(data, deviceId, request.required("otp"));
            Sicurezza.sezione(data, "pinInAttesa").remove(deviceId);
            data.object("cliente").put("pin", pin);
            return BankServer.okBare(AccessSettingsJob.ricordami(dispositivo));
        });

        server.post(SEC + "aggiungidevice", (request, data) -> {
            Sicurezza.verificaPin(data, request.required("pin"));
            if (Sicurezza.dispositiviSmart(data).size() >= MASSIMO_DISPOSITIVI) {
                throw new BankError(409, "ERROR_OPERATION", "L'O-Key Smart è già su " + MASSIMO_DISPOSITIVI + " dispositivi");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("trxots", Sicurezza.inviaOts(data, "aggiungiDevice"));
            payload.put("otsId", data.newId("OTS"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "aggiungidevicestep2", (request, data) -> {
            Sicurezza.verificaPin(data, request.required("pin"));
            Sicurezza.verificaOts(data, request.required("ots"), request.required("trxots"), "aggiungiDevice");
            String codice = data.newId("ATT-");
            Sicurezza.sezione(data, "codiciAttivazione").put(codice, "aggiungiDevice");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("activationCode", codice);
            return BankServer.okBare(payload);
        });

        server.post(SEC + "statoimpostazionidevice", (request, data) -> {
            ObjectNode dispositivo = Sicurezza.dispositivo(data, request.required("deviceId"));
            ObjectNode sec = BankData.MAPPER.createObjectNode();
            sec.put("touchId", flag(dispositivo.path("touchAttivo").asBoolean()));
            sec.put("dispositive", flag(dispositivo.has("okey") && "ATTIVO".equals(dispositivo.path("statoDevice").asText())));
            sec.put("push", flag(dispositivo.path("pushDiSiccurezzaAttive").asBoolean()));
            sec.put("ricordamiAttivo", flag(dispositivo.path("ricordamiAttivo").asBoolean()));
            sec.put("fastLogin", flag(dispositivo.path("fastLogin").asBoolean()));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("payloadSec", sec);
            return BankServer.okBare(payload);
        });
        // this device's security settings, with the PIN or an O-Key code: remember-me off forgets its token
        server.post(SEC + "modificaimpostazionidevice", (request, data) -> {
            JsonNode richiesta = request.payload();
            if (richiesta.hasNonNull("pin")) {
                Sicurezza.verificaPin(data, richiesta.path("pin").asText());
            } else {
                Sicurezza.verificaOtp(data, richiesta.path("otp").asText(null));
            }
            ObjectNode dispositivo = Sicurezza.dispositivo(data, request.required("deviceId"));
            JsonNode sec = richiesta.path("payloadSec");
            dispositivo.put("touchAttivo", String.valueOf("1".equals(sec.path("touchId").asText())));
            dispositivo.put("pushDiSiccurezzaAttive", String.valueOf("1".equals(sec.path("push").asText())));
            dispositivo.put("fastLogin", "1".equals(sec.path("fastLogin").asText()));
            if ("0".equals(sec.path("ricordamiAttivo").asText())) {
                dispositivo.put("ricordamiAttivo", false);
                if (dispositivo.path("ricordami").asText().equals(data.get("cliente").path("ricordami").asText())) {
                    data.object("cliente").remove("ricordami");
                }
                dispositivo.remove("ricordami");
            }
            ObjectNode applicate = BankData.MAPPER.createObjectNode();
            for (String campo : new String[]{"touchId", "dispositive", "push", "pushSmartAuth", "ricordamiAttivo"}) {
                applicate.set(campo, sec.path(campo));
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("payloadSec", applicate);
            return BankServer.okBare(payload);
        });
        server.post(SEC + "statusvotp", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("enabled", !Sicurezza.dispositiviSmart(data).isEmpty());
            return BankServer.okBare(payload);
        });
    }

    private static String flag(boolean attivo) {
        return attivo ? "1" : "0";
    }
}

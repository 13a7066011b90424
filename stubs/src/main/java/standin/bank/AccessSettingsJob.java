package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The access settings' paths, which bind this device to the customer's O-Key Smart:
 * <ul>
 * <li>with an activation code (the one the bank mailed, or one another device of the customer
 * asked for, see OkeyJob): enroll gives the seed masked with the code and says which confirmation
 * follows (FIRST: confermaprimoaccesso, PASS: confermapassaggiosmart, else confermadevice);</li>
 * <li>in an emergency, with the PIN and an SMS code (attivaemergenza, attivaemergenzastep2):
 * the confirmation (confermadeviceemergenza) takes the O-Key Smart off the customer's other
 * devices;</li>
 * <li>moving the O-Key Smart from another device (recuperasmartmobile, its step 2 and
 * confermadevicemobile), after the PIN check of the login: the device it replaces loses it.</li>
 * </ul>
 * Each confirmation checks the first OTP of the seed the device got (Sicurezza.attivaDispositivo).
 */
class AccessSettingsJob implements BankJob {

    private static final String SEC = "/ib/content/api/sec/";

    @Override
    public void register(final BankServer server) {
        server.post(SEC + "login/enroll", (request, data) -> {
            LoginJob.customer(request, data);
            String codice = request.required("activationCode");
            ObjectNode enroll = BankData.MAPPER.createObjectNode();
            String origine = Sicurezza.sezione(data, "codiciAttivazione").path(codice).asText(null);
            if (codice.equals(data.get("cliente").path("codiceAttivazione").asText())) {
                enroll.put("firstAccessFlag", "FIRST");
            } else if (origine != null) {
                enroll.put("firstAccessFlag", Sicurezza.dispositiviSmart(data).isEmpty() ? "PASS" : "DEVICE");
            } else {
                enroll.put("errorMsg", "Il codice di attivazione non è valido");
                return server.ok(enroll);
            }
            enroll.put("xml", Sicurezza.seme(data, request.required("deviceId"), codice));
            return server.ok(enroll);
        });
        server.post(SEC + "login/confermaprimoaccesso", (request, data) -> {
            ObjectNode dispositivo = confermaConCodice(request, data);
            data.object("cliente").remove("codiceAttivazione");
            return BankServer.okBare(ricordami(dispositivo));
        });
        server.post(SEC + "confermapassaggiosmart", (request, data) -> BankServer.okBare(ricordami(confermaConCodice(request, data))));
        server.post(SEC + "confermadevice", (request, data) -> server.ok(ricordami(confermaConCodice(request, data))));

        server.post(SEC + "attivaemergenza", (request, data) -> {
            LoginJob.customer(request, data);
            Sicurezza.verificaPin(data, request.required("pin"));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("trxots", Sicurezza.inviaOts(data, "emergenza"));
            payload.put("accessToken", LoginJob.newToken(data, "emergenzaToken"));
            return server.ok(payload);
        });
        server.post(SEC + "attivaemergenzastep2", (request, data) -> {
            Sicurezza.verificaPin(data, request.required("pin"));
            Sicurezza.verificaOts(data, request.required("ots"), request.required("trxots"), "emergenza");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("seed", Sicurezza.seme(data, request.required("deviceId"), null));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "confermadeviceemergenza", (request, data) -> {
            String deviceId = request.required("deviceId");
            ObjectNode dispositivo = Sicurezza.attivaDispositivo(data, deviceId, request.required("otp"));
            for (ObjectNode altro : Sicurezza.dispositiviSmart(data)) {
                if (!deviceId.equals(altro.path("chiave").asText())) {
                    Sicurezza.revocaOkey(altro);
                }
            }
            ObjectNode payload = ricordami(dispositivo);
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            return server.ok(payload);
        });

        server.post(SEC + "recuperasmartmobile", (request, data) -> {
            Sicurezza.verificaToken(request, data, "pinToken");
            String operazione = request.required("operazione");
            if ("A".equals(operazione) && Sicurezza.dispositiviSmart(data).size() >= OkeyJob.MASSIMO_DISPOSITIVI) {
                throw new BankError(409, "ERROR_OPERATION", "L'O-Key Smart è già su " + OkeyJob.MASSIMO_DISPOSITIVI + " dispositivi: scegline uno da sostituire");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("trxid", Sicurezza.inviaOts(data, "recuperaSmart"));
            payload.put("otsId", data.newId("OTS"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "recuperasmartmobilestep2", (request, data) -> {
            Sicurezza.verificaToken(request, data, "pinToken");
            Sicurezza.verificaPin(data, request.required("pin"));
            Sicurezza.verificaOts(data, request.required("ots"), request.required("trxots"), "recuperaSmart");
            String deviceId = request.required("deviceId");
            String sostituito = request.payload().path("deviceIdSost").asText("");
            if (!sostituito.isEmpty()) {
                Sicurezza.dispositivo(data, sostituito);
            }
            Sicurezza.sezione(data, "sostituzioni").put(deviceId, sostituito);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("seed", Sicurezza.seme(data, deviceId, null));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "confermadevicemobile", (request, data) -> {
            Sicurezza.verificaToken(request, data, "pinToken");
            String deviceId = request.required("deviceId");
            ObjectNode dispositivo = Sicurezza.attivaDispositivo(data, deviceId, request.required("otp"));
            String sostituito = Sicurezza.sezione(data, "sostituzioni").path(deviceId).asText("");
            Sicurezza.sezione(data, "sostituzioni").remove(deviceId);
            if (!sostituito.isEmpty() && !sostituito.equals(deviceId)) {
                Sicurezza.revocaOkey(Sicurezza.dispositivo(data, sostituito));
            }
            data.session().remove("pinToken");
            ObjectNode payload = ricordami(dispositivo);
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            return server.ok(payload);
        });
    }

    /**
     * A confirmation after enroll (or the O-Key Smart activation, which sends no code and no user
     * code): the PIN, the user code and the activation code when given, then the device's first
     * OTP.
     */
    static ObjectNode confermaConCodice(BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        if (richiesta.hasNonNull("bt")) {
            LoginJob.customer(request, data);
        }
        String deviceId = request.required("deviceId");
        String codice = richiesta.path("activationCode").asText(null);
        if (codice != null && !codice.equals(Sicurezza.sezione(data, "okeyInAttesa").path(deviceId).asText())) {
            throw new BankError(401, "LOGIN_ERROR_2", "Il codice di attivazione non è quello del dispositivo");
        }
        Sicurezza.verificaPin(data, request.required("pin"));
        ObjectNode dispositivo = Sicurezza.attivaDispositivo(data, deviceId, request.required("otp"));
        if (codice != null) {
            Sicurezza.sezione(data, "codiciAttivazione").remove(codice);
        }
        return dispositivo;
    }

    static ObjectNode ricordami(JsonNode dispositivo) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("ricordami", dispositivo.path("ricordami"));
        return payload;
    }
}

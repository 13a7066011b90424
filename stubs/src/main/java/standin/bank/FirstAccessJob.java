package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The first access's paths: the customer's code, birth date and mobile number are checked
 * (checknumcell) and an SMS code is sent; with the O-Key Smart (createpinots) the SMS code and a
 * new PIN give the device its O-Key seed, whose first OTP activates the device
 * (attivaprimoaccesso) and gives it its remember-me token; with a physical O-Key the SMS code is
 * checked first (checkots) and then the O-Key's code sets the new PIN (createpinotp). Also the
 * device clock check the activations start with (checktime) and the device's push registration
 * (devicetokens, profiles).
 */
class FirstAccessJob implements BankJob {

    private static final String SEC = "/ib/content/api/sec/";
    private static final String APP = "/ib/content/api/app/";

    /**
     * The clock difference the O-Key still tolerates, and the one past which it can't be resynced.
     */
    private static final long TOLLERANZA_SECONDI = 30;
    private static final long FUORI_SINCRONIA_SECONDI = 24 * 3600;

    @Override
    public void register(final BankServer server) {
        server.post(SEC + "login/checknumcell", (request, data) -> {
            verificaCliente(request.payload(), data);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("trxots", Sicurezza.inviaOts(data, "primoAccesso"));
            payload.put("otsId", data.newId("OTS"));
            payload.put("accessToken", LoginJob.newToken(data, "primoAccessoToken"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "login/checkots", (request, data) -> {
            Sicurezza.verificaToken(request, data, "primoAccessoToken");
            Sicurezza.verificaOts(data, request.required("ots"), request.required("trxots"), "primoAccesso");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", LoginJob.newToken(data, "otsToken"));
            payload.set("nome", data.get("cliente").path("nome"));
            return server.ok(payload);
        });
        server.post(SEC + "login/createpinotp", (request, data) -> {
            Sicurezza.verificaToken(request, data, "otsToken");
            JsonNode cliente = LoginJob.customer(request, data);
            Sicurezza.verificaOtp(data, request.required("otp"));
            String pin = request.required("pin");
            Sicurezza.verificaNuovoPin(data, pin);
            // the first access is done: from now on the customer logs in with code, PIN and O-Key
            data.object("cliente").put("pin", pin).put("statoMobile", "2");
            data.session().remove("otsToken");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            payload.set("tipoCliente", cliente.path("tipoCliente"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "login/createpinots", (request, data) -> {
            Sicurezza.verificaToken(request, data, "primoAccessoToken");
            String pin = request.required("pin");
            Sicurezza.verificaNuovoPin(data, pin);
            Sicurezza.verificaOts(data, request.required("ots"), request.required("trxots"), "primoAccesso");
            String deviceId = request.required("deviceId");
            Sicurezza.sezione(data, "pinInAttesa").put(deviceId, pin);
            data.session().remove("primoAccessoToken");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("seed", Sicurezza.seme(data, deviceId, null));
            payload.put("accessToken", LoginJob.newToken(data, "attivazioneToken"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "login/attivaprimoaccesso", (request, data) -> {
            Sicurezza.verificaToken(request, data, "attivazioneToken");
            String deviceId = request.required("deviceId");
            String pin = request.required("pin");
            if (!pin.equals(Sicurezza.sezione(data, "pinInAttesa").path(deviceId).asText(null))) {
                throw new BankError(401, "LOGIN_ERROR", "Il PIN non è quello scelto per questo dispositivo");
            }
            ObjectNode dispositivo = Sicurezza.attivaDispositivo(data, deviceId, request.required("otp"));
            Sicurezza.sezione(data, "pinInAttesa").remove(deviceId);
            // the first access is done: from now on the customer's O-Key Smart logs in
            data.object("cliente").put("pin", pin).put("statoMobile", "3");
            data.session().remove("attivazioneToken");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            payload.set("ricordami", dispositivo.path("ricordami"));
            return BankServer.okBare(payload);
        });
        server.post(SEC + "checktime", (request, data) -> BankServer.okBare(orologio(request.required("deviceTime"))));
        for (String base : new String[]{APP, APP + "prelogin/"}) {
            server.post(base + "deviceRegistryService/devicetokens", (request, data) -> {
                JsonNode registrazione = request.body.path("deviceToRegisterToken");
                String token = registrazione.path("deviceToken").asText("");
                ObjectNode dispositivo = data.find("dispositivi", "chiave", registrazione.path("deviceUniqueId").asText(null));
                if (dispositivo != null) {
                    dispositivo.put("pushToken", token);
                    Conti.copy(registrazione.path("device"), "deviceModel", dispositivo, "modello");
                    dispositivo.put("sistemaOperativo", registrazione.path("device").path("deviceOsName").asText("")
                            + " " + registrazione.path("device").path("deviceOsVersion").asText(""));
                    Conti.copy(registrazione, "appVersionRelease", dispositivo, "applicationVersion");
                    Conti.copy(registrazione, "deviceAlias", dispositivo, "nickname");
                    PendingOpJob.notificaInAttesa(server, data, dispositivo);
                }
                return registrato(token);
            });
            server.post(base + "deviceRegistryService/profiles", (request, data) -> {
                String token = request.body.path("deviceToken").asText("");
                ObjectNode dispositivo = data.find("dispositivi", "pushToken", token);
                if (dispositivo == null) {
                    throw new BankError(404, "DEVICE_TOKEN_NOT_FOUND", "Il token di notifica non è registrato");
                }
                dispositivo.set("profiliNotifica", request.body.path("profiles"));
                return registrato(token);
            });
        }
    }

    /**
     * The request's birth date (day, month, year; each when given) is the customer's.
     */
    static void verificaNascita(JsonNode richiesta, JsonNode cliente) throws BankError {
        String[] nascita = cliente.path("dataNascita").asText().split("-");
        String[] data3 = {richiesta.path("year").asText(""), richiesta.path("month").asText(""), richiesta.path("day").asText("")};
        for (int i = 0; i < 3; i++) {
            if (!data3[i].isEmpty() && (!data3[i].matches("[0-9]+") || Integer.parseInt(data3[i]) != Integer.parseInt(nascita[i]))) {
                throw new BankError(401, "LOGIN_ERROR", "La data di nascita non è quella del cliente");
            }
        }
    }

    /**
     * The customer of the request's code, whose birth date (when given) and mobile number match.
     */
    private static void verificaCliente(JsonNode richiesta, BankData data) throws BankError {
        JsonNode cliente = data.get("cliente");
        if (!cliente.path("bt").asText().equals(richiesta.path("bt").asText())) {
            throw new BankError(401, "LOGIN_ERROR_3", "Codice titolare e numero di cellulare non coincidono");
        }
        verificaNascita(richiesta, cliente);
        JsonNode numero = richiesta.path("numero");
        String prefisso = numero.path("prefissoInternazionale").asText("").replace("+", "00");
        String cellulare = numero.path("prefissoTelefono").asText("") + numero.path("numeroTelefono").asText("");
        if (!(prefisso.isEmpty() || prefisso.equals("0039")) || !cellulare.replace(" ", "").equals(cliente.path("cellulare").asText())) {
            throw new BankError(401, "LOGIN_ERROR_3", "Codice titolare e numero di cellulare non coincidono");
        }
    }

    /**
     * The device clock against the server's: in step, to resync (the O-Key takes the server's time)
     * or too far off.
     */
    private static ObjectNode orologio(String deviceTime) throws BankError {
        long device;
        try {
            device = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY).parse(deviceTime).getTime() / 1000;
        } catch (ParseException e) {
            throw new BankError(400, "INVALID_DEVICE_TIME", "L'ora del dispositivo non è leggibile");
        }
        long server = System.currentTimeMillis() / 1000;
        long differenza = device - server;
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("deviceStatus", Math.abs(differenza) <= TOLLERANZA_SECONDI ? "InSync"
                : Math.abs(differenza) <= FUORI_SINCRONIA_SECONDI ? "Resync" : "OutOfSync");
        payload.put("differenceInSeconds", String.valueOf(differenza));
        payload.put("serverUTCEpoch", String.valueOf(server));
        return payload;
    }

    private static ObjectNode registrato(String token) {
        ObjectNode answer = BankServer.okBare(null);
        answer.remove("payload");
        answer.putObject("deviceToken").put("deviceToken", token);
        return answer;
    }
}

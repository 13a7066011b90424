package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The login with "remember me" on (the PIN screen's default): after the PIN check the app asks how
 * many devices the customer already remembers (three or more and it asks for the PIN again), then
 * activates remember-me on this device with the OTP, which opens the session as checkotp does and
 * gives the device the remember-me token (ricordami) its later starts log in with (checkricordami).
 * There the fast login (checkfast) opens the session with the PIN alone: checkpin, then checkfast
 * with the remembered device's token (or, within a session, the PIN's).
 */
class RememberMeJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/sec/statusricordami", (request, data) -> {
            Sicurezza.verificaToken(request, data, "pinToken");
            int dispositivi = 0;
            int browser = 0;
            int otpSoftware = 0;
            for (JsonNode dispositivo : data.array("dispositivi")) {
                if (dispositivo.path("ricordamiAttivo").asBoolean()) {
                    if ("BROWSER".equals(dispositivo.path("tipologia").asText())) {
                        browser++;
                    } else {
                        dispositivi++;
                    }
                }
                otpSoftware += dispositivo.has("okey") ? 1 : 0;
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("dispositiviRicordami", dispositivi);
            payload.put("browserRicordami", browser);
            payload.put("dispositiviOtpSoftware", otpSoftware);
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/sec/login/attivaricordami", (request, data) -> {
            Sicurezza.verificaToken(request, data, "pinToken");
            String otp = request.required("otp");
            if (!otp.equals(data.get("cliente").path("otp").asText()) && !Sicurezza.otpValido(data, otp, null)) {
                throw new BankError(401, "INVALID_OTP", "Il codice OTP non è valido");
            }
            String deviceId = request.required("deviceId");
            ObjectNode dispositivo = data.find("dispositivi", "chiave", deviceId);
            if (dispositivo == null) {
                dispositivo = data.array("dispositivi").addObject();
                dispositivo.put("id", data.newId("DEV"));
                dispositivo.put("chiave", deviceId);
                dispositivo.put("tipologia", "DEVICE");
                dispositivo.put("applicationName", "LA_TUA_BANCA_SMARTPHONE_ANDROID");
                dispositivo.put("nickname", "Smartphone");
                dispositivo.put("sistemaOperativo", "Android");
                dispositivo.put("statoDevice", "ATTIVO");
                dispositivo.put("tipologiaRegistrazione", "RICORDAMIDI_APP");
                dispositivo.put("dataAttivazione", System.currentTimeMillis());
            }
            String ricordami = data.newId("RIC-");
            dispositivo.put("ricordamiAttivo", true);
            dispositivo.put("ricordami", ricordami);
            data.object("cliente").put("ricordami", ricordami);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            payload.put("ricordami", ricordami);
            return server.ok(payload);
        });
        server.post("/ib/content/api/sec/login/checkfast", (request, data) -> {
            String pinToken = data.session().path("pinToken").asText(null);
            String authorization = request.header("Authorization");
            if (pinToken == null || !(("Bearer " + pinToken).equals(authorization)
                    || LoginJob.preloginToken(data, authorization))) {
                throw new BankError(401, "SESSION_EXPIRED", "Il PIN non è stato verificato");
            }
            // a session already open (a check of the PIN inside it) keeps its token
            String accessToken = data.session().path("accessToken").asText(null);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", accessToken != null ? accessToken : LoginJob.newToken(data, "accessToken"));
            return BankServer.okBare(payload);
        });
    }
}

package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The login with "remember me" on (the PIN screen's default): after the PIN check the app asks how
 * many devices the customer already remembers (three or more and it asks for the PIN again), then
 * activates remember-me on this device with the OTP, which opens the session as checkotp does and
 * gives the device the remember-me token (ricordami) its later starts log in with (checkricordami).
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
            data.session().remove("pinToken");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            payload.put("ricordami", ricordami);
            return server.ok(payload);
        });
    }
}

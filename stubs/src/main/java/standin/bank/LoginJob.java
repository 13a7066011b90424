package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The login's paths: the user-code check (checkstatusmobile says which kind of login the customer
 * has: the data file's customers, "cliente" and "altriClienti", and the prospect each have their
 * state, statoMobile), the PIN check (with the birth date, when the app asks for it), which gives the token the OTP step must show, and the OTP check, which
 * opens the session. The customer's user code (bt), PIN and OTP are in the data file; the OTP
 * there is the physical O-Key's, and an O-Key Smart's OTP checks against its device (Sicurezza).
 */
class LoginJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/sec/checkstatusmobile", (request, data) -> {
            JsonNode prospect = data.get("prospect");
            JsonNode cliente = prospect.path("bt").asText().equals(request.required("bt")) ? prospect : customer(request, data);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("statusCode", cliente.path("statoMobile"));
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/sec/login/checkpin", (request, data) -> {
            JsonNode cliente = customer(request, data);
            FirstAccessJob.verificaNascita(request.payload(), cliente);
            if (!request.required("pin").equals(cliente.path("pin").asText())) {
                throw new BankError(401, "LOGIN_ERROR", "Codice titolare o PIN errati");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", newToken(data, "pinToken"));
            payload.set("tipoCliente", cliente.path("tipoCliente"));
            payload.put("nome", cliente.path("nome").asText() + " " + cliente.path("cognome").asText());
            payload.set("cellulare", cliente.path("cellulare"));
            payload.set("mail", cliente.path("email"));
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/sec/login/checkotp", (request, data) -> {
            // after the PIN, with the PIN's token or, on a remembered device, the one checkricordami gave
            String pinToken = data.session().path("pinToken").asText(null);
            String authorization = request.header("Authorization");
            if (pinToken == null || !(("Bearer " + pinToken).equals(authorization)
                    || preloginToken(data, authorization))) {
                throw new BankError(401, "SESSION_EXPIRED", "Il PIN non è stato verificato");
            }
            JsonNode cliente = customer(request, data);
            String otp = request.required("otp");
            if (!otp.equals(cliente.path("otp").asText()) && !Sicurezza.otpValido(data, otp, null)) {
                throw new BankError(401, "INVALID_OTP", "Il codice OTP non è valido");
            }
            // the PIN's token stays valid for the session: the app shows it again (Repository.getUsername)
            // on the OTP checks after the login (single sign-on, Jiffy, Masterpass)
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("accessToken", newToken(data, "accessToken"));
            return BankServer.okBare(payload);
        });
    }

    /**
     * The customer named by the request's user code (bt), who becomes the current one; any other
     * code is refused.
     */
    static JsonNode customer(BankRequest request, BankData data) throws BankError {
        String bt = request.required("bt");
        if (!bt.equals(data.get("cliente").path("bt").asText()) && !data.scegliCliente(bt)) {
            throw new BankError(401, "LOGIN_ERROR", "Codice titolare non riconosciuto");
        }
        return data.get("cliente");
    }

    /**
     * Whether the authorization carries a token that checkricordami gave the remembered device: each
     * stays valid, as the app's screens and services check the device each for itself.
     */
    static boolean preloginToken(BankData data, String authorization) {
        for (JsonNode token : data.session().path("preloginTokens")) {
            if (("Bearer " + token.asText()).equals(authorization)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Issues a new token and remembers it in the session under name.
     */
    static String newToken(BankData data, String name) {
        String token = data.newId("T");
        data.session().put(name, token);
        return token;
    }
}

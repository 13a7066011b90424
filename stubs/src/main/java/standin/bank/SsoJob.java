package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The single sign-on's path: the OAuth authorize a partner app starts through this app. With the
 * customer's open session (the access token its login or activation gave) and a partner the data
 * file knows ("clientiSso", with the address the code goes back to), it answers with a redirect
 * (302) to that address carrying a new authorization code and the caller's state; the code is
 * kept with the PKCE challenge for the partner's token request.
 */
class SsoJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.getRedirect("/auth/oauth/v2/authorize", (request, data) -> {
            String token = data.session().path("accessToken").asText(null);
            if (token == null || !("Bearer " + token).equals(request.header("Authorization"))) {
                throw new BankError(403, "SESSION_EXPIRED", "Nessuna sessione aperta");
            }
            String clientId = request.query.get("client_id");
            JsonNode cliente = data.find("clientiSso", "clientId", clientId);
            if (cliente == null || !"code".equals(request.query.get("response_type"))
                    || !cliente.path("redirectUri").asText().equals(request.query.get("redirect_uri"))) {
                throw new BankError(400, "invalid_request", "Richiesta di autorizzazione non valida per " + clientId);
            }
            String codice = data.newId("AC");
            ObjectNode emesso = Sicurezza.sezione(data, "codiciSso").putObject(codice);
            emesso.put("clientId", clientId);
            emesso.put("codeChallenge", request.query.get("code_challenge"));
            emesso.put("codeChallengeMethod", request.query.get("code_challenge_method"));
            emesso.put("scope", request.query.get("scope"));
            String state = request.query.get("state");
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("location", cliente.path("redirectUri").asText() + "?code=" + codice
                    + (state == null ? "" : "&state=" + codifica(state)));
            return answer;
        });
    }

    private static String codifica(String testo) {
        try {
            return URLEncoder.encode(testo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * The document scan's path (scandoc, after the login and before it): the bank reads the scanned
 * pages of a bill, an F24 or an identity card with its recognition engine, which can't be had. The
 * stand-in checks what it was sent (a document type and, for each page, an image it can open) and
 * then answers that it could not recognise the document, as the engine does for a page it can't
 * read, so the app falls back to entering the data by hand.
 */
class ScandocJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{"/ib/content/api/app/", "/ib/content/api/app/prelogin/"}) {
            server.post(base + "scandoc/scandoc", (request, data) -> {
                JsonNode files = request.payload().path("scandocRequest").path("files");
                if (!files.isArray() || files.size() == 0) {
                    throw new BankError(400, "MISSING_FIELD", "the request has no scandocRequest.files");
                }
                for (JsonNode file : files) {
                    if (file.path("docType").asText("").isEmpty() || immagine(file.path("value").asText("")) == null) {
                        throw new BankError(400, "IMMAGINE_NON_VALIDA", "La pagina inviata non è un'immagine leggibile");
                    }
                }
                throw new BankError(422, "DOCUMENTO_NON_RICONOSCIUTO", "Non siamo riusciti a riconoscere il documento: inserisci i dati a mano");
            });
        }
    }

    private static BufferedImage immagine(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }
}

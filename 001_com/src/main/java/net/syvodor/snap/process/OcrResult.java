package net.syvodor.snap.process;

import java.io.File;

/**
 * What a recognition gave: the text, and the searchable PDF made with it (null when none was made).
 */
public class OcrResult {

    public final String recognizedText;
    public final File sandwichedPdfDocumentFile;

    public OcrResult(String recognizedText, File sandwichedPdfDocumentFile) {
        this.recognizedText = recognizedText;
        this.sandwichedPdfDocumentFile = sandwichedPdfDocumentFile;
    }
}

package net.syvodor.snap.process;

import java.io.IOException;

/**
 * Recognises the text of the pages it was made for.
 */
public interface OcrPerformer {

    OcrResult recognize() throws IOException;
}

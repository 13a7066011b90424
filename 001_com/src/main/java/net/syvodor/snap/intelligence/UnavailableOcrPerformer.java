/*
 * OCR performer that does no recognition; it always returns a result holding a fixed notice text
 * and a null second value.
 */
package net.syvodor.snap.intelligence;

import java.io.IOException;

import net.syvodor.snap.process.OcrPerformer;
import net.syvodor.snap.process.OcrResult;

public final class UnavailableOcrPerformer implements OcrPerformer {

    @Override
    public OcrResult recognize() throws IOException {
        return new OcrResult("OCR feature is available only in Scanbot SDK package 2", null);
    }
}

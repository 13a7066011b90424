package net.syvodor.snap.process.compose;

import java.util.Locale;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.util.device.DeviceUtils;

/**
 * The composers by kind of document: a JPEG for ".jpg" names, otherwise a PDF, searchable when the
 * device has the memory for the OCR, plain when it has not.
 */
public final class ComposerRegistry implements ComposerFactory {

    private final DeviceUtils deviceUtils;
    private final PdfComposer pdfComposer;
    private final SimpleComposer simpleComposer;
    private final JpegComposer jpegComposer;

    public ComposerRegistry(DeviceUtils deviceUtils, PdfComposer pdfComposer, SimpleComposer simpleComposer, JpegComposer jpegComposer) {
        this.deviceUtils = deviceUtils;
        this.pdfComposer = pdfComposer;
        this.simpleComposer = simpleComposer;
        this.jpegComposer = jpegComposer;
    }

    @Override
    public Composer composerFor(Document document) {
        String name = document.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return jpegComposer;
        }
        return deviceUtils.isLowMemoryDevice() ? simpleComposer : pdfComposer;
    }
}

package net.syvodor.snap.lib.detector;

/**
 * What the contour detector found in a picture: a document (well placed, or with what is wrong
 * with it), a barcode, or why it found nothing.
 */
public enum DetectionResult {
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_BARCODE,
    ERROR_NOTHING_DETECTED,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY
}

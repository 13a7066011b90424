package net.syvodor.snap.payformscanner;

import javax.inject.Inject;

/**
 * Void payForm scanner class. Does not do anything.
 */
public final class NullPayFormScanner implements PayFormScanner {

  @Inject
  public NullPayFormScanner() {
    // NOP
  }

  @Override
  public io.scanbot.payformscanner.PayFormScanner.DetectionResult detectForm(byte[] imageBytes, int imageWidth, int imageHeight) {
    // Always returns null, so callers must handle a null result.
    return null;
  }
}

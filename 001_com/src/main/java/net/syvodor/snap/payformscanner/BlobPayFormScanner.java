/*
 * Builds the wrapped pay-form scanner from two paths supplied by BlobManager: the OCR blobs
 * directory and the banks data file. Construction fails with RuntimeException if either path is
 * unavailable, so a constructed instance always has both. detectForm forwards the raw image bytes
 * and dimensions to the scanner's preVerifyForm and returns its result unchanged.
 */
package net.syvodor.snap.payformscanner;

import java.io.IOException;

import javax.inject.Inject;

import net.syvodor.snap.blob.BlobManager;

/**
 * Detects pay forms using the OCR blobs and the banks data file.
 */
public final class BlobPayFormScanner implements PayFormScanner {
  private final io.scanbot.payformscanner.PayFormScanner scanner;

  @Inject
  public BlobPayFormScanner(final BlobManager blobManager) {
    final String tessdataPath;
    try {
      tessdataPath = blobManager.getOCRBlobsDirectory().getPath();
    } catch (IOException e) {
      throw new RuntimeException("OCR blobs directory is not available.");
    }
    final String banksDataPath;
    try {
      banksDataPath = blobManager.getBanksDataFile().getPath();
    } catch (IOException e) {
      throw new RuntimeException("Banks data file is not available.");
    }
    scanner = new io.scanbot.payformscanner.PayFormScanner(tessdataPath, banksDataPath);
  }

  @Override
  public io.scanbot.payformscanner.PayFormScanner.DetectionResult detectForm(final byte[] imageBytes, final int imageWidth, final int imageHeight) {
    return scanner.preVerifyForm(imageBytes, imageWidth, imageHeight);
  }
}

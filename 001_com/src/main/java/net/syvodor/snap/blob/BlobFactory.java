/*
 * Builds Blob records, each pairing a local file path under a BlobStoreStrategy directory with a
 * source string, for OCR data, the language detector, the document classifier and bank data. Most
 * sources are URLs from RemoteStorage turned into strings; the PDF font and bank data blobs use a
 * bare filename as their source instead. ocrLanguageBlobs merges a base set with extra
 * language-specific files, and documentClassifierBlobs asks the DocumentClassifier first, so some
 * languages yield no blob at all. Every method may throw IOException from the directory lookups.
 */
package net.syvodor.snap.blob;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.intelligence.DocumentClassifier;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.remote.RemoteStorage;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

public class BlobFactory {

  private final BlobStoreStrategy blobStoreStrategy;
  private final RemoteStorage remoteStorage;
  private final DocumentClassifier documentClassifier;

  private static final String OSD = "osd.traineddata";
  private static final String PDF_FONT = "pdf.ttf";
  private static final String NATALIE_BIN = "natalie.bin";
  private static final String LANGUAGE_CLASSIFIER_BIN = "languageClassifier2.bin";
  private static final String BANKS_DATA_FILENAME = "banks.csv";
  /**
   * Extra OCR files added only when the language is Arabic, alongside the base language file, OSD
   * data and font.
   */
  private static final String[] OCR_ARABIC = {
      "ara.cube.bigrams",
      "ara.cube.fold",
      "ara.cube.lm",
      "ara.cube.nn",
      "ara.cube.params",
      "ara.cube.size",
      "ara.cube.word-freq",
      "ara.traineddata",
      "eng.cube.params",
      "fra.cube.params",
      "hin.cube.params",
      "ita.cube.params",
      "rus.cube.params",
      "spa.cube.params"
  };

  @Inject
  public BlobFactory(BlobStoreStrategy blobStoreStrategy,
                     final RemoteStorage remoteStorage,
                     final DocumentClassifier documentClassifier) {
    this.blobStoreStrategy = blobStoreStrategy;
    this.remoteStorage = remoteStorage;
    this.documentClassifier = documentClassifier;
  }

  @NotNull
  public Collection<Blob> ocrLanguageBlobs(Language language) throws IOException {
    // A HashSet, so whether two blobs with equal path and source collapse into one depends on
    // Blob's equals and hashCode.
    Set<Blob> blobs = new HashSet<Blob>();

    File baseDirPath = blobStoreStrategy.getOCRDataDirectory();
    // For example, an ISO code of "eng" gives "eng.traineddata", used both as the local name and
    // as the remote lookup key.
    String languageFilename = language.getIsoCode() + ".traineddata";

    blobs.add(new Blob(new File(baseDirPath, languageFilename).getPath(), remoteStorage.ocrBlobUrl(languageFilename).toString()));
    blobs.add(new Blob(new File(baseDirPath, OSD).getPath(), remoteStorage.ocrBlobUrl(OSD).toString()));
    // The source here is the plain font filename, not a RemoteStorage URL.
    blobs.add(new Blob(new File(baseDirPath, PDF_FONT).getPath(), PDF_FONT));

    blobs.addAll(ocrLanguageSpecificBlobs(language));

    return blobs;
  }

  private Collection<? extends Blob> ocrLanguageSpecificBlobs(Language language) throws IOException {
    // Non-Arabic languages get the immutable empty set; the caller only passes it to addAll, so it
    // is never written to.
    Set<Blob> blobs = Collections.emptySet();
    if (language == Language.ARA) {
      File baseDirPath = blobStoreStrategy.getOCRDataDirectory();
      blobs = new HashSet<Blob>();
      for (String filename : OCR_ARABIC) {
        blobs.add(new Blob(new File(baseDirPath, filename).getPath(), remoteStorage.ocrBlobUrl(filename).toString()));
      }
    }
    return blobs;
  }

  @NotNull
  public Collection<Blob> languageDetectorBlobs() throws IOException {
    File baseDirPath = blobStoreStrategy.getBinariesDirectory();
    // A fixed-size, one-element list, so callers cannot add to or remove from it.
    return Arrays.asList(new Blob(new File(baseDirPath, LANGUAGE_CLASSIFIER_BIN).getPath(), remoteStorage.languageClassifierUrl().toString()));
  }

  @NotNull
  public Collection<Blob> documentClassifierBlobs(Language language) throws IOException {
    // Unsupported languages return an empty list before any directory lookup, so no IOException
    // can come from that path.
    if (!documentClassifier.isLanguageSupported(language)) {
      return Collections.emptyList();
    }

    File baseDirPath = blobStoreStrategy.getDocumentClassifierDirectory();
    // The path nests the ISO code as a subdirectory, e.g. "eng" gives <classifier
    // dir>/eng/natalie.bin, and the same code and name select the remote URL.
    return Arrays.asList(new Blob(FileUtils.getFile(baseDirPath, language.getIsoCode(), NATALIE_BIN).getPath(),
        remoteStorage.documentClassifierUrl(language.getIsoCode(), NATALIE_BIN).toString()));
  }

  @NotNull
  public Blob bankDataBlob() throws IOException {
    File dataFilePath = blobStoreStrategy.getBanksDataFile();
    // The source is the fixed filename constant, not a URL.
    return new Blob(dataFilePath.getPath(), BANKS_DATA_FILENAME);
  }
}

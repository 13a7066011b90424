package net.syvodor.snap.remote;

import android.net.Uri;

/**
 * The addresses of the SDK's downloadable data (OCR trained data, classifier binaries) under the
 * data server whose base address it is given.
 */
public class RemoteStorage {

    private final Uri base;

    public RemoteStorage(Uri base) {
        this.base = base;
    }

    public Uri ocrBlobUrl(String fileName) {
        return base.buildUpon().appendPath("ocr").appendPath(fileName).build();
    }

    public Uri languageClassifierUrl() {
        return base.buildUpon().appendPath("bin").appendPath("languageClassifier2.bin").build();
    }

    public Uri documentClassifierUrl(String isoCode, String fileName) {
        return base.buildUpon().appendPath("classifier").appendPath(isoCode).appendPath(fileName).build();
    }
}

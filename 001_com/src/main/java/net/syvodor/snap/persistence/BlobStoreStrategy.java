package net.syvodor.snap.persistence;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Where the SDK keeps its downloaded data (blobs): the OCR trained data, the classifier binaries
 * and the banks' data file, under the app's private files.
 */
public class BlobStoreStrategy {

    private final File root;

    public BlobStoreStrategy(Context context) {
        root = new File(context.getFilesDir(), "scanbot-sdk/blobs");
    }

    /**
     * The "tessdata" folder; Tesseract is given its parent.
     */
    public File getOCRDataDirectory() throws IOException {
        return directory("ocr/tessdata");
    }

    public File getBinariesDirectory() throws IOException {
        return directory("bin");
    }

    public File getDocumentClassifierDirectory() throws IOException {
        return directory("classifier");
    }

    public File getBanksDataFile() throws IOException {
        return new File(directory("banks"), "banks.csv");
    }

    private File directory(String path) throws IOException {
        File dir = new File(root, path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return dir;
    }
}

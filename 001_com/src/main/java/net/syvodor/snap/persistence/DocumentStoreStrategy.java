package net.syvodor.snap.persistence;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Where composed documents are kept: one folder per document id under the app's private files.
 */
public class DocumentStoreStrategy {

    private final File root;

    public DocumentStoreStrategy(Context context) {
        root = new File(context.getFilesDir(), "scanbot-sdk/documents");
    }

    public File getDocumentDir(String documentId) throws IOException {
        return new File(root, documentId);
    }

    /**
     * The document's file, its folder made if needed.
     */
    public File getDocumentFile(String documentId, String name) throws IOException {
        File dir = getDocumentDir(documentId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return new File(dir, name);
    }
}

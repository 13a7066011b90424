package net.syvodor.snap.blob;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.persistence.BlobStoreStrategy;

import org.apache.commons.io.FileUtils;

/**
 * Gets the SDK's data files (blobs) in place; the banks' data ship in the app's assets.
 */
public class BlobManager {

    private final BlobStoreStrategy blobStoreStrategy;
    private final DownloadManager downloadManager;
    private final SharedPreferences preferences;
    private final AssetManager assets;
    private final BlobFactory blobFactory;

    public BlobManager(BlobStoreStrategy blobStoreStrategy, DownloadManager downloadManager, SharedPreferences preferences,
                       AssetManager assets, BlobFactory blobFactory) {
        this.blobStoreStrategy = blobStoreStrategy;
        this.downloadManager = downloadManager;
        this.preferences = preferences;
        this.assets = assets;
        this.blobFactory = blobFactory;
    }

    public File getOCRBlobsDirectory() throws IOException {
        return blobStoreStrategy.getOCRDataDirectory();
    }

    /**
     * The banks' data file, copied from the app's assets the first time.
     *
     * @throws IOException when the app ships no such asset
     */
    public File getBanksDataFile() throws IOException {
        Blob blob = blobFactory.bankDataBlob();
        File file = new File(blob.getLocalPath());
        if (!file.exists()) {
            InputStream in = assets.open(blob.getRemotePath());
            try {
                FileUtils.copyInputStreamToFile(in, file);
            } finally {
                in.close();
            }
        }
        return file;
    }
}

package net.syvodor.snap.persistence;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import net.syvodor.snap.entity.Page;

/**
 * Where page images are kept: one folder per page id, one JPEG per image type.
 */
public class PageStoreStrategy {

    private final File pagesDir;

    public PageStoreStrategy(Context context) {
        pagesDir = new File(context.getFilesDir(), "scanbot-sdk/pages");
    }

    public File getPagesDir() throws IOException {
        if (!pagesDir.isDirectory() && !pagesDir.mkdirs()) {
            throw new IOException("Can't create " + pagesDir);
        }
        return pagesDir;
    }

    /**
     * The page's image of that type, its folder made if needed; the file itself may not exist yet.
     */
    public File getImageFile(String pageId, Page.ImageType type) throws IOException {
        File dir = new File(getPagesDir(), pageId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return new File(dir, type.name().toLowerCase(Locale.ROOT) + ".jpg");
    }
}

/*
 * Saves a list of bitmaps as document images off the main thread and reports the resulting file
 * paths to a listener. doInBackground writes each bitmap through ScanDocumentUtils.saveDocImage
 * under a name built from the prefix and the bitmap's position, collecting the returned paths in
 * list order. onPostExecute then hands that list, or null if anything failed, to the listener on
 * the main thread.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.velvonia.applogic.utils.LogUtils;

import java.util.ArrayList;

public class SaveBitmapTask extends AsyncTask<Void, Void, ArrayList<String>> {

    public final static String TAG = SaveBitmapTask.class.getSimpleName();

    private Context context;
    private ArrayList<Bitmap> bitmaps;
    private String fileNamePrefix;
    private SavedBitmapListener listener;

    public SaveBitmapTask(Context context, ArrayList<Bitmap> bitmaps, String fileNamePrefix, SavedBitmapListener listener) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.fileNamePrefix = fileNamePrefix;
        this.listener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> paths = null;

        try {
            paths = new ArrayList<>();

            int count = 0;
            // Each name is the prefix plus a zero-based index, so prefix "scan" gives "scan0",
            // "scan1" and so on.
            for (Bitmap b : bitmaps) {
                String fileName = fileNamePrefix + count;

                String path = ScanDocumentUtils.saveDocImage(context, b, fileName);
                paths.add(path);

                count++;
            }
        }
        catch (Exception e) {
            LogUtils.logInfo(TAG, "Errore salvando bitmap: " + e.getMessage());
            // Any exception discards the whole result, paths already saved included, so the
            // listener receives null rather than a partial list.
            paths = null;
        }

        return paths;
    }

    @Override
    protected void onPostExecute(ArrayList<String> pathNames) {
        notifyListener(pathNames);
    }

    protected void notifyListener(ArrayList<String> pathNames) {
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.onBitmapsSaved(pathNames);
        }
    }

    public interface SavedBitmapListener {
        void onBitmapsSaved(ArrayList<String> pathNames);
    }
}

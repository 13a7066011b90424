/*
 * Reads each file in the given path list fully into memory on a background thread and
 * Base64-encodes it through FileUtils. It then hands the list of encoded strings to the listener
 * on the UI thread. A file that fails to open, read or encode is logged and skipped, so the result
 * can be shorter than the input and positions need not line up with the paths.
 */
package com.velvonia.presentation.views.utils;

import android.os.AsyncTask;

import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Base64EncoderTask extends AsyncTask {
    private final String tag = Base64EncoderTask.class.getSimpleName();
    private Base64EncoderListener listener;
    private ArrayList<String> imagePaths;

    public Base64EncoderTask(ArrayList<String> imagePaths, Base64EncoderListener listener) {
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return convertImages();
    }

    /**
     * The varargs parameter is ignored. The buffer is sized from File.length(), which is 0 for a
     * missing file; that file then fails at FileInputStream and lands in the catch.
     */
    protected ArrayList<String> convertImages(Void... voids) {
        ArrayList<String> result = new ArrayList<>();
        for (String imagePath : imagePaths) {
            File imgFile = new File(imagePath);
            byte[] imageArray = new byte[(int) imgFile.length()];
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imgFile));
                try {
                    bis.read(imageArray, 0, imageArray.length);
                } finally {
                    // close runs even when read throws, before the exception reaches the outer
                    // catch that skips the file.
                    bis.close();
                }

                String imageBase64 = FileUtils.encodeBase64(imageArray);
                result.add(imageBase64);
            } catch (Exception e) {
                LogUtils.logInfo(tag, "Errore doInBackground durante conversione immagini! ");
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the list built by convertImages.
        notifyListener((ArrayList<String>) result);
    }

    protected void notifyListener(ArrayList<String> result) {
        // With a null listener the result is dropped without notice.
        if (listener != null) {
            listener.onBase64Ready(result);
        }
    }

    public interface Base64EncoderListener {
        void onBase64Ready(ArrayList<String> result);
    }
}

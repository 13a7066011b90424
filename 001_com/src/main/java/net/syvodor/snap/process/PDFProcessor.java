package net.syvodor.snap.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes a PDF with one page per image, each page the size of its image.
 */
public class PDFProcessor {

    public void writePdf(List<File> images, File pdf) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < images.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(images.get(i).getPath());
                if (bitmap == null) {
                    throw new IOException("Can't decode " + images.get(i));
                }
                PdfDocument.Page page = document.startPage(
                        new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), i + 1).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
                bitmap.recycle();
            }
            OutputStream out = new FileOutputStream(pdf);
            try {
                document.writeTo(out);
            } finally {
                out.close();
            }
        } finally {
            document.close();
        }
    }
}

/*
 * Saves bitmaps as JPEG files under the app's external pictures directory, and copies files or
 * streams to a destination through a temporary file. saveBitmap returns the written file's
 * absolute path, or null on any failure. copyFile opens the source and passes the stream to
 * copyStream, which closes it. copyStream writes into a sibling ".tmp" file and then renames that
 * file onto the target, returning whether the rename worked.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class FileUtils {

    /**
     * 指定路径下生成File
     */
    public static final String saveBitmap(Context context, Bitmap imgBitmap, String fileName) {
        // Returns null when there is no context or file name, or when the bitmap is null or
        // recycled.
        if (context == null || imgBitmap == null || imgBitmap.isRecycled() || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Builds "<external pictures dir>/ShopApp/photo/" with a trailing separator, creating the
        // directories if needed.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + File.separator + "ShopApp" + File.separator + "photo" + File.separator;
        File dirPath = new File(path);
        if (!dirPath.exists()) {
            if (!dirPath.mkdirs()) {
                return null;
            }
        }
        File file = new File(dirPath, fileName);
        // If the name is taken, the current time in milliseconds is prefixed to it. The new name
        // is not checked again.
        if (file.exists()) {
            file = new File(dirPath, System.currentTimeMillis() + fileName);
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 keeps the full JPEG quality, and the whole image is buffered in memory
            // before it is written. OutOfMemoryError is caught separately because it is not an
            // Exception.
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] data = byteArrayOutputStream.toByteArray();
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any caught failure; the stream has already been closed in finally.
        return null;
    }

    /**
     * Throws NullPointerException when the source is missing; a FileInputStream error propagates
     * to the caller.
     */
    public static boolean copyFile(File fromFile, File toFile) throws Exception {
        if (!fromFile.exists()) {
            throw new NullPointerException("No source file!");
        }
        InputStream inputStream = new FileInputStream(fromFile);
        return copyStream(inputStream, toFile);
    }

    public static boolean copyStream(@NonNull InputStream inputStream, File toFile) {
        Objects.requireNonNull(inputStream, "No source file!");
        String toFileStr = toFile.getPath();
        // The temporary file sits beside the target, for example "out.jpg.tmp" for "out.jpg".
        File tempFile = new File(toFileStr + ".tmp");
        BufferedOutputStream writer = null;
        boolean intermediateResult = false;
        try {
            writer = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
            writer.flush();
            // The target only appears once the rename succeeds, and that result is returned. The
            // finally block still closes both the writer and the caller's input stream.
            intermediateResult = tempFile.renameTo(toFile);
            return intermediateResult;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

}

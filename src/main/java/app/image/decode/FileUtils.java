/*
 * File copying and deletion helpers. copyFile opens the source and hands the stream to
 * writeStreamToFile, which copies it into a temporary sibling file, renames that onto the target
 * and closes both streams. delete and deleteRecursively remove a file or a directory tree and
 * ignore individual deletion failures.
 */
package app.image.decode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

public class FileUtils {
    public static boolean copyFile(File source, File target) throws Exception {
        if (source.exists()) {
            // Throws NullPointerException, not a file-not-found error, when the source is missing;
            // the opened stream is closed by writeStreamToFile.
            return writeStreamToFile(new FileInputStream(source), target);
        }
        throw new NullPointerException("No source file!");
    }

    // Writes to a ".tmp" file next to the target and renames it when done
    public static boolean writeStreamToFile(InputStream inputStream, File file) {
        Objects.requireNonNull(inputStream, "No source file!");
        File tempFile = new File(file.getPath() + ".tmp");
        BufferedOutputStream outputStream;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);
        } catch (Exception e) {
            // the input stream is left open in this case
            e.printStackTrace();
            return false;
        }
        try {
            // Copies in 4096-byte chunks into an 8192-byte buffered stream until read returns -1;
            // flush pushes the last partial buffer out before the rename.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // The result is the rename's success, so a complete copy still returns false if the
            // rename fails.
            return tempFile.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        child.delete();
                    } else {
                        deleteRecursively(child);
                    }
                }
            }
            // Children are removed first because File.delete only removes an empty directory.
            file.delete();
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            deleteRecursively(file);
        }
    }
}

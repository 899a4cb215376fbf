/*
 * Copies the body of a URL into a local file in blocks of up to 8192 bytes and closes both streams
 * when done.
 */
package com.vallanor.systems.vallanor_edumission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileDownloader {

    //writes the body of fileUrl into file; a failure is thrown to the caller
    public static void downloadFile(String fileUrl, File file) throws IOException {
        InputStream inputStream = new URL(fileUrl).openStream();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int bufferLength;
            // read returns -1 at the end of the stream, which ends the loop; only the bytes read
            // in each pass are written.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
        } finally {
            fileOutputStream.close();
            inputStream.close();
        }
    }
}

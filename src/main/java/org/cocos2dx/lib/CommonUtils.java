/*
 * Holds a static helper that copies one file's bytes into another in 8 KB chunks, closing both
 * streams on success or failure.
 */
package org.cocos2dx.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {
    /** Copies the bytes of one file to another, replacing it. */
    public static void copy(File from, File to) throws IOException {
        // Opening the output truncates the destination, so a copy that fails partway leaves a
        // partial file.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}

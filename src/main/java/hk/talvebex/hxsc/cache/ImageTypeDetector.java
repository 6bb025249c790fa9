/*
 * Reads the first twelve bytes of a file and matches them in turn against fixed signatures,
 * returning the code of the first that fits.
 */
package hk.talvebex.hxsc.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Tells a picture's format from its first bytes: 0 JPEG, 1 PNG, 2 unknown, 3 GIF,
 * 4 WebP, 5 BMP.
 */
public final class ImageTypeDetector {

    public static int detectImageType(File file) {
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            // A file shorter than twelve bytes, even a five-byte one, returns 2 before any
            // signature is checked; a read error does the same.
            if (in.read(head) < head.length) {
                return 2;
            }
        } catch (IOException e) {
            return 2;
        }
        if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
            return 0;
        }
        if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return 1;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return 3;
        }
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return 4;
        }
        if (head[0] == 'B' && head[1] == 'M') {
            return 5;
        }
        return 2;
    }
}

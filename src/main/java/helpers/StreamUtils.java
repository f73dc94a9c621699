/*
 * Reads the whole stream into memory in 8 KB chunks and decodes it into a string with the named
 * charset.
 */
package helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static String readString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1; the stream is left open for the caller to close.
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return out.toString(charset);
    }
}

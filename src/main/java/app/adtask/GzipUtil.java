/*
 * Converts strings to and from gzip data carried inside a String. Each compressed byte maps to one
 * char through ISO-8859-1, so the bytes survive the round trip. The text itself is encoded and
 * decoded with the platform default charset on both sides.
 */
package app.adtask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    // 压缩
    public static String gzipCompress(String str) throws IOException {
        // Null and empty input come back unchanged, and a failed compression returns an empty
        // string rather than throwing.
        if (str == null || str.length() == 0) {
            return str;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
            str = out.toString("ISO-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    // 解压缩
    public static String gzipDecompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream, so the loop copies up to 256 bytes per pass until
            // then.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Truncated or corrupt input is an error, not a partial or empty string.
            e.printStackTrace();
            throw e;
        }
        return new String(out.toByteArray());
    }
}

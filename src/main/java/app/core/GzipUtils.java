/*
 * Compresses and expands byte arrays in GZIP format, entirely in memory. Data is copied in
 * 4096-byte chunks, and every stream is closed quietly in finally blocks.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	public static byte[] compress(final byte[] input) throws IOException {
		ByteArrayInputStream is = null;
		ByteArrayOutputStream bos = null;
		GZIPOutputStream gos = null;
		try {
			is = new ByteArrayInputStream(input);
			bos = new ByteArrayOutputStream();
			gos = new GZIPOutputStream(bos);

			int bufCount = 4096;
			byte[] readByte = new byte[bufCount];

			int i;
			while ((i = is.read(readByte)) != -1) {
				gos.write(readByte, 0, i);
			}

			gos.flush();
			// finish writes the GZIP trailer into bos; the byte array would be incomplete if it
			// were read before this.
			gos.finish();

			return bos.toByteArray();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
			try {
				bos.close();
			} catch (Exception e) {
			}
			try {
				gos.close();
			} catch (Exception e) {
			}
		}
	}

	public static byte[] decompress(final byte[] input) throws IOException {
		ByteArrayInputStream is = null;
		GZIPInputStream gis = null;
		ByteArrayOutputStream bos = null;
		try {
			is = new ByteArrayInputStream(input);
			// The header is read here, so input that is not GZIP data fails with an IOException
			// before any copying starts.
			gis = new GZIPInputStream(is);
			byte[] buf = new byte[4096];
			bos = new ByteArrayOutputStream();
			int i;
			while ((i = gis.read(buf, 0, 4096)) != -1) {
				bos.write(buf, 0, i);
			}

			bos.flush();

			return bos.toByteArray();
		} finally {
			try {
				bos.close();
			} catch (Exception e) {
			}
			try {
				gis.close();
			} catch (Exception e) {
			}
			try {
				is.close();
			} catch (Exception e) {
			}
		}

	}
}

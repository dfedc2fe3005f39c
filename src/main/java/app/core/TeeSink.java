/*
 * Forwards every write to a wrapped MetricWriter and, while the CaptureSink reports itself
 * enabled, copies the same data to that sink. Line writes are copied with a CRLF appended and
 * encoded in the configured charset. Flush and metrics go only to the wrapped writer.
 */
package app.core;

import java.io.IOException;

@Deprecated
@Contract(threading = ThreadingMode.IMMUTABLE)
public class TeeSink implements MetricWriter {

    private final MetricWriter mWriter;
    private final CaptureSink mSessionOutbuffer;
    private final String mCharset;

    public TeeSink(MetricWriter metricWriter, CaptureSink sink) {
        this(metricWriter, sink, null);
    }

    public TeeSink(MetricWriter metricWriter, CaptureSink sink, String charset) {
        this.mWriter = metricWriter;
        this.mSessionOutbuffer = sink;
        // A null charset falls back to the name of StandardCharset.DEFAULT.
        this.mCharset = charset != null ? charset : StandardCharset.DEFAULT.name();
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.mWriter.write(b);
        // The primary write runs first, so the copy is skipped if it throws. The enabled check
        // runs on every call, so capture follows the sink's state between writes.
        if (this.mSessionOutbuffer.isEnabled()) {
            this.mSessionOutbuffer.output(b);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.mWriter.write(b, off, len);
        if (this.mSessionOutbuffer.isEnabled()) {
            this.mSessionOutbuffer.output(b, off, len);
        }
    }

    @Override
    public void writeBuffer(ByteBuf buf) throws IOException {
        this.mWriter.writeBuffer(buf);
        if (this.mSessionOutbuffer.isEnabled()) {
            // Copies only the first length bytes of the backing array, decodes them with the
            // platform default charset, then re-encodes them with mCharset after appending CRLF.
            String string = new String(buf.buffer(), 0, buf.length()) + "\r\n";
            this.mSessionOutbuffer.output(string.getBytes(this.mCharset));
        }
    }

    @Override
    public void flush() throws IOException {
        // The capture sink is not flushed here.
        this.mWriter.flush();
    }

    @Override
    public Metrics getMetrics() {
        return this.mWriter.getMetrics();
    }

    @Override
    public void write(int b) throws IOException {
        this.mWriter.write(b);
        if (this.mSessionOutbuffer.isEnabled()) {
            this.mSessionOutbuffer.output(b);
        }
    }

    @Override
    public void writeLine(String str) throws IOException {
        this.mWriter.writeLine(str);
        if (this.mSessionOutbuffer.isEnabled()) {
            // Example: "OK" becomes "OK\r\n", so the captured copy has 4 bytes in a single-byte
            // charset.
            String string = str + "\r\n";
            this.mSessionOutbuffer.output(string.getBytes(this.mCharset));
        }
    }

}

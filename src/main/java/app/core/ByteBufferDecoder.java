/*
 * Reads strings from a byte buffer view: append passes its arguments to reset and returns this,
 * and lookupName decodes the string at elementOffset(i) with the default TextCodec.
 */
package app.core;

import java.nio.ByteBuffer;

public final class ByteBufferDecoder extends ByteBufferView {
    private TextCodec state = TextCodec.defaultCodec();

    public ByteBufferDecoder append(int i, int i2, ByteBuffer byteBuffer) {
        reset(i, i2, byteBuffer);
        return this;
    }

    public String lookupName(int i) {
        return BufferStrings.readString(elementOffset(i), buffer, this.state);
    }
}

/*
 * A ByteSink whose only payload is the enabled flag, pushed through ByteWriter.writeInt as 1 or 0,
 * with size reporting Integer.BYTES; both save methods do nothing.
 */
package app.core;

public class BooleanFlagEncoder implements ByteSink {
    public boolean enabled;

    public BooleanFlagEncoder() {
        enabled = false;
    }

    @Override
    public void push(byte[] filldata, int offset) {
        ByteWriter.writeInt(enabled ? 1 : 0, filldata, offset);
    }

    @Override
    public void save(byte[] data, int offset) {

    }

    @Override
    public void save2(byte[] data, int offset, int length, int type) {

    }

    @Override
    public int size() {
        return Integer.BYTES;
    }
}

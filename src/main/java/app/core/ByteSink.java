/*
 * The interface fixes only the calls and the record's length; each implementation chooses its own
 * byte layout within those size() bytes.
 */
package app.core;

/**
 * A fixed-size record of the agent's binary protocol: push writes its size() bytes into a buffer
 * at an offset, save reads them back.
 */
public interface ByteSink {
    void push(byte[] buffer, int offset);

    void save(byte[] buffer, int offset);

    void save2(byte[] buffer, int offset, int length, int type);

    int size();
}

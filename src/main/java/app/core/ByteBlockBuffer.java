/*
 * Allocates one flat byte array of rows × 64 lines, each line columns × 64 bytes wide, and turns
 * row or line indexes into array offsets by multiplying them by the matching stride.
 */
package app.core;

public class ByteBlockBuffer {
    public static final int BLOCK_SIZE = 64;
    public static final int BLOCK_MASK = BLOCK_SIZE - 1;
    byte[] data;
    int blockStride;
    int rowStride;
    int rows;
    int columns;

    public ByteBlockBuffer(int rows, int columns) {
        data = null;
        rowStride = 0;
        this.columns = 0;
        this.rows = 0;
        resize(rows, columns);
    }

    /**
     * The long index is cast to int before multiplying, so the offset is computed in int
     * arithmetic.
     */
    public int rowOffset(long row) {
        return (int)row * rowStride;
    }

    public int getBlockStride() {
        return blockStride;
    }

    public int blockOffset(long block) {
        return (int)block * blockStride;
    }

    public void resize(int rows, int columns) {
        data = null;
        this.columns = 0;
        // With rows ≤ 0 the array stays null and columns 0, while the old strides remain; e.g.
        // rows 2, columns 3 gives blockStride 192, rowStride 12288 and 24576 bytes.
        if (rows > 0) {
            this.columns = columns;
            blockStride = columns * 64;
            rowStride = blockStride * 64;
            data = new byte[rowStride * rows];
        }

        this.rows = rows;
    }

    public byte[] getData() {
        return data;
    }
}

/*
 * Holds one record's numeric header fields as public shorts and ints, plus a fixed array of four
 * short values.
 */
package app.core;

public class DataRecord {
    public int offset;
    public short flags;
    public short type;
    public short count;
    public short size;
    public short mode;
    public short status;
    public int total;
    public short low;
    public short high;
    public short[] values = new short[4];

    /**
     * Copies element by element into the existing four-slot array; a shorter input leaves later
     * slots unchanged, a longer one throws ArrayIndexOutOfBoundsException.
     */
    public void setValues(short[] fileValues) {
        for (int i = 0; i < fileValues.length; i++) {
            values[i] = fileValues[i];
        }
    }
}

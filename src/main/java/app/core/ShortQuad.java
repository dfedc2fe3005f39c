package app.core;

/**
 * Represents four 8-bit unsigned values.
 */
public class ShortQuad implements ByteSink {

  /** The first value. */
  public short first;

  /** The second value. */
  public short second;

  /** The third value. */
  public short third;

  /** The fourth value. */
  public short fourth;

  /**
   * Assigns the first three values.
   *
   * @param r
   *            the first value
   * @param g
   *            the second value
   * @param b
   *            the third value
   * @param a
   *            ignored
   */
  public void setFirstThree(final short r, final short g, final short b, final short a) {
    first = r;
    second = g;
    third = b;
  }

  /**
   * Assigns all values.
   *
   * @param q
   *            quad to assign value
   */
  public void setAll(short[] q) {
    // q must hold at least four entries.
    first = q[0];
    second = q[1];
    third = q[2];
    fourth = q[3];
  }

  @Override
  public int size() {
    return 4;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void push(byte[] buf, int off) {
    // Only the low 8 bits of each value are written, so 256 is written as 0. buf needs room from
    // off through off + 3.
    buf[off++] = (byte) first;
    buf[off++] = (byte) second;
    buf[off++] = (byte) third;
    buf[off  ] = (byte) fourth;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void save2(byte[] buf, int off, int len, int flags) {
  }

  @Override
  public void save(byte[] buf, int off) {
    // Masking with 0xFF reads the bytes as unsigned, so byte -1 becomes 255 rather than -1.
    first = (short) (((short) buf[off++]) & 0xFF);
    second = (short) (((short) buf[off++]) & 0xFF);
    third = (short) (((short) buf[off++]) & 0xFF);
    fourth = (short) (((short) buf[off  ]) & 0xFF);
  }
}

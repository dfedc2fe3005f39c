/*
 * A fixed nine-byte packet header. push writes type, length, sequence and flags back to back into
 * a caller's array at an offset, using Converter's LE helpers for the multi-byte fields. size()
 * reports those nine bytes, so callers can reserve room first.
 */
package app.core;

import control.Converter;

public class PacketHeader implements ByteSink {
    public byte type ;
    public short length ;
    public int sequence ;
    public short flags ;

    public int reverseInt(int value)
	{
		// Reverses byte order: 0x11223344 becomes 0x44332211. The unsigned shift keeps the top
		// byte from sign-extending.
		return (((( value & ~0xFFFFFF ) >>> 24) | (( value & 0xFF0000 ) >> 8 ) | (( value & 0xFF00 ) << 8  ) | (( value & 0xFF ) << 24 )) );
	}

    public long unsignedInt(int value)
    {
        return value & 0xffffffffL;
    }

	@Override
	public void push( final byte[] dest, int dest_offset )
	{
		dest[dest_offset++] = type;
		System.arraycopy(Converter.getBytesFromShortLE(length), 0, dest, dest_offset, 2); dest_offset += 2;
		System.arraycopy(Converter.getBytesFromIntLE(sequence), 0, dest, dest_offset, 4); dest_offset += 4;
		System.arraycopy(Converter.getBytesFromShortLE(flags), 0, dest, dest_offset, 2);
	}

    @Override
    public void save(byte[] data, int index) {

    }

    @Override
    public void save2(byte[] data, int startIndex, int endIndex, int copyPos) {

    }

	@Override
	public int size( )
	{
		return 1+2+4+2;
	}
}

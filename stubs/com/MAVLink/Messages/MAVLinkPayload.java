// Stand-in for the MAVLink Java library's com.MAVLink.Messages.MAVLinkPayload.
package com.MAVLink.Messages;

/**
 * Fixed-size little-endian payload with one cursor shared by the put and get methods. Writes past
 * the end are dropped and reads past the end give 0, so a short array goes out zero-padded.
 */
public class MAVLinkPayload {

    private final byte[] data;
    private int index;

    public MAVLinkPayload(int size) {
        data = new byte[size];
    }

    /**
     * Moves the cursor back to byte 0.
     */
    public void resetIndex() {
        index = 0;
    }

    public byte getByte() {
        byte b = index < data.length ? data[index] : 0;
        index++;
        return b;
    }

    public short getUnsignedByte() {
        return (short) (getByte() & 0xFF);
    }

    public short getShort() {
        return (short) (getUnsignedByte() | getUnsignedByte() << 8);
    }

    public int getUnsignedShort() {
        return getShort() & 0xFFFF;
    }

    public int getInt() {
        return getUnsignedShort() | getUnsignedShort() << 16;
    }

    public long getUnsignedInt() {
        return getInt() & 0xFFFFFFFFL;
    }

    /**
     * uint64: all 64 bits, so values above Long.MAX_VALUE come back negative.
     */
    public long getUnsignedLong() {
        return getUnsignedInt() | getUnsignedInt() << 32;
    }

    public float getFloat() {
        return Float.intBitsToFloat(getInt());
    }

    public void putByte(byte b) {
        if (index < data.length) {
            data[index] = b;
        }
        index++;
    }

    public void putUnsignedByte(short b) {
        putByte((byte) b);
    }

    public void putShort(short s) {
        putByte((byte) s);
        putByte((byte) (s >> 8));
    }

    public void putUnsignedShort(int s) {
        putShort((short) s);
    }

    public void putInt(int i) {
        putShort((short) i);
        putShort((short) (i >> 16));
    }

    public void putUnsignedInt(long i) {
        putInt((int) i);
    }

    public void putUnsignedLong(long l) {
        putInt((int) l);
        putInt((int) (l >>> 32));
    }

    public void putFloat(float f) {
        putInt(Float.floatToIntBits(f));
    }
}

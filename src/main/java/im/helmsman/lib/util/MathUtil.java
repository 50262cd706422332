package im.helmsman.lib.util;

public class MathUtil {

    /**
     * The 8 IEEE-754 bytes of the value, little-endian like the rest of the MAVLink payload.
     */
    public static byte[] double2Bytes(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (bits >> (8 * i));
        }
        return bytes;
    }
}

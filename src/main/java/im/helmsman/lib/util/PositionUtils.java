package im.helmsman.lib.util;

public class PositionUtils {

    /**
     * Degrees to the degE7 integer of MISSION_ITEM_INT, e.g. 22.1337987 becomes 221337987.
     */
    public static int floatToInt(float degrees) {
        return (int) Math.round(degrees * 1e7);
    }
}

package im.helmsman.helmsmanandroid.utils;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Parser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the raw bytes received from the boat into MAVLink messages for the app's own listeners.
 */
public class MavlinkUtil {

    private static final Parser parser = new Parser();
    private static final List<OncreateMavlinkMessageListener> listeners = new CopyOnWriteArrayList<>();

    public interface OncreateMavlinkMessageListener {
        void generateMavlink(MAVLinkMessage mavLinkMessage);
    }

    /**
     * A listener already added is not added again.
     */
    public static void addOnCreateMavlinkMessageListener(OncreateMavlinkMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The parser keeps its state between calls, so a message split over several notifications
     * is handed on once its last byte arrives. Frames with a bad checksum are dropped.
     */
    public static synchronized void dataToMAVLinkMessage(byte[] data) {
        if (data == null) return;
        for (byte b : data) {
            MAVLinkPacket packet = parser.mavlink_parse_char(b & 0xFF);
            if (packet == null) continue;
            MAVLinkMessage message = packet.unpack();
            if (message == null) continue;
            for (OncreateMavlinkMessageListener listener : listeners) {
                listener.generateMavlink(message);
            }
        }
    }
}

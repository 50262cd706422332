// Stand-in for the MAVLink Java library's com.MAVLink.Parser.
package com.MAVLink;

/**
 * Byte-by-byte MAVLink v1 frame decoder. It keeps its state between calls, so a frame may arrive
 * split over several reads.
 */
public class Parser {

    private static final int IDLE = 0, LEN = 1, SEQ = 2, SYSID = 3, COMPID = 4, MSGID = 5,
            PAYLOAD = 6, CRC_LOW = 7, CRC_HIGH = 8;

    private int state = IDLE;
    private int received;
    private int crcLow;
    private MAVLinkPacket packet;

    /**
     * Feeds one byte (0..255). Returns the packet when a frame ends with a right checksum and a
     * known msgid; otherwise null, and a frame that fails the check is dropped.
     */
    public MAVLinkPacket mavlink_parse_char(int c) {
        c &= 0xFF;
        switch (state) {
            case IDLE:
                if (c == 0xFE) {
                    state = LEN;
                }
                break;
            case LEN:
                packet = new MAVLinkPacket(c);
                state = SEQ;
                break;
            case SEQ:
                packet.seq = c;
                state = SYSID;
                break;
            case SYSID:
                packet.sysid = c;
                state = COMPID;
                break;
            case COMPID:
                packet.compid = c;
                state = MSGID;
                break;
            case MSGID:
                packet.msgid = c;
                received = 0;
                state = packet.len == 0 ? CRC_LOW : PAYLOAD;
                break;
            case PAYLOAD:
                packet.payload.putByte((byte) c);
                if (++received == packet.len) {
                    state = CRC_LOW;
                }
                break;
            case CRC_LOW:
                crcLow = c;
                state = CRC_HIGH;
                break;
            case CRC_HIGH:
                state = IDLE;
                MAVLinkPacket done = packet;
                packet = null;
                if (MAVLinkCRC.extra(done.msgid) >= 0 && done.crc() == (crcLow | c << 8)) {
                    return done;
                }
                break;
        }
        return null;
    }
}

// Stand-in for the MAVLink Java library's com.MAVLink.Messages.MAVLinkMessage.
package com.MAVLink.Messages;

import com.MAVLink.MAVLinkPacket;

import java.io.Serializable;

/**
 * Base of every msg_* class: sender ids and message id, plus packing to and from a payload.
 */
public abstract class MAVLinkMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public int sysid;
    public int compid;
    public int msgid;

    public abstract MAVLinkPacket pack();

    public abstract void unpack(MAVLinkPayload payload);
}

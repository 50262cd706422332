/*
 * Converts between raw bytes and MAVLink messages. decode feeds incoming bytes one at a time into
 * a stateful Parser and dispatches each complete packet. A heartbeat creates the product through
 * ProductFactory, and other messages go to that product. Outgoing messages are packed and encoded,
 * then passed to the OnSendDatasListener; without one, the bytes are dropped with a warning.
 */
package im.helmsman.lib;

import android.util.Log;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Parser;
import com.MAVLink.common.msg_heartbeat;

import im.helmsman.lib.component.TeleControlComponent;
import im.helmsman.lib.factory.ProductFactory;

public class DataIOManager {

    /**
     * The parser keeps partial-packet state between decode calls, so a packet split across two
     * byte arrays still comes out whole.
     */
    Parser p = new Parser();
    private ABaseProduct product;
    private OnSendDatasListener sendDatasListener;
    private MAVLinkPacket mavLinkPacket;

    protected DataIOManager() {
    }

    public void setProduct(ABaseProduct product) {
        this.product = product;
    }

    /**
     * 从client接收数据并解码
     * @param bs
     */
    public synchronized void decode(byte[] bs) {
        if (bs == null || bs.length == 0) return;
        if (p == null) {
            p = new Parser();
        }
        for (byte b : bs) {
            // The mask turns the signed byte into 0–255, for example -1 becomes 255, which is the
            // range the parser expects.
            MAVLinkPacket packet = p.mavlink_parse_char((int) b & 0xff);
            if (packet != null) {
                decodeMAVLinkMessage(packet.unpack());
            }
        }
    }


    private void decodeMAVLinkMessage(MAVLinkMessage MAVLinkMessage) {
        // Messages whose compid is 99 go to the TeleControlComponent for that id and then also
        // pass through the product dispatch below.
        if (MAVLinkMessage.compid == 99) {
            TeleControlComponent teleContril = TeleControlComponent.getTeleControlComponentInstance(MAVLinkMessage.compid);
            Log.e("createTeleContril",""+teleContril);
            teleContril.decode(MAVLinkMessage);
        }

        // In MAVLink, msgid 0 is HEARTBEAT. A heartbeat whose type differs from the current
        // product's rebuilds the product. While no product exists, messages that are not
        // heartbeats are dropped. The heartbeat that creates a product is not passed to
        // onReceiverData, but later heartbeats of the same type are.
        if (product == null || (MAVLinkMessage.msgid == 0 && product.getType() != ((msg_heartbeat) MAVLinkMessage).type)) {
            // 只有心跳包才能用来创建产品
            if (MAVLinkMessage instanceof msg_heartbeat) {
                msg_heartbeat mavLinkMessage = ((msg_heartbeat) MAVLinkMessage);
                //解码数据 并获取产品的实例  创建产品一个实例
                product = ProductFactory.createProduct(mavLinkMessage.type, (int) mavLinkMessage.custom_mode);
            }
        }else {
            // 解码一个数据包 放到具体的 产品中
            product.onReceiverData(MAVLinkMessage);
        }
    }

    public void sendData(MAVLinkMessage message) {
        byte[] bytes = message.pack().encodePacket();
        sendData(bytes);
    }

    /**
     * Every sendData overload ends here, so the listener alone decides how the bytes reach the
     * device.
     */
    public void sendData(byte[] bs) {
        if (sendDatasListener != null) {
            sendDatasListener.sendDatas(bs);
        } else {
            Log.w("HelmsmanSDK", "你必须设置数据发送监听器，以监听数据发送");
        }
    }

    public void sendData(MAVLinkPacket mavLinkPacket) {
        sendData(mavLinkPacket.encodePacket());
    }

    public void setSendDatasListener(OnSendDatasListener onSendDatasListener) {
        this.sendDatasListener = onSendDatasListener;
    }

    public interface OnSendDatasListener {
        /**
         * 数据发送监听器，当数据需要发出时执行这里
         *
         * @param bytesSend 需要写入的数据
         */
        public void sendDatas(byte[] bytesSend);
    }
}

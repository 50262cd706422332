/*
 * Holds one empty factory method; calling createTeleControl does nothing.
 */
package im.helmsman.lib.factory;

public class TeleControlFactory {

    public static void createTeleControl() {
    }
}

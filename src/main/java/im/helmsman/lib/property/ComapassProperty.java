package im.helmsman.lib.property;

/**
 * Compass of the boat control. The heading itself is kept in BoatControlComponent, so this holds
 * no data yet.
 */
public class ComapassProperty {
}

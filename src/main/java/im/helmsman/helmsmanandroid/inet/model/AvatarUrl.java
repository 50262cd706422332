package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: no field of the avatar URL reply is read.
 */
public class AvatarUrl {
}

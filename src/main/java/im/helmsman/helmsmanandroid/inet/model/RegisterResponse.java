package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: registration only needs the call to succeed; sign-in follows separately.
 */
public class RegisterResponse {
}

/*
 * Three signal quality levels, declared from bad through good to excellent.
 */
package im.helmsman.helmsmanandroid.model;

public enum SignalStrength {
    KCSignalStrengthBad,
    KCSignalStrengthGood,
    KCSignalStrengthExcellent,
}

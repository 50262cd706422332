package im.helmsman.lib.entity;

/**
 * Magnetic declination and its uncertainty, both in degrees.
 */
public class Declination {

    private double declination;
    private double declination_uncertainty;

    public Declination(double declination, double declination_uncertainty) {
        this.declination = declination;
        this.declination_uncertainty = declination_uncertainty;
    }

    public double getDeclination() {
        return declination;
    }

    public double getDeclination_uncertainty() {
        return declination_uncertainty;
    }
}

package org.alnovel.model.utils;

/**
 * The units in which distances are measured.
 */
public enum DistanceUnit {
    KILOMETER(1D),
    MILE(1.609344D);

    private final double kilometers;

    private DistanceUnit(final double kilometers) {
        this.kilometers = kilometers;
    }

    /**
     * Converts a distance in this unit into the given unit
     */
    public double convert(final double distance, final DistanceUnit unit) {
        return distance * kilometers / unit.kilometers;
    }

    /**
     * The number of kilometers in one unit
     */
    public double getKilometers() {
        return kilometers;
    }
}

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
     * Converts a distance in meters into this unit
     */
    public double fromMeters(final double meters) {
        return meters / 1000D / kilometers;
    }

    /**
     * Converts a distance in this unit into meters
     */
    public double toMeters(final double distance) {
        return distance * kilometers * 1000D;
    }

    /**
     * The number of kilometers in one unit
     */
    public double getKilometers() {
        return kilometers;
    }
}

package org.alnovel.model.users.references;

import org.alnovel.model.users.UsersKeys;
import org.alnovel.utils.MessageKey;

/**
 * The levels of a reference, each worth some points in the score of the user who receives it. NA is not rated.
 */
public enum ReferenceLevel {

    VERY_BAD(-2, UsersKeys.References.LEVEL_VERY_BAD),

    BAD(-1, UsersKeys.References.LEVEL_BAD),

    NEUTRAL(0, UsersKeys.References.LEVEL_NEUTRAL),

    GOOD(1, UsersKeys.References.LEVEL_GOOD),

    VERY_GOOD(2, UsersKeys.References.LEVEL_VERY_GOOD),

    NA(0, UsersKeys.References.LEVEL_NA);

    private final int points;
    private final MessageKey messageKey;

    private ReferenceLevel(final int points, final MessageKey messageKey) {
        this.points = points;
        this.messageKey = messageKey;
    }

    public MessageKey getMessageKey() {
        return messageKey;
    }

    /**
     * Returns the points this level adds to the score: positive for good levels, negative for bad
     * ones
     */
    public int getPoints() {
        return points;
    }

    public boolean isNegative() {
        return points < 0;
    }

    public boolean isPositive() {
        return points > 0;
    }

}

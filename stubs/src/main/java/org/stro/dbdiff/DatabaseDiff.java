package org.stro.dbdiff;

import java.util.Map;
import java.util.Objects;

import org.stro.dbdiff.model.DatabaseDiffResult;
import org.stro.dbdiff.model.DatabaseMetadata;
import org.stro.dbdiff.model.NamedMetadata;
import org.stro.dbdiff.model.ObjectDiff;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): compares
 * the metadata of an expected database schema with that of an actual one.
 */
public class DatabaseDiff {

    private final DatabaseMetadata expected;
    private final DatabaseMetadata actual;

    public DatabaseDiff(final DatabaseMetadata expected, final DatabaseMetadata actual) {
        this.expected = expected;
        this.actual = actual;
    }

    /**
     * Returns the objects missing in the actual schema, those added to it, and those that differ
     */
    public DatabaseDiffResult diff() {
        final DatabaseDiffResult result = new DatabaseDiffResult();
        compare(expected.getTables(), actual.getTables(), result.getMissingTables(), result.getAddedTables(), result.getChangedTables());
        compare(expected.getViews(), actual.getViews(), result.getMissingViews(), result.getAddedViews(), result.getChangedViews());
        compare(expected.getSequences(), actual.getSequences(), result.getMissingSequences(), result.getAddedSequences(), null);
        compare(expected.getFunctions(), actual.getFunctions(), result.getMissingFunctions(), result.getAddedFunctions(),
                result.getChangedFunctions());
        MetadataHandler.fillNames(result);
        return result;
    }

    private static <T extends NamedMetadata> void compare(final Map<String, T> expectedObjects, final Map<String, T> actualObjects,
            final Map<String, T> missing, final Map<String, T> added, final Map<String, ObjectDiff<T>> changed) {
        expectedObjects.forEach((name, expectedObject) -> {
            final T actualObject = actualObjects.get(name);
            if (actualObject == null) {
                missing.put(name, expectedObject);
            } else if (changed != null && !Objects.equals(expectedObject, actualObject)) {
                changed.put(name, new ObjectDiff<>(expectedObject, actualObject));
            }
        });
        actualObjects.forEach((name, actualObject) -> {
            if (!expectedObjects.containsKey(name)) {
                added.put(name, actualObject);
            }
        });
    }
}

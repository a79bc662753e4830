package org.stro.dbdiff.model;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): the
 * differences between an expected and an actual database schema. For each kind of object: those
 * missing in the actual database, those added to it, and those that differ.
 */
public class DatabaseDiffResult {

    private Map<String, TableMetadata> missingTables = new TreeMap<>();
    private Map<String, TableMetadata> addedTables = new TreeMap<>();
    private Map<String, ObjectDiff<TableMetadata>> changedTables = new TreeMap<>();
    private Map<String, DefinedMetadata> missingViews = new TreeMap<>();
    private Map<String, DefinedMetadata> addedViews = new TreeMap<>();
    private Map<String, ObjectDiff<DefinedMetadata>> changedViews = new TreeMap<>();
    private Map<String, DefinedMetadata> missingSequences = new TreeMap<>();
    private Map<String, DefinedMetadata> addedSequences = new TreeMap<>();
    private Map<String, DefinedMetadata> missingFunctions = new TreeMap<>();
    private Map<String, DefinedMetadata> addedFunctions = new TreeMap<>();
    private Map<String, ObjectDiff<DefinedMetadata>> changedFunctions = new TreeMap<>();

    /**
     * Removes the objects that stand in the actual database but not in the expected one, and
     * returns how many of each kind there were
     */
    public AddedDiffResultDescriptor clearAdded() {
        final AddedDiffResultDescriptor descriptor = new AddedDiffResultDescriptor(addedTables.size(), addedViews.size(),
                addedSequences.size(), addedFunctions.size());
        addedTables.clear();
        addedViews.clear();
        addedSequences.clear();
        addedFunctions.clear();
        return descriptor;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DatabaseDiffResult)) {
            return false;
        }
        final DatabaseDiffResult other = (DatabaseDiffResult) obj;
        return Objects.equals(missingTables, other.missingTables) && Objects.equals(addedTables, other.addedTables)
                && Objects.equals(changedTables, other.changedTables) && Objects.equals(missingViews, other.missingViews)
                && Objects.equals(addedViews, other.addedViews) && Objects.equals(changedViews, other.changedViews)
                && Objects.equals(missingSequences, other.missingSequences) && Objects.equals(addedSequences, other.addedSequences)
                && Objects.equals(missingFunctions, other.missingFunctions) && Objects.equals(addedFunctions, other.addedFunctions)
                && Objects.equals(changedFunctions, other.changedFunctions);
    }

    public Map<String, DefinedMetadata> getAddedFunctions() {
        return addedFunctions;
    }

    public Map<String, DefinedMetadata> getAddedSequences() {
        return addedSequences;
    }

    public Map<String, TableMetadata> getAddedTables() {
        return addedTables;
    }

    public Map<String, DefinedMetadata> getAddedViews() {
        return addedViews;
    }

    public Map<String, ObjectDiff<DefinedMetadata>> getChangedFunctions() {
        return changedFunctions;
    }

    public Map<String, ObjectDiff<TableMetadata>> getChangedTables() {
        return changedTables;
    }

    public Map<String, ObjectDiff<DefinedMetadata>> getChangedViews() {
        return changedViews;
    }

    public Map<String, DefinedMetadata> getMissingFunctions() {
        return missingFunctions;
    }

    public Map<String, DefinedMetadata> getMissingSequences() {
        return missingSequences;
    }

    public Map<String, TableMetadata> getMissingTables() {
        return missingTables;
    }

    public Map<String, DefinedMetadata> getMissingViews() {
        return missingViews;
    }

    @Override
    public int hashCode() {
        return Objects.hash(missingTables, addedTables, changedTables, missingViews, addedViews, changedViews, missingSequences, addedSequences,
                missingFunctions, addedFunctions, changedFunctions);
    }

    /**
     * Returns whether no difference at all was found
     */
    @JsonIgnore
    public boolean isEmpty() {
        return missingTables.isEmpty() && addedTables.isEmpty() && changedTables.isEmpty() && missingViews.isEmpty() && addedViews.isEmpty()
                && changedViews.isEmpty() && missingSequences.isEmpty() && addedSequences.isEmpty() && missingFunctions.isEmpty()
                && addedFunctions.isEmpty() && changedFunctions.isEmpty();
    }

    public void setAddedFunctions(final Map<String, DefinedMetadata> addedFunctions) {
        this.addedFunctions = addedFunctions;
    }

    public void setAddedSequences(final Map<String, DefinedMetadata> addedSequences) {
        this.addedSequences = addedSequences;
    }

    public void setAddedTables(final Map<String, TableMetadata> addedTables) {
        this.addedTables = addedTables;
    }

    public void setAddedViews(final Map<String, DefinedMetadata> addedViews) {
        this.addedViews = addedViews;
    }

    public void setChangedFunctions(final Map<String, ObjectDiff<DefinedMetadata>> changedFunctions) {
        this.changedFunctions = changedFunctions;
    }

    public void setChangedTables(final Map<String, ObjectDiff<TableMetadata>> changedTables) {
        this.changedTables = changedTables;
    }

    public void setChangedViews(final Map<String, ObjectDiff<DefinedMetadata>> changedViews) {
        this.changedViews = changedViews;
    }

    public void setMissingFunctions(final Map<String, DefinedMetadata> missingFunctions) {
        this.missingFunctions = missingFunctions;
    }

    public void setMissingSequences(final Map<String, DefinedMetadata> missingSequences) {
        this.missingSequences = missingSequences;
    }

    public void setMissingTables(final Map<String, TableMetadata> missingTables) {
        this.missingTables = missingTables;
    }

    public void setMissingViews(final Map<String, DefinedMetadata> missingViews) {
        this.missingViews = missingViews;
    }
}

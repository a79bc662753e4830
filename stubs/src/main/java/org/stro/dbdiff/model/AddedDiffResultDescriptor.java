package org.stro.dbdiff.model;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): how many
 * objects of each kind stand in the actual database but not in the expected one.
 */
public class AddedDiffResultDescriptor {

    private final int tables;
    private final int views;
    private final int sequences;
    private final int functions;

    public AddedDiffResultDescriptor(final int tables, final int views, final int sequences, final int functions) {
        this.tables = tables;
        this.views = views;
        this.sequences = sequences;
        this.functions = functions;
    }

    public int getFunctions() {
        return functions;
    }

    public int getSequences() {
        return sequences;
    }

    public int getTables() {
        return tables;
    }

    public int getViews() {
        return views;
    }

    public boolean isEmpty() {
        return tables == 0 && views == 0 && sequences == 0 && functions == 0;
    }
}

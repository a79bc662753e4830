package org.alnovel.impl.storage;

/**
 * A change to the content of a stored file, which only takes effect (or is undone) once the
 * transaction which made it ends: it is confirmed on commit and canceled on rollback
 */
public interface StoredFileContentAction {

    /**
     * Undoes the change, when the transaction is rolled back
     */
    void cancel();

    /**
     * Makes the change effective, when the transaction commits
     */
    void confirm();
}

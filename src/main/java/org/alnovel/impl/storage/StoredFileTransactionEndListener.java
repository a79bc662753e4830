package org.alnovel.impl.storage;

import org.alnovel.impl.InvocationContext;

/**
 * Confirms or cancels the stored file content actions when the transaction which made them ends:
 * they are confirmed after a commit and canceled after a rollback
 */
public final class StoredFileTransactionEndListener {

    /**
     * Registers the given action in the current invocation, so it is confirmed when the transaction
     * commits or canceled when it is rolled back. A null action is ignored.
     */
    public static void addFor(final StoredFileContentAction action) {
        if (action == null) {
            return;
        }
        final InvocationContext context = InvocationContext.ensure();
        context.addCommitListener(false, action::confirm);
        context.addRollbackListener(false, action::cancel);
        context.setLastStoredFileContentAction(action);
    }

    private StoredFileTransactionEndListener() {
    }
}

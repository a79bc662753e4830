package org.alnovel.impl.storage;

/**
 * A {@link StoredFileContentAction} which does all its work when confirmed, so canceling it has
 * nothing to undo
 */
public abstract class DelayedStoredFileContentAction implements StoredFileContentAction {

    @Override
    public void cancel() {
    }
}

package org.alnovel.impl.storage;

/**
 * A {@link SaveStoredFileContentAction} which does all its work when confirmed, so canceling it
 * has nothing to undo. Its metadata and key are known beforehand.
 */
public abstract class DelayedSaveStoredFileContentAction extends DelayedStoredFileContentAction implements SaveStoredFileContentAction {

    private final Object metadata;
    private final String key;

    public DelayedSaveStoredFileContentAction(final Object metadata, final String key) {
        this.metadata = metadata;
        this.key = key;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public Object metadata() {
        return metadata;
    }
}

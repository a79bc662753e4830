package org.alnovel.impl.storage;

/**
 * A {@link SaveStoredFileContentAction} for contents which are already stored within the
 * transaction, as in the database, so there is nothing to confirm or cancel
 */
public class NoOpStoredFileContentAction implements SaveStoredFileContentAction {

    private final Object metadata;
    private final String key;

    public NoOpStoredFileContentAction(final Object metadata, final String key) {
        this.metadata = metadata;
        this.key = key;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm() {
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

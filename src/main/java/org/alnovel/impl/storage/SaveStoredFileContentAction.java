package org.alnovel.impl.storage;

/**
 * A {@link StoredFileContentAction} which stores a content, giving the key and the metadata by
 * which the content is found
 */
public interface SaveStoredFileContentAction extends StoredFileContentAction {

    /**
     * The key of the stored content within the storage
     */
    String key();

    /**
     * The metadata to set in the stored file entity, to find the content
     */
    Object metadata();
}

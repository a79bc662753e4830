/*
 * Extends the public document service with CRUD operations over Document entities, with
 * DocumentDataParams as the last type argument, and adds per-user queries and a per-user removal
 * that take a User entity.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.Document;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.documents.DocumentDTO;
import org.alnovel.model.contentmanagement.documents.DocumentData;
import org.alnovel.model.contentmanagement.documents.DocumentDataParams;
import org.alnovel.services.contentmanagement.DocumentService;

/**
 * Local extension of {@link DocumentService}, with the operations used by other services.
 */
public interface DocumentServiceLocal extends DocumentService, CRUDServiceLocal<Document, DocumentDTO, DocumentData, DocumentDataParams> {

    boolean hasDocuments(User user);

    int getDocumentCount(User user);

    /**
     * Unlike hasDocuments and getDocumentCount, this check and hasSharedDocuments declare
     * FrameworkException, so callers must handle or propagate it.
     */
    boolean hasIndividualDocuments(User user) throws FrameworkException;

    boolean hasSharedDocuments(User user) throws FrameworkException;

    /**
     * Declares no checked exception and returns nothing.
     */
    void removeAll(User user);
}

/*
 * Raw file entity stored under the DOCUMENT_FILE discriminator that holds the content of a static
 * document. The documents that reference it form a set, but the file is treated as belonging to
 * the first of them. Its network comes from that document rather than from the file.
 */
package org.alnovel.entities.contentmanagement;

import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.model.utils.RawFileNature;
import org.alnovel.utils.CollectionHelper;

/**
 * A document file
 */
@Entity
@DiscriminatorValue("DOCUMENT_FILE")
public class DocumentFile extends RawFile {

    static final long serialVersionUID = -8035619175424307748L;

    @OneToMany(mappedBy = "file")
    private Set<StaticDocument> documents;

    public StaticDocument getDocument() {
        return CollectionHelper.<StaticDocument> first(documents);
    }

    @Override
    public RawFileNature getNature() {
        return RawFileNature.DOCUMENT;
    }

    @Override
    public Network getNetwork() {
        // The network is not stored on the file, so this depends on a document already being
        // linked.
        return getDocument().getNetwork();
    }

    public void setDocument(final StaticDocument document) {
        // Replaces the whole set with one holding only this document, so any earlier link is
        // dropped on this side.
        documents = CollectionHelper.asSet(document);
    }

}

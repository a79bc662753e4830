/*
 * RawFile subtype, stored under discriminator DOCUMENT_FILE, that holds the file behind a
 * document. The link is mapped as a set but used as one document: setDocument wraps a single
 * document in a set and getDocument reads its first element.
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
 * Raw file containing documents
 * 
 */
@DiscriminatorValue("DOCUMENT_FILE")
@Entity
public class DocumentFile extends RawFile {

    static final long serialVersionUID = 1981230502357221688L;

    @OneToMany(mappedBy = "file")
    private Set<Document> documents;

    public Document getDocument() {
        return CollectionHelper.first(documents);
    }

    @Override
    public RawFileNature getNature() {
        return RawFileNature.DOCUMENT;
    }

    /**
     * The network is not stored here but read through the linked document, so it depends on a
     * document having been set.
     */
    @Override
    public Network getNetwork() {
        return getDocument().getNetwork();
    }

    /**
     * Replaces the whole set, dropping any previously linked document.
     */
    public void setDocument(final Document document) {
        this.documents = CollectionHelper.asSet(document);
    }

}

/*
 * Abstract base of rows in the documents table, split into concrete kinds by the subclass column.
 * Each row holds a name, description, enabled flag, network and optional DocumentFile. The file is
 * accessed through the _persistence_get_file and _persistence_set_file pair, so the persistence
 * layer is told about reads and writes of that lazy reference. The category is null here, and
 * subclasses declare whether they carry an uploaded file.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.documents.DocumentNature;

/**
 * A document, either shared or belonging to a user
 */
@Entity
@Table(name = "documents")
@DiscriminatorColumn(name = "subclass")
public abstract class Document extends NamedEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "description")
    private String description;

    /**
     * Both discriminator and nature map the same subclass column read-only, so they hold the same
     * value once loaded, and neither is written on insert or update.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private DocumentNature discriminator;

    @Basic
    @Column(name = "enable")
    private boolean enable;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "file_id")
    private DocumentFile file;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private DocumentNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * @return The category of the document. Only shared documents have a category, so this returns
     *         null for individual documents.
     */
    public DocumentCategory getCategory() {
        return null;
    }

    public String getDescription() {
        return description;
    }

    public DocumentNature getDiscriminator() {
        return discriminator;
    }

    public DocumentFile getFile() {
        // Goes through the accessor below instead of reading the field, so the fetch check runs
        // first on this lazy association.
        return _persistence_get_file();
    }

    public DocumentNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDiscriminator(final DocumentNature discriminator) {
        this.discriminator = discriminator;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setFile(final DocumentFile file) {
        _persistence_set_file(file);
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    // EclipseLink weaving support

    public DocumentFile _persistence_get_file() {
        _persistence_checkFetched("file");
        return file;
    }

    public void _persistence_set_file(final DocumentFile file) {
        _persistence_checkFetchedForSet("file");
        // Reports the old and new file to the inherited change hook before assigning, so the old
        // value is still in the field when the change is recorded; assigning first would lose it.
        _persistence_propertyChange("file", this.file, file);
        this.file = file;
    }

    /**
     * @return Whether the document content is an uploaded file
     */
    public abstract boolean isHasFile();

}

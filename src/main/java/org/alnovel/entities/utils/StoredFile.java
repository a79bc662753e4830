/*
 * Base persisted type for stored files, mapped to the stored_files table, where the subclass
 * column tells which concrete subclass each row belongs to. It keeps the content type, the last
 * modification timestamp, the length and a metadata text, each with a plain getter and setter. The
 * nature field only mirrors the discriminator and has no accessors here.
 */
package org.alnovel.entities.utils;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NamedEntity;
import org.alnovel.model.utils.StoredFileNature;

/**
 * Base of the files stored by the system
 */
@Entity
@Table(name = "stored_files")
@DiscriminatorColumn(name = "subclass")
public abstract class StoredFile extends NamedEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "content_type")
    private String contentType;

    /**
     * Mapped as TIMESTAMP, so both the date and the time of day are kept.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified")
    private Date lastModified;

    /**
     * An Integer, so it cannot hold a length above Integer.MAX_VALUE, and it is null until set.
     */
    @Basic
    @Column(name = "length")
    private Integer length;

    @Basic
    @Column(name = "metadata")
    private String metadata;

    /**
     * The discriminator, mapped read-only so queries can filter by the kind of file
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private StoredFileNature nature;

    public String getContentType() {
        return contentType;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public Integer getLength() {
        return length;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setLength(final Integer length) {
        this.length = length;
    }

    public void setMetadata(final String metadata) {
        this.metadata = metadata;
    }

}

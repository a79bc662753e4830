/*
 * Describes how content is exported for a chosen context as a JPA entity in the export_formats
 * table, cached and indexed on internal_name. Whether a format is built-in depends only on whether
 * BuiltInExportFormat finds its internal name. Built-in formats take their contexts from that
 * lookup and ignore stored ones, while custom formats keep their own persisted context set. The
 * boolean flags are stored as nullable wrappers and read as primitives.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.exportformats.ExportFormatContext;

/**
 * Allows the export of a selected context to a defined output.
 */
@Entity
@Table(name = "export_formats", indexes = @Index(name = "ix_export_formats_internal_name", columnList = "internal_name"))
@Cacheable
public class ExportFormat extends ConfigurationEntity implements DefinesNetwork {

    static final long serialVersionUID = 4766208753887578994L;

    /**
     * The join column is nullable, so a format may have no network.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;
    @Column(name = "content_type", nullable = false)
    private String contentType;
    @Column(name = "file_extension", nullable = false)
    private String fileExtension;
    /**
     * A null value in this column reads as false through isBinary.
     */
    @Column(name = "is_binary")
    private Boolean binary;
    @Column(name = "encoding")
    private String encoding;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;
    /**
     * The parameters are kept as a large text column next to the script reference.
     */
    @Lob
    @Column(name = "script_parameters")
    private String scriptParameters;
    @Column(name = "enabled")
    private Boolean enabled;

    /**
     * Each context is stored as its enum name in export_format_contexts, and the unique constraint
     * allows each context only once per format.
     */
    @ElementCollection
    @CollectionTable(name = "export_format_contexts", joinColumns = @JoinColumn(name = "export_format_id"), uniqueConstraints = @UniqueConstraint(columnNames = {
            "export_format_id", "context" }))
    @Column(name = "context")
    @Enumerated(EnumType.STRING)
    private Set<ExportFormatContext> contexts = new HashSet<ExportFormatContext>();

    public String getContentType() {
        return contentType;
    }

    /**
     * For a built-in format this returns the built-in's set, so contexts loaded from the table are
     * hidden. Only custom formats expose this entity's own field.
     */
    public Set<ExportFormatContext> getContexts() {
        BuiltInExportFormat builtin = BuiltInExportFormat.getByInternalName(getInternalName());
        if (builtin != null) {
            return builtin.getContexts();
        }
        return contexts;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    /**
     * Boolean.TRUE.equals makes both null and FALSE give false, which avoids an unboxing
     * NullPointerException.
     */
    public boolean isBinary() {
        return Boolean.TRUE.equals(binary);
    }

    /**
     * This uses the same lookup as getContexts and setContexts, so changing the internal name can
     * turn a format from custom to built-in.
     */
    public boolean isCustom() {
        return BuiltInExportFormat.getByInternalName(getInternalName()) == null;
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public void setBinary(final boolean binary) {
        this.binary = binary;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    /**
     * The built-in check uses the internal name as it is at call time, so set that name first. For
     * a built-in format the call is silently ignored. Otherwise the given set replaces the field
     * as it is.
     */
    public void setContexts(final Set<ExportFormatContext> contexts) {
        BuiltInExportFormat builtin = BuiltInExportFormat.getByInternalName(getInternalName());
        if (builtin != null) {
            // Built-in formats have fixed contexts
            return;
        }
        this.contexts = contexts;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public void setFileExtension(final String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

}

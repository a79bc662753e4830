/*
 * Persists the configuration of an export format: content type, file extension, binary flag,
 * encoding, an optional custom script with parameters, an enabled flag, and the contexts where the
 * format is offered. Whether a row is built-in is decided on each call by looking up its internal
 * name in BuiltInExportFormat. For a built-in format the contexts come from that code definition
 * and setContexts does nothing, while a custom format keeps its own stored set. The network link
 * satisfies DefinesNetwork and the script link satisfies UsesScript.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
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
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;

@Entity
@Table(name = "export_formats", indexes = @Index(name = "ix_export_formats_internal_name", columnList = "internal_name"))
@Cacheable
public class ExportFormat extends ConfigurationEntity implements DefinesNetwork, UsesScript {

    // Persistent fields

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "content_type", nullable = false)
    private String contentType;

    @Basic
    @Column(name = "file_extension", nullable = false)
    private String fileExtension;

    @Basic
    @Column(name = "is_binary")
    private Boolean binary;

    @Basic
    @Column(name = "encoding")
    private String encoding;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    @Basic
    @Lob
    @Column(name = "script_parameters")
    private String scriptParameters;

    @Basic
    @Column(name = "enabled")
    private Boolean enabled;

    /**
     * Contexts are stored as enum constant names in a separate table, one row per format and
     * context. The unique constraint rejects the same context twice for one format, and renaming
     * an enum constant would leave existing rows that no longer match it.
     */
    @ElementCollection
    @Column(name = "context")
    @Enumerated(EnumType.STRING)
    @CollectionTable(name = "export_format_contexts", joinColumns = @JoinColumn(name = "export_format_id"), uniqueConstraints = @UniqueConstraint(columnNames = {
            "export_format_id", "context" }))
    private Set<ExportFormatContext> contexts = new HashSet<ExportFormatContext>();

    // Accessors

    public String getContentType() {
        return contentType;
    }

    /**
     * For a built-in format the stored set is ignored and the code-defined contexts are returned.
     * For a custom format the field itself is returned, so changes a caller makes to that set
     * change this entity.
     */
    public Set<ExportFormatContext> getContexts() {
        BuiltInExportFormat builtIn = BuiltInExportFormat.getByInternalName(getInternalName());
        if (builtIn != null) {
            // Built-in export formats definitions cannot be changed, and the contexts
            // are always defined in code
            return builtIn.getContexts();
        }
        return contexts;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.EXPORT_FORMAT;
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

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.EXPORT_FORMAT;
    }

    /**
     * A null column counts as false, so a row with no value is treated as not binary.
     */
    public boolean isBinary() {
        return Boolean.TRUE.equals(binary);
    }

    /**
     * True when the internal name has no built-in definition, for example a format created with a
     * new internal name.
     */
    public boolean isCustom() {
        return BuiltInExportFormat.getByInternalName(getInternalName()) == null;
    }

    /**
     * Likewise, a null enabled column means the format is disabled.
     */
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
     * Ignores the call for built-in formats, so saving an edited built-in keeps the code-defined
     * contexts. Otherwise the given set replaces the field reference itself rather than being
     * copied into it.
     */
    public void setContexts(final Set<ExportFormatContext> contexts) {
        if (BuiltInExportFormat.getByInternalName(getInternalName()) != null) {
            // Built-in export formats cannot have their contexts changed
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
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

}

/*
 * Editable definition of an export format. On top of the inherited configuration-entity data it
 * holds the content type, encoding, file extension, binary flag, description, enabled flag, the
 * contexts it applies to, and a custom script with its parameter string. The static Property and
 * SetProperty constants name each field by a string and a value type; the strings match the field
 * names, so a renamed field needs its constant kept in step.
 */
package org.alnovel.model.system.exportformats;

import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for export format.
 */
public class ExportFormatDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor is typed Boolean while the field it names is a primitive boolean.
     */
    public static final Property<Boolean, ExportFormatDTO> BINARY = new Property<>(ExportFormatDTO.class, "binary", Boolean.class);
    public static final Property<String, ExportFormatDTO> CONTENT_TYPE = new Property<>(ExportFormatDTO.class, "contentType", String.class);
    /**
     * SetProperty rather than Property, because the value is a set of contexts.
     */
    public static final SetProperty<ExportFormatContext, ExportFormatDTO> CONTEXTS = new SetProperty<>(ExportFormatDTO.class, "contexts", ExportFormatContext.class);
    public static final Property<String, ExportFormatDTO> DESCRIPTION = new Property<>(ExportFormatDTO.class, "description", String.class);
    public static final Property<Boolean, ExportFormatDTO> ENABLED = new Property<>(ExportFormatDTO.class, "enabled", Boolean.class);
    public static final Property<String, ExportFormatDTO> ENCODING = new Property<>(ExportFormatDTO.class, "encoding", String.class);
    public static final Property<String, ExportFormatDTO> FILE_EXTENSION = new Property<>(ExportFormatDTO.class, "fileExtension", String.class);
    public static final Property<CustomScriptVO, ExportFormatDTO> SCRIPT = new Property<>(ExportFormatDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, ExportFormatDTO> SCRIPT_PARAMETERS = new Property<>(ExportFormatDTO.class, "scriptParameters", String.class);

    /**
     * Primitive, so a new instance starts as not binary and the field can never be null.
     */
    private boolean binary;
    private String contentType;
    /**
     * Null until set; the setter keeps the given set itself, so the DTO and the caller share it.
     */
    private Set<ExportFormatContext> contexts;
    private String description;
    /**
     * Primitive, so a new instance starts disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private String encoding;
    private String fileExtension;
    /**
     * The script and scriptParameters are separate fields; this class does not parse or check the
     * parameter string.
     */
    private CustomScriptVO script;
    private String scriptParameters;

    public String getContentType() {
        return contentType;
    }

    public Set<ExportFormatContext> getContexts() {
        return contexts;
    }

    public String getDescription() {
        return description;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public boolean isBinary() {
        return binary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBinary(final boolean binary) {
        this.binary = binary;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setContexts(final Set<ExportFormatContext> contexts) {
        this.contexts = contexts;
    }

    public void setDescription(final String description) {
        this.description = description;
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

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}

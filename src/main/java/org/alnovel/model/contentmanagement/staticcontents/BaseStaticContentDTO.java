/*
 * Shared form data for every kind of static content: the configuration it belongs to, the content
 * text, an optional content script with its parameter string, and the nature that names which kind
 * it is. The other content DTOs here extend it, some through the frontend or home base that adds a
 * title, and each adds its own flags or choices.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data used to create or edit base static content.
 */
public class BaseStaticContentDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Property descriptors for configuration and content. Their owner is this base class, so every
     * subclass shares the same two descriptors.
     */
    public static final Property<ConfigurationVO, BaseStaticContentDTO> CONFIGURATION = new Property<>(BaseStaticContentDTO.class, "configuration", ConfigurationVO.class);
    public static final Property<String, BaseStaticContentDTO> CONTENT = new Property<>(BaseStaticContentDTO.class, "content", String.class);

    private ConfigurationVO configuration;
    private String content;
    /**
     * The script and its parameters are held as separate values. The parameters stay one raw
     * string and are not parsed here.
     */
    private CustomScriptVO contentScript;
    private String contentScriptParameters;
    /**
     * Records the StaticContentNature. A holder of the base type can read the kind from it without
     * checking the subclass.
     */
    private StaticContentNature nature;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public String getContent() {
        return content;
    }

    public CustomScriptVO getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    public StaticContentNature getNature() {
        return nature;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setContentScript(final CustomScriptVO contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }

    public void setNature(final StaticContentNature nature) {
        this.nature = nature;
    }
}

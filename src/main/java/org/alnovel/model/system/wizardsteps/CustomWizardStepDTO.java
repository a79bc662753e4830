/*
 * Base configuration shared by each kind of custom wizard step: the owning wizard, three texts,
 * and a content script with its parameter string. The email verification, phone verification, form
 * fields, group selection and identity provider step DTOs all extend it, and each of its six
 * fields has a Property constant of the same name.
 */
package org.alnovel.model.system.wizardsteps;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data transfer object for custom wizard step.
 */
public class CustomWizardStepDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The script reference and its parameters are kept as separate fields, and the parameters are
     * a single unparsed String, not a map.
     */
    public static final Property<CustomScriptVO, CustomWizardStepDTO> CONTENT_SCRIPT = new Property<>(CustomWizardStepDTO.class, "contentScript", CustomScriptVO.class);
    public static final Property<String, CustomWizardStepDTO> CONTENT_SCRIPT_PARAMETERS = new Property<>(CustomWizardStepDTO.class, "contentScriptParameters", String.class);
    public static final Property<String, CustomWizardStepDTO> DESCRIPTION = new Property<>(CustomWizardStepDTO.class, "description", String.class);
    public static final Property<String, CustomWizardStepDTO> INFORMATION_TEXT = new Property<>(CustomWizardStepDTO.class, "informationText", String.class);
    public static final Property<String, CustomWizardStepDTO> TITLE = new Property<>(CustomWizardStepDTO.class, "title", String.class);
    /**
     * Links a step back to its CustomWizardVO; the step holds the reference, while the wizard
     * value object holds only a label and no list of steps.
     */
    public static final Property<CustomWizardVO, CustomWizardStepDTO> WIZARD = new Property<>(CustomWizardStepDTO.class, "wizard", CustomWizardVO.class);

    private CustomScriptVO contentScript;
    private String contentScriptParameters;
    /**
     * description, informationText and title are three independent strings;
     * CustomWizardStepDetailedVO has a title field but neither of the other two.
     */
    private String description;
    private String informationText;
    private String title;
    private CustomWizardVO wizard;

    public CustomScriptVO getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    public String getDescription() {
        return description;
    }

    public String getInformationText() {
        return informationText;
    }

    public String getTitle() {
        return title;
    }

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public void setContentScript(final CustomScriptVO contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}

/*
 * Holds the settings of a custom wizard: description, whether a confirmation credential is
 * required, the result type, the script with its parameters, and whether progress is shown. Each
 * field has a plain getter and setter and a Property constant naming it with its value type; there
 * is no validation or derived state.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for custom wizard.
 */
public class CustomWizardDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomWizardDTO> DESCRIPTION = new Property<>(CustomWizardDTO.class, "description", String.class);
    /**
     * Typed Boolean.class while the field is a primitive boolean, whose accessor uses the is
     * prefix.
     */
    public static final Property<Boolean, CustomWizardDTO> REQUIRE_CONFIRMATION_CREDENTIAL = new Property<>(CustomWizardDTO.class, "requireConfirmationCredential", Boolean.class);
    /**
     * RESULT_TYPE takes a CustomWizardResultType: PLAIN_TEXT, REGISTRATION or RICH_TEXT.
     */
    public static final Property<CustomWizardResultType, CustomWizardDTO> RESULT_TYPE = new Property<>(CustomWizardDTO.class, "resultType", CustomWizardResultType.class);
    public static final Property<CustomScriptVO, CustomWizardDTO> SCRIPT = new Property<>(CustomWizardDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, CustomWizardDTO> SCRIPT_PARAMETERS = new Property<>(CustomWizardDTO.class, "scriptParameters", String.class);
    public static final Property<Boolean, CustomWizardDTO> SHOW_PROGRESS = new Property<>(CustomWizardDTO.class, "showProgress", Boolean.class);

    private String description;
    /**
     * The primitive flags requireConfirmationCredential and showProgress default to false, so a
     * new DTO asks for no confirmation credential and shows no progress until they are set.
     */
    private boolean requireConfirmationCredential;
    private CustomWizardResultType resultType;
    private CustomScriptVO script;
    /**
     * Kept as raw text next to the script reference; this class does not parse it.
     */
    private String scriptParameters;
    private boolean showProgress;

    public String getDescription() {
        return description;
    }

    public CustomWizardResultType getResultType() {
        return resultType;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public boolean isRequireConfirmationCredential() {
        return requireConfirmationCredential;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setRequireConfirmationCredential(final boolean requireConfirmationCredential) {
        this.requireConfirmationCredential = requireConfirmationCredential;
    }

    public void setResultType(final CustomWizardResultType resultType) {
        this.resultType = resultType;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setShowProgress(final boolean showProgress) {
        this.showProgress = showProgress;
    }
}

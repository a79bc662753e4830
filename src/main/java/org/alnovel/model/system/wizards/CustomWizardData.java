/*
 * Extends EntityData for CustomWizardDTO with lists and context around a wizard: channels, custom
 * fields, scripts, the available step natures, the wizard's steps and its CustomWizardNature. All
 * are plain fields; lists are stored and returned as the same objects, and each is null until its
 * setter runs.
 */
package org.alnovel.model.system.wizards;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;
import org.alnovel.model.system.wizardsteps.CustomWizardStepVO;

/**
 * Data of custom wizard.
 */
public class CustomWizardData extends EntityData<CustomWizardDTO> {

    private static final long serialVersionUID = 1L;

    private List<ChannelVO> channels;
    private List<CustomFieldVO> customFields;
    /**
     * A CustomWizardNature: MENU, REGISTRATION, SYSTEM or USER. Its isRelatedToMenu method returns
     * true only for MENU.
     */
    private CustomWizardNature nature;
    private List<CustomScriptVO> scripts;
    /**
     * stepNatures holds CustomWizardStepNature values while steps holds CustomWizardStepVO
     * objects; the two lists are separate and this class does not keep them in step.
     */
    private List<CustomWizardStepNature> stepNatures;
    private List<CustomWizardStepVO> steps;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public List<CustomFieldVO> getCustomFields() {
        return customFields;
    }

    public CustomWizardNature getNature() {
        return nature;
    }

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public List<CustomWizardStepNature> getStepNatures() {
        return stepNatures;
    }

    public List<CustomWizardStepVO> getSteps() {
        return steps;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setCustomFields(final List<CustomFieldVO> customFields) {
        this.customFields = customFields;
    }

    public void setNature(final CustomWizardNature nature) {
        this.nature = nature;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }

    public void setStepNatures(final List<CustomWizardStepNature> stepNatures) {
        this.stepNatures = stepNatures;
    }

    public void setSteps(final List<CustomWizardStepVO> steps) {
        this.steps = steps;
    }
}

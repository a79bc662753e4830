/*
 * Maps one step of a custom wizard to the custom_wizard_steps table, with subclasses told apart by
 * the subclass discriminator column and each naming its kind through getNature. A step holds its
 * title, information text and an optional content script with its parameter string, and points to
 * its owning wizard. It stores no network of its own and reports the wizard's, so the wizard must
 * be set before getNetwork is called. The translation and script-usage types are fixed here, so
 * every subclass reports the same wizard-step kinds.
 */
package org.alnovel.entities.system;

import org.alnovel.entities.contentmanagement.HasContentScript;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

/**
 * A step of a custom wizard
 */
@Entity
@Table(name = "custom_wizard_steps")
@DiscriminatorColumn(name = "subclass")
public abstract class CustomWizardStep extends ConfigurationOrderableEntity implements HasContentScript {

    private static final long serialVersionUID = 1L;

    /**
     * Loaded lazily, like the wizard below, so the script is fetched only when first accessed
     * through the persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "content_script_id")
    private CustomScript contentScript;

    @Basic
    @Column(name = "content_script_parameters")
    private String contentScriptParameters;

    @Basic
    @Column(name = "information_text")
    private String informationText;

    @Basic
    @Column(name = "title")
    private String title;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "wizard_id")
    private CustomWizard wizard;

    /**
     * Returns this step as the given kind of step
     */
    @SuppressWarnings("unchecked")
    public <S extends CustomWizardStep> S cast() {
        // The cast is unchecked: after erasure it only checks against CustomWizardStep, so a wrong
        // type argument surfaces as a ClassCastException where the caller uses the result, not
        // here.
        return (S) this;
    }

    public CustomScript getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CUSTOM_WIZARD_STEPS;
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.WIZARD_STEP;
    }

    public String getInformationText() {
        return informationText;
    }

    @Override
    public Network getNetwork() {
        // Delegates to the owning wizard, so a step with no wizard throws NullPointerException
        // here.
        return wizard.getNetwork();
    }

    public String getTitle() {
        return title;
    }

    public CustomWizard getWizard() {
        return wizard;
    }

    public void setContentScript(final CustomScript contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setWizard(final CustomWizard wizard) {
        this.wizard = wizard;
    }

    /**
     * @return The kind of step, matching the discriminator of each subclass
     */
    public abstract CustomWizardStepNature getNature();

}

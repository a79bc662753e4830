package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

/**
 * A step of a custom wizard
 */
@Entity
@Table(name = "custom_wizard_steps")
@DiscriminatorColumn(name = "subclass")
public abstract class CustomWizardStep extends ConfigurationOrderableEntity {

    private static final long serialVersionUID = 1L;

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

    public CustomScript getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    public String getInformationText() {
        return informationText;
    }

    @Override
    public Network getNetwork() {
        return contentScript.getNetwork();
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

/*
 * Maps the shared table of custom wizards as an abstract entity whose concrete kinds are
 * distinguished by the subclass discriminator column and reported by getNature. It holds
 * wizard-wide settings: an optional script and its parameters, the result type, whether progress
 * is shown, whether a confirmation credential is required, an icon, and the interval for
 * incomplete registration notices. Steps, fields and mailing bulk actions point back to the
 * wizard, and the collections here are only the inverse side of those links. Reads and writes of
 * the notification interval go through the _persistence_ accessors, while every other property
 * uses its field directly.
 */
package org.alnovel.entities.system;

import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultType;

/**
 * A custom wizard, which guides users through a sequence of steps
 */
@Entity
@Table(name = "custom_wizards")
@DiscriminatorColumn(name = "subclass")
@Cacheable
public abstract class CustomWizard extends ConfigurationOrderableEntity implements DefinesNetwork, UsesScript {

    private static final long serialVersionUID = 1L;

    /**
     * Inverse side: the link is stored by AppMailingBulkAction.customWizard, so adding to this set
     * alone saves nothing. The set starts empty, but setAppMailingBulkActions can replace it with
     * null.
     */
    @OneToMany(mappedBy = "customWizard")
    private Set<AppMailingBulkAction> appMailingBulkActions = new HashSet<>();

    /**
     * Inverse of CustomWizardField.wizard; no ordering is mapped, so the list holds loaded rows in
     * whatever order they arrive.
     */
    @OneToMany(mappedBy = "wizard")
    private List<CustomWizardField> customFields = new ArrayList<>();

    /**
     * The embedded amount and field go to two differently shaped column names, one ending in
     * time_amount and one in field, so both overrides must be copied exactly to match the table.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "incomplete_registration_notify_interval_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "incomplete_registration_notify_interval_field")) })
    private TimeInterval incompleteRegistrationNotifyInterval;

    /**
     * Lazily loaded; the network is stored on the wizard itself and set through the overridden
     * setNetwork.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Primitive boolean, so a newly built wizard starts with false.
     */
    @Basic
    @Column(name = "require_confirmation_credential")
    private boolean requireConfirmationCredential;

    /**
     * Stored by the enum constant's name, so renaming a CustomWizardResultType constant breaks
     * existing rows, while reordering the constants does not.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "result_type")
    private CustomWizardResultType resultType;

    /**
     * Optional and lazily loaded; getScriptUsedInType reports WIZARD for it. The scriptParameters
     * column beside it is a plain string that this class never parses.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    @Basic
    @Column(name = "script_parameters")
    private String scriptParameters;

    @Basic
    @Column(name = "show_progress")
    private boolean showProgress;

    /**
     * Inverse of CustomWizardStep.wizard, with no ordering mapped; the step sequence comes from
     * how the rows are read.
     */
    @OneToMany(mappedBy = "wizard")
    private List<CustomWizardStep> steps = new ArrayList<>();

    @Basic
    @Column(name = "svg_icon")
    private String svgIcon;

    public Set<AppMailingBulkAction> getAppMailingBulkActions() {
        return appMailingBulkActions;
    }

    public List<CustomWizardField> getCustomFields() {
        return customFields;
    }

    /**
     * Constant per class: all wizards, whatever their kind, report CUSTOM_WIZARDS for translations
     * and WIZARD as their script use.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CUSTOM_WIZARDS;
    }

    /**
     * Unlike the other getters, this reads through the _persistence_ accessor, so the fetch check
     * for this attribute runs before the field is returned.
     */
    public TimeInterval getIncompleteRegistrationNotifyInterval() {
        return _persistence_get_incompleteRegistrationNotifyInterval();
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public CustomWizardResultType getResultType() {
        return resultType;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.WIZARD;
    }

    public List<CustomWizardStep> getSteps() {
        return steps;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public boolean isRequireConfirmationCredential() {
        return requireConfirmationCredential;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setAppMailingBulkActions(final Set<AppMailingBulkAction> appMailingBulkActions) {
        this.appMailingBulkActions = appMailingBulkActions;
    }

    public void setCustomFields(final List<CustomWizardField> customFields) {
        this.customFields = customFields;
    }

    /**
     * Goes through the _persistence_ setter so that the fetch check and the change report happen
     * before the field changes.
     */
    public void setIncompleteRegistrationNotifyInterval(final TimeInterval incompleteRegistrationNotifyInterval) {
        _persistence_set_incompleteRegistrationNotifyInterval(incompleteRegistrationNotifyInterval);
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setRequireConfirmationCredential(final boolean requireConfirmationCredential) {
        this.requireConfirmationCredential = requireConfirmationCredential;
    }

    public void setResultType(final CustomWizardResultType resultType) {
        this.resultType = resultType;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setShowProgress(final boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setSteps(final List<CustomWizardStep> steps) {
        this.steps = steps;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    /**
     * @return The kind of wizard, matching the discriminator of each subclass
     */
    public abstract CustomWizardNature getNature();

    // EclipseLink weaving support

    public TimeInterval _persistence_get_incompleteRegistrationNotifyInterval() {
        // The string must equal the field name; a different name would check a different
        // attribute.
        _persistence_checkFetched("incompleteRegistrationNotifyInterval");
        return incompleteRegistrationNotifyInterval;
    }

    public void _persistence_set_incompleteRegistrationNotifyInterval(final TimeInterval incompleteRegistrationNotifyInterval) {
        _persistence_checkFetchedForSet("incompleteRegistrationNotifyInterval");
        // Reports the old and new value before assigning, because after the assignment the old
        // value could no longer be passed.
        _persistence_propertyChange("incompleteRegistrationNotifyInterval", this.incompleteRegistrationNotifyInterval, incompleteRegistrationNotifyInterval);
        this.incompleteRegistrationNotifyInterval = incompleteRegistrationNotifyInterval;
    }

}

/*
 * Describes one custom wizard execution: the wizard and its key, the current detailed step with
 * its number and the total step count, the path of steps, the transitions offered, and the
 * submitted params. It also holds outcome fields such as action, result text, title and type,
 * registration result, notification and menu item. For verification and confirmation it carries
 * the codeSentToEmail and codeSentToPhone strings and a credential input for the confirmation
 * password. Every member is a plain getter or setter with no logic, so which fields are filled for
 * a given action is up to the caller.
 */
package org.alnovel.model.system.wizards;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDetailedVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepVO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.NotificationLevel;

/**
 * Data of custom wizard execution.
 */
public class CustomWizardExecutionData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A CustomWizardAction: ALREADY_EXECUTED, EXTERNAL_REDIRECT, FINISH or STEP. Nothing here
     * checks that the other fields match the chosen action.
     */
    private CustomWizardAction action;
    private String codeSentToEmail;
    private String codeSentToPhone;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * A String key; CustomWizardBackParams and CustomWizardTransitionParams carry a key too, but
     * this class does not tie its key to those objects.
     */
    private String key;
    private MenuItemVO menuItem;
    /**
     * The notification text and notificationLevel are separate fields, and either can be set
     * without the other.
     */
    private String notification;
    private NotificationLevel notificationLevel;
    /**
     * A CustomWizardTransitionParams, the type that carries the group, custom values, verification
     * strings and the chosen transition name.
     */
    private CustomWizardTransitionParams params;
    /**
     * path holds CustomWizardStepVO entries while step is the richer CustomWizardStepDetailedVO;
     * the list is stored by reference.
     */
    private List<CustomWizardStepVO> path;
    private UserRegistrationResult registrationResult;
    private String result;
    private String resultTitle;
    /**
     * Uses the same CustomWizardResultType as CustomWizardDTO (PLAIN_TEXT, REGISTRATION or
     * RICH_TEXT) and sits beside the result and resultTitle strings.
     */
    private CustomWizardResultType resultType;
    private CustomWizardStepDetailedVO step;
    /**
     * stepCount and stepNumber are primitive ints that default to 0. No range check ties
     * stepNumber to stepCount, and an unset value cannot be told apart from 0.
     */
    private int stepCount;
    private int stepNumber;
    private List<CustomWizardTransitionVO> transitions;
    private UserVO user;
    private CustomWizardVO wizard;

    public CustomWizardAction getAction() {
        return action;
    }

    public String getCodeSentToEmail() {
        return codeSentToEmail;
    }

    public String getCodeSentToPhone() {
        return codeSentToPhone;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public String getKey() {
        return key;
    }

    public MenuItemVO getMenuItem() {
        return menuItem;
    }

    public String getNotification() {
        return notification;
    }

    public NotificationLevel getNotificationLevel() {
        return notificationLevel;
    }

    public CustomWizardTransitionParams getParams() {
        return params;
    }

    public List<CustomWizardStepVO> getPath() {
        return path;
    }

    public UserRegistrationResult getRegistrationResult() {
        return registrationResult;
    }

    public String getResult() {
        return result;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public CustomWizardResultType getResultType() {
        return resultType;
    }

    public CustomWizardStepDetailedVO getStep() {
        return step;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public List<CustomWizardTransitionVO> getTransitions() {
        return transitions;
    }

    public UserVO getUser() {
        return user;
    }

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public void setAction(final CustomWizardAction action) {
        this.action = action;
    }

    public void setCodeSentToEmail(final String codeSentToEmail) {
        this.codeSentToEmail = codeSentToEmail;
    }

    public void setCodeSentToPhone(final String codeSentToPhone) {
        this.codeSentToPhone = codeSentToPhone;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setMenuItem(final MenuItemVO menuItem) {
        this.menuItem = menuItem;
    }

    public void setNotification(final String notification) {
        this.notification = notification;
    }

    public void setNotificationLevel(final NotificationLevel notificationLevel) {
        this.notificationLevel = notificationLevel;
    }

    public void setParams(final CustomWizardTransitionParams params) {
        this.params = params;
    }

    public void setPath(final List<CustomWizardStepVO> path) {
        this.path = path;
    }

    public void setRegistrationResult(final UserRegistrationResult registrationResult) {
        this.registrationResult = registrationResult;
    }

    public void setResult(final String result) {
        this.result = result;
    }

    public void setResultTitle(final String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public void setResultType(final CustomWizardResultType resultType) {
        this.resultType = resultType;
    }

    public void setStep(final CustomWizardStepDetailedVO step) {
        this.step = step;
    }

    public void setStepCount(final int stepCount) {
        this.stepCount = stepCount;
    }

    public void setStepNumber(final int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public void setTransitions(final List<CustomWizardTransitionVO> transitions) {
        this.transitions = transitions;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}

package org.alnovel.model.system.scripts;

/**
 * The types of custom script. The type tells which functions the script has and where it can be
 * used.
 */
public enum ScriptType {
    ACCOUNT_FEE_CALCULATION(DefaultScriptFunction.class, false),
    ACCOUNT_NUMBER_GENERATION(DefaultScriptFunction.class, false),
    BACKGROUND_TASK(DefaultScriptFunction.class, false),
    CONTENT_HELPER(DefaultScriptFunction.class, false),
    CUSTOM_FIELD_VALIDATION(DefaultScriptFunction.class, true),
    CUSTOM_OPERATION(CustomOperationScriptFunction.class, true),
    CUSTOM_WEB_SERVICE(DefaultScriptFunction.class, true),
    CUSTOM_WIZARD(CustomWizardScriptFunction.class, true),
    EXPORT_FORMAT(DefaultScriptFunction.class, false),
    EXTENSION_POINT(ExtensionPointScriptFunction.class, true),
    INBOUND_SMS(InboundSmsScriptFunction.class, false),
    IP_GEOLOCATION(DefaultScriptFunction.class, false),
    LIBRARY(DefaultScriptFunction.class, false),
    LINK_GENERATION(DefaultScriptFunction.class, false),
    LOAD_CUSTOM_FIELD_VALUES(LoadValuesScriptFunction.class, true),
    NOTIFICATION(DefaultScriptFunction.class, false),
    OUTBOUND_SMS(DefaultScriptFunction.class, false),
    PASSWORD_HANDLING(DefaultScriptFunction.class, false),
    PHONE_NUMBER_HANDLING(PhoneNumberHandlingScriptFunction.class, false),
    SCHEDULED_TASK(DefaultScriptFunction.class, false),
    SERVICE_INTERCEPTOR(ServiceInterceptorScriptFunction.class, true),
    SESSION_HANDLING(SessionHandlingScriptFunction.class, false),
    SMS_OPERATION(DefaultScriptFunction.class, false),
    TRANSFER_FEE_CALCULATION(DefaultScriptFunction.class, false),
    TRANSFER_STATUS(DefaultScriptFunction.class, false);

    private final Class<? extends ScriptFunction> functionClass;
    private final boolean allowAuthenticationCustomization;

    <F extends Enum<F> & ScriptFunction> ScriptType(final Class<F> functionClass, final boolean allowAuthenticationCustomization) {
        this.functionClass = functionClass;
        this.allowAuthenticationCustomization = allowAuthenticationCustomization;
    }

    /**
     * Whether the script may choose between running as system or as the logged user. Scripts of
     * other types always run as {@link #mustRunAsSystem()} says.
     */
    public boolean allowAuthenticationCustomization() {
        return allowAuthenticationCustomization;
    }

    /**
     * The enum whose constants are the functions of the scripts of this type
     */
    @SuppressWarnings("unchecked")
    public <F extends Enum<F> & ScriptFunction> Class<F> getFunctionClass() {
        return (Class<F>) functionClass;
    }

    /**
     * Whether scripts of this type, when they can't choose, run as system. Libraries run as
     * whoever runs the script that includes them.
     */
    public boolean mustRunAsSystem() {
        return !allowAuthenticationCustomization && this != LIBRARY;
    }
}

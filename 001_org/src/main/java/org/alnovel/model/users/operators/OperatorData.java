package org.alnovel.model.users.operators;

import org.alnovel.model.EntityData;
import org.alnovel.model.Property;

/**
 * Data for a operator.
 */
public class OperatorData extends EntityData<OperatorDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, OperatorData> ENABLE_PRIVACY = new Property<>(OperatorData.class, "enablePrivacy", Boolean.class);
    public static final Property<Boolean, OperatorData> EMAIL_REQUIRED = new Property<>(OperatorData.class, "emailRequired", Boolean.class);

    private boolean enablePrivacy;
    private boolean emailRequired;

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public boolean isEnablePrivacy() {
        return enablePrivacy;
    }

    public void setEmailRequired(final boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setEnablePrivacy(final boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
    }
}

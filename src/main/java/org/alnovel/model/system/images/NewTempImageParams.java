/*
 * Carries the parameters to upload a temporary image: the TempImageTarget it is uploaded for,
 * along with a custom field, a user and a guest key, any of which may be left null.
 * TempImageTarget.requiresUser and requiresMember tell when a user is needed. These params store
 * whatever is set and check nothing.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.Bean;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Parameters for new temp image.
 */
public class NewTempImageParams extends Bean {

    private static final long serialVersionUID = 1L;

    private CustomFieldVO customField;
    private String guestKey;
    private TempImageTarget target;
    private BasicUserVO user;

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public String getGuestKey() {
        return guestKey;
    }

    public TempImageTarget getTarget() {
        return target;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }

    public void setGuestKey(final String guestKey) {
        this.guestKey = guestKey;
    }

    public void setTarget(final TempImageTarget target) {
        this.target = target;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}

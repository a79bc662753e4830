/*
 * Holds an editable contact as a link between two users, the owner who keeps the contact and the
 * contact user, plus a list of custom field values. The class builds on EntityDTO and is typed as
 * a ModelWithCustomValues over CustomFieldValueDTO. All three fields start null and are stored
 * without checks.
 */
package org.alnovel.model.users.contacts;

import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a contact.
 */
public class ContactDTO extends EntityDTO implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ContactDTO> OWNER = new Property<>(ContactDTO.class, "owner", UserVO.class);
    public static final ListProperty<CustomFieldValueDTO, ContactDTO> CUSTOM_VALUES = new ListProperty<>(ContactDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<UserVO, ContactDTO> CONTACT = new Property<>(ContactDTO.class, "contact", UserVO.class);

    private UserVO owner;
    /**
     * The list is stored and handed back as the same reference. Nothing here rejects an owner that
     * equals the contact, or a null in either user.
     */
    private List<CustomFieldValueDTO> customValues;
    private UserVO contact;

    public UserVO getContact() {
        return contact;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public UserVO getOwner() {
        return owner;
    }

    public void setContact(final UserVO contact) {
        this.contact = contact;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }
}

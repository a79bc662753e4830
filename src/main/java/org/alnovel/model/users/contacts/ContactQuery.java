/*
 * Gathers the filters for a contact search on top of the QueryParameters base: free keywords, an
 * owner located by a UserLocatorVO, users to leave out, custom field values to match, and a sort
 * order. Every filter starts null and is only stored here.
 */
package org.alnovel.model.users.contacts;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Query parameters for searching contact.
 */
public class ContactQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ContactQuery> KEYWORDS = new Property<>(ContactQuery.class, "keywords", String.class);
    /**
     * The two Set-valued filters use SetProperty to match their Set fields, while the single
     * values use Property.
     */
    public static final SetProperty<BasicUserVO, ContactQuery> USERS_TO_EXCLUDE = new SetProperty<>(ContactQuery.class, "usersToExclude", BasicUserVO.class);
    public static final Property<UserLocatorVO, ContactQuery> OWNER = new Property<>(ContactQuery.class, "owner", UserLocatorVO.class);
    public static final Property<ContactOrderBy, ContactQuery> ORDER_BY = new Property<>(ContactQuery.class, "orderBy", ContactOrderBy.class);
    public static final SetProperty<CustomFieldValueForSearchDTO, ContactQuery> CUSTOM_VALUES = new SetProperty<>(ContactQuery.class, "customValues", CustomFieldValueForSearchDTO.class);

    /**
     * Keywords are kept as one raw string; no splitting or trimming happens here.
     */
    private String keywords;
    /**
     * Held as Sets, so entries that are equal under their own equals count once; both sets are
     * kept by reference.
     */
    private Set<BasicUserVO> usersToExclude;
    private UserLocatorVO owner;
    /**
     * Null until set; otherwise one of RELEVANCE, ALPHABETICALLY_ASC or ALPHABETICALLY_DESC.
     */
    private ContactOrderBy orderBy;
    private Set<CustomFieldValueForSearchDTO> customValues;

    public Set<CustomFieldValueForSearchDTO> getCustomValues() {
        return customValues;
    }

    public String getKeywords() {
        return keywords;
    }

    public ContactOrderBy getOrderBy() {
        return orderBy;
    }

    public UserLocatorVO getOwner() {
        return owner;
    }

    public Set<BasicUserVO> getUsersToExclude() {
        return usersToExclude;
    }

    public void setCustomValues(final Set<CustomFieldValueForSearchDTO> customValues) {
        this.customValues = customValues;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setOrderBy(final ContactOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setOwner(final UserLocatorVO owner) {
        this.owner = owner;
    }

    public void setUsersToExclude(final Set<BasicUserVO> usersToExclude) {
        this.usersToExclude = usersToExclude;
    }
}

/*
 * Extends AbstractProductProfileFieldDTO with eleven boolean flags: visible, editable, and nine
 * more covering keywords, filters, map result and user list. Each flag lives in its own primitive
 * field behind an is-getter and a setter that assigns directly, so no flag depends on another and
 * any combination can be stored. The eleven Property constants name exactly these fields, with the
 * wrapper Boolean as value type; anything the parent declares is not repeated here.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product user profile field.
 */
public class ProductUserProfileFieldDTO extends AbstractProductProfileFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The constants appear in a different order from the getters, which are alphabetical, so match
     * them by name rather than by position; each literal equals its field name.
     */
    public static final Property<Boolean, ProductUserProfileFieldDTO> VISIBLE = new Property<>(ProductUserProfileFieldDTO.class, "visible", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> EDITABLE = new Property<>(ProductUserProfileFieldDTO.class, "editable", Boolean.class);
    /**
     * The three keyword flags for users, ads and records are separate fields, so setting one
     * leaves the other two unchanged.
     */
    public static final Property<Boolean, ProductUserProfileFieldDTO> USER_KEYWORDS = new Property<>(ProductUserProfileFieldDTO.class, "userKeywords", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> AD_KEYWORDS = new Property<>(ProductUserProfileFieldDTO.class, "adKeywords", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> RECORD_KEYWORDS = new Property<>(ProductUserProfileFieldDTO.class, "recordKeywords", Boolean.class);
    /**
     * The filter flags for records, ads, the map and users are likewise separate, and each is
     * independent of any keyword flag, so recordFilter true with recordKeywords false is stored as
     * is.
     */
    public static final Property<Boolean, ProductUserProfileFieldDTO> RECORD_FILTER = new Property<>(ProductUserProfileFieldDTO.class, "recordFilter", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> AD_FILTER = new Property<>(ProductUserProfileFieldDTO.class, "adFilter", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> MAP_RESULT = new Property<>(ProductUserProfileFieldDTO.class, "mapResult", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> MAP_FILTER = new Property<>(ProductUserProfileFieldDTO.class, "mapFilter", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> USER_LIST = new Property<>(ProductUserProfileFieldDTO.class, "userList", Boolean.class);
    public static final Property<Boolean, ProductUserProfileFieldDTO> USER_FILTER = new Property<>(ProductUserProfileFieldDTO.class, "userFilter", Boolean.class);

    /**
     * A new instance reports false for all eleven flags until their setters are called.
     */
    private boolean visible;
    private boolean editable;
    private boolean userKeywords;
    private boolean adKeywords;
    private boolean recordKeywords;
    private boolean recordFilter;
    private boolean adFilter;
    /**
     * mapResult and mapFilter are separate, so one can be true while the other is false.
     */
    private boolean mapResult;
    private boolean mapFilter;
    /**
     * userList and userFilter are likewise independent of each other and of userKeywords.
     */
    private boolean userList;
    private boolean userFilter;

    public boolean isAdFilter() {
        return adFilter;
    }

    public boolean isAdKeywords() {
        return adKeywords;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isMapFilter() {
        return mapFilter;
    }

    public boolean isMapResult() {
        return mapResult;
    }

    public boolean isRecordFilter() {
        return recordFilter;
    }

    public boolean isRecordKeywords() {
        return recordKeywords;
    }

    public boolean isUserFilter() {
        return userFilter;
    }

    public boolean isUserKeywords() {
        return userKeywords;
    }

    public boolean isUserList() {
        return userList;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAdFilter(final boolean adFilter) {
        this.adFilter = adFilter;
    }

    public void setAdKeywords(final boolean adKeywords) {
        this.adKeywords = adKeywords;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setMapFilter(final boolean mapFilter) {
        this.mapFilter = mapFilter;
    }

    public void setMapResult(final boolean mapResult) {
        this.mapResult = mapResult;
    }

    public void setRecordFilter(final boolean recordFilter) {
        this.recordFilter = recordFilter;
    }

    public void setRecordKeywords(final boolean recordKeywords) {
        this.recordKeywords = recordKeywords;
    }

    public void setUserFilter(final boolean userFilter) {
        this.userFilter = userFilter;
    }

    public void setUserKeywords(final boolean userKeywords) {
        this.userKeywords = userKeywords;
    }

    public void setUserList(final boolean userList) {
        this.userList = userList;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}

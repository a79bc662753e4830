/*
 * Gathers in one Bean what a search over general references uses: an owner user, the reference
 * levels, the current reference, the query and two permission flags. It places a
 * GeneralReferenceVO and a GeneralReferenceQuery side by side, so the current reference and the
 * search criteria travel together. Each field has a Property constant and plain accessors.
 */
package org.alnovel.model.users.references;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching general reference.
 */
public class GeneralReferenceSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, GeneralReferenceSearchData> OWNER = new Property<>(GeneralReferenceSearchData.class, "owner", UserVO.class);
    public static final ListProperty<ReferenceLevel, GeneralReferenceSearchData> REFERENCE_LEVELS = new ListProperty<>(GeneralReferenceSearchData.class, "referenceLevels", ReferenceLevel.class);
    /**
     * GeneralReferenceVO adds nothing to EntityVO but constructors, so current identifies a
     * reference rather than holding its level or comments.
     */
    public static final Property<GeneralReferenceVO, GeneralReferenceSearchData> CURRENT = new Property<>(GeneralReferenceSearchData.class, "current", GeneralReferenceVO.class);
    /**
     * GeneralReferenceQuery adds no fields to ReferenceQuery, so the query's criteria are those of
     * ReferenceQuery.
     */
    public static final Property<GeneralReferenceQuery, GeneralReferenceSearchData> QUERY = new Property<>(GeneralReferenceSearchData.class, "query", GeneralReferenceQuery.class);
    public static final Property<Boolean, GeneralReferenceSearchData> EDITABLE = new Property<>(GeneralReferenceSearchData.class, "editable", Boolean.class);
    public static final Property<Boolean, GeneralReferenceSearchData> CAN_SET_REFERENCE = new Property<>(GeneralReferenceSearchData.class, "canSetReference", Boolean.class);

    private UserVO owner;
    private List<ReferenceLevel> referenceLevels;
    private GeneralReferenceVO current;
    private GeneralReferenceQuery query;
    /**
     * Both flags are primitives that start false, and editable and canSetReference are set
     * independently of each other.
     */
    private boolean editable;
    private boolean canSetReference;

    public GeneralReferenceVO getCurrent() {
        return current;
    }

    public UserVO getOwner() {
        return owner;
    }

    public GeneralReferenceQuery getQuery() {
        return query;
    }

    public List<ReferenceLevel> getReferenceLevels() {
        return referenceLevels;
    }

    public boolean isCanSetReference() {
        return canSetReference;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCanSetReference(final boolean canSetReference) {
        this.canSetReference = canSetReference;
    }

    public void setCurrent(final GeneralReferenceVO current) {
        this.current = current;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setQuery(final GeneralReferenceQuery query) {
        this.query = query;
    }

    /**
     * Stores the list given, without copying it.
     */
    public void setReferenceLevels(final List<ReferenceLevel> referenceLevels) {
        this.referenceLevels = referenceLevels;
    }
}

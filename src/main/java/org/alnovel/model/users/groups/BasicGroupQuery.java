/*
 * Search filters for groups and group sets, layered on QueryParameters: a set of natures, an
 * optional group set, a name, and a flag for disabled entries. Each filter has a matching
 * descriptor whose string equals the field name. How the filters are applied is left to whatever
 * consumes the query.
 */
package org.alnovel.model.users.groups;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;

/**
 * Query parameters for searching basic group.
 */
public class BasicGroupQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * natures is a Set, so the same BasicGroupNature cannot be listed twice. natures, groupSet and
     * name all start as null.
     */
    public static final SetProperty<BasicGroupNature, BasicGroupQuery> NATURES = new SetProperty<>(BasicGroupQuery.class, "natures", BasicGroupNature.class);
    public static final Property<GroupSetVO, BasicGroupQuery> GROUP_SET = new Property<>(BasicGroupQuery.class, "groupSet", GroupSetVO.class);
    public static final Property<String, BasicGroupQuery> NAME = new Property<>(BasicGroupQuery.class, "name", String.class);
    public static final Property<Boolean, BasicGroupQuery> SHOW_DISABLED = new Property<>(BasicGroupQuery.class, "showDisabled", Boolean.class);

    private Set<BasicGroupNature> natures;
    private GroupSetVO groupSet;
    private String name;
    /**
     * showDisabled is a primitive and starts false until setShowDisabled(true) is called.
     */
    private boolean showDisabled;

    public GroupSetVO getGroupSet() {
        return groupSet;
    }

    public String getName() {
        return name;
    }

    public Set<BasicGroupNature> getNatures() {
        return natures;
    }

    public boolean isShowDisabled() {
        return showDisabled;
    }

    public void setGroupSet(final GroupSetVO groupSet) {
        this.groupSet = groupSet;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNatures(final Set<BasicGroupNature> natures) {
        this.natures = natures;
    }

    public void setShowDisabled(final boolean showDisabled) {
        this.showDisabled = showDisabled;
    }
}

/*
 * Extends AbstractUserSearchData with what a user search needs: a broker, the initial and full
 * lists of groups, the statuses to choose from, the profile fields shown in result lists, the
 * result type, the export formats, a create-new flag and a UserQuery. UserMapDirectoryData builds
 * on this class for map searches. Each field has a static descriptor whose string equals its name;
 * list fields use ListProperty and the others use Property. The setters store references as given,
 * so the query held here is the same object the caller goes on editing.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for searching user.
 */
public class UserSearchData extends AbstractUserSearchData {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserSearchData> BROKER = new Property<>(UserSearchData.class, "broker", UserVO.class);
    public static final ListProperty<BasicGroupVO, UserSearchData> INITIAL_GROUPS = new ListProperty<>(UserSearchData.class, "initialGroups", BasicGroupVO.class);
    public static final Property<Boolean, UserSearchData> CAN_CREATE_NEW = new Property<>(UserSearchData.class, "canCreateNew", Boolean.class);
    public static final ListProperty<BasicGroupVO, UserSearchData> GROUPS = new ListProperty<>(UserSearchData.class, "groups", BasicGroupVO.class);
    public static final ListProperty<UserStatus, UserSearchData> STATUSES = new ListProperty<>(UserSearchData.class, "statuses", UserStatus.class);
    public static final ListProperty<ProfileField, UserSearchData> PROFILE_FIELDS_IN_LIST = new ListProperty<>(UserSearchData.class, "profileFieldsInList", ProfileField.class);
    public static final Property<ResultType, UserSearchData> RESULT_TYPE = new Property<>(UserSearchData.class, "resultType", ResultType.class);
    public static final ListProperty<ExportFormatVO, UserSearchData> EXPORT_FORMATS = new ListProperty<>(UserSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final Property<UserQuery, UserSearchData> QUERY = new Property<>(UserSearchData.class, "query", UserQuery.class);

    private UserVO broker;
    /**
     * initialGroups and groups both hold BasicGroupVO lists. Nothing here requires initialGroups
     * to be a subset of groups.
     */
    private List<BasicGroupVO> initialGroups;
    /**
     * A primitive boolean, so it is false on a new instance.
     */
    private boolean canCreateNew;
    private List<BasicGroupVO> groups;
    /**
     * Holds UserStatus values from an enum of six constants, ACTIVE through PURGED. A null or
     * empty list is stored as given.
     */
    private List<UserStatus> statuses;
    private List<ProfileField> profileFieldsInList;
    /**
     * A ResultType enum value, null until setResultType is called.
     */
    private ResultType resultType;
    private List<ExportFormatVO> exportFormats;
    /**
     * Nests a whole UserQuery, so its flags, order and contacts owner travel with this data. It is
     * null until setQuery is called.
     */
    private UserQuery query;

    public UserVO getBroker() {
        return broker;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public List<BasicGroupVO> getInitialGroups() {
        return initialGroups;
    }

    public List<ProfileField> getProfileFieldsInList() {
        return profileFieldsInList;
    }

    public UserQuery getQuery() {
        return query;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public List<UserStatus> getStatuses() {
        return statuses;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setInitialGroups(final List<BasicGroupVO> initialGroups) {
        this.initialGroups = initialGroups;
    }

    public void setProfileFieldsInList(final List<ProfileField> profileFieldsInList) {
        this.profileFieldsInList = profileFieldsInList;
    }

    public void setQuery(final UserQuery query) {
        this.query = query;
    }

    public void setResultType(final ResultType resultType) {
        this.resultType = resultType;
    }

    public void setStatuses(final List<UserStatus> statuses) {
        this.statuses = statuses;
    }
}

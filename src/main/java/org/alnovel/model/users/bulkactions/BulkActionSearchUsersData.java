/*
 * Gathers the nature, a custom operation and the UserSearchData used when searching users for a
 * bulk action. It repeats the nature and custom operation pair found on BulkActionDataParams and
 * adds the search data. All three fields are null until set.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.users.users.UserSearchData;

/**
 * Data for a bulk action search users.
 */
public class BulkActionSearchUsersData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * One descriptor per field, each built from this class, the field name and the value type.
     */
    public static final Property<BulkActionNature, BulkActionSearchUsersData> NATURE = new Property<>(BulkActionSearchUsersData.class, "nature", BulkActionNature.class);
    public static final Property<CustomOperationVO, BulkActionSearchUsersData> CUSTOM_OPERATION = new Property<>(BulkActionSearchUsersData.class, "customOperation", CustomOperationVO.class);
    public static final Property<UserSearchData, BulkActionSearchUsersData> SEARCH_DATA = new Property<>(BulkActionSearchUsersData.class, "searchData", UserSearchData.class);

    private BulkActionNature nature;
    private CustomOperationVO customOperation;
    private UserSearchData searchData;

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public BulkActionNature getNature() {
        return nature;
    }

    public UserSearchData getSearchData() {
        return searchData;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setNature(final BulkActionNature nature) {
        this.nature = nature;
    }

    public void setSearchData(final UserSearchData searchData) {
        this.searchData = searchData;
    }
}

package org.alnovel.model.users.records;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;

/**
 * Data for searching user record.
 */
public class UserRecordSearchData extends RecordSearchData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<BasicGroupVO, UserRecordSearchData> GROUPS = new ListProperty<>(UserRecordSearchData.class, "groups", BasicGroupVO.class);
    public static final SetProperty<BasicProfileFieldValueForSearchDTO, UserRecordSearchData> PROFILE_FIELDS = new SetProperty<>(UserRecordSearchData.class, "profileFields", BasicProfileFieldValueForSearchDTO.class);
    public static final ListProperty<AddressQueryField, UserRecordSearchData> ADDRESS_FIELDS = new ListProperty<>(UserRecordSearchData.class, "addressFields", AddressQueryField.class);

    private List<BasicGroupVO> groups;
    private Set<BasicProfileFieldValueForSearchDTO> profileFields;
    private List<AddressQueryField> addressFields;

    public List<AddressQueryField> getAddressFields() {
        return addressFields;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public Set<BasicProfileFieldValueForSearchDTO> getProfileFields() {
        return profileFields;
    }

    public void setAddressFields(final List<AddressQueryField> addressFields) {
        this.addressFields = addressFields;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setProfileFields(final Set<BasicProfileFieldValueForSearchDTO> profileFields) {
        this.profileFields = profileFields;
    }
}

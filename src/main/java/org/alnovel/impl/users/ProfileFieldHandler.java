/*
 * Declares the operations on user profile fields: edit and hidden checks for a user, the fields
 * enabled, visible or allowed per action, principals and principal types tied to fields, field
 * values, and search filters per ProfileFieldSearchContext. ProfileField serves as both the entity
 * and the value object type in the conversion methods. Several lookups come in overloads that
 * differ only in one parameter.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.function.Function;

import com.querydsl.core.types.dsl.BooleanPath;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.DataWithBasicProfileFields;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.utils.ParameterVO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.utils.Pair;

/**
 * Handles the profile fields of users: which of them each user may view, edit or manage, and their use in searches.
 */
public interface ProfileFieldHandler {

    boolean canEditProfile(BasicUser user);

    boolean canViewHidden(BasicUser user);

    boolean enablePrivacy(BasicUser user);

    void fill(DataWithBasicProfileFields fields);

    List<AddressQueryField> getAddressQueryFields();

    List<ProfileField> getAllProfileFields();

    List<ProfileField> getAllProfileFieldsForOperators();

    List<UserCustomField> getCustomFields(Collection<? extends ProfileField> fields);

    List<ProfileField> getEnabledProfileFields(BasicUser user);

    /**
     * One UserProfileFieldActions entry per list element, for all the fields of the user at once.
     */
    List<UserProfileFieldActions> getFieldActions(BasicUser user);

    /**
     * Gives the action set for a single field of the user.
     */
    Set<ProfileFieldAction> getFieldActions(BasicUser user, ProfileField field);

    /**
     * Gives each field's action set as a map keyed by the field.
     */
    Map<ProfileField, Set<ProfileFieldAction>> getFieldActionsMap(BasicUser user);

    List<ProfileField> getFieldsByAction(BasicUser user, ProfileFieldAction action);

    List<ProfileField> getFieldsInMapResult(boolean brokered);

    List<ProfileField> getFieldsInUserList(boolean brokered);

    <T> T getFieldValue(BasicUser user, ProfileField field) throws FrameworkException;

    /**
     * The BooleanPath picks which flag of the holder the fields are matched on.
     */
    List<ProfileField> getMatchingFields(BooleanPropertiesHolder<ProfileField> fields, BooleanPath path);

    /**
     * Finds the principal from a ChannelAccessAccessor; the overload below takes a PrincipalType
     * instead.
     */
    UserPrincipal getPrincipal(BasicUser user, ChannelAccessAccessor channelAccessAccessor);

    UserPrincipal getPrincipal(BasicUser user, PrincipalType type);

    /**
     * Maps a principal type to a field; principalTypeFor maps a field back to a principal type.
     */
    ProfileField getProfileFieldFor(PrincipalType principalType);

    List<ProfileField> getProfileFieldsForExport();

    List<ProfileField> getProfileFieldsInOperatorsList(User owner);

    List<ProfileField> getSearchFilters(ProfileFieldSearchContext searchContext, boolean brokered, Map<String, Object> scriptParams);

    Set<SendMedium> getSendMediums(BasicUser user);

    /**
     * Takes the same arguments as getSearchFilters and returns two lists as a Pair, one for simple
     * and one for advanced filters.
     */
    Pair<List<ProfileField>, List<ProfileField>> getSimpleAndAdvancedSearchFilters(ProfileFieldSearchContext searchContext, boolean brokered, Map<String, Object> scriptParams);

    Object getSingleFieldValue(BasicUser user, ProfileField field);

    List<ProductUserProfileFieldDTO> getUserProfileFields(ProductAccessor product);

    List<ParameterVO> getUserVariables();

    Function<String, String> getUserVariablesFunction(BasicUser user);

    List<ProfileField> getVisibleProfileFields(BasicUser user);

    boolean isAllowed(BasicUser user, ProfileField field, ProfileFieldAction action);

    /**
     * Throws the checked FrameworkException, as getFieldValue and isHidden do.
     */
    boolean isDefaultHidden(Group group, ProfileField field) throws FrameworkException;

    boolean isEnabled(BasicUser user, ProfileField field);

    /**
     * Unlike isDefaultHidden, this takes a user and the field value itself.
     */
    boolean isHidden(BasicUser user, ProfileField field, Object value) throws FrameworkException;

    boolean isVisible(ProfileField field, boolean brokered);

    /**
     * Overload taking the manageable user ids as a String instead of the brokered flag.
     */
    boolean isVisible(ProfileField field, String manageableUserIds);

    PrincipalType principalTypeFor(ProfileField field);

    void purgeDisabled(BasicUser user);

    List<ProfileField> toBasicVOs(Collection<ProfileField> entities);

    List<ProfileField> toEntities(Collection<ProfileField> vos);

    ProfileField toEntity(ProfileField vo);

    /**
     * Returns a SortedMap built from the filter list, the search values and the brokered flag.
     */
    SortedMap<Object, Object> toSearchFiltersMap(List<ProfileField> filters, Collection<? extends BaseValueForSearchDTO> values, boolean brokered);

    ProfileField toVO(ProfileField entity);

    List<ProfileField> toVOs(Collection<ProfileField> entities);

}

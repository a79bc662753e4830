/*
 * Manages user custom field definitions on top of the generic custom-field service, supplying
 * user-specific lookups, validation and remove/save hooks. The base class drives the lifecycle and
 * calls back into the overridden hooks: validation, data building, max order, remove and save. The
 * possible-value, category and cache services are injected, and this class hands the first two
 * back to the base class. Removing a field is blocked if it has stored values and is also enabled
 * as a my-profile field on a product. After removal, matching product cache entries are scheduled
 * for eviction.
 */
package org.alnovel.impl.users;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.users.fields.UserCustomFieldData;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class UserCustomFieldServiceImpl extends BaseCustomFieldServiceImpl<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, QUserCustomField, UserCustomFieldDTO, UserCustomFieldData, Void> implements UserCustomFieldServiceLocal {

    @Autowired
    private UserCustomFieldPossibleValueServiceLocal userCustomFieldPossibleValueService;
    @Autowired
    private UserCustomFieldPossibleValueCategoryServiceLocal userCustomFieldPossibleValueCategoryService;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    @Lazy
    private PrincipalTypeServiceLocal principalTypeService;

    public UserCustomFieldServiceImpl() {
        super(UserCustomField.class, QUserCustomField.userCustomField, UserCustomFieldDTO.class, UserCustomFieldData.class);
    }

    @Override
    public boolean existsUser(UserCustomField field, String value) {
        // STRING values have their mask stripped before comparison. INTEGER values are parsed
        // first, so a non-numeric or blank input throws NumberFormatException before the blank
        // check runs. Any other field type throws IllegalArgumentException.
        boolean isString = false;
        Integer integerValue = null;
        if (field.getType() == CustomFieldType.STRING) {
            isString = true;
            if (field.getPattern() != null) {
                value = MaskHelper.removeMask(field.getPattern(), value);
            }
        } else if (field.getType() == CustomFieldType.INTEGER) {
            integerValue = Integer.parseInt(value);
        } else {
            throw new IllegalArgumentException();
        }
        if (StringHelper.isBlank(value)) {
            return false;
        }
        QUser user = QUser.user;
        QUserCustomFieldValue fieldValue = QUserCustomFieldValue.userCustomFieldValue;
        // Matches users who hold a value for this field equal to the given one, ignoring users in
        // REMOVED or PURGED status.
        DBQuery<?> query = from(user, fieldValue).where(
                user.customValues.contains(fieldValue),
                fieldValue.field().eq(field),
                isString ? fieldValue.stringValue.eq(value) : fieldValue.integerValue.eq(integerValue),
                user.status.notIn(UserStatus.REMOVED, UserStatus.PURGED));
        return query.hasResults();
    }

    @Override
    public List<UserCustomFieldVO> list() {
        return conversionHandler.convertList(UserCustomFieldVO.class, listAll());
    }

    @Override
    public List<UserCustomField> listAll() {
        // Fields whose section order is null come first, then fields sort by section order and
        // within a section by their own order.
        return selectFromCacheable($).orderBy($.section().order.asc().nullsFirst(), $.order.asc()).fetch();
    }

    @Override
    public List<String> listOidcClaims() {
        // Only fields that have an OIDC claim are included, and the claims come back sorted
        // ascending.
        return entityManagerHandler.from($)
                .where($.oidcClaim.isNotNull())
                .orderBy($.oidcClaim.asc())
                .list($.oidcClaim);
    }

    @Override
    public UserCustomField newEntity(Void dto) {
        UserCustomField field = new UserCustomField();
        // New fields start with purgeValues on, so purgeValues below removes their values unless
        // it is turned off.
        field.setPurgeValues(true);
        return field;
    }

    @Override
    public void purgeValues(BasicUser user) {
        QUserCustomFieldValue customFieldValue = QUserCustomFieldValue.userCustomFieldValue;
        // Values are streamed and removed one at a time through the value handler. Only values
        // owned by this user whose field has purgeValues set are touched.
        from(customFieldValue)
                .where(customFieldValue.owner().eq(user), customFieldValue.field().purgeValues.isTrue())
                .stream(customFieldValue)
                .forEach(customFieldValueHandler::remove);
    }

    @Override
    protected void addCustomInternalNameValidations(Property property, UserCustomFieldDTO dto) {
        super.addCustomInternalNameValidations(property, dto);

        // Don't allow to use built-in profile field internal names
        BasicProfileField[] fields = BasicProfileField.values();
        // Every alias of every built-in profile field is rejected as an internal name, so a custom
        // field cannot shadow one.
        for (BasicProfileField field : fields) {
            property.noneOf(field.getAliases());
        }
    }

    @Override
    protected void addCustomValidations(Validator validator, UserCustomFieldDTO dto) {
        super.addCustomValidations(validator, dto);

        // Only applies when an existing field is being made non-unique.
        if (dto.isPersistent() && !dto.isUnique()) {
            UserCustomField field = find(dto.getId());
            try {
                // A normal return means a principal type uses this field, so dropping uniqueness
                // is flagged invalid. EntityNotFoundException means it is unused and no error is
                // added.
                principalTypeService.getCustomField(field);
                validator.property(CustomFieldDTO.UNIQUE, SystemKeys.Fields.UNIQUE)
                        .invalid(UsersKeys.Fields.ERROR_UNIQUE_WITH_PRINCIPAL_TYPE);
            } catch (EntityNotFoundException e) {
                // The field is not used by a principal type
            }
        }
    }

    @Override
    protected UserCustomFieldData getData(UserCustomField field) {
        UserCustomFieldData dto = super.getData(field);
        // Adds the OpenSearch flag from the server properties to the data the base class builds.
        dto.setUsingOpenSearch(alnovelProperties.isUsingOpenSearch());
        return dto;
    }

    @Override
    protected Integer getMaxOrder(UserCustomField field) {
        QUserCustomField uf = QUserCustomField.userCustomField;
        // The field argument is ignored; the result is the highest order among all user custom
        // fields.
        return from(uf).singleResult(uf.order.max());
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue> getPossibleValueCategoryService() {
        return userCustomFieldPossibleValueCategoryService;
    }

    @Override
    protected UserCustomFieldPossibleValueServiceLocal getPossibleValueService() {
        return userCustomFieldPossibleValueService;
    }

    @Override
    protected List<Class<?>> getPropertyClasses() {
        return Arrays.<Class<?>>asList(OperatorDTO.class, UserDTO.class,
                User.class, Operator.class);
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        // Binary field types are permitted for user fields; onBeforeSave keeps them out of
        // exports.
        return true;
    }

    @Override
    protected void onAfterRemove(UserCustomField entity) {
        // Computed before the lambda so the predicate captures only a Long and a list of getter
        // names.
        final Long networkId = SimpleEntity.id(entity.getNetwork());
        final List<String> affectedGetters = PropertyHelper.getGetterNames(QProduct.product.myProfileFields, QProduct.product.userProfileFields,
                QMemberProduct.memberProduct.operatorProfileFields);
        // The intersection cast makes the lambda Serializable. Only products-accessor cache keys
        // for this network and one of the three profile-field getters are evicted.
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) key -> {
            return key.matchesNetworkAndMethod(networkId, affectedGetters);
        });
    }

    @Override
    protected void onBeforeRemove(UserCustomField entity) {
        // A field which has values and is enabled in a product's my profile fields cannot be removed
        QUserCustomFieldValue fieldValue = QUserCustomFieldValue.userCustomFieldValue;
        boolean hasValues = this.from(fieldValue).where(fieldValue.field().eq(entity)).hasResults();
        QProductMyProfileField epmpf = QProductMyProfileField.productMyProfileField;
        boolean hasProducts = this.from(epmpf).where(epmpf.customField().eq(entity), epmpf.enabled.isTrue()).hasResults();
        // Both conditions must hold to block removal. For example, a field with values but no
        // enabled product reference can still be removed.
        if (hasValues && hasProducts) {
            throw new ConstraintViolatedOnRemoveException();
        }
    }

    @Override
    protected Object onBeforeSave(UserCustomField field, UserCustomField oldValue) {
        // Binary-typed fields are forced out of export before the base save logic runs.
        if (field.getType().isBinary()) {
            field.setIncludeInExport(false);
        }
        return super.onBeforeSave(field, oldValue);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Unlike possible values and categories, the field's own network is registered directly.
        registry.register($.network());
    }

}

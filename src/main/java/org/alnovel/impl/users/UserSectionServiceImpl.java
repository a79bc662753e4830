/*
 * Manages user profile sections as ordered CRUD entities and links user custom fields to them.
 * Ordering comes from doList, which loads every section by ascending order value: a new section
 * gets the value after the last one, and move swaps order values with a neighbour. Saving points
 * the selected custom fields at the section and unlinks deselected ones. Removing unlinks all of
 * its fields first. Both save and remove schedule a clear of the user custom field cache.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.users.QUserSection;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserSection;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.usersections.UserSectionDTO;
import org.alnovel.model.users.usersections.UserSectionData;
import org.alnovel.model.users.usersections.UserSectionVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link UserSectionService}
 */
@Service
public class UserSectionServiceImpl
        extends CRUDServiceImpl<UserSection, QUserSection, UserSectionDTO, UserSectionData, Void>
        implements UserSectionServiceLocal {

    @Autowired
    private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired
    private CacheHandler cacheHandler;

    public UserSectionServiceImpl() {
        super(UserSection.class, QUserSection.userSection, UserSectionDTO.class);
    }

    public List<UserSectionVO> list() throws FrameworkException {
        return conversionHandler.convertList(UserSectionVO.class, doList());
    }

    /**
     * The neighbour is found by position in the ordered list, not by order value, and the two
     * order values are swapped. For orders [0, 1, 2], moving index 1 up swaps with index 0, so the
     * section gets 0 and the other section gets 1.
     */
    public void move(final Long id, final boolean up) throws FrameworkException {
        final UserSection section = find(id);
        final List<UserSection> list = doList();
        final int index = list.indexOf(section);
        // && binds tighter than ||, so this reads (up && index < 1) || (!up && index >= size - 1):
        // the first section can't move up and the last can't move down.
        if (up && index < 1 || !up && index >= list.size() - 1) {
            // Already at top / bottom
            return;
        }
        final UserSection other = list.get(up ? index - 1 : index + 1);
        final int oldOrder = section.getOrder();
        section.setOrder(other.getOrder());
        other.setOrder(oldOrder);
    }

    @Override
    public UserSection newEntity(final Void other) {
        return new UserSection();
    }

    @Override
    protected void doRemove(UserSection entity, boolean purge) {
        // Fields are detached before the section is removed, so they remain as custom fields
        // without a section.
        entity.getFields().forEach(cf -> cf.setSection(null));
        super.doRemove(entity, purge);
    }

    @Override
    protected UserSectionData getData(final UserSection entity) {
        UserSectionData result = new UserSectionData();
        result.setDto(toDTO(entity));
        // The data includes every user custom field, not only the section's own, so a caller can
        // choose among all of them.
        result.setAllCustomFields(conversionHandler.convertList(CustomFieldVO.class,
                userCustomFieldService.listAll()));
        return result;
    }

    @Override
    protected void onAfterRemove(UserSection entity) {
        invalidateCustomFieldsCache();
    }

    @Override
    protected void onAfterSave(UserSection entity, UserSection oldEntity,
            Object extraResult) {
        invalidateCustomFieldsCache();
    }

    /**
     * A new section goes after the current last one: with existing orders [0, 3, 4] it gets 5, and
     * with no sections it gets 0. For an existing section, fields it holds that are not selected
     * lose their section. Then every selected field is pointed at this section. Returning null
     * passes no extra result to onAfterSave.
     */
    @Override
    protected Object onBeforeSave(UserSection entity, UserSection oldEntity) {
        final Collection<UserCustomField> selectedFields = entity.getSelectedFields();
        if (oldEntity == null) {
            // Set section order
            List<UserSection> list = doList();
            if (CollectionHelper.isEmpty(list)) {
                entity.setOrder(0);
            } else {
                entity.setOrder(list.get(list.size() - 1).getOrder() + 1);
            }
            list.add(entity);
        } else {
            // Clean up removed fields from the section
            entity.getFields().stream()
                    .filter(cf -> !selectedFields.contains(cf))
                    .forEach(cf -> cf.setSection(null));
        }
        // Set all selected fields with the section
        selectedFields.forEach(cf -> cf.setSection(entity));
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
        networkPathRegistry.register($.network());
    }

    @Override
    protected Validator resolveValidator(UserSectionDTO dto) {
        // A fresh Validator with no properties declared is used for every DTO.
        return new Validator();
    }

    private List<UserSection> doList() {
        // Ascending order makes the last element the highest order value, which onBeforeSave
        // relies on.
        return entityManagerHandler.selectFrom($).orderBy($.order.asc()).fetch();
    }

    private void invalidateCustomFieldsCache() {
        // Section assignment is part of the custom field data, so the cache for the
        // user_custom_fields table is scheduled to clear after every save and remove.
        cacheHandler.scheduleClear(CacheType.forTable("user_custom_fields"));
    }

}

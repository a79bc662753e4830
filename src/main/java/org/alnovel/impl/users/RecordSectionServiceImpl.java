/*
 * Manages the sections of a record type: it lists them, moves one past a neighbour, and creates,
 * saves, removes and validates them. Saving a new section gives it the next order after the record
 * type's last section and appends it to the record type's list. Each save then points every
 * selected field at the section, and an existing section first releases any field it no longer
 * selects. A field owned by the record type stores its section directly, while a field from
 * elsewhere stores it on the record type's shared-field link.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.users.QRecordSection;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordSection;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.RecordTypeSharedRecordField;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.recordsections.RecordSectionDTO;
import org.alnovel.model.users.recordsections.RecordSectionData;
import org.alnovel.model.users.recordsections.RecordSectionVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecordSectionServiceImpl
        extends
        CRUDServiceImpl<RecordSection, QRecordSection, RecordSectionDTO, RecordSectionData, RecordTypeVO>
        implements RecordSectionServiceLocal {

    /**
     * Supplies every field that can be placed in a section of a record type; used both to build
     * the edit data and to check the selected fields.
     */
    @Autowired
    private RecordFieldHandler recordFieldHandler;

    public RecordSectionServiceImpl() {
        super(RecordSection.class, QRecordSection.recordSection, RecordSectionDTO.class);
    }

    @Override
    public List<RecordSectionVO> list(final RecordTypeVO rtvo)
            throws FrameworkException {
        // The sections come back in the order of the record type's own list.
        RecordType recordType = conversionHandler.convert(RecordType.class,
                rtvo);
        return conversionHandler.convertList(RecordSectionVO.class,
                recordType.getSections());
    }

    @Override
    public void move(final Long sectionId, final boolean moveUp)
            throws FrameworkException {
        final RecordSection recordSection = find(sectionId);
        // The neighbour is found by position in this list, so the list is expected to follow the
        // sections' order values.
        final List<RecordSection> list = recordSection.getRecordType()
                .getSections();
        final int index = list.indexOf(recordSection);
        // Should the section be moved ?
        if ((moveUp && index < 1)
                || (!moveUp && index >= list.size() - 1)) {
            return;
        }
        // The neighbour is the previous list entry when moving up and the next entry when moving
        // down.
        final RecordSection exchange = list.get(moveUp ? index - 1
                : index + 1);

        // Exchange their order
        final int exchangeOrder = recordSection.getOrder();
        // Only the order values are swapped; the list positions stay as they are. Example:
        // sections with orders 0, 1 and 2, where the one at index 1 moves up, end with orders 1, 0
        // and 2.
        recordSection.setOrder(exchange.getOrder());
        exchange.setOrder(exchangeOrder);
    }

    @Override
    public RecordSection newEntity(final RecordTypeVO vo) {
        // The new section only gets its record type here; its order is assigned when it is first
        // saved.
        RecordType recordType = conversionHandler.convert(RecordType.class, vo);
        RecordSection section = new RecordSection();
        section.setRecordType(recordType);
        return section;
    }

    @Override
    protected void doRemove(final RecordSection section,
            final boolean massRemoval) {
        // Remove the section from each field
        final RecordType recordType = section.getRecordType();
        // Fields are released before the base removal so that no field or shared-field link keeps
        // pointing at the deleted section.
        section.getAllFields().forEach(
                field -> setSection(recordType, field, null));
        super.doRemove(section, massRemoval);
    }

    @Override
    protected RecordSectionData getData(final RecordSection section) {
        final RecordType recordType = section.getRecordType();
        RecordSectionData data = new RecordSectionData();
        data.setDto(toDTO(section));
        // The edit data carries all fields of the record type, not only this section's own fields,
        // so that any of them can be selected.
        data.setAllCustomFields(conversionHandler.convertList(
                CustomFieldVO.class,
                recordFieldHandler.getAllFields(recordType)));
        return data;
    }

    @Override
    protected Object onBeforeSave(final RecordSection section,
            final RecordSection oldSelection) {
        final RecordType recordType = section.getRecordType();
        final Collection<RecordCustomField> selectedSet = section.getSelectedFields();

        // A null old state means the section is new.
        if (oldSelection == null) {
            // Add to the end of the list
            final List<RecordSection> sectionList = section.getRecordType()
                    .getSections();
            // An empty list starts at order 0; otherwise the new order is the last section's order
            // plus one. Example: if the last section has order 4, the new one gets 5. The last
            // list entry is used, not the highest order value.
            if (CollectionHelper.isEmpty(sectionList)) {
                section.setOrder(0);
            } else {
                final RecordSection lastSection = sectionList
                        .get(sectionList.size() - 1);
                section.setOrder(lastSection.getOrder() + 1);
            }
            // Appending keeps the record type's list in step with the order just assigned, which
            // move relies on.
            sectionList.add(section);
        } else {
            // Remove the section of the field set to this one but not selected
            // anymore
            section.getAllFields().stream().filter(field -> !selectedSet
                    .contains(field))
                    .forEach(field -> setSection(recordType, field, null));
        }

        // Set the new section to all selected fields
        selectedSet.forEach(
                field -> setSection(recordType, field, section));

        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.recordType().network());
    }

    @Override
    protected Validator resolveValidator(final RecordSectionDTO dto) {
        final Validator validator = new Validator();

        final RecordType recordType;
        // An existing section keeps its stored record type, so any record type sent in the DTO is
        // ignored.
        if (dto.isPersistent()) {
            final RecordSection section = find(dto.getId());
            recordType = section.getRecordType();
        } else {
            // For a new section the record type comes from the DTO, and it must be given.
            recordType = conversionHandler.convert(RecordType.class, dto.getRecordType());
            validator.property(RecordSectionDTO.RECORD_TYPE,
                    UsersKeys.Records.TYPE).required();
        }

        // With no record type the field check is skipped, and the required rule above reports the
        // error.
        if (recordType != null) {
            // Ensure the selected fields belong to the fields of the record type
            validator.property(RecordSectionDTO.SELECTED_FIELDS,
                    UsersKeys.RecordSections.SELECTED_FIELDS)
                    .entity(RecordCustomField.class,
                            new BaseEntityValidation<RecordCustomField>() {
                                @Override
                                protected boolean isValid(Object object, Object relationship,
                                        RecordCustomField field) {
                                    // Each selected field must be one of the record type's fields.
                                    // The full list is fetched again for every field checked.
                                    return recordFieldHandler.getAllFields(recordType).contains(field);
                                }
                            });
        }

        return validator;
    }

    /**
     * Sets or unsets a field to a section.
     * The field may be a regular one or a shared field
     */
    private void setSection(final RecordType recordType, final RecordCustomField field,
            final RecordSection section) {
        // A field owned by this record type stores the section itself.
        if (recordType.equals(field.getRecordType())) {
            field.setSection(section);
        } else {
            // Any other field must be shared with this record type through a link, and that link
            // holds the section for this record type.
            RecordTypeSharedRecordField rtsf = recordType.getRecordTypeSharedField(field);
            if (rtsf == null) {
                // A field that is neither owned nor linked is reported as not found, by its
                // internal name.
                throw new EntityNotFoundException(RecordCustomField.class, field.getInternalName());
            }
            rtsf.setSection(section);
        }
    }
}

/*
 * Creates a network, then, as that network's system, a single-selection user custom field with one
 * possible value category. It saves three possible values one at a time, one with no category and
 * two in the category. A JDBC query then reads them back in id order and checks each value's text,
 * whether it has a category, and its order index. The order index counts from 0 within each
 * category, as the worked rows in the assertion show. The value helper builds each value from the
 * service's data for a new value of the given field and category, then saves it.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.users.UserCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.users.UserCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Possible values of custom fields: saved one at a time, in their field and category, each placed last in its category.
 */
@ExtendWith(ManagedStart.class)
class CustomFieldPossibleValueServiceTest {

    @Test
    void possibleValuesSavedOneByOne() {
        final String name = "n" + System.nanoTime();
        // The network entity is found again after saving, because SessionDataFactory.system needs
        // the entity, not its id.
        final Network network = asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + name);
            dto.setInternalName(name);
            dto.setEnabled(true);
            final NetworkServiceLocal networks = bean(NetworkServiceLocal.class);
            return networks.find(networks.save(dto));
        });
        // The field, the category and the values are saved in one read-write transaction as the
        // new network's system.
        final Long fieldId = bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, status -> {
            final UserCustomFieldDTO field = new UserCustomFieldDTO();
            field.setName("Colour " + name);
            field.setInternalName(name);
            field.setType(CustomFieldType.SINGLE_SELECTION);
            field.setControl(CustomFieldControl.SINGLE_SELECTION);
            field.setSize(CustomFieldSize.MEDIUM);
            field.setValueMatch(ValueMatch.EXACT);
            field.setDefaultVisibility(FieldVisibility.VISIBLE);
            final Long id = bean(UserCustomFieldServiceLocal.class).save(field);
            final UserCustomFieldPossibleValueCategoryServiceLocal categories = bean(UserCustomFieldPossibleValueCategoryServiceLocal.class);
            // The new category's data is built for this field, so the category belongs to it.
            final CustomFieldPossibleValueCategoryDTO category = categories.getDataForNew(new CustomFieldVO(id)).getDto();
            category.setName("Dark");
            final Long categoryId = categories.save(category);
            // White has no category, while black and then grey go into "Dark"; this order decides
            // the order indexes.
            value(id, null, "white");
            value(id, categoryId, "black");
            value(id, categoryId, "grey");
            return id;
        });
        // Expected rows in id order: white with no category, index 0; black in the category, index
        // 0; grey in the category, index 1. The category id is read as true or null, so the test
        // does not depend on its value.
        assertEquals(Arrays.asList(Arrays.asList("white", null, 0), Arrays.asList("black", true, 0), Arrays.asList("grey", true, 1)),
                bean(JdbcTemplate.class).query("select value, category_id, order_index from user_custom_field_possible_values where field_id = ? order by id",
                        (rs, i) -> Arrays.asList(rs.getString(1), rs.getObject(2) == null ? null : true, rs.getInt(3)), fieldId));
    }

    /**
     * A null categoryId leaves the value with no category; each call fetches its own data for a
     * new value and saves once.
     */
    private static void value(final Long fieldId, final Long categoryId, final String value) {
        final UserCustomFieldPossibleValueServiceLocal service = bean(UserCustomFieldPossibleValueServiceLocal.class);
        final CustomFieldPossibleValueDataParams params = new CustomFieldPossibleValueDataParams();
        params.setCustomField(new CustomFieldVO(fieldId));
        params.setCategory(categoryId == null ? null : new CustomFieldPossibleValueCategoryVO(categoryId));
        final CustomFieldPossibleValueDTO dto = service.getDataForNew(params).getDto();
        dto.setValue(value);
        service.save(dto);
    }
}

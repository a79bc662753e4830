/*
 * Supplies helpers for database populators. Entities are persisted through the injected handlers,
 * and every BaseEntity is logged by hand right after its insert. DTOs go through a CRUD service
 * and are then flushed and refreshed, so the rest of a populator works with entities that have
 * their relationships loaded. Other helpers build DTO parts (product notifications, integer
 * ranges, quick access) and random custom field values, all from one shared Random. Subclasses
 * supply getDisplayName and populate.
 */
package org.alnovel.db;

import com.querydsl.core.types.dsl.EntityPathBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.IEntity;
import org.alnovel.model.access.Role;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.users.dashboard.QuickAccessType;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.UserProductNotificationDTO;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class containing some utility methods useful for populators
 *
 */
public abstract class AbstractDatabasePopulator implements DatabasePopulator {

    @Autowired
    protected EntityManagerHandler entityManagerHandler;
    @Autowired
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    protected ConfigurationHandler configurationHandler;
    @Autowired
    protected ConversionHandler conversionHandler;
    @Autowired
    protected InvokerHandler invokerHandler;
    /**
     * Used only by persist to write the log entry for each inserted BaseEntity.
     */
    @Autowired
    protected EntityLogServiceLocal entityServiceLocalService;

    protected <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> Map<String, PV> createPossibleValues(
            final CF field, final Class<PV> possibleValueClass, final String... values) {
        // LinkedHashMap keeps the argument order; if a string is repeated, both values are
        // persisted and added to the field, but the map keeps only the last.
        final Map<String, PV> createdValues = new LinkedHashMap<>();
        for (final String value : values) {
            final PV possibleValue = ClassHelper.instantiate(possibleValueClass);
            possibleValue.setField(field);
            possibleValue.setValue(value);
            // The internal name is the camelized form of the displayed value.
            possibleValue.setInternalName(StringHelper.camelize(value));
            persist(possibleValue);
            createdValues.put(value, possibleValue);
            // The field's possible values list must already exist, because each new value is
            // appended to it in memory as well as persisted.
            field.getPossibleValues().add(possibleValue);
        }
        return createdValues;
    }

    protected List<UserProductNotificationDTO> createProductNotifications(final List<UserNotificationType> notificationTypes) {
        // Every notification is enabled with mail allowed; an empty list gives an empty result.
        final List<UserProductNotificationDTO> notifications = new ArrayList<>();
        for (final UserNotificationType type : notificationTypes) {
            final UserProductNotificationDTO notif = new UserProductNotificationDTO();
            notif.setType(type);
            notif.setEnabled(true);
            notif.setAllowMail(true);
            notifications.add(notif);
        }
        return notifications;
    }

    protected List<UserProductNotificationDTO> createProductNotifications(final UserNotificationType... notificationTypes) {
        return createProductNotifications(Arrays.asList(notificationTypes));
    }

    /**
     * Gets an entity by ID
     */
    protected <T extends SimpleEntity> T find(final Class<T> entityClass, final Long id) {
        return rawEntityManagerHandler.find(entityClass, id);
    }

    protected DBQuery<?> from(final EntityPathBase<?>... froms) {
        return rawEntityManagerHandler.from(froms);
    }

    protected IntegerRangeDTO intRange(final int min, final int max) {
        final IntegerRangeDTO range = new IntegerRangeDTO();
        range.setMin(min);
        range.setMax(max);
        return range;
    }

    protected <T> List<T> listAll(final EntityPathBase<T> from) {
        // Selects every row of the given entity path with no condition.
        return this.from(from).select(from).fetch();
    }

    /**
     * Inserts the entity
     *
     * @param entity
     */
    protected void persist(final IEntity entity) {
        entityManagerHandler.persist(entity);
        // In the way the entities are being inserted, we have to log manually
        if (entity instanceof BaseEntity) {
            // Only BaseEntity instances get a log entry; other IEntity types are inserted without
            // one.
            entityServiceLocalService.logEntity(null, (BaseEntity) entity, null);
        }

    }

    /**
     * Unseeded and shared by all random helpers, so generated data differs between runs.
     */
    protected Random random = new Random();

    protected int random(final IntegerRange range) {
        // nextInt's bound is exclusive, so a range of 5..10 yields 5 to 9; max must be greater
        // than min, since nextInt rejects a bound of zero or less.
        return random.nextInt(range.getMax() - range.getMin()) + range.getMin();
    }

    protected <E extends BaseEntity, DTO extends EntityDTO> E save(final CRUDServiceLocal<E, DTO, ?, ?> serviceLocal, final DTO dto) {
        // The value returned by save is passed to find to load the stored entity.
        final E elementInSession = serviceLocal.find(serviceLocal.save(dto));

        // Flush after the insert, then refresh the entity so that it is
        // in the session and the populator can use it (with all its
        // relationships initialized).
        rawEntityManagerHandler.flush();
        return rawEntityManagerHandler.refresh(elementInSession);
    }

    /**
     * Sets some quick access settings
     */
    protected void setDefaultQuickAccess(final ProductDTO dto, final QuickAccessType... quickAccess) {
        dto.setMyQuickAccessSettingsEnable(true);
        // With no types given, the defaults are all quick access types for the role that matches
        // the DTO class: admin, broker, or member for any other DTO.
        final Stream<QuickAccessType> members = CollectionHelper.isEmpty(quickAccess) ? QuickAccessType.getByRole(
                dto instanceof AdminProductDTO ? Role.ADMIN : dto instanceof BrokerProductDTO ? Role.BROKER
                        : Role.MEMBER).stream() : Stream.of(quickAccess);
        // Collected into a set, so repeated types collapse into one entry.
        dto.setDefaultQuickAccess(members.map(type -> new QuickAccessDTO(QuickAccessDTO.TYPE, type))
                .collect(Collectors.toSet()));
    }

    /**
     * Sets a random value to the custom field value. If it's an enum (single or multi), uses one or more random possible value
     */
    @SuppressWarnings("unchecked")
    protected <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> void setRandomValue(
            final CustomFieldValue<CF, C, PV, ?> customValue) {
        final CF field = customValue.getField();
        // Read up front, but used only by the two selection cases.
        final List<PV> possibleValues = field.getPossibleValues();
        switch (field.getType()) {
            case BOOLEAN:
                customValue.setBooleanValue(random.nextBoolean());
                break;
            case DATE:
                // Gives a year from 1980 to 2009, a zero-based Calendar month from 0 to 11 and a
                // day from 1 to 27, so every date is valid in any month.
                customValue.setDateValue(DateWrapper.instance(new Date(new GregorianCalendar(
                        random.nextInt(30) + 1980, random.nextInt(12),
                        random.nextInt(27) + 1).getTimeInMillis())));
                break;
            case DECIMAL:
                // Halving an int from 0 to 9999 gives values from 0 to 4999.5 in steps of 0.5; for
                // example 7 becomes 3.5.
                customValue.setDecimalValue(new BigDecimal(random.nextInt(10000) / 2d));
                break;
            case SINGLE_SELECTION:
                customValue.setEnumeratedValue(CollectionHelper.random(possibleValues));
                break;
            case MULTI_SELECTION:
                // Each possible value is kept with an even chance, on its own, so the set may be
                // empty or may hold every value.
                customValue.setEnumeratedValues(new HashSet<>());
                for (final PV value : possibleValues) {
                    if (random.nextBoolean()) {
                        customValue.getEnumeratedValues().add(value);
                    }
                }
                break;
            case INTEGER:
                // An integer from 0 to 999.
                customValue.setIntegerValue(random.nextInt(1000));
                break;
            case STRING:
                customValue.setStringValue(StringHelper.randomAlphabetic(10));
                break;
            case RICH_TEXT:
                final StringBuilder richTextBuilder = new StringBuilder();
                // Ten 10-letter words joined by single spaces, 109 characters in all; the TEXT
                // case below builds the same shape.
                for (int i = 0; i < 10; i++) {
                    if (i > 0) {
                        richTextBuilder.append(' ');
                    }
                    richTextBuilder.append(StringHelper.randomAlphabetic(10));
                }
                customValue.setRichTextValue(richTextBuilder.toString());
                break;
            case TEXT:
                final StringBuilder textBuilder = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    if (i > 0) {
                        textBuilder.append(' ');
                    }
                    textBuilder.append(StringHelper.randomAlphabetic(10));
                }
                customValue.setTextValue(textBuilder.toString());
                break;
            case URL:
                // The URL goes into the string value, with five random letters as the host part.
                customValue.setStringValue("http://www." + StringHelper.randomAlphabetic(5) + ".com");
                break;
        }
    }
}

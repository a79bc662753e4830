/*
 * Extends Spring's JPA factory bean so that, once EclipseLink has built the EntityManagerFactory,
 * the schema is checked, created or upgraded under the instance lock. Connection and JPA settings
 * come from the application properties, to which static weaving, foreign key indexing and a
 * disabled shared cache are added. After schema management, it walks the metamodel. Each cacheable
 * entity contributes its own table, its element-collection tables and the join tables of
 * many-to-many links to other cacheable entities. These are recorded in DatabaseCachingMetadata
 * for query result caching.
 */
package org.alnovel.bootstrap;

import java.lang.reflect.AnnotatedElement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.EntityManagerFactory;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.PersistenceException;
import javax.persistence.Table;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EmbeddableType;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.Metamodel;
import javax.persistence.metamodel.PluralAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.spi.PersistenceUnitInfo;
import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.impl.sql.DatabaseCachingMetadata;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.config.PersistenceUnitProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;

/**
 * Configuration of our extended {@link LocalContainerEntityManagerFactoryBean} with hooks for database management
 */
public class EntityManagerFactoryBean extends LocalContainerEntityManagerFactoryBean {

    private static final Logger LOG = LogManager.getLogger(EntityManagerFactoryBean.class);

    @Autowired(required = false)
    protected DatabaseManager databaseManager;
    @Autowired(required = false)
    private ClusterHandler clusterHandler;

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private DataSource dataSource;
    @Autowired
    private DatabaseCachingMetadata metadata;

    @PostConstruct
    public void initialize() {
        // The dialect is set after injection because it needs the autowired DataSource.
        setJpaDialect(new AlnovelEclipseLinkJpaDialect(dataSource));
    }

    @Override
    public void setJpaProperties(Properties properties) {
        // These values are written into the given Properties object itself and replace any
        // settings of the same name there.
        properties.setProperty(PersistenceUnitProperties.WEAVING, "static");
        properties.setProperty("eclipselink.ddl-generation.index-foreign-keys", "true");
        properties.setProperty(PersistenceUnitProperties.CACHE_SHARED_DEFAULT, "false");
        super.setJpaProperties(properties);
    }

    @Override
    protected EntityManagerFactory createNativeEntityManagerFactory() throws PersistenceException {
        // Set the alnovel.properties as the source of connection information
        setJpaProperties(alnovelProperties.getProperties());
        return super.createNativeEntityManagerFactory();
    }

    protected void postProcessEntityManagerFactory(final EntityManagerFactory entityManagerFactory, PersistenceUnitInfo info) {
        // Resolve the host id before locking the database
        if (clusterHandler != null) {
            clusterHandler.getHostId();
        }
        // The cluster database lock and the schema management both run as work under the instance
        // lock. SQLException is rethrown as PersistenceException because a Runnable cannot throw
        // checked exceptions.
        databaseManager.doWithAlnovelInstanceLock(() -> {

            if (clusterHandler != null) {
                clusterHandler.lockDatabase();
            }

            try {
                databaseManager.manageDatabase(entityManagerFactory);
            } catch (SQLException e) {
                throw new PersistenceException("Error while performing the database checks", e);
            }
        });

        //
        // Evaluating the cache to enable the query result caches
        //
        Metamodel metamodel = entityManagerFactory.getMetamodel();
        // Only entities with @Cacheable set to true are scanned. An entity without @Table still
        // has its attributes scanned, with null as the owning table.
        for (EntityType<?> entityType : metamodel.getEntities()) {
            Class<?> entityClass = entityType.getJavaType();
            if (isCacheable(entityClass)) {
                String tableName = getTable(entityClass);
                // Add the table
                if (tableName != null) {
                    metadata.addCacheableTable(tableName);
                }

                // Add other tables
                for (Attribute<?, ?> attribute : entityType.getAttributes()) {
                    // Scanning starts with no association overrides; overrides are picked up only
                    // from embedded attributes.
                    collectAttribute(tableName, attribute, null);
                }
            }
        }

        // The summary is built only at debug level. For example, a table "users" linked to
        // "groups" through "user_groups" prints " * users" under cacheable tables and " *
        // user_groups: [users, groups]" under many-to-many tables.
        if (LOG.isDebugEnabled()) {
            StringBuilder dbg = new StringBuilder("Cacheable tables:\n");

            CollectionHelper.sort(metadata.getCacheableTables()).forEach(tableName -> dbg.append(" * ").append(tableName).append("\n"));

            dbg.append("-----------------\n");
            dbg.append("Many-to-many tables:\n");
            SortedMap<String, List<String>> sortedSets = new TreeMap<>(CollectionHelper.orEmpty(metadata.getManyToManyTables()));
            sortedSets.entrySet().forEach(entry -> dbg.append(" * ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n"));
            dbg.append("-----------------\n");
            LOG.debug(dbg.toString());
        }
    }

    /**
     * Validates an attribute searching for cacheable tables
     */
    private void collectAttribute(String masterTable, Attribute<?, ?> attribute, AssociationOverrides entityAssociationOverrides) {
        // Mapping annotations are read from the attribute's Java member, which is cast to
        // AnnotatedElement.
        AnnotatedElement ae = (AnnotatedElement) attribute.getJavaMember();
        String name = attribute.getName();
        // An override applies when its name equals this attribute's name; the first match wins.
        AssociationOverride override = entityAssociationOverrides == null ? null : Stream.of(entityAssociationOverrides.value()).filter(a -> a.name().equals(name)).findFirst().orElse(null);
        // Basic values, many-to-one, one-to-one and one-to-many attributes add no tables. Only
        // embedded, element-collection and many-to-many attributes do.
        switch (attribute.getPersistentAttributeType()) {
            case BASIC:
            case MANY_TO_ONE:
            case ONE_TO_ONE:
            case ONE_TO_MANY:
                return;
            case EMBEDDED: {
                EmbeddableType<?> embeddableType = (EmbeddableType<?>) ((SingularAttribute<?, ?>) attribute).getType();
                // Embedded attributes are scanned recursively with the same owning table. The
                // @AssociationOverrides of the embedding attribute are passed along, so
                // many-to-many mappings inside the embeddable can be redirected.
                embeddableType.getAttributes().forEach(a -> collectAttribute(masterTable, a, ae.getAnnotation(AssociationOverrides.class)));
                break;
            }
            case ELEMENT_COLLECTION: {
                CollectionTable collectionTable = ae.getAnnotation(CollectionTable.class);
                // A collection without @CollectionTable passes null to addCacheableTable.
                metadata.addCacheableTable(collectionTable == null ? null : collectionTable.name());
                break;
            }
            case MANY_TO_MANY: {
                Class<?> elementClass = ((PluralAttribute<?, ?, ?>) attribute).getElementType().getJavaType();
                // The join table is tracked only when the target entity is itself cacheable.
                if (!isCacheable(elementClass)) {
                    return;
                }
                Table table = AnnotationUtils.findAnnotation(elementClass, Table.class);

                JoinTable joinTable = null;
                JoinColumn[] columns = null;
                // When an override matches, its join table and columns take priority over the
                // attribute's own @JoinTable.
                if (override != null) {
                    joinTable = override.joinTable();
                    columns = override.joinColumns();
                }
                if (joinTable == null) {
                    joinTable = ae.getAnnotation(JoinTable.class);
                }
                if (columns == null && joinTable != null) {
                    columns = joinTable.joinColumns();
                }
                // A join table is registered only when it has exactly one join column and the
                // target entity has @Table, so a two-column join key is skipped. The list holds
                // the owning table first and the target table second.
                if (joinTable != null && CollectionHelper.size(columns) == 1 && table != null) {
                    List<String> tables = new ArrayList<>();
                    tables.add(masterTable);
                    tables.add(table.name());
                    metadata.addManyToManyCacheableTable(joinTable.name(), tables);
                }
                break;
            }
        }
    }

    /**
     * Returns the table for an entity
     */
    private String getTable(Class<?> entityClass) {
        // Spring's AnnotationUtils also finds @Table on superclasses and interfaces. An entity
        // without it gives null.
        Table table = AnnotationUtils.findAnnotation(entityClass, Table.class);
        return table == null ? null : table.name();
    }

    /**
     * Returns if an entity is cacheable
     */
    private boolean isCacheable(Class<?> entityClass) {
        Cacheable cacheable = AnnotationUtils.findAnnotation(entityClass, Cacheable.class);
        // @Cacheable(false) counts as not cacheable, just like a missing annotation.
        return cacheable != null && cacheable.value();
    }

}

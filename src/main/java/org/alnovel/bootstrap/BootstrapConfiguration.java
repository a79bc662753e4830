/*
 * Declares the core Spring beans: the properties factory, the database metadata helpers and the
 * JPA entity manager factory. It also declares a JDBC template, a transaction manager and a
 * transaction template, all sharing the injected DataSource. Components in the bootstrap and
 * server utils packages are found by scanning, located through their marker types.
 */
package org.alnovel.bootstrap;

import javax.sql.DataSource;

import org.alnovel.db.DatabaseHistory;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.sql.DatabaseCachingMetadata;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.ServerUtilsPackage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.vendor.EclipseLinkJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Spring configuration in charge of bootstrapping and creating shared components
 */
@Configuration
@ComponentScan(basePackageClasses = {BootstrapPackage.class, ServerUtilsPackage.class})
public class BootstrapConfiguration {

    @Autowired
    private DataSource dataSource;

    @Bean
    public AlnovelPropertiesFactoryBean alnovelProperties() {
        return new AlnovelPropertiesFactoryBean();
    }

    @Bean
    public DatabaseCachingMetadata databaseCachingMetadata() throws Exception {
        return new DatabaseCachingMetadata();
    }

    @Bean
    public DatabaseHistory databaseHistory() {
        return new DatabaseHistory();
    }

    @Bean
    public EntityManagerFactoryBean entityManagerFactory() throws Exception {
        // Created through ClassHelper.instantiateDynamic under the name
        // alnovel.entityManagerFactory; entities are scanned from the package that holds
        // SimpleEntity.
        final EntityManagerFactoryBean emfb =
                ClassHelper.instantiateDynamic(EntityManagerFactoryBean.class, "alnovel.entityManagerFactory", EntityManagerFactoryBean.class);
        emfb.setDataSource(dataSource);
        emfb.setPackagesToScan(SimpleEntity.class.getPackageName());
        final EclipseLinkJpaVendorAdapter vendorAdapter = new EclipseLinkJpaVendorAdapter();
        emfb.setJpaVendorAdapter(vendorAdapter);
        return emfb;
    }

    @Bean
    public JdbcTemplate jdbcTemplate() {
        // Plain JDBC goes through the same data source, so it joins the current transaction.
        return new JdbcTemplate(dataSource);
    }

    @Bean
    public PlatformTransactionManager transactionManager() throws Exception {
        //noinspection ConstantConditions
        final JpaTransactionManager txManager = new JpaTransactionManager(entityManagerFactory().getObject());
        // Gives the manager the data source whose connection it exposes to JDBC access code during
        // a JPA transaction.
        txManager.setDataSource(dataSource);
        return txManager;
    }

    @Bean
    public TransactionTemplate transactionTemplate() throws Exception {
        // Receives the same singleton manager through the configuration proxy.
        return new TransactionTemplate(transactionManager());
    }
}

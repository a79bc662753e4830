package org.alnovel.bootstrap;

import java.util.concurrent.atomic.AtomicInteger;

import org.alnovel.impl.ImplPackage;
import org.alnovel.security.SecurityPackage;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.client.RestTemplate;

/**
 * Configuration for the services and data access levels
 */
@Configuration
@EnableAsync
@EnableScheduling
@ComponentScan(basePackageClasses = {ImplPackage.class, SecurityPackage.class}, nameGenerator = ServicesBeanNameGenerator.class)
public class ServicesConfiguration {

    // One counter starting at zero, shared by every component that injects this bean.
    @Bean
    public AtomicInteger activeRequests() {
        return new AtomicInteger();
    }

    // The HTTP client of the services that call outside servers.
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    // Runs the polling tasks, and the scheduled methods.
    @Bean
    public ThreadPoolTaskScheduler taskScheduler() {
        return new ThreadPoolTaskScheduler();
    }
}

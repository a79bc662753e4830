package org.alnovel.bootstrap;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The server: boots the application context with the settings read as the other starts read them (the database managed
 * when alnovel.db.managed is set), keeps it running until the process is stopped, and then closes it.
 */
public class AlnovelServer {

    public static void main(final String[] args) throws InterruptedException {
        final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(BootstrapConfiguration.class);
        // Closing the context on stop releases the database lock
        context.registerShutdownHook();
        Thread.currentThread().join();
    }
}

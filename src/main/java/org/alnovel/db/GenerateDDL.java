/*
 * Spring configuration plus tools that produce a PostgreSQL DDL script from the EclipseLink
 * mapping. generateDDL lets a SchemaManager write the table-creation statements to a string
 * writer. It drops each statement that names a view declared in views.ddl and lowercases the rest.
 * It then frames them with header.ddl and appends the other classpath DDL files. main boots the
 * application with this class as its configuration; the GenerateDDLControl bean asks for a
 * schema-only export to a file, and main then reports whether that file exists.
 */
package org.alnovel.db;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.bootstrap.BootstrapConfiguration;
import org.alnovel.bootstrap.GenerateDDLControl;
import org.alnovel.server.utils.IOHelper;
import org.eclipse.persistence.internal.jpa.EntityManagerFactoryImpl;
import org.eclipse.persistence.internal.sessions.DatabaseSessionImpl;
import org.eclipse.persistence.mappings.DirectToFieldMapping;
import org.eclipse.persistence.tools.schemaframework.DefaultTableGenerator;
import org.eclipse.persistence.tools.schemaframework.SchemaManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(BootstrapConfiguration.class)
public class GenerateDDL {
    /**
     * Group 1 captures the name after lowercase "create view", so "create view user_summary as
     * ..." yields "user_summary"; uppercase keywords don't match.
     */
    private static Pattern VIEW_PATTERN = Pattern.compile("create\\s+view\\s+(\\w+)");

    @Bean
    public GenerateDDLControl generateDDLControl() {
        GenerateDDLControl control = new GenerateDDLControl();
        // Schema-only export with a file target; main reads the same path back to check the
        // result.
        control.setExportSchemaOnly(true);
        // Relative path, resolved against the JVM's working directory.
        control.setExportSchemaToFile("../alnovel4-impl/build/db/alnovel4.ddl");
        return control;
    }

    /**
     * Generates DDL appropriate for the given entity manager
     */
    public static String generateDDL(EntityManagerFactoryImpl emf) {
        DatabaseSessionImpl session = emf.getDatabaseSession();
        StringWriter writer = new StringWriter();
        SchemaManager manager = new SchemaManager(session);
        // Must precede createTables so the generated statements are written to the writer.
        manager.outputDDLToWriter(writer);
        // The no-op override keeps each LOB mapping's field type as the mapping defines it.
        new DefaultTableGenerator(session.getProject()) {
            @Override
            protected void resetFieldTypeForLOB(DirectToFieldMapping mapping) {
                // Intentionally empty: LOB field types are kept as they are
            }
        }.generateDefaultTableCreator().createTables(session, manager);
        // StringUtils.split treats adjacent ';' as one and returns no empty tokens; any ';' inside
        // a statement body would also split it.
        String[] array = StringUtils.split(writer.toString(), ';');

        // Each readFile call throws IllegalStateException if the resource is missing, so all five
        // files must be on the classpath.
        String otherTables = readFile("other-tables.ddl");
        String views = readFile("views.ddl");
        String functions = readFile("functions.ddl");
        String triggers = readFile("triggers.ddl");

        // Obtain the view names
        List<String> viewNames = new ArrayList<>();
        // The view names are collected so generated statements for entities mapped onto views can
        // be dropped; views.ddl supplies those objects instead.
        Matcher viewMatcher = VIEW_PATTERN.matcher(views);
        while (viewMatcher.find()) {
            viewNames.add(StringUtils.trim(viewMatcher.group(1)));
        }

        // The buffer is reused for the output once its text has been split into array.
        writer.getBuffer().setLength(0);
        PrintWriter pwriter = new PrintWriter(writer);
        pwriter.println(readFile("header.ddl"));
        try {
            for (String statement : array) {
                // Whitespace-only pieces become null and are skipped.
                statement = StringUtils.trimToNull(statement);
                if (statement == null) {
                    continue;
                }
                // Example: with view "user_summary", a statement mentioning "user_summary" is
                // dropped, while one with only "user_summary_old" is kept.
                boolean isView = false;
                for (String view : viewNames) {
                    // A whole-word test, so a statement is dropped only if a view name occurs
                    // in it as a separate identifier.
                    if (Pattern.compile("\\b" + Pattern.quote(view) + "\\b").matcher(statement).find()) {
                        isView = true;
                        break;
                    }
                }
                if (!isView) {
                    // The ';' removed by the split is restored, and the whole statement is
                    // lowercased, including any quoted literals.
                    pwriter.println(statement.toLowerCase() + ';');
                }
            }
            // The hand-written files follow the generated tables in a fixed order: other tables,
            // views, functions, then triggers.
            pwriter.println();
            pwriter.println(otherTables);
            pwriter.println();
            pwriter.println(views);
            pwriter.println();
            pwriter.println(functions);
            pwriter.println();
            pwriter.println(triggers);
            pwriter.println();
        } finally {
            pwriter.close();
        }
        // Closing the PrintWriter also closes the StringWriter, but its content can still be read.
        return writer.toString();
    }

    /**
     * main never writes the file itself; it only checks whether the configured path exists once
     * the context has been refreshed.
     */
    public static void main(String[] args) throws Exception {
        // Set before the context is built so they are in place during refresh.
        System.setProperty("alnovel.maxBackgroundTasks", "0");
        System.setProperty("alnovel.maxRecurringTasks", "0");

        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
            ctx.register(GenerateDDL.class);
            ctx.refresh();
            GenerateDDLControl control = ctx.getBean(GenerateDDLControl.class);

            File file = new File(control.getExportSchemaToFile());
            if (file.exists()) {
                System.out.println("Script exported to " + file.getCanonicalPath());
                System.out.println("If you are in Eclipse, don't forget to refresh that folder");
            } else {
                System.out.println("WARNING: The file was not created!!!");
            }
        }
    }

    /**
     * Loads a classpath resource under /db/ and joins its lines with '\n', so line endings are
     * normalized and the final newline is dropped.
     */
    private static String readFile(String name) {
        InputStream in = GenerateDDL.class.getResourceAsStream("/db/" + name);
        if (in == null) {
            throw new IllegalStateException("Couldn't find DDL file " + name);
        }
        try {
            return StringUtils.join(IOUtils.readLines(in, StandardCharsets.UTF_8), '\n');
        } catch (UncheckedIOException e) {
            throw new IllegalStateException("Couldn't read DDL file " + name, e);
        } finally {
            // The stream is closed on every path, including read failures.
            IOHelper.close(in);
        }
    }
}

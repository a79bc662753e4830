/*
 * Command-line tool that removes either one network's users and banking data or the whole network.
 * main sets several alnovel system properties, starts a Spring context and runs the tool as the
 * system session. run opens one read-write transaction, and inside it runInTransaction asks for a
 * network's internal name, shows counts and a menu, and asks for confirmation. Both deletions go
 * through deleteData, which turns every public-schema foreign key into ON DELETE CASCADE, so
 * removing parent rows removes their dependants, and then recreates the keys without it. The two
 * public methods run the same deletions without prompts.
 */
package org.alnovel.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.alnovel.AlnovelVersion;
import org.alnovel.bootstrap.BootstrapConfiguration;
import org.alnovel.bootstrap.ServicesConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.transaction.TransactionHandler;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.users.UserNature;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class DeleteNetworkData {

    /**
     * One foreign-key row from information_schema, filled by BeanPropertyRowMapper, which matches
     * underscored column names such as foreign_table_name to these setters.
     */
    public static class Constraint {
        private String tableName;
        private String columnName;
        private String constraintName;
        private String foreignTableName;
        private String foreignColumnName;

        public String getColumnName() {
            return columnName;
        }

        public String getConstraintName() {
            return constraintName;
        }

        public String getForeignColumnName() {
            return foreignColumnName;
        }

        public String getForeignTableName() {
            return foreignTableName;
        }

        public String getTableName() {
            return tableName;
        }

        public void setColumnName(final String columnName) {
            this.columnName = columnName;
        }

        public void setConstraintName(final String constraintName) {
            this.constraintName = constraintName;
        }

        public void setForeignColumnName(final String foreignColumnName) {
            this.foreignColumnName = foreignColumnName;
        }

        public void setForeignTableName(final String foreignTableName) {
            this.foreignTableName = foreignTableName;
        }

        public void setTableName(final String tableName) {
            this.tableName = tableName;
        }

        /**
         * Drops and re-adds the constraint under the same name in one statement, e.g. with cascade
         * true: "alter table users drop constraint fk_x, add constraint fk_x foreign key
         * (network_id) references networks (id) on delete cascade;". With cascade false the last
         * clause is empty.
         */
        private void recreate(final JdbcTemplate jdbc, final boolean cascade) {
            final String constraint = String.format("alter table %s drop constraint %s, add constraint %s foreign key (%s) references %s (%s) %s;", tableName, constraintName, constraintName, columnName, foreignTableName, foreignColumnName, cascade ? "on delete cascade" : "");
            jdbc.execute(constraint);
        }
    }

    @Configuration
    @Import({ BootstrapConfiguration.class, ServicesConfiguration.class })
    public static class SpringConfiguration {
        @Bean()
        public DeleteNetworkData deleteNetworkData() throws Exception {
            return new DeleteNetworkData();
        }
    }

    /**
     * One reader over System.in, shared by every prompt so buffered input is not lost between
     * reads.
     */
    private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private TransactionHandler transactionHandler;

    /**
     * The properties are set before the context is created so the configuration classes can read
     * them; try-with-resources closes the context when run returns.
     */
    public static void main(final String[] args) throws IOException {
        System.setProperty("alnovel.db.managed", "false");
        System.setProperty("alnovel.maxBackgroundTasks", "0");
        System.setProperty("alnovel.maxRecurringTasks", "0");
        System.setProperty("alnovel.clusterHandler", "none");
        System.setProperty("alnovel.searchHandler", "db");
        System.setProperty("alnovel.ignoreDatabaseLock", "true");

        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(SpringConfiguration.class)) {
            final InvokerHandler invokerHandler = ctx.getBean(InvokerHandler.class);
            final DeleteNetworkData instance = ctx.getBean(DeleteNetworkData.class);
            System.out.println();
            System.out.println("This program requires exclusive lock to all tables in order to work.");
            System.out.println("This means that it will likely fail if the Alnovel instance is currently active,");
            System.out.println("either by active users or background tasks.");
            System.out.println("As such it is recommended to first stop the Alnovel instance, or it may fail.");
            System.out.println("However, even on failure, everything is done in a single database transaction,");
            System.out.println("which means that a rollback will be performed, and no data will be left inconsistent.");
            System.out.println();
            invokerHandler.runAs(SessionDataFactory.system(), () -> {
                instance.run();
                return null;
            });
        }
    }

    /**
     * Returns the next console line, trimmed; an I/O failure is rethrown unchecked so it can pass
     * through the lambdas.
     */
    private static String readInput() {
        try {
            return StringHelper.trim(in.readLine());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * No prompt or confirmation; the same deletion as menu option 2.
     */
    public void deleteNetwork(final Network network) {
        doDeleteNetwork(network.getId());
    }

    /**
     * No prompt; returns the number of user rows deleted directly, as in menu option 1.
     */
    public int deleteUsersAndBanking(final Network network) {
        return doDeleteUsersAndBanking(network.getId());
    }

    /**
     * Exits the JVM with status 0 from inside run's open transaction, so nothing after the call
     * runs.
     */
    private void cancel() {
        System.out.println("Operation canceled");
        System.exit(0);
    }

    /**
     * Reads all foreign keys of the public schema, switches each to cascading delete, runs
     * deleter, then switches them back. If deleter throws, the restoring loop is skipped, and the
     * surrounding transaction in run has to roll back the constraint changes along with the
     * deletes.
     */
    private <T> T deleteData(final Supplier<T> deleter) {
        String sql = "select tc.table_name, kcu.column_name, tc.constraint_name, ccu.table_name as foreign_table_name, ccu.column_name as foreign_column_name from information_schema.table_constraints as tc inner join information_schema.key_column_usage as kcu on tc.constraint_name = kcu.constraint_name inner join information_schema.constraint_column_usage as ccu on ccu.constraint_name = tc.constraint_name where constraint_type = 'FOREIGN KEY'   and tc.table_schema = 'public'";
        final List<Constraint> constraints = jdbc.query(sql, new BeanPropertyRowMapper<Constraint>(Constraint.class));
        constraints.forEach(c -> c.recreate(jdbc, true));
        T result = deleter.get();
        constraints.forEach(c -> c.recreate(jdbc, false));
        return result;
    }

    private void deleteNetwork(final Long networkId, final String networkName) {
        System.out.println("This will delete the entire network '" + networkName + "'.");
        System.out.println("This operation cannot be undone.");
        System.out.println("It is highly recommended to perform a database backup before proceeding.");
        System.out.println("To confirm, type 'yes' (without quotes)");

        String input = readInput();
        // Anything other than exactly "yes" after trimming cancels the whole tool.
        if (!input.equals("yes")) {
            cancel();
        }
        System.out.println("Deleting all data in the network...");
        doDeleteNetwork(networkId);
        System.out.println("This entire network '" + networkName + "' was deleted.");
        System.out.println("It is advised to do run a 'vacuum full' in the database if this network had a lot of data.");
    }

    private void deleteUsersAndBanking(final Long networkId, final String networkName) {
        System.out.println("This will delete all users and banking data in the network '" + networkName + "'.");
        System.out.println("The operation cannot be undone.");
        System.out.println("It is highly recommended to perform a database backup before proceeding.");
        System.out.println("To confirm, type 'yes' (without quotes)");

        String input = readInput();
        if (!input.equals("yes")) {
            cancel();
        }
        System.out.println("Deleting users and banking data...");
        int users = doDeleteUsersAndBanking(networkId);
        System.out.println(users + " users, as well as banking data where deleted from network '" + networkName + "'.");
        System.out.println("It is advised to do run a 'vacuum full' in the database if this network had a lot of data.");
    }

    private void doDeleteNetwork(final Long networkId) {
        deleteData(() -> {
            // With cascading keys in place, deleting the single networks row also removes every
            // row that reaches it through foreign keys, transitively.
            jdbc.update("delete from networks where id = ?", networkId);
            return null;
        });
    }

    private int doDeleteUsersAndBanking(final Long networkId) {
        // Selects the ids of accounts whose account type uses a currency of this network; the
        // numeric id is concatenated into every statement below that embeds it.
        String accountIdsSub = "select a.id from accounts a inner join account_types at on a.account_type_id = at.id inner join currencies c on at.currency_id = c.id where c.network_id = " + networkId;
        // Tables and the columns in them that hold account ids. Transfers and transactions are
        // checked on both sides, so a row touching a network account on either side is deleted.
        Map<String, List<String>> accountDependentTables = new HashMap<>();
        accountDependentTables.put("transfers", Arrays.asList("from_id", "to_id"));
        accountDependentTables.put("transactions", Arrays.asList("from_id", "to_id"));
        accountDependentTables.put("amount_reservations", Arrays.asList("account_id"));
        accountDependentTables.put("closed_account_balances", Arrays.asList("account_id"));
        accountDependentTables.put("account_balances", Arrays.asList("account_id"));
        accountDependentTables.put("dirty_account_balances", Arrays.asList("account_id"));
        accountDependentTables.put("account_rates", Arrays.asList("account_id"));
        return deleteData(() -> {
            // Clears account_rates_id on the network's accounts before rows in the dependent
            // tables, account_rates among them, are deleted.
            jdbc.update("update accounts set account_rates_id = null where id in (" + accountIdsSub + ")");
            accountDependentTables.forEach((t, cols) -> {
                cols.forEach(c -> {
                    jdbc.update("delete from " + t + " where " + c + " in (" + accountIdsSub + ")");
                });
            });
            // Deletes the network's operators plus users in its member or broker groups; the count
            // excludes rows removed by cascade. E.g. 2 operators and 10 members give 12, while the
            // count shown in runInTransaction showed only the 10 members.
            int deletedUsers = jdbc.update("delete from users where network_id = ? and (subclass = ? or user_group_id in ( " + "  select id from groups where subclass in (?, ?) and network_id = ?))", networkId, UserNature.OPERATOR.name(), BasicGroupNature.MEMBER_GROUP.name(), BasicGroupNature.BROKER_GROUP.name(), networkId);
            jdbc.update("delete from bulk_actions where network_id = ?", networkId);
            // Removes logs of account fees defined on account types whose currency belongs to the
            // network.
            jdbc.update("delete from account_fee_logs where account_fee_id in ( " + "select af.id from account_fees af " + "inner join account_types at on af.account_type_id = at.id " + "inner join currencies c on at.currency_id = c.id " + "where c.network_id = ?)", networkId);
            return deletedUsers;
        });
    }

    /**
     * Every prompt, check and deletion happens in this one read-write transaction.
     */
    private void run() {
        transactionHandler.run(TransactionLevel.READ_WRITE, s -> {
            runInTransaction();
            return null;
        });
    }

    private void runInTransaction() {
        // The URL is printed only when the data source provider properties contain jdbcUrl.
        Object dbUrl = alnovelProperties.getDataSourceProviderProperties().get("jdbcUrl");
        if (dbUrl != null) {
            System.out.printf("Database URL: %s%n", dbUrl);
        }
        // Expects exactly one root configuration row, the one with no parent.
        String appInstance = jdbc.queryForObject("select application_name from configurations where parent_id is null", String.class);
        System.out.printf("Alnovel version: %s%n", AlnovelVersion.get());
        System.out.printf("Instance name: %s%n", appInstance);
        System.out.print("Type in the internal name of the network to remove data: ");
        System.out.flush();
        String internalName = readInput();
        Map<String, Object> netData;
        try {
            // queryForMap throws for zero or several matching rows; both cases are reported as
            // "not found" and exit with status 2.
            netData = jdbc.queryForMap("select id, name from networks where internal_name = ?", internalName);
        } catch (IncorrectResultSizeDataAccessException e) {
            System.out.printf("No network found for the given internal name: %s\n", internalName);
            System.exit(2);
            return;
        }
        // Both values are cast straight from the row map.
        Long networkId = (Long) netData.get("id");
        String networkName = (String) netData.get("name");
        // Counts users of member and broker groups, and transfers whose source account type's
        // currency belongs to the network.
        long numUsers = jdbc.queryForObject("select count(id) from users where user_group_id in (select id from groups where network_id = ? and subclass in (?, ?))", Long.class, networkId, BasicGroupNature.MEMBER_GROUP.name(), BasicGroupNature.BROKER_GROUP.name());
        long numTransfers = jdbc.queryForObject("select count(t.id) from transfers t inner join transfer_types tt on t.type_id = tt.id inner join account_types at on tt.from_account_type_id = at.id inner join currencies c on at.currency_id = c.id where c.network_id = ?", Long.class, networkId);
        System.out.printf("The network %s has %d users and %d transfers. Which data to remove?\n", networkName, numUsers, numTransfers);
        System.out.println("1: Remove all users and transfers");
        System.out.println("2: Remove the entire network");
        System.out.println("<any other key>: cancel");
        String option = readInput();
        // Only "1" and "2" go on to the confirmation prompt; any other input cancels.
        switch (option) {
        case "1":
            deleteUsersAndBanking(networkId, networkName);
            break;

        case "2":
            deleteNetwork(networkId, networkName);
            break;

        default:
            cancel();
            break;
        }
    }
}

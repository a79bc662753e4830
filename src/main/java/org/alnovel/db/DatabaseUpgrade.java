/*
 * Reads the stored application and database versions from the application table, classifies them
 * against the running application version, and brings the database forward by running version
 * scripts. The constructor reads the stored versions once into two fields. getStatus compares
 * those fields with DatabaseHistory. upgrade walks the application versions that DatabaseHistory
 * returns, runs each pending script in its own transaction, and writes the reached version back to
 * the application table after every step. Step outcomes are recorded in db_history_logs, which
 * alias scripts consult so the same script is not run twice.
 */
package org.alnovel.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.AlnovelVersion;
import org.alnovel.impl.utils.jdbc.ScriptHelper;
import org.alnovel.model.access.Permission;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.Pair;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class DatabaseUpgrade {
	/**
	 * Result of getStatus: NO_SCHEMA and NO_DATA come from the two sentinel db versions, and
	 * INVALID means the stored version is unknown to DatabaseHistory or ahead of its last script.
	 */
	public enum Status {
		UP_TO_DATE, NEEDS_UPGRADE, NO_SCHEMA, NO_DATA, INVALID
	}

	private static final Logger LOG = LogManager.getLogger(DatabaseUpgrade.class);
	/**
	 * Sentinel held in currentDbVersion when the application table exists but has no row; it is
	 * negative and distinct from NO_SCHEMA_VERSION.
	 */
	private static final int NO_DATA_VERSION = -1;
	/**
	 * Sentinel held when reading the application table fails with any exception other than an
	 * empty result, which readVersion takes to mean the schema is missing.
	 */
	private static final int NO_SCHEMA_VERSION = -2;
	/**
	 * When upgrade leaves one of these application versions, it skips insertMissingDbLogs.
	 */
	private static final List<String> VERSIONS_WITHOUT_DB_LOG = Arrays.asList("4.6", "4.5", "4.4", "4.3", "4.2", "4.1", "4.0");
	private final TransactionTemplate transactionTemplate;
	private final JdbcTemplate jdbcTemplate;
	private final DatabaseHistory databaseHistory;
	private final AlnovelProperties alnovelProperties;

	// State info
	private String currentApplicationVersion;
	/**
	 * Both fields start as read by the constructor and are advanced by upgrade after each step, so
	 * applyVersion and insertLog work against the version currently being applied.
	 */
	private int currentDbVersion;

	public DatabaseUpgrade(final TransactionTemplate transactionTemplate, final JdbcTemplate jdbcTemplate,
			final DatabaseHistory databaseHistory, final AlnovelProperties alnovelProperties) {
		this.transactionTemplate = transactionTemplate;
		this.jdbcTemplate = jdbcTemplate;
		this.databaseHistory = databaseHistory;
		this.alnovelProperties = alnovelProperties;
		// The database is read during construction, so both templates must already work; only
		// upgrade changes these values afterwards.
		final Pair<String, Integer> pair = readVersion();
		currentApplicationVersion = pair.getFirst();
		currentDbVersion = pair.getSecond();
	}

	public String getCurrentApplicationVersion() {
		return currentApplicationVersion;
	}

	public int getCurrentDbVersion() {
		return currentDbVersion;
	}

	/**
	 * Sentinels are checked first. Otherwise, e.g. stored 4.7 with a running 4.8 gives
	 * NEEDS_UPGRADE if DatabaseHistory knows 4.7, else INVALID. With matching versions and a last
	 * script of 5, a stored db version of 3 gives NEEDS_UPGRADE, 5 gives UP_TO_DATE and 6 gives
	 * INVALID.
	 */
	public Status getStatus() {
		if (currentDbVersion == NO_SCHEMA_VERSION) {
			return Status.NO_SCHEMA;
		}
		if (currentDbVersion == NO_DATA_VERSION) {
			return Status.NO_DATA;
		}
		final String normalizedAppVersion = databaseHistory.normalizeVersion(AlnovelVersion.get());
		if (!normalizedAppVersion.equals(currentApplicationVersion)) {
			if (databaseHistory.exists(currentApplicationVersion)) {
				return Status.NEEDS_UPGRADE;
			} else {
				return Status.INVALID;
			}
		} else {
			final int lastVersion = databaseHistory.getLastDbVersion(currentApplicationVersion);
			if (currentDbVersion == lastVersion) {
				return Status.UP_TO_DATE;
			} else if (currentDbVersion > lastVersion) {
				return Status.INVALID;
			} else {
				return Status.NEEDS_UPGRADE;
			}
		}
	}

	/**
	 * Remove stale permissions
	 */
	public void removeStalePermissions() throws SQLException {
		final Permission[] permissions = Permission.values();
		jdbcTemplate.execute(new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(final Connection con) throws SQLException {
				// One placeholder per Permission constant, e.g. three constants give "not in
				// (?,?,?)", so rows whose permission name matches no current constant are deleted.
				final String[] questionMarks = new String[permissions.length];
				Arrays.fill(questionMarks, "?");
				return con.prepareStatement("delete from products_permissions where permission not in (" + StringUtils.join(questionMarks, ",") + ")");
			}
		}, new PreparedStatementCallback<Void>() {
			@Override
			public Void doInPreparedStatement(final PreparedStatement ps) throws SQLException, DataAccessException {
				// JDBC parameters are 1-based, hence i + 1.
				for (int i = 0; i < permissions.length; i++) {
					ps.setString(i + 1, permissions[i].name());
				}
				ps.execute();
				return null;
			}
		});
	}

	/**
	 * Each application version switch and each script step commits separately, so an exception
	 * other than DatabaseUpgradeException stops the loop with the application table at the last
	 * completed step.
	 */
	public void upgrade() throws SQLException {
		final List<String> appVersionsToUpgrade = databaseHistory.getApplicationVersionsToUpgrade(currentApplicationVersion);
		for (final String app : appVersionsToUpgrade) {
			// A different version first resets db_version to 0 in the table and in the fields, so
			// all of that version's scripts above 0 become pending.
			if (!app.equals(currentApplicationVersion)) {
				transactionTemplate.execute(new TransactionCallback<Void>() {
					@Override
					public Void doInTransaction(final TransactionStatus status) {
						jdbcTemplate.update("update application set app_version = ?, db_version=?", app, 0);
						return null;
					}
				});
				LOG.info("Upgrading to application version " + app);
				// This runs before currentApplicationVersion is reassigned, so missing logs are
				// filled in for the version being left, not the one being entered.
				if (!VERSIONS_WITHOUT_DB_LOG.contains(currentApplicationVersion)) {
					insertMissingDbLogs();
				}
				// Update the intermediate object state about the update
				currentApplicationVersion = app;
				currentDbVersion = 0;
			}

			final SortedMap<Integer, VersionScript> scripts = databaseHistory.getScripts(currentApplicationVersion);
			final SortedMap<Integer, VersionScript> scriptsToUpgrade = new TreeMap<Integer, VersionScript>();
			// tailMap is inclusive, hence the + 1: with currentDbVersion 3 and scripts 1 to 6,
			// only 4, 5 and 6 run, in ascending key order.
			scriptsToUpgrade.putAll(scripts.tailMap(currentDbVersion + 1));
			for (final Map.Entry<Integer, VersionScript> entry : scriptsToUpgrade.entrySet()) {
				final int dbVersion = entry.getKey();
				final VersionScript script = entry.getValue();

				LOG.info("Upgrading to database version " + dbVersion);
				String error = null;
				try {
					// A DatabaseUpgradeException does not stop the upgrade; the stack trace of its
					// cause becomes this step's error text.
					applyVersion(script);
				} catch (final DatabaseUpgradeException e) {
					error = ExceptionUtils.getStackTrace(e.getCause());
				}

				// Update the db version
				transactionTemplate.execute(new TransactionCallback<Void>() {
					@Override
					public Void doInTransaction(final TransactionStatus status) {
						jdbcTemplate.update("update application set db_version = ?", dbVersion);
						return null;
					}
				});

				if (error != null) {
					LOG.warn("There were some errors while upgrading to version " + dbVersion + ". However, it is possible that the database is still" + " consistent, depending on the statement (for example, a 'drop table'" + " that failed because the table does not exist)");
				} else {
					LOG.info("Successfully upgraded to database version " + dbVersion);
				}

				// Update the intermediate object state about the update
				currentDbVersion = dbVersion;
				// Called after the fields advance, so the log row is keyed by the version just
				// applied.
				insertLog(error);
			}
		}

	}

	/**
	 * A non-alias script simply runs in its own transaction. An alias runs its target only if
	 * db_history_logs has no entry for that target yet.
	 */
	private void applyVersion(final VersionScript script) {
		if (script.isAlias()) {
			// Script is an alias. Check if the alias was already executed. If
			// so, just skip

			// Get the references aliased script
			final String[] aliasRef = script.getAlias().split("_");
			final String aliasAppVersion = aliasRef[0];
			int aliasDbVersion;
			try {
				aliasDbVersion = Integer.parseInt(aliasRef[1]);
			} catch (final Exception e) {
				throw new IllegalStateException("Invalid alias version: " + script);
			}
			final VersionScript aliasedScript = databaseHistory.getScripts(aliasAppVersion).get(aliasDbVersion);
			if (aliasedScript == null) {
				throw new IllegalStateException("Invalid alias version: " + script);
			}

			// Check if the alias was executed
			final String readLogSql = "select date from db_history_logs where app_version = ? and db_version = ?";
			try {
				final Date executionDate = transactionTemplate.execute(new TransactionCallback<Date>() {
					@Override
					public Date doInTransaction(final TransactionStatus status) {
						// queryForObject throws EmptyResultDataAccessException when no row exists,
						// which routes to the catch below as "not yet executed".
						return jdbcTemplate.queryForObject(readLogSql, Date.class, aliasAppVersion, aliasDbVersion);
					}
				});
				LOG.info("Skipping version " + script.getVersion() + " because it is an alias to " + script.getAlias() + " which was already executed on " + executionDate);
			} catch (final EmptyResultDataAccessException e) {
				// Not yet executed - execute it now
				transactionTemplate.execute(new TransactionCallback<Void>() {
					@Override
					public Void doInTransaction(final TransactionStatus status) {
						// The aliased script is passed with the current application version but
						// with the aliased script's own db version.
						ScriptHelper.run(jdbcTemplate, aliasedScript.getScript(), currentApplicationVersion, aliasedScript.getVersion(), true, alnovelProperties);
						return null;
					}
				});
			}
		} else {
			// Execute the script
			transactionTemplate.execute(new TransactionCallback<Void>() {
				@Override
				public Void doInTransaction(final TransactionStatus status) {
					ScriptHelper.run(jdbcTemplate, script.getScript(), currentApplicationVersion, script.getVersion(), true, alnovelProperties);
					return null;
				}
			});
		}
	}

	/**
	 * The delete before the insert keeps at most one row per application and db version pair when
	 * a step is re-run.
	 */
	private void insertLog(final String error) {
		// Inserts the log in its own transaction
		try {
			transactionTemplate.execute(new TransactionCallback<Void>() {
				@Override
				public Void doInTransaction(final TransactionStatus status) {
					jdbcTemplate.update("delete from db_history_logs where app_version = ? and db_version = ?", currentApplicationVersion, currentDbVersion);
					jdbcTemplate.update("insert into db_history_logs (date, app_version, db_version, error, log_generated) values (?, ?, ?, ?, ?)", new Date(), currentApplicationVersion, currentDbVersion, error, false);
					return null;
				}
			});
		} catch (final Exception e) {
			// Do nothing. At least the upgrade was performed.
		}

	}

	/**
	 * Walks the db versions of the current application version from highest to lowest and inserts
	 * a db_history_logs row, stamped now(), for each one that has no row or a null date. Each
	 * version uses its own transactions, so one failure is logged and the rest are still checked.
	 */
	private void insertMissingDbLogs() {
		final List<Integer> versions = databaseHistory.getDbVersions(currentApplicationVersion);
		final String dbLog = "select date from db_history_logs where app_version = ? and db_version = ?";
		final String insert = "insert into db_history_logs (app_version, db_version, date) values (?, ?, now())";

		// Start from last to first
		Collections.reverse(versions);
		for (final Integer version : versions) {
			if (version <= 0) {
				// Don't need to check for schema
				continue;
			}
			try {
				boolean missingLog;
				try {
					final Date date = transactionTemplate.execute(new TransactionCallback<Date>() {
						@Override
						public Date doInTransaction(final TransactionStatus status) {
							return jdbcTemplate.queryForObject(dbLog, Date.class, currentApplicationVersion, version);
						}
					});
					// A row with a null date counts as missing, the same as no row.
					missingLog = date == null;
				} catch (final EmptyResultDataAccessException e) {
					missingLog = true;
				}
				if (missingLog) {
					transactionTemplate.execute(new TransactionCallback<Integer>() {
						@Override
						public Integer doInTransaction(final TransactionStatus status) {
							return jdbcTemplate.update(insert, currentApplicationVersion, version);
						}
					});
				}
			} catch (final Exception e) {
				LOG.warn("Error checking log for database version " + currentApplicationVersion + "_db" + version, e);
			}
		}
	}

	/**
	 * Returns the stored application and db versions. On failure it returns a blank application
	 * version with one of the two sentinels, which getStatus checks before it uses the application
	 * version.
	 */
	private Pair<String, Integer> readVersion() {
		return transactionTemplate.execute(new TransactionCallback<Pair<String, Integer>>() {
			@Override
			public Pair<String, Integer> doInTransaction(final TransactionStatus status) {
				// The transaction is only read from, so it is always rolled back.
				status.setRollbackOnly();
				String appVersion = "";
				int dbVersion;
				try {
					return jdbcTemplate.query("select app_version, db_version from application", new ResultSetExtractor<Pair<String, Integer>>() {
						@Override
						public Pair<String, Integer> extractData(final ResultSet rs) throws SQLException, DataAccessException {
							if (rs.next()) {
								return Pair.create(rs.getString("app_version"), rs.getInt("db_version"));
							}
							// An empty table is turned into this exception so that it lands in the
							// NO_DATA branch rather than the generic one.
							throw new EmptyResultDataAccessException(1);
						}
					});
				} catch (final EmptyResultDataAccessException e) {
					// Means there's no db_version info in the database
					dbVersion = NO_DATA_VERSION;
				} catch (final Exception e) {
					// Means there's no db schema
					dbVersion = NO_SCHEMA_VERSION;
				}
				// Only reached after a caught exception; the successful path returns from inside
				// the try.
				return Pair.create(appVersion, dbVersion);
			}
		});
	}

}

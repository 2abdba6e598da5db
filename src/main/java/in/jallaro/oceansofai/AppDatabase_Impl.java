/*
 * Room database implementation backing a single `websites` table, schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates that table
 * and, on each open, stores the database handle and starts invalidation tracking before notifying
 * registered callbacks. The invalidation tracker watches `websites`, clearAllTables empties it,
 * and websiteDao hands out one lazily built DAO per database instance.
 */
package in.jallaro.oceansofai;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO; volatile so a value written inside the synchronized block in websiteDao is seen
     * by the unsynchronized fast-path read.
     */
    private volatile WebsiteDao _websiteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version; the first hash string passed at the end of this call
        // matches the one written into room_master_table below, which is how a later open
        // recognises the same schema.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL, and `favorite` is stored as an INTEGER, so entity
                // fields mapped here cannot hold null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `websites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `websiteUrl` TEXT NOT NULL, `favorite` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash; INSERT OR REPLACE keeps exactly one such row
                // even when this runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '724ae403df8013398087bf77f2f25adf')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only `websites` is dropped; registered callbacks are told about the destructive
                // migration after the drop.
                db.execSQL("DROP TABLE IF EXISTS `websites`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : AppDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : AppDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored before the tracker is initialised and before callbacks run,
                // so both can rely on mDatabase being set.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : AppDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> _columnsWebsites = new HashMap<>(5);
                // The fourth argument is the primary-key position: 1 for `id`, 0 for columns
                // outside the key.
                _columnsWebsites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWebsites.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsWebsites.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsWebsites.put("websiteUrl", new TableInfo.Column("websiteUrl", "TEXT", true, 0, null, 1));
                _columnsWebsites.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWebsites = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWebsites = new HashSet<>(0);
                TableInfo _infoWebsites = new TableInfo("websites", _columnsWebsites, _foreignKeysWebsites, _indicesWebsites);
                // Reads the table's real schema from SQLite; any difference in columns, foreign
                // keys or indices from the expected description returns an invalid result carrying
                // both descriptions.
                TableInfo _existingWebsites = TableInfo.read(db, "websites");
                if (!_infoWebsites.equals(_existingWebsites)) {
                    return new RoomOpenHelper.ValidationResult(false, "websites(in.jallaro.oceansofai.WebsiteEntity).\n Expected:\n" + _infoWebsites + "\n Found:\n" + _existingWebsites);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "724ae403df8013398087bf77f2f25adf", "96b599a0f1a53c7aa7f2c752245ca85d");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only `websites` is observed; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "websites");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete, checkpoint and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `websites`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs even if the delete failed, because it sits in finally; VACUUM is
            // skipped while an outer transaction is still open, as SQLite refuses VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Room checks that converters needed by the DAO have been supplied when the database is
        // built.
        _typeConvertersMap.put(WebsiteDao.class, WebsiteDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public WebsiteDao websiteDao() {
        // Double-checked locking: the fast path avoids locking once the DAO exists, and the second
        // check stops two threads from each building one.
        if (this._websiteDao != null) {
            return this._websiteDao;
        }
        synchronized (this) {
            if (this._websiteDao == null) {
                this._websiteDao = new WebsiteDao_Impl(this);
            }
            return this._websiteDao;
        }
    }
}

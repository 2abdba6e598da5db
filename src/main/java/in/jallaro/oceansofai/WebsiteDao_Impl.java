/*
 * Implements WebsiteDao on Room for the websites table: a suspend insert-or-replace, a suspend
 * delete by URL, and a LiveData query of all rows. Each suspend method hands a Callable to
 * CoroutinesRoom.execute with inTransaction set to true, and that call resumes the caller's
 * Continuation. Each callable also opens its own transaction and ends it in a finally block, so a
 * thrown exception rolls the write back. The constructor prepares the insert adapter and the
 * shared delete statement once, and every call reuses them. The query re-runs whenever the
 * websites table is invalidated, so writes through the suspend methods reach observers such as
 * FavoritesActivity.
 */
package in.jallaro.oceansofai;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebsiteDao_Impl implements WebsiteDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WebsiteEntity> __insertionAdapterOfWebsiteEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteWebsiteByUrl;

    // Sets all three fields once. Both statement holders are bound to the same database, so their
    // writes take part in the transactions opened below.
    public WebsiteDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWebsiteEntity = new EntityInsertionAdapter<WebsiteEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // An id of 0 becomes NULL, so the AUTOINCREMENT key assigns a new one.
                return "INSERT OR REPLACE INTO `websites` (`id`,`title`,`description`,`websiteUrl`,`favorite`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final WebsiteEntity entity) {
                // The bind order must match the placeholders in createQuery, with id first so
                // nullif can act on it. An entity with id 0 gets a fresh key; one with id 7
                // replaces the existing row keyed 7.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getTitle());
                statement.bindString(3, entity.getDescription());
                statement.bindString(4, entity.getWebsiteUrl());
                // SQLite has no boolean type, so favorite is stored as 1 or 0. getAllWebsites
                // turns it back into true for any non-zero value.
                statement.bindLong(5, entity.getFavorite() ? 1 : 0);
            }
        };
        // One DELETE statement shared by every call. acquire hands it out, or a new one when it is
        // already in use, and release gives it back.
        this.__preparedStmtOfDeleteWebsiteByUrl = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every row with exactly this URL. A URL with no row leaves the table
                // unchanged and still completes normally.
                return "DELETE FROM websites WHERE websiteUrl = ?";
            }
        };
    }

    @Override
    public Object insertWebsite(final WebsiteEntity website, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Success is marked only after insert returns. If insert throws, endTransaction in
                // the finally block rolls back and the exception reaches the calling coroutine.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfWebsiteEntity.insert(website);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<List<WebsiteEntity>> getAllWebsites() {
        // No bind arguments. This query object lives as long as the returned LiveData and is
        // released in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM websites", 0);
        // The LiveData re-runs the query whenever the invalidation tracker reports a change to
        // websites, while it has active observers.
        return __db.getInvalidationTracker().createLiveData(new String[] {"websites"}, false, new Callable<List<WebsiteEntity>>() {
            @Override
            @Nullable
            public List<WebsiteEntity> call() throws Exception {
                // Columns are looked up by name, so their order in the table does not matter. A
                // missing column throws instead of reading the wrong data.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfWebsiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteUrl");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    // Sized to the row count. An empty table yields an empty list rather than
                    // null.
                    final List<WebsiteEntity> _result = new ArrayList<WebsiteEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new WebsiteEntity(
                                _cursor.getInt(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfTitle),
                                _cursor.getString(_cursorIndexOfDescription),
                                _cursor.getString(_cursorIndexOfWebsiteUrl),
                                _cursor.getInt(_cursorIndexOfFavorite) != 0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object deleteWebsiteByUrl(final String url, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The URL is bound before the transaction opens. The outer finally returns the
                // statement even when the delete or the transaction fails.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWebsiteByUrl.acquire();
                _stmt.bindString(1, url);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteWebsiteByUrl.release(_stmt);
                }
            }
        }, $completion);
    }

    // An empty list: every column maps directly to an int, a string or a boolean, so no type
    // converters are needed.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

/*
 * Provides one Room database per process for the website table and its DAO. Callers get it through
 * getInstance, which builds it from the application context on the first call.
 */
package `in`.jallaro.oceansofai

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [WebsiteEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun websiteDao(): WebsiteDao

    companion object {
        /**
         * Volatile makes a database built by one thread visible to other threads on the unlocked
         * fast path.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // The null check is repeated inside the lock, so two racing first calls build one
            // database.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "app_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}

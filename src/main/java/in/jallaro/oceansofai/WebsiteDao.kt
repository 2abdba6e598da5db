/*
 * Room data-access interface for the websites table: inserts replace rows on conflict, reads are
 * observed as LiveData, and deletion matches rows by URL.
 */
package `in`.jallaro.oceansofai

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WebsiteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWebsite(website: WebsiteEntity)

    @Query("SELECT * FROM websites")
    fun getAllWebsites(): LiveData<List<WebsiteEntity>>

    @Query("DELETE FROM websites WHERE websiteUrl = :url")
    suspend fun deleteWebsiteByUrl(url: String)
}

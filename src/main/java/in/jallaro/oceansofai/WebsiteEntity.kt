/*
 * Room row in the websites table; the default id 0 lets Room generate the key on insert.
 */
package `in`.jallaro.oceansofai

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "websites")
data class WebsiteEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val description: String,
    val websiteUrl: String,
    var favorite: Boolean = false
)

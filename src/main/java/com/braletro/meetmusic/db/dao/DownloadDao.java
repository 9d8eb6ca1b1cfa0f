/*
 * Declares the Room queries and writes for the downloads table.
 */
package com.braletro.meetmusic.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.braletro.meetmusic.info.DownloadInfo;

import java.util.List;

/** Downloaded songs; implemented by DownloadDao_Impl. */
@Dao
public interface DownloadDao {
    /**
     * Returns the newest download first, by its stored time.
     */
    @Query("SELECT * FROM DownloadInfo ORDER BY date DESC")
    List<DownloadInfo> queryByDate();

    /**
     * Matches the whole JSON string exactly, so JSON with equal content but a different field
     * order does not match.
     */
    @Query("SELECT * FROM DownloadInfo WHERE bean = :json")
    DownloadInfo queryByBean(String json);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateSearchInfo(DownloadInfo info);

    /**
     * Returns the row id; a row whose id already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOneSearch(DownloadInfo info);
}

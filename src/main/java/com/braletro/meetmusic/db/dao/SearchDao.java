/*
 * Declares the Room operations on the search-history table: an insert, an update, a clear and
 * three reads.
 */
package com.braletro.meetmusic.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.braletro.meetmusic.info.SearchInfo;

import java.util.List;

/** Search history; implemented by SearchDao_Impl. */
@Dao
public interface SearchDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOneSearch(SearchInfo resultBean);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateSearchInfo(SearchInfo info);

    /**
     * The always-true condition deletes every row.
     */
    @Query("DELETE FROM SearchInfo WHERE 1=1")
    void deleteAllSearch();

    /**
     * Highest id first, which puts the most recently inserted new row first.
     */
    @Query("SELECT * FROM SearchInfo ORDER BY ID Desc ")
    List<SearchInfo> queryAllSearch();

    @Query("SELECT * FROM SearchInfo order BY Date Desc")
    List<SearchInfo> queryAllSearchByDate();

    /**
     * Exact, case-sensitive match on the term; Room returns null when no row matches.
     */
    @Query("SELECT * FROM SearchInfo WHERE SearchTerm = :resultName")
    SearchInfo queryAllSearchBySearchTerm(String resultName);
}

package com.braletro.meetmusic.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.db.dao.SearchDao;
import com.braletro.meetmusic.info.DownloadInfo;
import com.braletro.meetmusic.info.SearchInfo;

/**
 * The app's database "base.db" (tables SearchInfo and DownloadInfo, version 1). Room.databaseBuilder
 * finds the hand-written SearchDatabase_Impl by name.
 */
@Database(entities = {SearchInfo.class, DownloadInfo.class}, version = 1, exportSchema = false)
public abstract class SearchDatabase extends RoomDatabase {
    // SearchDatabase_Impl builds each DAO at most once per database instance, so both DAOs share
    // this database.
    public abstract SearchDao searchDao();

    public abstract DownloadDao downloadDao();
}

package com.braletro.meetmusic.info;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One search term the user typed, with the time it was last searched (epoch millis). */
@Entity
public class SearchInfo {
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Room takes column names from field names. SearchDao queries use SearchTerm and Date, so
     * renaming these fields breaks those queries.
     */
    private String SearchTerm;
    private long Date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchTerm() {
        return SearchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        SearchTerm = searchTerm;
    }

    public long getDate() {
        return Date;
    }

    public void setDate(long date) {
        Date = date;
    }
}

package com.braletro.meetmusic.info;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One downloaded song: the song bean as Gson JSON and the download time (epoch millis). */
@Entity
public class DownloadInfo {
    /**
     * An id of 0 means not stored yet. The insert turns it into NULL so SQLite assigns the next
     * rowid.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * queryByBean matches this string exactly, so the same song must serialize the same way.
     */
    private String bean;
    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}

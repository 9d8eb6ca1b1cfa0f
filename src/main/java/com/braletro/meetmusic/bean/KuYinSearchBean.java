/*
 * Gson maps a JSON response whose data array holds songs onto this class, and callers check data
 * for null before using it, as SearchActivity does. The nested SearchResultBean is also saved
 * whole as JSON text in DownloadInfo rows and read back with Gson. Renaming a field therefore
 * changes both the API key it reads and the format of saved rows.
 */
package com.braletro.meetmusic.bean;

import java.util.List;

/** Gson bean of a song page (q_colres, search); data is null past the last page. */
public class KuYinSearchBean {
    private List<SearchResultBean> data;

    public List<SearchResultBean> getData() {
        return data;
    }

    public void setData(List<SearchResultBean> data) {
        this.data = data;
    }

    /** One song; duration is in whole seconds. */
    public static class SearchResultBean {
        private String id;
        private String title;
        private String singer;
        private String imgurl;
        private String audiourl;
        /**
         * Kept as the raw JSON string and not parsed here.
         */
        private String duration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}

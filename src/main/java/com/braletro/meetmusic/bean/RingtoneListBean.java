package com.braletro.meetmusic.bean;

import java.util.List;

/** Gson bean of a video ringtone page (q_colres_vr); data is null past the last page. */
public class RingtoneListBean {
    /**
     * Gson leaves this null when the page has no data field, so a null list means no more items.
     */
    private List<RingtoneItemBean> data;

    public List<RingtoneItemBean> getData() {
        return data;
    }

    public void setData(List<RingtoneItemBean> data) {
        this.data = data;
    }

    /** One video ringtone: nm is the name, url the mp4, pvurl the preview image. */
    public static class RingtoneItemBean {
        private String id;
        private String nm;
        /**
         * Only url is played; pvurl is shown as the still image.
         */
        private String url;
        private String pvurl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPvurl() {
            return pvurl;
        }

        public void setPvurl(String pvurl) {
            this.pvurl = pvurl;
        }
    }
}

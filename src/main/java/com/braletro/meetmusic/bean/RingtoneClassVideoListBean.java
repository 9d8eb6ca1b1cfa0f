/*
 * Gson maps a response whose data object holds a cols array of category items onto this class.
 * data and cols stay null when the JSON lacks them.
 */
package com.braletro.meetmusic.bean;

import java.util.List;

/** Gson bean of the sub-categories of a category (q_col_sub). */
public class RingtoneClassVideoListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RingtoneClassListBean.ClassItemBean> cols;

        public List<RingtoneClassListBean.ClassItemBean> getCols() {
            return cols;
        }

        public void setCols(List<RingtoneClassListBean.ClassItemBean> cols) {
            this.cols = cols;
        }
    }
}

package com.braletro.meetmusic.bean;

/** Holds the category item bean used by the sub-category lists. */
public class RingtoneClassListBean {

    /** One category: its id is what the list pages take as "id". */
    public static class ClassItemBean {
        /**
         * Text, not a number: it is passed on unchanged wherever a category id is expected.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

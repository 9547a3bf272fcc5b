/*
 * Nested model for widget entries: each holds a url, name, description and a big-picture flag. The
 * fields have only getters, so nothing in this code sets them.
 */
package com.melbedex.store.bean;

/** Old home-page widgets. */
public class Content {
    public static class DataBean {
        public static class WidgetsBean {
            private String url;
            private String name;
            private String desc;
            private boolean bigPic;

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public boolean isBigPic() {
                return bigPic;
            }
        }
    }
}

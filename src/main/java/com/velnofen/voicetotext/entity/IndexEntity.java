/*
 * The index answer: code and msg from NoDataEntity, plus a list of banners, each with an image, a
 * link and a type.
 */
package com.velnofen.voicetotext.entity;

import java.util.List;

public class IndexEntity extends NoDataEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * Nothing here assigns these fields; they hold whatever the response decoding sets, or
         * else null and 0.
         */
        public static class BannerBean {
            private String image;
            /** A web page; empty when type names an in-app target. */
            private String link;
            private int type;

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public int getType() {
                return type;
            }
        }
    }
}

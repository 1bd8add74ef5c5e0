/*
 * The answer to both login and userinfo: the user's id, name, avatar, VIP flag and expiry, and
 * share link.
 */
package com.velnofen.voicetotext.entity;

public class UserInfoEntity extends NoDataEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String username;
        private String head;
        private int is_vip;
        private String viptime;
        private String share_url;

        /**
         * LoginActivity stores this value under "userid"; it stays a string even when it holds
         * only digits.
         */
        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getHead() {
            return head;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getViptime() {
            return viptime;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}

/*
 * Answer of the account query; the nested Data holds username, nickname, avatar, user type,
 * expiry, auto-renewal and package title, all read only through getters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Account of the user.
 */
public class UserInfoResp extends SdkResp {

    public static class Data {
        private String username;
        private String nickname;
        private String avatar;
        private int userType;
        /**
         * The expiry arrives as a string and is passed on unparsed, unlike VipInfoResp, which
         * keeps a count of seconds.
         */
        private String expiresAt;
        private int autoRenewal;
        private String packageTitle;

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getUserType() {
            return userType;
        }

        public String getExpiresAt() {
            return expiresAt;
        }

        public int getAutoRenewal() {
            return autoRenewal;
        }

        public String getPackageTitle() {
            return packageTitle;
        }
    }
}

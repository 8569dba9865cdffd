/*
 * Holds the latest winners as a list of LotteryMsg, each pairing a nickname with a prize name.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Latest winners.
 */
public class LotteryMsgResp {
    private List<LotteryMsg> list;

    public List<LotteryMsg> getList() {
        return list;
    }

    public static class LotteryMsg {
        private String nickname;
        private String prizeName;

        public String getNickname() {
            return nickname;
        }

        public String getPrizeName() {
            return prizeName;
        }
    }
}

/*
 * Reply to BootReq: a public list of BootGroup entries, with a toString for logging.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.BootGroup;

import java.util.List;

public class BootResp {


    public List<BootGroup> list;


    @Override
    public String toString() {
        return "BootResp{" +
                "list=" + list +
                '}';
    }
}

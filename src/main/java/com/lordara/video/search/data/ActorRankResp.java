package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.Actor;
import java.util.List;

/**
 * One page of the actor rank.
 */
public class ActorRankResp {
    public int total;
    public List<Actor> list;
}

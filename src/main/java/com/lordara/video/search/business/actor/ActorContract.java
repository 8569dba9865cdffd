/*
 * Pairs the actor screen's view and presenter roles: the presenter registers itself through
 * onResult and delivers each page, or null on failure, through showActor.
 */
package com.lordara.video.search.business.actor;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.ActorSearchResp;

class ActorContract {

    interface ActorViewApi extends ResultCallback<ActorPresenterApi> {
        void showActor(ActorSearchResp resp);
    }

    interface ActorPresenterApi extends Lifecycle {
        void loadActorVideos(long actorId, String actorName, int page);
    }
}

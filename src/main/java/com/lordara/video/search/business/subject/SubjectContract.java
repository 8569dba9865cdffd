/*
 * Sets the calls between the subject screen and its presenter: the presenter loads a subject,
 * toggles its collected state and pauses, and the view shows the result.
 */
package com.lordara.video.search.business.subject;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.bean.SubjectItem;

import java.util.List;

interface SubjectContract {

    interface SubjectView extends ResultCallback<SubjectPresenter> {
        void setCollected(boolean collected);
        /**
         * type selects the layout in SubjectActivity; values it does not list get the simple
         * landscape layout.
         */
        void showSubject(String type, String name, String backgroundUrl, List<SubjectItem> list, boolean collected);
    }

    interface SubjectPresenter extends Lifecycle {
        void loadSubject(int id);
        void toggleCollection();
        void pause();
    }
}

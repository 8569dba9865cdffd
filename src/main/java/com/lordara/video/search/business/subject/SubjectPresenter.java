/*
 * Loads one subject over HTTP for the view and tracks whether the user has it as a favorite.
 * loadSubject resets state, then starts the network request and a favorites lookup side by side:
 * the response becomes subjectResp and is shown, while the lookup sets the collected flag.
 * toggleCollection flips that flag only in memory, and pause writes it to the favorites store by
 * saving or deleting the row, so a change lasts only if pause runs. onStop cancels the pending
 * HTTP request through its handle.
 */
package com.lordara.video.search.business.subject;

import com.lordara.video.search.data.SubjectReq;
import com.lordara.video.search.data.SubjectResp;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.database.c.SubjectFvRepository;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

class SubjectPresenter implements SubjectContract.SubjectPresenter {

    private DataRepository<SubjectFvBean, Integer> favoriteRepository;

    private String requestHandle;

    private SubjectContract.SubjectView view;

    private SubjectResp subjectResp;

    private long favoriteTime;
    private boolean favorited;

    /**
     * Registers itself with the view through onResult before the repository exists, so the view
     * must not call loadSubject from inside onResult.
     */
    SubjectPresenter(SubjectContract.SubjectView view) {
        this.view = view;
        this.view.onResult(this);
        this.favoriteRepository = new SubjectFvRepository();
    }

    @Override
    public void loadSubject(final int subjectId) {
        // Clearing subjectResp blocks toggleCollection and pause until the new subject's response
        // arrives.
        subjectResp = null;
        favorited = false;

        SubjectReq subjectReq = new SubjectReq(subjectId);
        requestHandle = subjectReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String url, Object result) {
                SubjectResp responseResult = (SubjectResp) result;
                // ignore responses that belong to a previously requested subject
                if (responseResult.getSubjectId() == subjectId) {
                    // Kept for toggleCollection and pause, which need its id, title, thumbnail and
                    // style to build the favorite row.
                    subjectResp = responseResult;
                    view.showSubject(responseResult.getScreenType(),
                            responseResult.getSubjectTitle(), responseResult.getBackgroundUrl(),
                            responseResult.getData(), responseResult.isChildStyle());
                }
            }

            @Override
            public void onHttpError(String url, int errorCode, HttpError error) {
                // A failed load reaches the view as a subject without items.
                view.showSubject("", "", "", null, false);
            }
        }, SubjectResp.class);

        // Runs independently of the HTTP request. findById reports a found row through onFailure
        // and a missing one through onSuccess(null).
        favoriteRepository.findById(subjectId, new DataRepository.Callback2<SubjectFvBean>() {
            @Override
            public void onSuccess(DataRepository.Action action, SubjectFvBean data) {
                markUnfavorited(action, data);
            }

            @Override
            public void onFailure(DataRepository.Action action, SubjectFvBean data) {
                markFavorited(action, data);
            }

            public void markFavorited(DataRepository.Action action, SubjectFvBean favorite) {
                favorited = true;
                view.setCollected(true);
            }

            public void markUnfavorited(DataRepository.Action action, SubjectFvBean data) {
                favorited = false;
                view.setCollected(false);
            }
        });
    }

    @Override
    public void toggleCollection() {
        if (subjectResp != null) {
            // Stored in seconds, not milliseconds: for example, 12,345 ms becomes 12. A non-zero
            // value also tells pause that a toggle has happened.
            favoriteTime = System.currentTimeMillis() / 1000;
            favorited = !favorited;
            view.setCollected(favorited);
        }
    }

    @Override
    public void pause() {
        // favoriteTime stays 0 until toggleCollection first runs, so opening and leaving a subject
        // writes nothing. Toggling twice still writes, saving or deleting to match the final flag.
        if (subjectResp != null && favoriteTime > 0) {
            if (favorited) {
                SubjectFvBean favoriteBean = new SubjectFvBean(
                        subjectResp.getSubjectId(), subjectResp.getSubjectTitle(),
                        subjectResp.getSubjectThumbUrl(), subjectResp.isChildStyle());
                favoriteBean.setUpdateTime(favoriteTime);
                favoriteBean.setUserId(UserSession.getLoginPhoneWhole());
                favoriteRepository.save(favoriteBean);
            } else {
                favoriteRepository.deleteById(subjectResp.getSubjectId());
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancels through the handle from the latest loadSubject; the favorites lookup is not
        // cancelled here.
        RequestManager.getInstance().cancelRequest(requestHandle);
    }

}

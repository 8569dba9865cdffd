/*
 * Drives the video detail screen. loadEpisodes stores the program id, reads the local play record
 * and favorite state, and requests the video detail; the detail response then triggers a one-time
 * section config request, whose entries fan out into one request per section. Requests made with
 * this presenter as observer keep the key returned by execute in a field, so onHttpSuccess and
 * onHttpError tell responses apart by comparing the uri with those keys. Sections are collected in
 * an ordered map and handed to the view once each configured section has a result or has been
 * cleared after an error. refreshOnResume re-reads record and purchase state and refreshes cash,
 * VIP and coupon data, and onStop cancels the requests registered with this presenter.
 */
package com.lordara.video.search.business.detail;

import android.content.Context;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.business.detail.DetailActivity.SectionType;
import com.lordara.video.search.business.detail.model.SectionModel;
import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.business.detail.view.EpisodeSectionView;
import com.lordara.video.search.data.AdvertReq;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.CashActivityEntryReq;
import com.lordara.video.search.data.CashActivityEntryResp;
import com.lordara.video.search.data.CollectReportReq;
import com.lordara.video.search.data.CollectReportResp;
import com.lordara.video.search.data.CouponHintReq;
import com.lordara.video.search.data.CouponHintResp;
import com.lordara.video.search.data.EditorRcmdReq;
import com.lordara.video.search.data.EditorRcmdResp;
import com.lordara.video.search.data.GetCouponReq;
import com.lordara.video.search.data.GetCouponResp;
import com.lordara.video.search.data.ProgramBuyStateReq;
import com.lordara.video.search.data.ProgramBuyStateResp;
import com.lordara.video.search.data.RelatedVideoReq;
import com.lordara.video.search.data.RelatedVideoResp;
import com.lordara.video.search.data.VideoActorReq;
import com.lordara.video.search.data.VideoActorResp;
import com.lordara.video.search.data.VideoBlooperReq;
import com.lordara.video.search.data.VideoBlooperResp;
import com.lordara.video.search.data.VideoDetailReq;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.data.VideoHighlightReq;
import com.lordara.video.search.data.VideoHighlightResp;
import com.lordara.video.search.data.VideoPrevueReq;
import com.lordara.video.search.data.VideoPrevueResp;
import com.lordara.video.search.data.VideoRecommendReq;
import com.lordara.video.search.data.VideoRecommendResp;
import com.lordara.video.search.data.VideoSectionConfigReq;
import com.lordara.video.search.data.VideoSectionConfigResp;
import com.lordara.video.search.data.event.CollectEvent;
import com.lordara.video.search.data.event.DetailGetCouponResultEvent;
import com.lordara.video.search.data.event.VipCouponUpdateEvent;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.c.FavoriteRepository;
import com.lordara.video.search.database.c.PlayRecordRepository;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.VipActivityRequester;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import static com.lordara.video.search.business.detail.DetailActivity.SectionType.ACTOR;
import static com.lordara.video.search.business.detail.DetailActivity.SectionType.BLOOPER;
import static com.lordara.video.search.business.detail.DetailActivity.SectionType.EDITOR;
import static com.lordara.video.search.business.detail.DetailActivity.SectionType.HIGHLIGHT;
import static com.lordara.video.search.business.detail.DetailActivity.SectionType.RECOMMEND;
import static com.lordara.video.search.business.detail.DetailActivity.SectionType.RELATED;

/**
 * Implements both the screen contract and the HTTP observer, so one instance receives the view's
 * calls and the responses to the requests it starts.
 */
class DetailPresenter implements DetailContract.Presenter, IHttpObserver {
    private DetailContract.View2 view;
    private FavoriteRepository favoriteRepository;
    private PlayRecordRepository recordRepository;

    /**
     * Last play record loaded or saved for the current program; savePlayRecord reuses this object
     * instead of building a new one on every save.
     */
    private RecordBean playRecord;
    /**
     * Mirrors the favorite flag last sent to the view, and toggleFavorite branches on it.
     */
    private boolean favorited;
    /**
     * Set by the detail response; savePlayRecord, resetPlayRecord and toggleFavorite do nothing
     * while it is null.
     */
    private VideoDetailResp videoDetail;
    private long programId;
    private int typeId;
    private String timeStr;
    private String tags;
    /**
     * These fields hold the key returned by execute for the latest request of each kind. Sending
     * the same kind again overwrites its key, and a callback whose uri matches none of them falls
     * through both handlers without effect.
     */
    private String videoDetailRequest;
    private String bloopersRequest;
    private String actorRequest;
    private String sectionConfigRequest;
    private String highlightRequest;
    private String recommendRequest;
    private String relatedRequest;
    private String videoGroupRequest;
    private String buyStateRequest;
    private String advertRequest;
    private String editorRequest;
    /**
     * Maps section type to model in the order the config response listed them, with a null value
     * for a section whose request has not finished. The map stays null until the first detail
     * response.
     */
    private LinkedHashMap<SectionType, SectionModel> sections;
    private String prevueRequest;
    /**
     * Episode passed to loadPrevue, kept so both the success and the error callback can hand it
     * back to the view.
     */
    private EpisodeSectionView.EpisodeInfo episodeInfo;
    private String backgroundRequest;
    private VipActivityRequester vipRequester;
    private String cashEntryRequest;
    private String couponHintRequest;
    private String getCouponRequest;
    /**
     * Latest hint from the CouponHintReq sent in refreshOnResume; claimCoupon reads its id, and
     * the claim result event carries it.
     */
    private CouponHintResp couponHint;

    /**
     * Hands this presenter to the view through onResult and creates its own favorite and
     * play-record repositories.
     */
    DetailPresenter(DetailContract.View2 view) {
        this.view = view;
        this.view.onResult(this);
        favoriteRepository = new FavoriteRepository();
        recordRepository = new PlayRecordRepository();
    }

    @Override
    public void loadPrevue(EpisodeSectionView.EpisodeInfo episode, long programId, long typeId) {
        episodeInfo = episode;
        // The cast requires the episode to be a VideoDetailResp.EpisodeBean; any other EpisodeInfo
        // throws ClassCastException here.
        VideoDetailResp.EpisodeBean episodeBean = (VideoDetailResp.EpisodeBean) episode;
        prevueRequest = new VideoPrevueReq(programId, typeId, episodeBean.getEpOrder()).execute(this, VideoPrevueResp.class);
    }

    @Override
    public void savePlayRecord(long epId, String epName, long position, long duration) {
        // Skips the write when no detail has arrived, when the position is negative, or when the
        // same user is still on the same episode within 1000 of the last saved position. For
        // example, with 5000 last saved, 5600 differs by 600 and is skipped, while 6200 is
        // written.
        if (videoDetail == null
                || position < 0
                || (playRecord != null
                && playRecord.getEpId() == epId
                && Math.abs(playRecord.getPosition() - position) < 1000
                && UserSession.getLoginPhoneWhole().equals(playRecord.getUserId()))) {
            return;
        }
        // A record is built only on the first save; later calls overwrite the fields of the
        // existing object.
        if (playRecord == null) {
            RecordBean tempRecord = new RecordBean();
            tempRecord.setUserId(UserSession.getLoginPhoneWhole());
            tempRecord.setProgramName(videoDetail.getName());
            tempRecord.setProgramName(epName);
            tempRecord.setProgramId(videoDetail.getProgramId());
            tempRecord.setTypeId(videoDetail.getTypeId());
            tempRecord.setPicUrl(videoDetail.getPictureUrl());
            playRecord = tempRecord;
        }
        L.d("#DetailPresenter", "保存视频" + videoDetail.getName() + "(" + epId + ")播放记录" + position + ", duration=" + duration + ", epName=" + epName);
        playRecord.setEpId(epId);
        playRecord.setVideoName(epName);
        playRecord.setProgramName(videoDetail.getName());
        playRecord.setPosition(position);
        playRecord.setDuration(duration);
        playRecord.setCurrCount(videoDetail.getCurrCount());
        playRecord.setTotal(videoDetail.getTotal());
        playRecord.setScore(videoDetail.getScore());
        playRecord.setTime(videoDetail.getTimeStr());
        playRecord.setInfoType(videoDetail.getInfoType());
        playRecord.setIsVip(videoDetail.getIsVip());
        playRecord.setExcl(videoDetail.getExcl());
        playRecord.setIsTvod(videoDetail.getIsTvod());
        playRecord.setIsCoupon(videoDetail.getIsCoupon());
        // The update time is stored in whole seconds, so 12345678 ms becomes 12345.
        playRecord.setUpdateTime(System.currentTimeMillis() / 1000);
        // The user id is set again on every save, so the record follows the current login.
        playRecord.setUserId(UserSession.getLoginPhoneWhole());
        recordRepository.save(playRecord);
    }

    @Override
    public void resetPlayRecord(long epId) {
        // Only the episode the held record belongs to can be reset; other episode ids are ignored.
        if (videoDetail == null
                || playRecord == null
                || playRecord.getEpId() != epId) {
            return;
        }
        L.w("#DetailPresenter", "重置视频" + videoDetail.getName() + "(" + epId + ")播放记录");
        // savePlayRecord never writes -1 itself, because it rejects negative positions.
        playRecord.setPosition(-1);
        recordRepository.save(playRecord);
    }

    @Override
    public void loadEpisodes(long programId, int videoTypeId) {
        this.programId = programId;
        view.hideLoading();
        // The play record and favorite lookups run next to the detail request. Section loading
        // waits for the detail response because it needs the type id, tags and time string from
        // it.
        loadPlayRecord(programId);
        videoDetailRequest = new VideoDetailReq(programId, videoTypeId).execute(this, VideoDetailResp.class);
        loadFavoriteState(programId);
    }

    @Override
    public void requestAd() {
        advertRequest = AdvertReq.ofDetailPage().execute(this, AdvertResp.class);
    }

    @Override
    public void requestBuyButtonText() {
        backgroundRequest = BackgroundReq.ofBuyButtonText().execute(this, BackgroundResp.class);
    }

    @Override
    public void loadVideoGroup(long groupId, int videoTypeId, String typeId) {
        // Uses the highlight request class but keeps its own key, so the response goes to
        // showHighlights rather than into the HIGHLIGHT section.
        videoGroupRequest = new VideoHighlightReq(groupId, videoTypeId, typeId).execute(this, VideoHighlightResp.class);
    }

    @Override
    public void loadMoreVideos(long programId, int typeId, String timeStr) {
        // Only stores the values. The section requests read programId, typeId and timeStr when
        // they are sent, and the detail response later overwrites typeId and timeStr.
        this.programId = programId;
        this.typeId = typeId;
        this.timeStr = timeStr;
    }

    public void loadCashEntry() {
        // Runs on every refreshOnResume. A response updates the shared CashWithdrawalSession
        // before the view shows the entry image; an error marks the entry as not done and clears
        // the view's entry.
        cashEntryRequest = new CashActivityEntryReq().execute(this, CashActivityEntryResp.class);
    }

    private void checkBuyState(long programId) {
        // Purchase state is only queried when the session has VIP info.
        if (!UserSession.hasVipInfo()) {
            return;
        }
        buyStateRequest = new ProgramBuyStateReq(programId).execute(this, ProgramBuyStateResp.class);
    }

    /**
     * Looks up the stored record for the program. The found path keeps it in playRecord and shows
     * its episode and position; the missing path clears playRecord and shows episode -1 at
     * position 0.
     */
    private void loadPlayRecord(final long programId) {
        DataRepository.Callback2<RecordBean> callback = new DataRepository.Callback2<RecordBean>() {
            @Override
            public void onSuccess(DataRepository.Action action, RecordBean result) {
                onRecordMissing(action, result);
            }

            @Override
            public void onFailure(DataRepository.Action action, RecordBean result) {
                onRecordFound(action, result);
            }

            public void onRecordFound(DataRepository.Action action, RecordBean result) {
                L.d("#DetailPresenter", "视频(" + programId + ")最新的播放记录为ep(" + result.getEpId() + ") "
                        + result.getPosition() + ", duration=" + result.getDuration());
                playRecord = result;
                view.showProgress(result.getEpId(), result.getPosition());
            }

            public void onRecordMissing(DataRepository.Action action, RecordBean result) {
                L.w("#DetailPresenter", "视频(" + programId + ")播放记录查找失败");
                playRecord = null;
                view.showProgress(-1L, 0L);
            }
        };
        recordRepository.findById(programId, callback);
    }

    private void loadSectionConfig() {
        // Creating the map before the request also serves as the run-once guard, so a later detail
        // response does not request the config again.
        if (sections == null) {
            sections = new LinkedHashMap<>();
            sectionConfigRequest = new VideoSectionConfigReq(typeId).execute(this, VideoSectionConfigResp.class);
        }
    }

    private void loadFavoriteState(final long programId) {
        // Resets the flag and the view before the lookup answers, so the previous program's state
        // is not shown in the meantime.
        favorited = false;
        view.setFavorite(false);

        DataRepository.Callback2<FavoriteBean> callback2 = new DataRepository.Callback2<FavoriteBean>() {
            @Override
            public void onSuccess(DataRepository.Action action, FavoriteBean result) {
                onFavoriteMissing(action, result);
            }

            @Override
            public void onFailure(DataRepository.Action action, FavoriteBean result) {
                onFavoriteFound(action, result);
            }

            public void onFavoriteFound(DataRepository.Action action, FavoriteBean result) {
                favorited = true;
                view.setFavorite(true);
            }

            public void onFavoriteMissing(DataRepository.Action action, FavoriteBean result) {
                favorited = false;
                view.setFavorite(false);
            }
        };

        favoriteRepository.findById(programId, callback2);
    }

    /**
     * Reports the collect or uncollect action through its own empty observer, so neither outcome
     * reaches this presenter's onHttpSuccess or onHttpError.
     */
    private void reportCollect(String operation, Context context, String epid, String programId, String programName) {
        new CollectReportReq(operation, context, epid, programId, programName).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String uri, Object o) {

            }

            @Override
            public void onHttpError(String uri, int errorType, HttpError httpError) {

            }
        }, CollectReportResp.class);
    }

    @Override
    public void toggleFavorite() {
        if (videoDetail == null) {
            return;
        }
        // The last argument is the state after the click, which is the opposite of the current
        // flag.
        DplusEvents.reportDetailFavoriteClick(videoDetail.getEpId(), videoDetail.getProgramId(),
                videoDetail.getName(), videoDetail.getTypeName(), !favorited);
        if (favorited) {
            reportCollect("uncollect", MainApplication.getContext(), videoDetail.getEpId() + ""
                    , videoDetail.getProgramId() + "", videoDetail.getName());
            // Deletes by the program id stored in loadEpisodes or loadMoreVideos, while saving
            // uses the id from the detail response.
            favoriteRepository.deleteById(programId);
            view.setFavorite(false);
            favorited = false;
        } else {
            reportCollect("collect", MainApplication.getContext(), videoDetail.getEpId() + ""
                    , videoDetail.getProgramId() + "", videoDetail.getName());
            FavoriteBean tempFav = new FavoriteBean();
            tempFav.setUserId(UserSession.getLoginPhoneWhole());
            tempFav.setProgramId(videoDetail.getProgramId());
            tempFav.setName(videoDetail.getName());
            tempFav.setPicUrl(videoDetail.getPictureUrl());
            tempFav.setTypeId(videoDetail.getTypeId());
            tempFav.setExcl(videoDetail.getExcl());
            tempFav.setIsVip(videoDetail.getIsVip());
            tempFav.setIsTvod(videoDetail.getIsTvod());
            tempFav.setIsCoupon(videoDetail.getIsCoupon());
            tempFav.setInfoType(videoDetail.getInfoType());
            tempFav.setCurrCount(videoDetail.getCurrCount());
            tempFav.setTotal(videoDetail.getTotal());
            tempFav.setScore(videoDetail.getScore());
            tempFav.setTime(videoDetail.getTimeStr());

            tempFav.setInfoType(videoDetail.getInfoType());
            favoriteRepository.save(tempFav);
            view.setFavorite(true);
            favorited = true;
        }
        // Posted after either branch, so subscribers learn that the favorite set changed.
        EventBus.getDefault().post(new CollectEvent());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onHttpSuccess(String uri, Object response) {
        // A null body is dropped for every request kind, without calling the view.
        if (response == null) {
            return;
        }
        if (uri.equals(videoDetailRequest)) {
            VideoDetailResp videoDetail = (VideoDetailResp) response;
            // The type id, tags and time string are stored before loadSectionConfig runs, because
            // the section requests started from the config response read them.
            typeId = videoDetail.getTypeId();
            tags = videoDetail.getTags();
            timeStr = videoDetail.getTimeStr();
            this.videoDetail = videoDetail;
            view.showVideoDetail(videoDetail);
            view.showEmpty();
            loadSectionConfig();
        } else if (uri.equals(advertRequest)) {
            AdvertResp resp = (AdvertResp) response;
            view.showAdvert(resp);
        } else if (uri.equals(couponHintRequest)) {
            couponHint = (CouponHintResp) response;
            EventBus.getDefault().post(new VipCouponUpdateEvent(couponHint));
        } else if (uri.equals(getCouponRequest)) {
            GetCouponResp resp = (GetCouponResp) response;
            // A repeat claim counts as a success just like a fresh one, and the event also carries
            // the hint the claim was made for.
            EventBus.getDefault().post(new DetailGetCouponResultEvent(resp.code == GetCouponResp.CODE_SUCCESS || resp.code == GetCouponResp.CODE_REPEAT, resp.getResultMsg(), couponHint));
        } else if (uri.equals(sectionConfigRequest)) {
            VideoSectionConfigResp configResp = (VideoSectionConfigResp) response;
            List<VideoSectionConfigResp.TypeBean> sectionTypeList = configResp.getSectionTypeList();
            // An empty config leaves the map empty, and no section request is sent.
            if (sectionTypeList == null || sectionTypeList.isEmpty()) {
                return;
            }
            // Each known type code first puts a null placeholder and then sends its request, so
            // notifySectionsIfReady waits for that section. The map keeps the config order, and
            // codes other than 1 to 6 are skipped; for example, codes [4, 1] place RECOMMEND
            // before ACTOR.
            for (VideoSectionConfigResp.TypeBean item : sectionTypeList) {
                switch (item.getType()) {
                    case 1:
                        sections.put(ACTOR, null);
                        requestActor();
                        break;
                    case 2:
                        sections.put(BLOOPER, null);
                        requestBloopers();
                        break;
                    case 3:
                        sections.put(HIGHLIGHT, null);
                        requestHighlights();
                        break;
                    case 4:
                        sections.put(RECOMMEND, null);
                        requestRecommend();
                        break;
                    case 5:
                        sections.put(RELATED, null);
                        requestRelated();
                        break;
                    case 6:
                        sections.put(EDITOR, null);
                        requestEditor();
                        break;
                }
            }
        } else if (uri.equals(actorRequest)) {
            VideoActorResp actorResp = (VideoActorResp) response;
            updateSection(ACTOR, "相关明星", actorResp.getActorList());
        } else if (uri.equals(bloopersRequest)) {
            VideoBlooperResp blooperResp = (VideoBlooperResp) response;
            updateSection(BLOOPER, "周边花絮", blooperResp.getBlooperList());
        } else if (uri.equals(highlightRequest)) {
            VideoHighlightResp highlightResp = (VideoHighlightResp) response;
            updateSection(HIGHLIGHT, "本期看点", highlightResp.getHighlightList());
        } else if (uri.equals(recommendRequest)) {
            VideoRecommendResp recommendResp = (VideoRecommendResp) response;
            updateSection(RECOMMEND, "相关推荐", recommendResp.getRecommendList());
        } else if (uri.equals(relatedRequest)) {
            RelatedVideoResp relatedResp = (RelatedVideoResp) response;
            updateSection(RELATED, relatedResp.getTitle(), relatedResp.getList());
        } else if (uri.equals(editorRequest)) {
            EditorRcmdResp editorResp = (EditorRcmdResp) response;
            updateSection(EDITOR, editorResp.getTitle(), editorResp.getList());
        } else if (uri.equals(videoGroupRequest)) {
            VideoHighlightResp groupResp = (VideoHighlightResp) response;
            view.showHighlights(groupResp.getHighlightList());
        } else if (uri.equals(buyStateRequest)) {
            ProgramBuyStateResp resp = (ProgramBuyStateResp) response;
            view.setBuyState(resp.hasBought());
        } else if (uri.equals(prevueRequest)) {
            VideoPrevueResp prevueResp = (VideoPrevueResp) response;
            view.showPrevue(episodeInfo, prevueResp, true);
        } else if (uri.equals(backgroundRequest)) {
            view.showBackground((BackgroundResp) response);
        } else if (uri.equals(cashEntryRequest)) {
            CashActivityEntryResp resp = (CashActivityEntryResp) response;
            CashWithdrawalSession.getInstance().updateFromEntry(resp);
            view.showCashEntry(resp.getEntryImg());
        }
    }

    /**
     * Copies the items into a new list typed as DetailItem. Results for types the config did not
     * list, or that arrive before the map exists, are not stored, but they still trigger the
     * readiness check.
     */
    private void updateSection(SectionType type, String title, List<? extends DetailCardListView.DetailItem> items) {
        if (sections != null
                && sections.containsKey(type)
                && items != null) {
            List<DetailCardListView.DetailItem> list = new ArrayList<>(items.size());
            list.addAll(items);
            sections.put(type, new SectionModel(title, list));
        }
        notifySectionsIfReady();
    }

    private void requestActor() {
        actorRequest = new VideoActorReq(programId, typeId).execute(this, VideoActorResp.class);
    }

    private void requestBloopers() {
        bloopersRequest = new VideoBlooperReq(programId, typeId).execute(this, VideoBlooperResp.class);
    }

    private void requestHighlights() {
        highlightRequest = new VideoHighlightReq(programId, typeId, timeStr).execute(this, VideoHighlightResp.class);
    }

    private void requestRecommend() {
        recommendRequest = new VideoRecommendReq(programId, tags, typeId).execute(this, VideoRecommendResp.class);
    }

    private void requestRelated() {
        // Reads videoDetail directly; this runs from the config response, which is only requested
        // after the detail response has set that field.
        relatedRequest = new RelatedVideoReq(programId, videoDetail.getMainActor(), typeId).execute(this, RelatedVideoResp.class);
    }

    private void requestEditor() {
        editorRequest = new EditorRcmdReq(programId, typeId).execute(this, EditorRcmdResp.class);
    }

    /**
     * Shows the sections only when no value is null. For example, with ACTOR and RELATED
     * configured, an actor result alone returns early; a later related error then fills RELATED
     * with an empty model, both values are non-null, and showSections runs. Any later result calls
     * showSections again with the same map.
     */
    private void notifySectionsIfReady() {
        if (sections == null) {
            return;
        }
        for (SectionModel value : sections.values()) {
            if (value == null) {
                return;
            }
        }
        view.showSections(sections);
    }

    /**
     * A failed section request becomes an empty section, so one failure does not hold back the
     * others; errors for request kinds not listed here have no effect.
     */
    @Override
    public void onHttpError(String uri, int errorType, HttpError httpError) {
        if (uri.equals(actorRequest)) {
            clearSection(ACTOR);
        } else if (uri.equals(bloopersRequest)) {
            clearSection(BLOOPER);
        } else if (uri.equals(highlightRequest)) {
            clearSection(HIGHLIGHT);
        } else if (uri.equals(recommendRequest)) {
            clearSection(RECOMMEND);
        } else if (uri.equals(relatedRequest)) {
            clearSection(RELATED);
        } else if (uri.equals(editorRequest)) {
            clearSection(EDITOR);
        } else if (uri.equals(videoGroupRequest)) {
            view.showHighlights((List) null);
        } else if (uri.equals(prevueRequest)) {
            view.showPrevue(episodeInfo, null, false);
        } else if (uri.equals(cashEntryRequest)) {
            CashWithdrawalSession session = CashWithdrawalSession.getInstance();
            session.setEntryDone(false);
            view.showCashEntry(null);
        }
    }

    private void clearSection(SectionType type) {
        if (sections != null
                && sections.containsKey(type)) {
            // An empty title and an empty list count as finished for notifySectionsIfReady.
            sections.put(type, new SectionModel("", Collections.emptyList()));
        }
        notifySectionsIfReady();
    }

    @Override
    public void refreshOnResume() {
        // programId is only positive after loadEpisodes or loadMoreVideos has set it.
        if (programId > 0) {
            loadPlayRecord(programId);
            checkBuyState(programId);
        }
        // Created on the first resume and reused afterwards.
        if (vipRequester == null) {
            vipRequester = new VipActivityRequester();
        }
        loadCashEntry();
        vipRequester.requestVipActivity();
        // The hint response is stored in couponHint and broadcast as a VipCouponUpdateEvent.
        couponHintRequest = new CouponHintReq().execute(this, CouponHintResp.class);
    }

    /**
     * Claims the coupon the full-screen card shows; the outcome reaches the view as a
     * DetailGetCouponResultEvent.
     */
    @Override
    public void claimCoupon() {
        // Nothing is sent until a coupon hint with a non-zero id has arrived.
        if (couponHint != null && couponHint.getCouponId() != 0) {
            getCouponRequest = new GetCouponReq(couponHint.getCouponId()).execute(this, GetCouponResp.class);
        }
    }

    @Override
    public SectionModel getModel() {
        // Returns null before the config arrives, when RECOMMEND was not configured, or while its
        // request is still pending.
        return sections == null ? null : sections.get(RECOMMEND);
    }

    @Override
    public void onStop() {
        // Cancels, through RequestManager, the requests registered with this presenter as
        // observer.
        RequestManager.getInstance().cancelRequest(this);
    }
}

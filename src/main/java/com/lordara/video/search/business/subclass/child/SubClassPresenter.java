/*
 * Loads the channel's sub-category navigation and the paged content lists for one sub-category,
 * then hands each result to the view. loadFirstPage stores the channel type id, and requestData
 * and loadNextPage reuse it, so loadFirstPage must run first or they send the default 0. Each
 * request's tag goes into a shared list while it is in flight. Each callback removes its own tag,
 * so onStop cancels only the requests that have not finished. Every failure reaches the view as a
 * null result.
 */
package com.lordara.video.search.business.subclass.child;

import com.lordara.video.search.data.SubClassifyReq;
import com.lordara.video.search.data.SubClassifyResp;
import com.lordara.video.search.data.SubListItem;
import com.lordara.video.search.data.SubListReq;
import com.lordara.video.search.data.SubListResp;
import com.lordara.video.search.data.bean.SubItem;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

class SubClassPresenter implements SubclassChildContract.Presenter {

   /**
    * The view gets this presenter through onResult during construction, so it can call back
    * without a separate setter.
    */
   private SubclassChildContract.View2 mView;

   /**
    * 保存频道分类id 更新列表使用
    */
   private int mTypeId;

   /**
    * 保存正在请求的tag
    */
   private List<String> tags = new ArrayList<>();

   SubClassPresenter(SubclassChildContract.View2 view) {
      this.mView = view;
      this.mView.onResult(this);
   }

   @Override
   public void onStart() {
   }

   @Override
   public void loadFirstPage(final int typeId) {
      mTypeId = typeId;
      String tag = new SubListReq().execute(new IHttpObserver() {
         @Override
         public void onHttpSuccess(String tag, Object object) {
            // Picks the first list entry whose typeId equals the requested channel; subItems stays
            // null when the list is null or nothing matches, which the view sees the same as an
            // error.
            tags.remove(tag);
            SubListResp resp = (SubListResp) object;
            List<SubItem> subItems = null;
            if (resp.list != null) {
               for (SubListItem subListItem : resp.list) {
                  if (subListItem.typeId == typeId) {
                     subItems = subListItem.items;
                     break;
                  }
               }
            }
            mView.showNavigation(subItems);
         }

         @Override
         public void onHttpError(String tag, int error, HttpError httpError) {
            tags.remove(tag);
            mView.showNavigation(null);
         }
      }, SubListResp.class);
      tags.add(tag);
   }

   @Override
   public void requestData(final int subId) {
      // Always asks for page 1 of the sub-category and shows it with showData, which the view
      // treats as a fresh list, unlike loadNextPage's appendData.
      String tag = new SubClassifyReq(mTypeId, subId, 1, -100).execute(new IHttpObserver() {
         @Override
         public void onHttpSuccess(String tag, Object object) {
            tags.remove(tag);
            SubClassifyResp resp = (SubClassifyResp) object;
            mView.showData(subId, resp);
         }

         @Override
         public void onHttpError(String tag, int error, HttpError httpError) {
            tags.remove(tag);
            mView.showData(subId, null);
         }
      }, SubClassifyResp.class);
      tags.add(tag);
   }

   @Override
   public void loadNextPage(final int subId, final int page, final int pageSize) {
      // Uses the page and pageSize given by the caller; success and failure both go to appendData,
      // with null meaning the page failed.
      String tag = new SubClassifyReq(mTypeId, subId, page, pageSize)
          .execute(new IHttpObserver() {
             @Override
             public void onHttpSuccess(String tag, Object object) {
                tags.remove(tag);
                SubClassifyResp resp = (SubClassifyResp) object;
                mView.appendData(subId, resp);
             }

             @Override
             public void onHttpError(String tag, int error, HttpError httpError) {
                tags.remove(tag);
                mView.appendData(subId, null);
             }
          }, SubClassifyResp.class);
      tags.add(tag);
   }

   @Override
   public void onStop() {
      for (String tag : tags) {
         RequestManager.getInstance().cancelRequest(tag);
      }
   }
}

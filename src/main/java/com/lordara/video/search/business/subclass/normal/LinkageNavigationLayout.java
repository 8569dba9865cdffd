/*
 * Shows a two-column linked navigation: the left column lists the groups' typeName values and the
 * right column lists the names of the selected group's sub items. setData builds both name lists
 * and the starting indices, and choosing a left entry swaps the right column's names. Choosing a
 * right entry posts a task that reports the pair to OnLinkageNavigationListener. restoreSelection
 * remembers one pair so that going back to that group reselects it, and updateSelection moves the
 * selection to a pair given from outside. Up and down arrows follow the right column's scroll, and
 * focusSearch links left and right key moves between the two columns.
 */
package com.lordara.video.search.business.subclass.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.video.search.R;
import com.lordara.video.search.data.SubListItem;
import com.lordara.video.search.data.bean.SubItem;
import com.lordara.video.search.view.ItemLayoutCallback;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.VSandwichChildRectOnScreenHandler;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkageNavigationLayout extends TvConstraintLayout {

   public interface OnLinkageNavigationListener {

      void onSubItemSelected(SubListItem firstItem, SubItem secondItem);

      void onSubItemPreview(SubListItem firstItem, SubItem secondItem);

      void onSearchClick(SubListItem firstItem);

      void onFilterClick(SubListItem firstItem);
   }

   @BindView(R.id.cview_linkage_first_navigation_view)
   SideNavigationLayout mFirstNavigationLayout;
   @BindView(R.id.cview_linkage_second_navigation_view)
   SearchAndFilterNavigationLayout mSecondNavigationLayout;
   @BindView(R.id.cview_linkage_tip_img)
   View mTipImg;
   @BindView(R.id.cview_linkage_tip_arrow_img)
   View mTipArrowImg;
   @BindView(R.id.cview_linkage_navigation_up_arrow_img)
   View mUpArrowImg;
   @BindView(R.id.cview_linkage_navigation_down_arrow_img)
   View mDownArrowImg;

   /**
    * Indices into items and into the selected group's items; -1 means nothing is chosen.
    * secondIndex goes back to -1 whenever the group changes, until the right column reports a
    * position.
    */
   private int firstIndex = -1;
   private int secondIndex = -1;

   // restore
   private int restoreFirstIndex = -1;
   /**
    * Set only by restoreSelection, and always both valid or both -1; setData clears them, so
    * restoreSelection must be called after setData.
    */
   private int restoreSecondIndex = -1;

   private List<SubListItem> items;
   /**
    * Parallel to items: secondNames.get(i) holds the names of items.get(i).items in the same
    * order.
    */
   private List<List<String>> secondNames;

   private OnLinkageNavigationListener linkageListener;
   private OnFocusChangeListener firstFocusListener;

   /**
    * Shows the up arrow once the right column has scrolled at all, and the down arrow while
    * content is taller than the viewport and not scrolled to the end. Example: content 1000
    * including padding, viewport 600: scrollY 300 shows the down arrow, scrollY 400 hides it
    * because 400 < 400 is false.
    */
   private Runnable updateArrowsTask = new Runnable() {
      @Override
      public void run() {
         int scrollY = mSecondNavigationLayout.getScrollY();
         if (scrollY == 0) {
            mUpArrowImg.setVisibility(View.GONE);
         } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
         }

         View contentView = mSecondNavigationLayout.getChildAt(0);
         int contentHeight = contentView.getHeight()
             + mSecondNavigationLayout.getPaddingTop()
             + mSecondNavigationLayout.getPaddingBottom();
         int scrollViewHeight = mSecondNavigationLayout.getHeight();
         if (contentHeight > scrollViewHeight && scrollY < contentHeight - scrollViewHeight) {
            mDownArrowImg.setVisibility(View.VISIBLE);
         } else {
            mDownArrowImg.setVisibility(View.GONE);
         }
      }
   };

   /**
    * Reports the selection only when both indices are in range and the group has sub items;
    * otherwise it quietly does nothing, so a half-made selection is never sent.
    */
   private Runnable notifyTask = new Runnable() {
      @Override
      public void run() {
         if (linkageListener == null) {
            return;
         }

         SubListItem item = null;
         if (firstIndex >= 0 && firstIndex < items.size()) {
            item = items.get(firstIndex);
         }
         if (item == null || item.items == null || item.items.isEmpty()) {
            return;
         }
         SubItem itemBean = null;
         if (secondIndex >= 0 && secondIndex < item.items.size()) {
            itemBean = item.items.get(secondIndex);
         }
         if (itemBean == null) {
            return;
         }

         linkageListener.onSubItemSelected(item, itemBean);
      }
   };

   public LinkageNavigationLayout(Context context) {
      this(context, null);
   }

   public LinkageNavigationLayout(final Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LinkageNavigationLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The layout is inflated before binding, because the bound fields must exist before the
      // setup calls below use them.
      LayoutInflater.from(context).inflate(R.layout.cview_subclass_linkage_navigation, this);
      ButterKnife.bind(this);

      mTipImg.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((SubclassActivity) context).showFirstNavigation();
         }
      });

      setupFirstNavigation();
      setupSecondNavigation();
   }

   private void setupFirstNavigation() {
      mFirstNavigationLayout.setNavigationFactory(new NavigationItemFactory() {
         @Override
         public TextView createItemView(Context context, final int position) {
            final TextView textView = new TextView(context);
            // Takes focus first so a click moves focus even when the group is already selected,
            // then does the same group switch as onNavigationSelected below.
            textView.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                  textView.setFocusable(true);
                  textView.setFocusableInTouchMode(true);
                  textView.requestFocus();
                  if (firstIndex == position) {
                     return;
                  }
                  // Drops a pending report for the old group. The new group's report comes only
                  // once the right column calls back with a position.
                  removeCallbacks(notifyTask);
                  firstIndex = position;
                  secondIndex = -1;
                  List<String> names = secondNames.get(firstIndex);
                  // Uses the remembered position only for the remembered group. Example: restore
                  // pair (2, 5): choosing group 2 opens at position 5, and choosing group 1 opens
                  // at 0.
                  int secondPosition = (restoreFirstIndex == firstIndex && restoreSecondIndex >= 0) ?
                      restoreSecondIndex : 0;
                  mSecondNavigationLayout.setNavigationDataAt(names, secondPosition);
                  scheduleArrowUpdate();
               }
            });
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColorStateList(R.color
                .selector_subclass_linkage_navigation_text));
            textView.setBackgroundResource(R.drawable.selector_bg_subclass_linkage_navigation_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            return textView;
         }

         @Override
         public LinearLayout.LayoutParams createItemLayoutParams(int index) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220, 80);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Only the first item gets a 150 top margin, which pushes the whole column down; every
            // item has a 20 bottom gap.
            if (index == 0) {
               params.setMargins(0, 150, 0, 20);
            } else {
               params.setMargins(0, 0, 0, 20);
            }
            return params;
         }
      });
      mFirstNavigationLayout.setOnNavigationListener(new OnNavigationListener() {
         @Override
         public void onNavigationSelected(int position) {
            if (firstIndex == position) {
               return;
            }

            removeCallbacks(notifyTask);
            firstIndex = position;
            secondIndex = -1;
            List<String> names = secondNames.get(firstIndex);
            int posit = (restoreFirstIndex == firstIndex && restoreSecondIndex >= 0) ?
                restoreSecondIndex : 0;
            mSecondNavigationLayout.setNavigationDataAt(names, posit);
            scheduleArrowUpdate();
         }
      });
   }

   private void setupSecondNavigation() {
      mSecondNavigationLayout.setChildRectOnScreenHandler(new VSandwichChildRectOnScreenHandler
          (LayoutRadio.rHeightOf(320), LayoutRadio.rHeightOf(830)));
      // Every layout or scroll callback from the right column reschedules the arrow check, so the
      // arrows track scrolling.
      mSecondNavigationLayout.setVOnScrollChangeListener(new ItemLayoutCallback() {
         @Override
         public void onItemLayout(View view, int left, int top, int right, int bottom) {
            scheduleArrowUpdate();
         }
      });
      mSecondNavigationLayout.setOnNavigationListener(new OnNavigationListener() {
         @Override
         public void onNavigationSelected(int position) {
            // Repeating the current position does nothing, so the same pair is not reported twice.
            if (secondIndex == position) {
               return;
            }
            secondIndex = position;
            scheduleNotify();
         }
      });
      mSecondNavigationLayout.setOnSearchAndFilterClickListener(new SearchAndFilterNavigationLayout
          .OnSearchAndFilterClickListener() {
         @Override
         public void onSearchClicked() {
            SubListItem listItem = getCurrentSelectedFirstItem();
            if (listItem == null || linkageListener == null) {
               return;
            }
            linkageListener.onSearchClick(listItem);
         }

         @Override
         public void onFilterClicked() {
            SubListItem listItem = getCurrentSelectedFirstItem();
            if (listItem == null || linkageListener == null) {
               return;
            }
            linkageListener.onFilterClick(listItem);
         }

         @Override
         public void onItemClicked(int index) {
            SubListItem listItem = getCurrentSelectedFirstItem();
            // The clicked index is shifted by two before lookup, so index 2 maps to sub item 0.
            // secondIndex is set even when the shifted index is out of range, and the listener can
            // then receive a null sub item. It always gets the preview callback before the
            // selection callback.
            SubItem item = selectSecondItem(index - 2);
            if (listItem == null || linkageListener == null) {
               return;
            }
            linkageListener.onSubItemPreview(listItem, item);
            linkageListener.onSubItemSelected(listItem, item);
         }
      });
   }

   /**
    * Cancelling first means calls made within the 5 ms window collapse into a single arrow update.
    */
   private void scheduleArrowUpdate() {
      removeCallbacks(updateArrowsTask);
      postDelayed(updateArrowsTask, 5);
   }

   /**
    * Both ids must be found, or both restore indices end at -1. secondId is matched only in the
    * group of firstId.
    */
   public void restoreSelection(int firstId, int secondId) {
      if (items != null && !items.isEmpty()) {
         restoreFirstIndex = -1;
         restoreSecondIndex = -1;
         // If typeIds or ids repeat, the last match wins. When items is null or empty the old pair
         // is kept as long as both halves were valid.
         for (int j = 0; j < items.size(); j++) {
            SubListItem listItem = items.get(j);
            if (firstId == listItem.typeId) {
               restoreFirstIndex = j;
            }
            for (int k = 0; k < listItem.items.size(); k++) {
               if (firstId == listItem.typeId && secondId == listItem.items.get(k).id) {
                  restoreSecondIndex = k;
               }
            }
         }
      }
      if (restoreFirstIndex < 0 || restoreSecondIndex < 0) {
         restoreFirstIndex = -1;
         restoreSecondIndex = -1;
      }
   }

   /**
    * items must not be null. If firstId is not found, both indices fall back to 0. If firstId is
    * found but secondId is not, the group is kept and the sub item falls back to 0.
    */
   public void setData(List<SubListItem> items, int firstId, int secondId, boolean delayAlign) {
      restoreFirstIndex = -1;
      restoreSecondIndex = -1;

      this.items = items;
      secondNames = new ArrayList<>(items.size());
      List<String> firstNames = new ArrayList<>(items.size());

      int tmpFirstIndex = -1;
      int tmpSecondIndex = -1;

      for (int index = 0; index < items.size(); index++) {
         SubListItem now = items.get(index);
         if (firstId == now.typeId) {
            tmpFirstIndex = index;
         }

         firstNames.add(now.typeName);
         List<String> names = new ArrayList<>(now.items.size());
         for (int i = 0; i < now.items.size(); i++) {
            SubItem item = now.items.get(i);
            if (firstId == now.typeId && secondId == item.id) {
               tmpSecondIndex = i;
            }
            names.add(item.name);
         }
         secondNames.add(names);
      }

      firstIndex = (tmpFirstIndex >= 0 ? tmpFirstIndex : 0);
      secondIndex = (tmpSecondIndex >= 0 ? tmpSecondIndex : 0);
      // With an empty items list, secondNames.get(0) throws; the exception is caught so the left
      // column is still filled, with an empty list.
      try {
         mSecondNavigationLayout.setNavigationItems(secondNames.get(firstIndex), secondIndex,
             delayAlign);
      } catch (Exception e) {
         e.printStackTrace();
      }
      mFirstNavigationLayout.setNavigationDataAt(firstNames, firstIndex);

      // Finishes with the arrows, the tip animation, and a posted report of the starting selection
      // to the listener.
      scheduleArrowUpdate();
      startTipAnimation();
      scheduleNotify();
   }

   /**
    * Syncs to an outside pair without rebuilding the lists. An unknown firstId changes nothing. In
    * the same group, only a known and different sub item moves the right column. A different group
    * moves both columns and falls back to sub item 0. In every branch the right column is aligned
    * with delayAlign set to true.
    */
   public void updateSelection(int firstId, int secondId) {
      int tmpFirstIndex = -1;
      int tmpSecondIndex = -1;
      if (items == null || items.isEmpty()) {
         return;
      }

      for (int index = 0; index < items.size(); index++) {
         SubListItem now = items.get(index);
         if (firstId == now.typeId) {
            tmpFirstIndex = index;
         }
         for (int i = 0; i < now.items.size(); i++) {
            SubItem item = now.items.get(i);
            if (firstId == now.typeId && secondId == item.id) {
               tmpSecondIndex = i;
            }
         }
      }

      if (tmpFirstIndex < 0) {
         return;
      }

      if (firstIndex == tmpFirstIndex && tmpSecondIndex >= 0 && tmpSecondIndex != secondIndex) {
         secondIndex = tmpSecondIndex;
         try {
            mSecondNavigationLayout.setNavigationItems(secondNames.get(firstIndex), secondIndex,
                true);
         } catch (Exception e) {
            e.printStackTrace();
         }
         scheduleNotify();
      } else if (firstIndex != tmpFirstIndex) {
         firstIndex = tmpFirstIndex;
         secondIndex = (tmpSecondIndex >= 0 ? tmpSecondIndex : 0);
         try {
            mSecondNavigationLayout.setNavigationItems(secondNames.get(firstIndex), secondIndex,
                true);
         } catch (Exception e) {
            e.printStackTrace();
         }
         mFirstNavigationLayout.selectPosition(tmpFirstIndex);
         scheduleNotify();
      }
   }

   /**
    * Posting makes the listener run after the current call returns, and removing first keeps at
    * most one report pending, so the last index written wins.
    */
   private void scheduleNotify() {
      removeCallbacks(notifyTask);
      post(notifyTask);
   }

   /**
    * Passes the delay straight to the right column, which uses it for its own selection callbacks.
    */
   public void setCallbackDelayTime(int callbackDelayTime) {
      mSecondNavigationLayout.setCallbackDelayTime(callbackDelayTime);
   }

   /**
    * Clears any running slide and its offset so the arrow shows at rest.
    */
   public void showTip() {
      mTipArrowImg.clearAnimation();
      mTipArrowImg.setTranslationX(0);
      mTipImg.setVisibility(VISIBLE);
      mTipArrowImg.setVisibility(VISIBLE);
   }

   public void hideTip() {
      mTipImg.setVisibility(INVISIBLE);
      mTipArrowImg.setVisibility(INVISIBLE);
      mTipArrowImg.clearAnimation();
      mTipArrowImg.setTranslationX(0);
   }

   public void startTipAnimation() {
      showTip();
      // Slides the arrow left by its own width; a repeat count of 3 plays it 4 times at 1000 ms
      // each, and hideTip or showTip stop it early.
      TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
          .RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
      animation.setRepeatCount(3);
      animation.setDuration(1000);
      mTipArrowImg.startAnimation(animation);
   }

   @Override
   public View focusSearch(View focused, int direction) {
      // Right from the left column goes to the right column's selected item instead of the nearest
      // view; left from the right column does the reverse. All other moves use the default search.
      if (VViewUtils.isDescendant(mFirstNavigationLayout, focused) && direction == View.FOCUS_RIGHT) {
         return mSecondNavigationLayout.getCurrentSelectedItem();
      }
      if (VViewUtils.isDescendant(mSecondNavigationLayout, focused) && direction == View.FOCUS_LEFT) {
         return mFirstNavigationLayout.getCurrentSelectedItem();
      }
      return super.focusSearch(focused, direction);
   }

   public int getFirstNavigationWidth() {
      // Before layout the width is 0, so it falls back to the scaled 220 used for the left
      // column's item width.
      int width = mFirstNavigationLayout.getWidth();
      if (width <= 0) {
         width = LayoutRadio.rWidthOf(220);
      }
      return width;
   }

   public View getCurrentSelectedFirstView() {
      return mFirstNavigationLayout.getCurrentSelectedItem();
   }

   public View getCurrentSelectedSecondView() {
      return mSecondNavigationLayout.getCurrentSelectedItem();
   }

   public SubListItem getCurrentSelectedFirstItem() {
      if (items == null) {
         return null;
      }

      // Returns null before setData or while firstIndex is -1 or out of range.
      if (firstIndex >= 0 && firstIndex < items.size()) {
         return items.get(firstIndex);
      }
      return null;
   }

   public SubItem getCurrentSelectedSecondItem() {
      SubListItem listItem = getCurrentSelectedFirstItem();
      if (listItem == null || listItem.items == null) {
         return null;
      }

      // Null when the group is missing or secondIndex is -1 or out of range, as it is right after
      // a group change.
      if (secondIndex >= 0 && secondIndex < listItem.items.size()) {
         return listItem.items.get(secondIndex);
      }
      return null;
   }

   public SubItem selectSecondItem(int index) {
      // secondIndex is stored before validation, so an invalid index leaves the selection reading
      // as null.
      secondIndex = index;
      SubListItem listItem = getCurrentSelectedFirstItem();
      if (listItem == null || listItem.items == null) {
         return null;
      }
      if (index < 0 || index >= listItem.items.size()) {
         return null;
      }
      return listItem.items.get(index);
   }

   public void setOnLinkageNavigationListener(OnLinkageNavigationListener listener) {
      linkageListener = listener;
   }

   @Override
   public void requestChildFocus(View child, View focused) {
      // Comparing the old focused direct child means moves inside the left column do not fire.
      // Focus leaving the column is reported before the change and passes the new child; focus
      // entering it is reported after the change and passes the focused view.
      View oldFocused = getFocusedChild();
      if (firstFocusListener != null
          && mFirstNavigationLayout == oldFocused
          && !VViewUtils.isDescendant(mFirstNavigationLayout, focused)) {
         firstFocusListener.onFocusChange(child, false);
      }
      super.requestChildFocus(child, focused);
      if (firstFocusListener != null
          && mFirstNavigationLayout != oldFocused
          && VViewUtils.isDescendant(mFirstNavigationLayout, focused)) {
         firstFocusListener.onFocusChange(focused, true);
      }
   }

   public void setOnFirstNavigationFocusChangeListener(OnFocusChangeListener listener) {
      firstFocusListener = listener;
   }
}

/*
 * Serves as an AppCompatSpinner's drop-down list. The constructor anchors the popup to the
 * spinner, makes it modal and puts the prompt above the list. Each show() first recomputes width
 * and horizontal offset in updateLayout(), then displays and selects the spinner's current
 * position. On the first show it hooks a global layout listener into the spinner's view tree,
 * which re-lays out or dismisses the popup as the spinner changes. That listener is also passed to
 * the dismiss listener. mAdapter keeps the adapter because updateLayout needs it to measure
 * content width.
 */
package cd;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

public class SpinnerPopup extends ListPopupWindow {
   ListAdapter mAdapter;
   private CharSequence hintText;
   final AppCompatSpinner spinner;
   private final Rect tempRect = new Rect();

   // Shows the popup through the base class, skipping the extra setup done in show().
   void superShow() {
      super.show();
   }

   public SpinnerPopup(AppCompatSpinner parent, Context context, AttributeSet attrs, int style) {
      super(context, attrs, style);
      this.spinner = parent;
      this.setAnchorView(this.spinner);
      this.setModal(true);
      this.setPromptPosition(POSITION_PROMPT_ABOVE);
      this.setOnItemClickListener(new SpinnerPopupItemClickListener(this, parent));
   }

   /**
    * The adapter is kept because updateLayout casts it to SpinnerAdapter for measuring, so it must
    * also implement SpinnerAdapter when the drop-down width is WRAP_CONTENT.
    */
   public void setAdapter(ListAdapter adapter) {
      super.setAdapter(adapter);
      this.mAdapter = adapter;
   }

   public CharSequence getHintText() {
      return this.hintText;
   }

   public void setHintText(CharSequence hintText) {
      this.hintText = hintText;
   }

   /**
    * The horizontal offset starts from the background's padding: the negative left padding in LTR,
    * or the right padding in RTL. Example: in LTR with background left padding 8 and spinner
    * paddingLeft 16, the final offset is -8 + 16 = 8.
    */
   void updateLayout() {
      Drawable background = this.getBackground();
      int offset;
      if (background != null) {
         background.getPadding(AppCompatSpinner.getTempRect(this.spinner));
         if (LayoutDirectionUtils.isRtl(this.spinner)) {
            offset = AppCompatSpinner.getTempRect(this.spinner).right;
         } else {
            offset = -AppCompatSpinner.getTempRect(this.spinner).left;
         }
      } else {
         // With no background the shared temp rect's sides are zeroed, so the width limit below
         // subtracts no padding.
         Rect tempRect = AppCompatSpinner.getTempRect(this.spinner);
         AppCompatSpinner.getTempRect(this.spinner).right = 0;
         tempRect.left = 0;
         offset = 0;
      }

      int paddingLeft = this.spinner.getPaddingLeft();
      int paddingRight = this.spinner.getPaddingRight();
      int width = this.spinner.getWidth();
      int contentWidth;
      // For WRAP_CONTENT the width is the measured item width, capped at screen width minus
      // background padding, but never narrower than the spinner's inner width. Example: screen
      // 1080, padding 8 + 8 gives a cap of 1064, so a measured 1200 becomes 1064; a spinner 300
      // wide with padding 10 + 10 then sets the floor at 280.
      if (AppCompatSpinner.getDropDownWidth(this.spinner) == WRAP_CONTENT) {
         contentWidth = this.spinner.measureContentWidth((SpinnerAdapter)this.mAdapter, this.getBackground());
         int contentWidthLimit = this.spinner.getContext().getResources().getDisplayMetrics().widthPixels - AppCompatSpinner.getTempRect(this.spinner).left - AppCompatSpinner.getTempRect(this.spinner).right;
         if (contentWidth > contentWidthLimit) {
            contentWidth = contentWidthLimit;
         }

         this.setContentWidth(contentWidth = Math.max(contentWidth, width - paddingLeft - paddingRight));
      } else if (AppCompatSpinner.getDropDownWidth(this.spinner) == MATCH_PARENT) {
         this.setContentWidth(width - paddingLeft - paddingRight);
      } else {
         this.setContentWidth(AppCompatSpinner.getDropDownWidth(this.spinner));
      }

      // In RTL the popup's right edge is aligned with the spinner's inner right edge. getWidth()
      // follows the content width set above. Example: width 400, paddingRight 10, popup width 300
      // adds 90 to the offset.
      if (LayoutDirectionUtils.isRtl(this.spinner)) {
         contentWidth = width - paddingRight - this.getWidth();
         offset += contentWidth;
      } else {
         offset += paddingLeft;
      }

      this.setHorizontalOffset(offset);
   }

   public void show() {
      // This is read before super.show() so the layout and dismiss listeners are added only when
      // the popup opens, not on every re-show.
      boolean wasShowing = this.isShowing();
      this.updateLayout();
      this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
      super.show();
      // The choice mode and selection come after super.show(), once the list view exists.
      this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      this.setSelection(this.spinner.getSelectedItemPosition());
      if (!wasShowing) {
         ViewTreeObserver vto = this.spinner.getViewTreeObserver();
         if (vto != null) {
            SpinnerPopupGlobalLayoutListener globalLayoutListener = new SpinnerPopupGlobalLayoutListener(this);
            vto.addOnGlobalLayoutListener(globalLayoutListener);
            this.setOnDismissListener(new SpinnerPopupDismissListener(this, globalLayoutListener));
         }
      }

   }

   /**
    * True only when the view is attached and some part of it is on screen; tempRect is reused as
    * scratch for the visible-rect query.
    */
   boolean isViewVisible(View view) {
      return ViewCompat.isAttachedToWindow(view) && view.getGlobalVisibleRect(this.tempRect);
   }
}

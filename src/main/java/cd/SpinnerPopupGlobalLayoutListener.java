/*
 * On every global layout of the spinner's tree, dismisses the popup once the spinner is detached
 * or offscreen, otherwise recomputes its layout and re-shows it through superShow().
 */
package cd;

import android.view.ViewTreeObserver;

class SpinnerPopupGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final SpinnerPopup popup;

   SpinnerPopupGlobalLayoutListener(SpinnerPopup popup) {
      this.popup = popup;
   }

   public void onGlobalLayout() {
      if (!this.popup.isViewVisible(this.popup.spinner)) {
         this.popup.dismiss();
      } else {
         this.popup.updateLayout();
         this.popup.superShow();
      }
   }
}

package cd;

import android.view.ViewTreeObserver;

class SpinnerPopupGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final SpinnerPopup popup;

   SpinnerPopupGlobalLayoutListener(SpinnerPopup popup) {
      this.popup = popup;
   }

   public void onGlobalLayout() {
      SpinnerPopup popup = this.popup;
      if (!popup.isViewVisible(popup.spinner)) {
         this.popup.dismiss();
      } else {
         this.popup.updateLayout();
         popup = this.popup;
         popup.superShow();
      }
   }
}

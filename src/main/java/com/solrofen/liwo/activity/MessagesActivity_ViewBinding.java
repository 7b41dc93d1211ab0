/*
 * Wires MessagesActivity to its layout: the constructor looks up six text views into the
 * activity's fields and attaches click handlers to three rows, and unbind reverses all of it. The
 * parent binding is set up first through super and torn down last. Each lookup is required, so a
 * layout lacking any of these ids fails during binding. unbind may run only once per binding.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class MessagesActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity only until unbind, which sets it to null and so also marks this binding as
   * cleared.
   */
  private MessagesActivity target;

  /**
   * The three clickable rows are kept so unbind can remove their listeners.
   */
  private View rlSystemView;
  private View rlReplyView;
  private View rlSuggestionView;

  public MessagesActivity_ViewBinding(MessagesActivity target) {
    // Binds against the window's decor view, so ids are searched across the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_newMessageOfSystem = Utils.findRequiredViewAsType(source, R.id.tv_newMessageOfSystem, "field 'tv_newMessageOfSystem'", TextView.class);
    target.tv_newMessageOfReply = Utils.findRequiredViewAsType(source, R.id.tv_newMessageOfReply, "field 'tv_newMessageOfReply'", TextView.class);
    target.tv_newMessageOfSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_newMessageOfSuggestion, "field 'tv_newMessageOfSuggestion'", TextView.class);
    target.tv_lastTimeOfSystem = Utils.findRequiredViewAsType(source, R.id.tv_lastTimeOfSystem, "field 'tv_lastTimeOfSystem'", TextView.class);
    target.tv_lastTimeOfReply = Utils.findRequiredViewAsType(source, R.id.tv_lastTimeOfReply, "field 'tv_lastTimeOfReply'", TextView.class);
    target.tv_lastTimeOfSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_lastTimeOfSuggestion, "field 'tv_lastTimeOfSuggestion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_system, "method 'onClick'");
    rlSystemView = view;
    // All three rows forward to the same target.onClick, which has to tell them apart by the
    // clicked view; the debouncing listener drops repeat clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reply, "method 'onClick'");
    rlReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_suggestion, "method 'onClick'");
    rlSuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MessagesActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_newMessageOfSystem = null;
    target.tv_newMessageOfReply = null;
    target.tv_newMessageOfSuggestion = null;
    target.tv_lastTimeOfSystem = null;
    target.tv_lastTimeOfReply = null;
    target.tv_lastTimeOfSuggestion = null;

    // Listeners are removed before the references are dropped, so the rows stop holding handlers
    // that point back at the activity.
    rlSystemView.setOnClickListener(null);
    rlSystemView = null;
    rlReplyView.setOnClickListener(null);
    rlReplyView = null;
    rlSuggestionView.setOnClickListener(null);
    rlSuggestionView = null;

    super.unbind();
  }
}

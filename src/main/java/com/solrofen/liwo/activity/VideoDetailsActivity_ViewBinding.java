/*
 * Assigns the views of VideoDetailsActivity to its fields by layout id and sends taps on sixteen
 * views to the activity's single onClick method; unbind reverses all of it. The constructor first
 * lets BaseActivity_ViewBinding bind its views, then fills each field on the target and throws if
 * a required view is missing or has the wrong type. Each clickable view is kept in its own field
 * so that unbind can remove its listener later. unbind clears the target's fields, removes the
 * listeners and then calls the superclass, and it may run only once.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;
import com.solrofen.liwo.utils.CustomJzVd;
import com.solrofen.liwo.widget.MyEpisodesDetailsView;
import com.solrofen.liwo.widget.MyMiracastControlView;
import com.solrofen.liwo.widget.MyStarView;

public class VideoDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null, and a null value is how a second unbind call
   * is detected.
   */
  private VideoDetailsActivity target;

  /**
   * Holds the view only so that unbind can remove its click listener. The other View fields below
   * follow the same pattern, one per clickable view.
   */
  private View view7f0900f5;

  private View view7f09037a;

  private View view7f0901b7;

  private View view7f09034f;

  private View view7f0903e3;

  private View view7f090155;

  private View view7f09014c;

  private View view7f090165;

  private View view7f0903cc;

  private View view7f090106;

  private View view7f090103;

  private View view7f090104;

  private View view7f090123;

  private View view7f09014b;

  private View view7f09015e;

  private View view7f090150;

  /**
   * Searches the whole window from the decor view, so it must run after the activity has set its
   * content view; otherwise every required lookup throws.
   */
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can capture it and call its onClick.
   */
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    // The superclass binds its views before this class assigns any field. unbind mirrors this
    // order by calling super last.
    super(target, source);

    this.target = target;

    // Reused scratch variable: each clickable view is looked up once, cast into its field if it
    // has one, stored for unbind, and given a listener.
    View view;
    // findRequiredViewAsType looks up the id under source and casts the result, throwing
    // IllegalStateException with the quoted description if the view is absent or of another type.
    // Every bound id must therefore exist in the layout this activity inflates.
    target.tv_introduceTab = Utils.findRequiredViewAsType(source, R.id.tv_introduceTab, "field 'tv_introduceTab'", TextView.class);
    target.tv_commentTab = Utils.findRequiredViewAsType(source, R.id.tv_commentTab, "field 'tv_commentTab'", TextView.class);
    target.tv_commentNum = Utils.findRequiredViewAsType(source, R.id.tv_commentNum, "field 'tv_commentNum'", TextView.class);
    // No type is requested, so the field receives a plain View, but a missing view still throws.
    target.introduceTabLine = Utils.findRequiredView(source, R.id.introduceTabLine, "field 'introduceTabLine'");
    target.commentTabLine = Utils.findRequiredView(source, R.id.commentTabLine, "field 'commentTabLine'");
    target.rv_episodes = Utils.findRequiredViewAsType(source, R.id.rv_episodes, "field 'rv_episodes'", RecyclerView.class);
    target.rv_videos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rv_videos'", RecyclerView.class);
    target.rv_comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rv_comments'", RecyclerView.class);
    target.srl_comment = Utils.findRequiredViewAsType(source, R.id.srl_comment, "field 'srl_comment'", SwipeRefreshLayout.class);
    // The description names both the field and the method, because this view fills a field and
    // also gets a listener. The text only shows up in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.img_barrageSwitch, "field 'img_barrageSwitch' and method 'onClick'");
    // castView checks the type of the view already found instead of looking it up a second time.
    // Together with findRequiredView it does the same job as findRequiredViewAsType for clickable
    // views.
    target.img_barrageSwitch = Utils.castView(view, R.id.img_barrageSwitch, "field 'img_barrageSwitch'", ImageView.class);
    view7f0900f5 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches doClick once. doClick is where the click is actually handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All sixteen clickable views share this one handler, so the activity has to tell them
        // apart by the id of p0.
        target.onClick(p0);
      }
    });
    target.et_sendMessage = Utils.findRequiredViewAsType(source, R.id.et_sendMessage, "field 'et_sendMessage'", EditText.class);
    target.introduceDetailsView = Utils.findRequiredView(source, R.id.introduceDetailsView, "field 'introduceDetailsView'");
    target.myStarView = Utils.findRequiredViewAsType(source, R.id.myStarView, "field 'myStarView'", MyStarView.class);
    target.ll_base = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'll_base'", LinearLayout.class);
    target.tv_myScore = Utils.findRequiredViewAsType(source, R.id.tv_myScore, "field 'tv_myScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate' and method 'onClick'");
    target.tv_evaluate = Utils.castView(view, R.id.tv_evaluate, "field 'tv_evaluate'", TextView.class);
    view7f09037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_replyComments = Utils.findRequiredViewAsType(source, R.id.rv_replyComments, "field 'rv_replyComments'", RecyclerView.class);
    target.commentDetailsView = Utils.findRequiredView(source, R.id.commentDetailsView, "field 'commentDetailsView'");
    target.episodesDetailsView = Utils.findRequiredViewAsType(source, R.id.episodesDetailsView, "field 'episodesDetailsView'", MyEpisodesDetailsView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomJzVd.class);
    target.myMiracastControlView = Utils.findRequiredViewAsType(source, R.id.myMiracastControlView, "field 'myMiracastControlView'", MyMiracastControlView.class);
    view = Utils.findRequiredView(source, R.id.rl_choosePart, "field 'rl_choosePart' and method 'onClick'");
    target.rl_choosePart = Utils.castView(view, R.id.rl_choosePart, "field 'rl_choosePart'", RelativeLayout.class);
    view7f0901b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_videoName = Utils.findRequiredViewAsType(source, R.id.tv_videoName, "field 'tv_videoName'", TextView.class);
    // The layout id is spelled tv_EpisodesName while the field is tv_episodesName. Both must keep
    // their exact spelling or the lookup or the assignment breaks.
    view = Utils.findRequiredView(source, R.id.tv_EpisodesName, "field 'tv_episodesName' and method 'onClick'");
    target.tv_episodesName = Utils.castView(view, R.id.tv_EpisodesName, "field 'tv_episodesName'", TextView.class);
    view7f09034f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_videoType = Utils.findRequiredViewAsType(source, R.id.tv_videoType, "field 'tv_videoType'", TextView.class);
    target.img_collection = Utils.findRequiredViewAsType(source, R.id.img_collection, "field 'img_collection'", ImageView.class);
    target.tv_collection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tv_collection'", TextView.class);
    target.tv_videoDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_videoDetailsName, "field 'tv_videoDetailsName'", TextView.class);
    target.tv_videoDetailsEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_videoDetailsEvaluate, "field 'tv_videoDetailsEvaluate'", TextView.class);
    target.tv_videoDetailsType = Utils.findRequiredViewAsType(source, R.id.tv_videoDetailsType, "field 'tv_videoDetailsType'", TextView.class);
    target.tv_videoDetailsIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_videoDetailsIntroduce, "field 'tv_videoDetailsIntroduce'", TextView.class);
    target.tv_partName = Utils.findRequiredViewAsType(source, R.id.tv_partName, "field 'tv_partName'", TextView.class);
    // The field and id names differ here: bannerContainer is filled from ll_banner, so renaming
    // either one means changing this line.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'bannerContainer'", LinearLayout.class);
    target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tv_noData'", TextView.class);
    target.ll_smallBanner = Utils.findRequiredViewAsType(source, R.id.ll_smallBanner, "field 'll_smallBanner'", LinearLayout.class);
    target.rl_watchADBecomeVip = Utils.findRequiredViewAsType(source, R.id.rl_watchADBecomeVip, "field 'rl_watchADBecomeVip'", RelativeLayout.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.et_videoAddress = Utils.findRequiredViewAsType(source, R.id.et_videoAddress, "field 'et_videoAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_watchADBecomeVip, "field 'tv_watchADBecomeVip' and method 'onClick'");
    target.tv_watchADBecomeVip = Utils.castView(view, R.id.tv_watchADBecomeVip, "field 'tv_watchADBecomeVip'", TextView.class);
    view7f0903e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views have no field on the activity; they are found only to attach a
    // listener. The stored reference is the only handle unbind has to remove that listener.
    view = Utils.findRequiredView(source, R.id.ll_introduce, "method 'onClick'");
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comments, "method 'onClick'");
    view7f09014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suggestion, "method 'onClick'");
    view7f090165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip2, "method 'onClick'");
    view7f0903cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_closeIntroduceDetails, "method 'onClick'");
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_closeCommentDetails, "method 'onClick'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_closeEpisodesDetails, "method 'onClick'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "method 'onClick'");
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
    view7f09014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    view7f09015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_downLoad, "method 'onClick'");
    view7f090150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads the target into a local and nulls the field before clearing anything, so a second call
   * throws IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    VideoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views. After unbind the activity must not use
    // these fields.
    target.tv_introduceTab = null;
    target.tv_commentTab = null;
    target.tv_commentNum = null;
    target.introduceTabLine = null;
    target.commentTabLine = null;
    target.rv_episodes = null;
    target.rv_videos = null;
    target.rv_comments = null;
    target.srl_comment = null;
    target.img_barrageSwitch = null;
    target.et_sendMessage = null;
    target.introduceDetailsView = null;
    target.myStarView = null;
    target.ll_base = null;
    target.tv_myScore = null;
    target.tv_evaluate = null;
    target.rv_replyComments = null;
    target.commentDetailsView = null;
    target.episodesDetailsView = null;
    target.videoView = null;
    target.myMiracastControlView = null;
    target.rl_choosePart = null;
    target.tv_videoName = null;
    target.tv_episodesName = null;
    target.tv_videoType = null;
    target.img_collection = null;
    target.tv_collection = null;
    target.tv_videoDetailsName = null;
    target.tv_videoDetailsEvaluate = null;
    target.tv_videoDetailsType = null;
    target.tv_videoDetailsIntroduce = null;
    target.tv_partName = null;
    target.bannerContainer = null;
    target.tv_noData = null;
    target.ll_smallBanner = null;
    target.rl_watchADBecomeVip = null;
    target.tv_play = null;
    target.et_videoAddress = null;
    target.tv_watchADBecomeVip = null;

    // Removing each listener releases the anonymous listener and the activity it captured, and
    // then the stored view is cleared. No null check is needed because the constructor either set
    // every one of these fields or threw.
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f09037a.setOnClickListener(null);
    view7f09037a = null;
    view7f0901b7.setOnClickListener(null);
    view7f0901b7 = null;
    view7f09034f.setOnClickListener(null);
    view7f09034f = null;
    view7f0903e3.setOnClickListener(null);
    view7f0903e3 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f090165.setOnClickListener(null);
    view7f090165 = null;
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f09014b.setOnClickListener(null);
    view7f09014b = null;
    view7f09015e.setOnClickListener(null);
    view7f09015e = null;
    view7f090150.setOnClickListener(null);
    view7f090150 = null;

    // Runs last so the base bindings are torn down after this class's bindings, the reverse of the
    // constructor order.
    super.unbind();
  }
}

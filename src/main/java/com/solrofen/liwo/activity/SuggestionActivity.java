/*
 * Collects the feedback text and sends it through one of two site API calls, chosen by whether a
 * non-zero vid came in the extras. In normal mode the chosen kind button's label is put before the
 * text, and the photos gathered through takePhoto and getPhoto are sent together with a contact.
 * In video mode the kind buttons and the photo grid are hidden and the kind is fixed to play
 * error; the vid, play and part extras are sent with the user id. Both calls share one listener,
 * which hides the loading dialog and on success clears the form and shows a dialog.
 */
package com.solrofen.liwo.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.dialog.CommitSuggestionDialog;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: a kind (want a video, play error, other), the text and screenshots, sent with the
 * user's phone or e-mail as contact. Opened from a video with the extras "vid", "play" and "part",
 * it reports that episode's play error instead (text only).
 */
public class SuggestionActivity extends BaseActivity {

    @BindView(R.id.et_content)
    TextView et_content;
    @BindView(R.id.gv_photo)
    GridView gv_photo;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_buttons)
    LinearLayout ll_buttons;
    /**
     * kindIndex values 0, 1 and 2 index this list, so the ids must stay in want-video, play-error,
     * other order.
     */
    @BindViews({R.id.tv_wantVideo, R.id.tv_playError, R.id.tv_other})
    List<TextView> textViewList;

    /**
     * 0 unless opened from a video.
     */
    long vid;
    /**
     * play and part stay null unless those extras were passed.
     */
    String play;
    String part;
    /**
     * Index into textViewList; that button's label becomes the prefix of the text sent.
     */
    int kindIndex = 0;
    /**
     * Paths of the photos added so far, in the order they were added; they are sent as they are by
     * commitSuggestion.
     */
    ArrayList<String> photos = new ArrayList<>();
    PhotoAdapter photoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.commit_suggestion_to_request_video));
        if (getIntent().getExtras() != null) {
            // getLong returns 0 when the key is absent, which keeps the screen in normal mode.
            vid = getIntent().getExtras().getLong("vid");
            play = getIntent().getExtras().getString("play");
            part = getIntent().getExtras().getString("part");
        }
        if (vid != 0) {
            ll_buttons.setVisibility(View.GONE);
            gv_photo.setVisibility(View.GONE);
        }
        // Preselects play error in video mode and want-video otherwise. The button is marked
        // selected even though the buttons are hidden in video mode.
        chooseKind(vid != 0 ? 1 : 0);
        photoAdapter = new PhotoAdapter();
        gv_photo.setAdapter(photoAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last cell is the "add" cell.
                if (i == photos.size()) {
                    takePhoto(true);
                }
            }
        });
    }

    @Override
    protected void getPhoto(File file) {
        photos.add(file.getPath());
        photoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_commit, R.id.tv_wantVideo, R.id.tv_playError, R.id.tv_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wantVideo:
                chooseKind(0);
                break;
            case R.id.tv_playError:
                chooseKind(1);
                break;
            case R.id.tv_other:
                chooseKind(2);
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    private void chooseKind(int index) {
        kindIndex = index;
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setSelected(i == index);
        }
    }

    private void commit() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_suggestion_tip));
            return;
        }
        // Both branches read the user, so getUserInfo must return non-null here.
        UserInfo user = MyApplication.getUserInfo();
        OnResponseListener listener = new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                et_content.setText("");
                photos.clear();
                photoAdapter.notifyDataSetChanged();
                new CommitSuggestionDialog(SuggestionActivity.this);
            }

            @Override
            public void onError(String code, String message, String data) {
                dismissLoadingDialog();
                ToastUtil.showToast(context, message);
            }
        };
        showLoadingDialog();
        if (vid != 0) {
            // The user id string must parse as a long. play and part may be null if those extras
            // were absent.
            ZalsaRioSiteApi.commitVideoErrorSuggestion(Long.parseLong(user.getId()), vid, play, part, content, listener);
        } else {
            // Falls back to the e-mail when the phone is null or empty.
            String contact = TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone();
            // Example: kind 2 and the text "slow" send tv_other's label, a full-width colon, then
            // "slow".
            ZalsaRioSiteApi.commitSuggestion(photos, textViewList.get(kindIndex).getText() + "：" + content, contact, listener);
        }
    }

    /**
     * The chosen screenshots, then one "add" cell.
     */
    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for adding a photo, so with no photos the grid still shows one cell.
            return photos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every cell is inflated again on each refresh.
            View view = LayoutInflater.from(context).inflate(R.layout.griditem_suggestion_photo, parent, false);
            ImageView img_photo = view.findViewById(R.id.img_photo);
            // Positions below photos.size() show that photo. The one position equal to it is the
            // add cell, which matches the click check in initViews.
            if (position < photos.size()) {
                ImageLoadUtils.load(context, photos.get(position), img_photo);
            } else {
                img_photo.setImageResource(R.drawable.icon_suggestion_add_photo);
            }
            return view;
        }
    }
}

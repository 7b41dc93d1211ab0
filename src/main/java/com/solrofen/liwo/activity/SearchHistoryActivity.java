/*
 * Search screen: with an empty box it shows stored search history and a hot list; typing fetches
 * throttled keyword suggestions into rv_keys, and confirming through the search button, the
 * keyboard action or a history tag fetches full results into rv_result. Suggestion and result
 * replies both write the shared resultMovies list and then call flushUi, which picks the panel to
 * show from the box text and the flag it is given. A counter of confirmed searches lets late
 * suggestion replies be discarded. Opening a movie goes to its detail page and records its name in
 * a history of at most 20, saved through SharePreferenceUtils.
 */
package com.solrofen.liwo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.SearchKeysAdapter;
import com.solrofen.liwo.adapter.SearchRankAdapter;
import com.solrofen.liwo.adapter.SearchResultAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;
import com.solrofen.liwo.widget.MyGridView;
import com.solrofen.liwo.widget.MyTagListView;

import java.util.ArrayList;

public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.gv_hot)
    MyGridView gv_hot;
    @BindView(R.id.tabListView)
    MyTagListView tagListView;
    @BindView(R.id.tv_nullOfHistoryDataTip)
    TextView tv_nullOfHistoryDataTip;
    @BindView(R.id.ll_clearHistory)
    LinearLayout ll_clearHistory;
    @BindView(R.id.img_cancel)
    ImageView img_cancel;
    @BindView(R.id.historyView)
    View historyView;
    @BindView(R.id.rv_keys)
    RecyclerView rv_keys;
    @BindView(R.id.rv_result)
    RecyclerView rv_result;
    /**
     * Single no-results view, inflated once in initEmptyView and handed to whichever of the two
     * list adapters comes back empty; its tv_suggestion link is routed through onClick.
     */
    View emptyView;
    TextView tv_suggestion;

    /**
     * Hot list from getHotVideos; the grid's click handler indexes into this field, so it is
     * replaced together with the adapter's data.
     */
    ArrayList<MovieInfo> hotMovies = new ArrayList<>();
    /**
     * Shared by the suggestion and result lists: each reply clears it, then may replace it with
     * the reply's items before flushUi pushes it to the visible adapter.
     */
    ArrayList<MovieInfo> resultMovies = new ArrayList<>();
    /**
     * Names of past searches and opened movies, newest first; reloaded from preferences by
     * flushHistoryView and may be null when none are stored.
     */
    ArrayList<String> historyInfos;
    SearchResultAdapter resultAdapter;
    SearchKeysAdapter keysAdapter;
    SearchRankAdapter rankAdapter;
    /**
     * Time in ms of the last suggestion request, read by the text watcher's throttle.
     */
    long searchTime = 0L;
    /**
     * Number of confirmed searches sent. A suggestion reply is dropped when a search was sent after
     * its request, so it cannot replace the results.
     */
    int searches = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        rankAdapter = new SearchRankAdapter(this, hotMovies);
        gv_hot.setAdapter(rankAdapter);

        keysAdapter = new SearchKeysAdapter(resultMovies);
        rv_keys.setLayoutManager(new LinearLayoutManager(this));
        rv_keys.setAdapter(keysAdapter);

        resultAdapter = new SearchResultAdapter(resultMovies);
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        rv_result.setAdapter(resultAdapter);

        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playVideo(hotMovies.get(position));
            }
        });

        keysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                playVideo(resultMovies.get(position));
            }
        });

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                playVideo(resultMovies.get(position));
            }
        });

        tagListView.setOnItemClickListener(new MyTagListView.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards the position lookup when no history is loaded.
                if (historyInfos == null || historyInfos.size() == 0)
                    return;
                // Filling the box fires the text watcher first, which may send a suggestion
                // request; the confirmed search right after it raises searches, so that suggestion
                // reply is then dropped.
                et_content.setText(historyInfos.get(position));
                searchKey(true);
            }
        });

        initEmptyView();
        flushHistoryView();
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only when the action comes with a key event; returning false
                // leaves the editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        searchKey(true);
                    }
                }
                return false;
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Throttle keyword suggestions to at most one request per 500 ms
                if (System.currentTimeMillis() - searchTime > 500 || s.length() == 0) {
                    // Changes inside the window are dropped rather than deferred, so the last
                    // keystroke may get no suggestions. Example: edits at 1000, 1300 and 1600 ms
                    // send requests at 1000 and 1600 only. Clearing the box always goes through,
                    // so the history view comes back.
                    searchKey(false);
                    searchTime = System.currentTimeMillis();
                }
            }
        });
        getHotVideos();
    }

    private void getHotVideos() {
        // Fetches the hot list sorted by "hits"; on success the field and the grid adapter both
        // get the new items, and on error only a toast is shown and the list stays as it was.
        ZalsaRioSiteApi.getRecommendVideos(0, 10, 1, "hits", new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                VideoListData videoListData = (VideoListData) object;
                hotMovies = videoListData.getItems();
                rankAdapter.setMovieInfos(hotMovies);
            }

            @Override
            public void onError(String errorCode, String errorMessage, String data) {
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    @Override
    @OnClick({R.id.backView, R.id.tv_search, R.id.ll_clearHistory, R.id.img_cancel})
    public void onClick(View v) {
        // tv_suggestion is not in the @OnClick list because it sits in the separately inflated
        // empty view; initEmptyView sets this activity as its listener.
        switch (v.getId()) {
            case R.id.backView:
                onBackPressed();
                break;
            case R.id.img_cancel:
                et_content.setText("");
                break;
            case R.id.ll_clearHistory:
                // Clearing history waits for the dialog's sure button; cancel does nothing.
                TipDialog twoButtonDialog = new TipDialog(this, getResources().getString(R.string.make_sure_to_clear_all_history));
                twoButtonDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        clearHistory();
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
                break;
            case R.id.tv_search:
                searchKey(true);
                break;
            case R.id.tv_suggestion:
                // Suggestions need a logged-in user: with no user info the user is sent to
                // LoginActivity and the suggestion screen is not opened.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(this, getResources().getString(R.string.please_login));
                    startActivity(new Intent(this,LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
        }
    }

    /**
     * Opening a movie records the movie's name, not the typed key, in history.
     */
    private void playVideo(MovieInfo movieInfo) {
        UIUtils.goVideoDetails(context, movieInfo.getId());
        addHistory(movieInfo.getName());
    }

    /**
     * An empty box shows history and hides both lists whatever the flag; otherwise true shows full
     * results in rv_result and false shows suggestions in rv_keys. An empty or null resultMovies
     * gives the visible adapter null data and the shared empty view.
     */
    private void flushUi(boolean isResultSearch) {
        String key = et_content.getText().toString();
        if (TextUtils.isEmpty(key)) {
            img_cancel.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);
            rv_result.setVisibility(View.GONE);
            rv_keys.setVisibility(View.GONE);
        } else {
            img_cancel.setVisibility(View.VISIBLE);
            if (isResultSearch) {
                rv_result.setVisibility(View.VISIBLE);
                rv_keys.setVisibility(View.GONE);
                if (resultMovies == null || resultMovies.size() == 0) {
                    resultAdapter.setNewData(null);
                    resultAdapter.setEmptyView(emptyView);
                } else {
                    resultAdapter.setNewData(resultMovies);
                }
            } else {
                rv_result.setVisibility(View.GONE);
                rv_keys.setVisibility(View.VISIBLE);
                if (resultMovies == null || resultMovies.size() == 0) {
                    keysAdapter.setNewData(null);
                    keysAdapter.setEmptyView(emptyView);
                } else {
                    keysAdapter.setNewData(resultMovies);
                    keysAdapter.setKey(key);
                }
            }
        }
    }

    private void initEmptyView() {
        if (emptyView != null)
            emptyView = null;
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_search_resul_is_null, null);
        tv_suggestion = emptyView.findViewById(R.id.tv_suggestion);
        tv_suggestion.setOnClickListener(this);
    }

    /**
     * confirm true hides the keyboard, records the key in history and fetches full results; false
     * only fetches suggestions. An empty key is refused only when confirming, so an empty
     * suggestion request still runs and its reply restores the history view through flushUi.
     */
    private void searchKey(boolean confirm) {
        String key = et_content.getText().toString();
        if (TextUtils.isEmpty(key) && confirm) {
            ToastUtil.showToast(this, getResources().getString(R.string.search_content_is_null));
            return;
        }
        if (confirm) {
            hideInput();
            // History stores the text as typed, while getVideos sends it trimmed.
            addHistory(et_content.getText().toString());
            getVideos(key);
        } else {
            getKeys(key);
        }
    }

    private void getKeys(String key) {
        // Snapshot of the counter at request time. Example: a suggestion request taken at searches
        // = 2 whose reply arrives after a confirmed search raised it to 3 is dropped, since 2 !=
        // 3.
        final int searched = searches;
        ZalsaRioSiteApi.getKeysByKey(key.trim(), new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (searched != searches)
                    return;
                VideoListData data = (VideoListData) object;
                resultMovies.clear();
                // A null reply or null item list leaves resultMovies empty, which flushUi shows as
                // the empty view.
                if (data != null && data.getItems() != null) {
                    resultMovies = data.getItems();
                }
                flushUi(false);
            }

            @Override
            public void onError(String errorCode, String errorMessage, String data) {
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    private void getVideos(String key) {
        hideInput();
        showLoadingDialog();
        // Raised before the request goes out, so any suggestion reply still pending from an
        // earlier request is dropped.
        searches++;
        ZalsaRioSiteApi.getVideosByKey(key.trim(), new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                VideoListData data = (VideoListData) object;
                resultMovies.clear();
                // An empty result shows a toast and still calls flushUi, which then shows the
                // empty view in rv_result.
                if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                    ToastUtil.showToast(context, getResources().getString(R.string.search_result_is_null));
                } else {
                    resultMovies = data.getItems();
                }
                flushUi(true);
            }

            // On failure the loading dialog is closed and both lists stay as they were.
            @Override
            public void onError(String errorCode, String errorMessage, String data) {
                dismissLoadingDialog();
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    private void flushHistoryView() {
        historyInfos = SharePreferenceUtils.getHistories(this);
        // A missing or empty history hides the tag list and the clear link and shows the
        // empty-history tip instead.
        if (historyInfos == null || historyInfos.size() == 0) {
            tv_nullOfHistoryDataTip.setVisibility(View.VISIBLE);
            tagListView.setVisibility(View.GONE);
            ll_clearHistory.setVisibility(View.GONE);
        } else {
            tv_nullOfHistoryDataTip.setVisibility(View.GONE);
            tagListView.setVisibility(View.VISIBLE);
            ll_clearHistory.setVisibility(View.VISIBLE);
            tagListView.setTagInfos(historyInfos);
        }
    }

    private void addHistory(String movieName) {
        if (TextUtils.isEmpty(movieName))
            return;
        if (historyInfos == null) {
            historyInfos = new ArrayList<>();
        }
        // A name already present is neither added again nor moved to the front.
        if (historyInfos.contains(movieName))
            return;

        // Newest entry goes first; drop the oldest beyond 20 entries
        historyInfos.add(0, movieName);
        // Each call adds at most one entry, so one removal holds a list of 20 at 20: adding a 21st
        // drops the last, oldest element.
        if (historyInfos.size() > 20)
            historyInfos.remove(historyInfos.size() - 1);
        SharePreferenceUtils.saveHistories(this, historyInfos);
        flushHistoryView();
    }

    private void clearHistory() {
        // historyInfos is not reset here; flushHistoryView reloads it from preferences after null
        // is saved.
        SharePreferenceUtils.saveHistories(this, null);
        flushHistoryView();
    }

    private void collect(MovieInfo movieInfo) {

    }

    @Override
    public void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard only as a hint the system may decline; focus is
        // requested first because showSoftInput acts on the focused view.
        methodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void hideInput() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view, and then there is no
        // keyboard to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            methodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}

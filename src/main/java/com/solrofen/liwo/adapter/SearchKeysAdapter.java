/*
 * Shows search suggestions, one MovieInfo name per row, and colours every occurrence of the
 * current key in that name with the theme colour. setKey stores the key and rebinds all rows.
 * convert first sets the plain name, then changeTextStyle reads back the text now in the view and
 * overlays coloured spans on it.
 */
package com.solrofen.liwo.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.MovieInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchKeysAdapter extends BaseQuickAdapter<MovieInfo, BaseViewHolder> {

    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    private String key;
    public SearchKeysAdapter(List<MovieInfo> data) {
        super(R.layout.listitem_search_keys, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieInfo item) {
        helper.setText(R.id.textView, item.getName());
        changeTextStyle((TextView) helper.getView(R.id.textView));
    }

    /**
     * 改变某个TextView部分文字的颜色
     * @param textView
     */
    private void changeTextStyle(TextView textView) {
        String str = textView.getText().toString();
        // With no text or no key, the plain name set by convert stays as it is.
        if (TextUtils.isEmpty(str)||TextUtils.isEmpty(key)) return;
        SpannableString span = new SpannableString(str);
        // Quoting makes the key match literally, so characters such as a dot or a bracket typed by
        // the user are not read as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            ForegroundColorSpan spanx = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_theme));
            span.setSpan(spanx, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
        }
    }
}

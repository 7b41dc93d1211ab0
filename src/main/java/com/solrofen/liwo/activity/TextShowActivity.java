/*
 * Shows one of two bundled text documents, chosen by the integer "type" extra. With 0, which is
 * also used when no extras are passed, it shows the privacy-policy title and the secret_text
 * asset. Any other value shows the user-agreement title and the user_service asset.
 */
package com.solrofen.liwo.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.utils.StringUtils;

public class TextShowActivity extends BaseActivity {
    int type=0;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_show;
    }

    @Override
    protected void initViews() {
        setTitleTransparent(false);

        if (getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, so extras without "type" show the same
            // document as no extras at all.
            type = getIntent().getExtras().getInt("type");
        }

        setTitle(type==0?"隐私政策":"用户协议");
        tv_content.setText(StringUtils.readAssetsTxt(this,type==0?"secret_text":"user_service"));
    }
}

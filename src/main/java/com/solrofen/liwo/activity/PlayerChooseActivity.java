/*
 * Lets the user pick one of three video player modes, stored as an int preference (0, 1 or 2)
 * through SharePreferenceUtils. initViews reads the stored value and reveals the matching check
 * image. Each click handler shows its own image, hides the other two and saves its value at once,
 * so the screen and the preference agree after every click. An EB_UpdatePassword event closes the
 * screen.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_UpdatePassword;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerChooseActivity extends BaseActivity {
    @BindView(R.id.img_auto)
    ImageView img_auto;
    @BindView(R.id.img_exo)
    ImageView img_exo;
    @BindView(R.id.img_ijk)
    ImageView img_ijk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_player;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_player_choose));

        // 0 = auto, 1 = ExoPlayer, 2 = IjkPlayer
        int playerConfig = SharePreferenceUtils.getPlayerConfig(this);
        // A stored value outside 0 to 2 matches no case, so no image is made visible; images not
        // named in the matching case keep the visibility the layout gives them.
        switch (playerConfig) {
            case 0:
                img_auto.setVisibility(View.VISIBLE);
                break;
            case 1:
                img_exo.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_ijk.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The public void method taking a View has the shape Android requires for a click handler
     * named in layout XML; the three handlers differ only in which image stays visible and which
     * value is saved.
     */
    public void clickAuto(View view) {
        img_auto.setVisibility(View.VISIBLE);
        img_exo.setVisibility(View.GONE);
        img_ijk.setVisibility(View.GONE);
        SharePreferenceUtils.savePlayerConfig(this, 0);
    }

    public void clickExo(View view) {
        img_auto.setVisibility(View.GONE);
        img_exo.setVisibility(View.VISIBLE);
        img_ijk.setVisibility(View.GONE);
        SharePreferenceUtils.savePlayerConfig(this, 1);
    }

    public void clickIjk(View view) {
        img_auto.setVisibility(View.GONE);
        img_exo.setVisibility(View.GONE);
        img_ijk.setVisibility(View.VISIBLE);
        SharePreferenceUtils.savePlayerConfig(this, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdatePassword clearMsg) {
        finish();
    }
}

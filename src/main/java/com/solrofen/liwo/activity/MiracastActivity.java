/*
 * Shows a list of device names for the user to pick from while a loading image spins. The list
 * starts from an ArrayList passed in the intent extras under "list", and each EB_Devices event
 * delivered on the main thread replaces it. Tapping a row posts an EB_MiracastSuccess carrying
 * only the row position and closes the screen.
 */
package com.solrofen.liwo.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.DevicesAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_Devices;
import com.solrofen.liwo.bean.EB_MiracastSuccess;
import com.solrofen.liwo.widget.MyListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiracastActivity extends BaseActivity {


    @BindView(R.id.rv_devices)
    MyListView lv_devices;

    @BindView(R.id.tv_searchTip)
    TextView tv_searchTip;

    private ArrayAdapter<String> mDevicesAdapter;
    @BindView(R.id.img_loading)
    ImageView img_loading;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;

    /**
     * Empty by default, so the adapter receives an empty list when the activity is started without
     * extras.
     */
    ArrayList<String> devices = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_miracast;
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void initViews() {

        if (getIntent().getExtras() != null) {
            // The "list" extra is cast unchecked, so it must hold an ArrayList of strings.
            devices = (ArrayList<String>) getIntent().getExtras().get("list");
        }

        mDevicesAdapter = new DevicesAdapter(this);
        lv_devices.setAdapter(mDevicesAdapter);
        mDevicesAdapter.addAll(devices);
        // position is the row index in the adapter, which follows the order of the latest list
        // added to it.
        lv_devices.setOnItemClickListener((adapterView, view, position, l) -> {
            EventBus.getDefault().post(new EB_MiracastSuccess(position));
            finish();
        });
        startAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_Devices eb_devices) {
        // Cleared first so each event replaces the rows rather than appending to them; a null
        // device list leaves the list empty and shows the plain search tip instead of the
        // search-more one.
        mDevicesAdapter.clear();
        if (eb_devices.devices != null) {
            mDevicesAdapter.addAll(eb_devices.devices);
            tv_searchTip.setText(getResources().getString(R.string.loading_to_more_search));
        } else {
            tv_searchTip.setText(getResources().getString(R.string.loading_to_search));
        }
    }

    /**
     * A linear interpolator keeps the rotation at a constant rate instead of easing in and out.
     */
    private void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        img_loading.startAnimation(animation);
    }
}

/*
 * Fetches VIP packages from the site API into a two-column grid, and lets the user buy the
 * selected package or redeem a card. initViews wires the views and the adapter, then requests the
 * list. The adapter keeps the selected index, and the buy button reads it to pick a package id out
 * of packageInfos. All three network calls report failures by showing the server's message as a
 * toast.
 */
package com.solrofen.liwo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.VipPackageAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.VipExchangePackageInfo;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * VIP packages bought with coins (one selected at a time), and a VIP card exchanged by its code and
 * password.
 */
public class BecomeVipActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rv_packages;
    EditText et_cardCode;
    EditText et_cardPassword;

    VipPackageAdapter adapter;
    /**
     * Shared with the adapter: getVipList refills this same list, and buying looks up the selected
     * package in it by the adapter's index.
     */
    ArrayList<VipExchangePackageInfo> packageInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_become_vip;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_my_vip_card));
        rv_packages = findViewById(R.id.rv_packages);
        et_cardCode = findViewById(R.id.et_cardCode);
        et_cardPassword = findViewById(R.id.et_cardPassword);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.tv_exchange).setOnClickListener(this);

        adapter = new VipPackageAdapter(packageInfos);
        rv_packages.setLayoutManager(new GridLayoutManager(this, 2));
        rv_packages.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the adapter records the choice; nothing is sent until the buy button is
                // pressed.
                adapter.setSelectIndex(i);
            }
        });
        // Requested last, so the adapter and its listeners exist before any response can arrive.
        getVipList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Guards the get below: before the list has loaded, or when the server returned no
                // packages, there is nothing to look up.
                if (packageInfos.isEmpty()) {
                    return;
                }
                // The server receives the package's id, not its grid position.
                buyVip(packageInfos.get(adapter.getSelectIndex()).getId());
                break;
            case R.id.tv_exchange:
                // Only the card code is required. An empty password is still sent, as an empty
                // string after trimming.
                if (TextUtils.isEmpty(et_cardCode.getText().toString().trim())) {
                    ToastUtil.showToast(this, getResources().getString(R.string.input_card_code_tip));
                    return;
                }
                cardExchangeVip(et_cardCode.getText().toString().trim(), et_cardPassword.getText().toString().trim());
                break;
        }
    }

    private void getVipList() {
        ZalsaRioSiteApi.getVipList(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The list call delivers a JSONArray. A null array leaves the list empty instead
                // of failing.
                JSONArray array = (JSONArray) data;
                // Cleared before refilling, so a repeated load does not duplicate entries.
                packageInfos.clear();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // An entry that is not a JSON object throws JSONException and is
                            // logged and skipped, while the rest are still added.
                            packageInfos.add(JsonParser.fromJson(array.getJSONObject(i).toString(), VipExchangePackageInfo.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.setNewData(packageInfos);
            }

            @Override
            public void onError(String code, String message, String data) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    private void buyVip(long id) {
        ZalsaRioSiteApi.buyVip(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Success only shows a toast; the package list and the selection stay as they are.
                ToastUtil.showToast(context, getResources().getString(R.string.become_vip_success));
            }

            @Override
            public void onError(String code, String message, String data) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    private void cardExchangeVip(String code, String password) {
        ZalsaRioSiteApi.cardExchangeVip(code, password, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The fields are cleared only on success, so after a failed exchange the typed
                // code stays for another try.
                et_cardCode.setText("");
                et_cardPassword.setText("");
                ToastUtil.showToast(context, getResources().getString(R.string.become_vip_success));
            }

            @Override
            public void onError(String code, String message, String data) {
                ToastUtil.showToast(context, message);
            }
        });
    }
}

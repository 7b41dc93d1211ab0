/*
 * Builds the VIP requests for price packages, WeChat and Alipay orders and order lookup, each sent
 * through the shared Api from Net. The package lookup passes query values read from the app and
 * the device, and the other three post form fields. Every call hands the Api's LiveData straight
 * back to the caller.
 */
package com.solrofen.liwo.net.Repositories;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.LiveData;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.solrofen.liwo.bean.OrderAliBean;
import com.solrofen.liwo.bean.OrderInofBean;
import com.solrofen.liwo.bean.PackageBean;
import com.solrofen.liwo.bean.PayRulsetBean;
import com.solrofen.liwo.net.Net;
import com.solrofen.liwo.net.Response;
import com.solrofen.liwo.net.utils.AppUtils;
import com.solrofen.liwo.utils.SystemUtil;

import okhttp3.FormBody;

/**
 * VIP 套餐与支付（/dynamicwlpr 接口，Api.BASE_URL 的主机，经 Net）。结果在 LiveData 被观察时才请求
 */
public class AudioClipRepo {

    /**
     * 价格套餐
     */
    public static LiveData<Resource<Response<PackageBean>>> getPackage(Context context, String memberId, String openId) {
        // Sends the version name, version code and device brand, model and system version along
        // with the member and open ids; the empty string and 0 are passed as they stand.
        return Net.api().getPackage(AppUtils.getVersionName(context), getVersionCode(context),
                SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel(), SystemUtil.getSystemVersion(), "",
                memberId, openId, 0);
    }

    /**
     * 微信下单
     */
    public static LiveData<Resource<Response<OrderInofBean>>> Wechat_pay(Context context, String memberId, String productId) {
        // Posts memberId and product_id as form fields; Ali_Pay below sends the same pair to its
        // own endpoint.
        return Net.api().Wechat_pay(new FormBody.Builder()
                .add("memberId", memberId)
                .add("product_id", productId)
                .build());
    }

    /**
     * 支付宝下单
     */
    public static LiveData<Resource<Response<OrderAliBean>>> Ali_Pay(Context context, String memberId, String productId) {
        return Net.api().Ali_Pay(new FormBody.Builder()
                .add("memberId", memberId)
                .add("product_id", productId)
                .build());
    }

    /**
     * 查询订单，已支付时返回新的 VIP 到期时间
     */
    public static LiveData<Resource<Response<PayRulsetBean>>> QueryOrder(Context context, String memberId, String orderNo) {
        return Net.api().QueryOrder(new FormBody.Builder()
                .add("memberId", memberId)
                .add("order_no", orderNo)
                .build());
    }

    /**
     * Reads the installed versionCode of this package; if the package manager cannot find it, 0 is
     * sent instead.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

/*
 * Shows VIP price packages in a grid, lets the user pick Alipay or WeChat Pay, places an order
 * through AudioClipRepo and then asks the server for the order's result. getPrices fills
 * priceBeans and the adapter, whose selected index goPay reads. payByAli or payByWx store the
 * returned order number in orderId before the payment SDK runs. Alipay reaches queryOrder through
 * mHandler once its background thread returns, and WeChat through an EB_PayResult event on the
 * EventBus that this activity joins in initViews and leaves in onDestroy.
 */
package com.solrofen.liwo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.github.leonardoxh.livedatacalladapter.Resource;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.PriceAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.EB_PayResult;
import com.solrofen.liwo.bean.OrderAliBean;
import com.solrofen.liwo.bean.OrderInofBean;
import com.solrofen.liwo.bean.PackageBean;
import com.solrofen.liwo.bean.PayResult;
import com.solrofen.liwo.bean.PayRulsetBean;
import com.solrofen.liwo.net.Repositories.AudioClipRepo;
import com.solrofen.liwo.net.Response;
import com.solrofen.liwo.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {

    @BindView(R.id.gv_product)
    GridView gv_product;
    @BindView(R.id.img_chooseAli)
    ImageView img_chooseAli;
    @BindView(R.id.img_chooseWx)
    ImageView img_chooseWx;

    /**
     * Starts empty, so goPay refuses to pay until getPrices has replaced it with the server's
     * list; the same list object backs the adapter.
     */
    ArrayList<PackageBean.ConfigBean.PriceBean> priceBeans = new ArrayList<>();
    PriceAdapter adapter;
    /**
     * Starts at 0 to match img_chooseAli being selected in initViews; within this class only
     * clickPay changes it, always to 0 or 1.
     */
    int payType=0;//0-ali 1-wx    -1 未选

    @Override
    protected void initViews() {
        // Registered for the activity's whole lifetime so onEventMainThread can receive the
        // EB_PayResult that ends a WeChat payment; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setTitle("开通VIP");
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter tracks the chosen package; goPay reads its selected index to
                // pick the price id.
                adapter.setSelectIndex(position);
            }
        });
        img_chooseAli.setSelected(true);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult bean) {
        // Code 0 leads to a server check through queryOrder, which needs the orderId set by
        // payByWx; any other code only shows a failure toast.
        if(bean.code==0){
            queryOrder();
        }else{
            ToastUtil.showToast(this,"支付失败");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    protected void initData() {
        getPrices();
    }

    public void getPrices() {
        // The LiveData is observed with this activity as owner, so onChanged runs on the main
        // thread and the observer is dropped when the activity is destroyed.
        AudioClipRepo.getPackage(this, MyApplication.getLoginBean().getMemberId(),MyApplication.getLoginBean().getOpenId()).observe(this, new Observer<Resource<Response<PackageBean>>>() {
            @Override
            public void onChanged(Resource<Response<PackageBean>> response) {
                if (response != null && response.getResource() != null && response.getResource().getData() !=null) {
                    PackageBean bean=response.getResource().getData();
                    if(bean.getConfig()!=null&&bean.getConfig().getPrice()!=null){
                        // The cast assumes the bean hands back an ArrayList; when config or price
                        // is missing, the previous list (empty at first) is kept and an adapter is
                        // still built over it.
                        priceBeans= (ArrayList<PackageBean.ConfigBean.PriceBean>) bean.getConfig().getPrice();
                    }
                    // A fresh adapter is created on every delivery and set on the grid.
                    adapter=new PriceAdapter(PayActivity.this,priceBeans);
                    gv_product.setAdapter(adapter);
                }
            }
        });
    }



    @OnClick({R.id.rl_aliPay,R.id.rl_wxPay,R.id.tv_pay})
    public void clickPay(View v) {
        // The two method rows only switch payType and the check icons; only tv_pay starts a
        // payment.
        switch (v.getId()){
            case R.id.rl_aliPay:
                payType=0;
                img_chooseAli.setSelected(true);
                img_chooseWx.setSelected(payType==1);
                break;
            case R.id.rl_wxPay:
                payType=1;
                // !true is false: choosing WeChat clears the Alipay mark.
                img_chooseAli.setSelected(!true);
                img_chooseWx.setSelected(payType==1);
                break;
            case R.id.tv_pay:
                goPay();
                break;
        }
    }

    private void goPay(){
        // An empty list means nothing has loaded yet; returning here also keeps adapter from being
        // read before getPrices has created it.
        if(priceBeans==null||priceBeans.size()==0){
            ToastUtil.showToast(this,"还未选择购买产品");
            return;
        }
        switch (payType){
            case -1:
                ToastUtil.showToast(this,"请选择支付方式");
                break;
            case 0:
                // The product id is the selected package's id turned into a string, so an id of 3
                // is sent as "3".
                payByAli(priceBeans.get(adapter.getSelectIndex()).getId()+"");
                break;
            case 1:
                payByWx(priceBeans.get(adapter.getSelectIndex()).getId()+"");
                break;
        }
    }

    private void payByWx(String product_id) {
        // The server returns the signed WeChat prepay fields; they are copied one by one into a
        // PayReq and sent through MyApplication.api.
        AudioClipRepo.Wechat_pay(this, MyApplication.getLoginBean().getMemberId(), product_id).observe(this, new Observer<Resource<Response<OrderInofBean>>>() {
            @Override
            public void onChanged(Resource<Response<OrderInofBean>> response) {
                if (response != null && response.getResource() != null && response.getResource().getData() !=null&&response.getResource().getData().getOrder_info()!=null) {
                    OrderInofBean.OrderInfoBean wxOrder=response.getResource().getData().getOrder_info();
                    PayReq request = new PayReq();

                    //  微信开放平台审核通过的AppId
                    request.appId = wxOrder.getAppid();
                    //  微信支付分配的商户号
                    request.partnerId = wxOrder.getPartnerid();
                    //  订单号
                    request.prepayId = wxOrder.getPrepayid();
                    //  随机串，防重发
                    request.nonceStr = wxOrder.getNoncestr();
                    //  时间戳，防重发
                    request.timeStamp = wxOrder.getTimestamp();
                    //  商家根据财付通文档填写的数据和签名
                    request.packageValue = wxOrder.getPackageX();
                    //加签，参考文档
                    request.sign = wxOrder.getSign();
                    //额外数据
                    request.extData = "app data";

                    //  使用 IWXAPI 发起请求，调起微信支付
                    MyApplication.api.sendReq(request);
                    // Kept so queryOrder can check this order when an EB_PayResult with code 0
                    // arrives.
                    orderId=response.getResource().getData().getOrder_no();
                }else{
                    ToastUtil.showToast(PayActivity.this,"获取订单信息失败");
                }
            }
        });
    }

    private void payByAli(String product_id) {
        AudioClipRepo.Ali_Pay(this, MyApplication.getLoginBean().getMemberId(), product_id).observe(this, new Observer<Resource<Response<OrderAliBean>>>() {
            @Override
            public void onChanged(Resource<Response<OrderAliBean>> response) {
                if (response != null && response.getResource() != null && response.getResource().getData() !=null&&response.getResource().getData().getOrder_info()!=null) {
                    final OrderAliBean orderAliBean=response.getResource().getData();
                    // Stored before the payment thread starts so the handler's queryOrder call
                    // finds it.
                    orderId=response.getResource().getData().getOrder_no();
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            // payV2 returns only when the Alipay flow ends, so its result map is
                            // passed back to the main thread through mHandler rather than used
                            // here.
                            Map<String, String> result = alipay.payV2(orderAliBean.getOrder_info(), true);
                            Log.i("msp", result.toString());

                            // SDK_PAY_FLAG tells handleMessage that obj is the payV2 result map.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

// 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else{
                    ToastUtil.showToast(PayActivity.this,"获取订单信息失败");
                }
            }
        });
    }
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built on the thread that creates the activity, so handleMessage runs there and can show
     * toasts and start queryOrder.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the raw map; only resultStatus drives the branch below, and
                    // getResult's return value is not used.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        queryOrder();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToast(PayActivity.this,"支付失败");
                    }
                    break;
                }
            }
        };
    };

    /**
     * Order number from the latest payByAli or payByWx response; while it is null or empty,
     * queryOrder does nothing.
     */
    String orderId;

    private void queryOrder(){
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        // On data, the returned v_t is parsed as a long (a non-numeric value throws
        // NumberFormatException), stored in the login bean, saved back through setLoginBean, and
        // the screen closes.
        AudioClipRepo.QueryOrder(this, MyApplication.getLoginBean().getMemberId(),orderId).observe(this, new Observer<Resource<Response<PayRulsetBean>>>() {
            @Override
            public void onChanged(Resource<Response<PayRulsetBean>> response) {
                if (response.getResource() != null && response.getResource().getData() !=null) {
                    MyApplication.getLoginBean().setV_t(Long.parseLong(response.getResource().getData().getV_t()));
                    MyApplication.setLoginBean(MyApplication.getLoginBean());
                    ToastUtil.showToast(PayActivity.this,"支付成功！");
                    finish();
                }else{
                    ToastUtil.showToast(PayActivity.this,"支付出错");
                }
            }
        });
    }
}

/*
 * Runs the membership purchase screen: it shows the user's name, avatar and membership expiry,
 * loads purchasable products into a horizontal list, and places an order through WeChat Pay or
 * Alipay. onCreate binds views, then initData creates the adapter and starts the user-info and
 * product requests, then initListen wires the clicks; initListen registers on adapter, so initData
 * must run before it. The fields rechageList, currentPosition and mPayment are shared state:
 * product clicks and the product response set the selection and payment channel, and the pay
 * button reads them to build the order. Login runs as a result-returning activity whose token
 * feeds back into getUserInfo.
 */
package com.braletro.meetmusic.currentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.currentAdapter.VipProductAdapter;
import com.braletro.meetmusic.utils.EmptyUtils;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 会员页
 */
public class VipActivity extends AppCompatActivity {
    private String TAG = "VipActivity";
    private ImageView imgBack;
    /**
     * Agreement checkbox; toPay refuses to order while it is unchecked, and every product click
     * unchecks it again.
     */
    private AppCompatCheckBox box;
    private ConstraintLayout ll_top;
    private CircleImageView me_handimage;
    private TextView vipName;
    private ImageView vipImg;
    private TextView vipTime;
    private RecyclerView rechage_rec_view;
    private TextView to_auto;
    private TextView tvService;
    private TextView ll_zc;
    private TextView ll_xy;
    private TextView renewalDescription;
    private LinearLayout llAlipay;
    private ImageView zfb_xuanzhong;
    private LinearLayout llWeixin;
    private ImageView wx_xuanzhong;
    private TextView pay;

    private VipProductAdapter adapter;
    /**
     * The same list object is handed to the adapter in initData; the click handler, the product
     * response and toPay all index into it with currentPosition.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    /**
     * Written by the product click handler and read by toPay, which returns without ordering if
     * the index falls outside rechageList.
     */
    private int currentPosition = 0;// 当前选中的位置,从0开始
    /**
     * Also passed to toPay as its argument, where it becomes the order's payType and picks the
     * WeChat or Alipay branch of the response handler.
     */
    private int mPayment = 1; //1=微信 2=支付宝 返回给服务器的数据
    /**
     * Created at the start of initData, so every request callback that shows an error or loading
     * prompt runs after it exists.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the status bar colour to R.color.touming with non-dark text and turns off automatic
        // dark-mode switching before the layout is inflated.
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        ActionBar mBar = getSupportActionBar();
        if (mBar != null) {
            mBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must come before initView, because findViewById only finds views once this layout is
        // inflated.
        setContentView(R.layout.activity_vip);
        initView();
        // initData has to precede initListen: it creates adapter, which initListen registers a
        // click listener on.
        initData();
        initListen();
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        ll_top = findViewById(R.id.ll_top);
        me_handimage = findViewById(R.id.me_handimage);
        vipName = findViewById(R.id.vipName);
        vipImg = findViewById(R.id.vipImg);
        vipTime = findViewById(R.id.vipTime);
        rechage_rec_view = findViewById(R.id.rechage_rec_view);
        box = findViewById(R.id.box);
        to_auto = findViewById(R.id.to_auto);
        tvService = findViewById(R.id.tvService);
        ll_zc = findViewById(R.id.ll_zc);
        ll_xy = findViewById(R.id.ll_xy);
        renewalDescription = findViewById(R.id.renewalDescription);
        llAlipay = findViewById(R.id.llAlipay);
        zfb_xuanzhong = findViewById(R.id.zfb_xuanzhong);
        llWeixin = findViewById(R.id.llWeixin);
        wx_xuanzhong = findViewById(R.id.wx_xuanzhong);
        pay = findViewById(R.id.pay);
    }

    private void initData() {
        // Created before any request starts so the error callbacks of getProductDataList have a
        // dialog to show.
        promptDialog = new PromptDialog(this);
        //判断是否登录了
        if (ResponseUtils.isLogin()) {
            getUserInfo();

            // 更新为已处理
            ResponseUtils.clearUserDataUpdate();
        } else {
            // Signed-out state: placeholder name, default avatar, a prompt to tap the avatar to
            // log in, and the non-member badge; tapping ll_top then opens login.
            vipName.setText("登录/注册");
            Glide.with(this)
                    .load(R.drawable.defaults)
                    .fitCenter()
                    .into(me_handimage);
            vipTime.setText("请点击图像登录注册");
            vipImg.setImageResource(R.drawable.vip_n);
        }

        //展示
        LinearLayoutManager manager = new LinearLayoutManager(VipActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置 recyclerview 布局方式为横向布局
        // Products scroll sideways in one row.
        rechage_rec_view.setLayoutManager(manager);

        //充值产品数据
        adapter = new VipProductAdapter(VipActivity.this, rechageList);
        rechage_rec_view.setAdapter(adapter);

        // Asynchronous; until it answers, a pay click finds an empty product list and orders
        // nothing.
        getProductDataList();
    }

    private void initListen() {
        //隐私协议
        ll_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open CommentActivity with a display title and a config
                // keyword naming which URL to show.
                startActivity(new Intent(VipActivity.this, CommentActivity.class).putExtra("title", "隐私政策").putExtra("keyword", "app.privacy.url"));
            }
        });
        ll_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VipActivity.this, CommentActivity.class).putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url"));
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //选择支付宝
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing Alipay sets channel 2 and swaps the two selection icons so only the
                // Alipay row appears ticked.
                mPayment = 2;
                wx_xuanzhong.setImageResource(R.drawable.unselected_ic);
                zfb_xuanzhong.setImageResource(R.drawable.select1_pic);
            }
        });

        //选择微信
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing WeChat sets channel 1 and ticks only the WeChat row.
                mPayment = 1;
                wx_xuanzhong.setImageResource(R.drawable.select1_pic);
                zfb_xuanzhong.setImageResource(R.drawable.unselected_ic);
            }
        });

        //监听选择某个价格
        adapter.setOnItemClickListener(new VipProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks only the tapped item as selected; for example tapping position 2 of four
                // products leaves itemSelect as "0","0","1","0".
                for (int i = 0; i < rechageList.size(); i++) {
                    if (position == i) {
                        rechageList.get(i).setItemSelect("1");
                    } else {
                        rechageList.get(i).setItemSelect("0");
                    }
                }

                // 选择支付时需要将同意默认不选择
                box.setChecked(false);

                currentPosition = position;
                RechageBean rechageBean = rechageList.get(position);
                // The pay button label becomes "开通" (open) plus the product name.
                pay.setText("开通" + rechageBean.getName());

                // Sign type 1 marks an automatic-deduction product; only Alipay is offered for it,
                // so the WeChat row is hidden and unticked. The null check comes first so the
                // boxed value is never unboxed when absent.
                if (rechageBean.getSignType() != null && rechageBean.getSignType() == 1) {
                    llWeixin.setVisibility(View.GONE);
                    wx_xuanzhong.setImageResource(R.drawable.unselected_ic);
                    // mPayment switches to 2 only when Alipay is configured; if it is not,
                    // mPayment keeps its previous value and the pay button's configuration check
                    // decides whether ordering is possible.
                    if (InitPayConfig.ALI_INIT_FLAG) {
                        // 选择支付宝
                        mPayment = 2;

                        llAlipay.setVisibility(View.VISIBLE);
                        zfb_xuanzhong.setImageResource(R.drawable.select1_pic);
                    }
                    // Recurring products show the auto-renew agreement link and the renewal text
                    // instead of the service agreement link.
                    to_auto.setVisibility(View.VISIBLE);
                    tvService.setVisibility(View.GONE);
                    renewalDescription.setVisibility(View.VISIBLE);

                    // 文字解析
                    String content = String.format(renewal, rechageBean.getSingleAmount());
                    renewalDescription.setText(content);

                } else {
                    // Ordinary products: when either WeChat flag is set, the WeChat row is shown
                    // unticked while Alipay is marked ticked and mPayment set to 2.
                    if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                        llWeixin.setVisibility(View.VISIBLE);
                        wx_xuanzhong.setImageResource(R.drawable.unselected_ic);

                        // 选择支付宝
                        mPayment = 2;
                        zfb_xuanzhong.setImageResource(R.drawable.select1_pic);

                    }

                    // Ordinary products show the member service agreement link and hide the
                    // auto-renew link and renewal text.
                    to_auto.setVisibility(View.GONE);
                    tvService.setVisibility(View.VISIBLE);
                    renewalDescription.setVisibility(View.GONE);
                }
            }
        });

        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header only opens login when signed out; for a signed-in user it
                // does nothing.
                if (!ResponseUtils.isLogin()) {
                    authLogin();
                }
            }
        });

        // 充值
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||, so this reads (WeChat configured and mPayment 1) or
                // (Alipay configured and mPayment 2); with only Alipay configured and mPayment 1
                // the error prompt shows. Disabling the button blocks repeat taps until toPay or
                // its callbacks enable it again.
                if ((InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) && mPayment == 1 || (InitPayConfig.ALI_INIT_FLAG && mPayment == 2)) {
                    pay.setEnabled(false);
                    toPay(mPayment);
                } else {
                    promptDialog.showError("未配置支付信息");
                }
            }
        });

        // 自动续订
        to_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the auto-renew agreement URL from shared preferences; when none is stored,
                // the built-in AutoActivity page is opened instead of the web page.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("app.renewal.agreement"))) {
                    startActivity(new Intent(VipActivity.this, AutoActivity.class));
                } else {
                    startActivity(new Intent(VipActivity.this, FrequentlyActivity.class)
                            .putExtra("frequentlyBoole", true)
                            .putExtra("url", SPUtils.getInstance().getString("app.renewal.agreement"))
                            .putExtra("title", "自动续订协议"));
                }
            }
        });
        // 服务
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member service agreement URL stored in shared preferences in the same
                // web page activity.
                startActivity(new Intent(VipActivity.this, FrequentlyActivity.class)
                        .putExtra("frequentlyBoole", true)
                        .putExtra("url", SPUtils.getInstance().getString("app.vip.service.protocol"))
                        .putExtra("title", "会员服务协议"));
            }
        });
    }

    /**
     * 获得用户信息
     */
    private void getUserInfo() {
        try {
            //判断是否登录了
            if (ResponseUtils.isLogin()) {
                // The request carries the fixed app id and the token saved at login.
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("meetmusic");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 获取失败就退出登录
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is unwrapped before the success check and parsing.
                        String jsonResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(jsonResponse)) {
                            RespUserInfoBean.UserInfo userInfo = new Gson().fromJson(jsonResponse, RespUserInfoBean.class).getData();

                            // 更新用户类型
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());

                            vipName.setText(userInfo.getUserName());

                            //头像
                            if (EmptyUtils.isEmpty(userInfo.getAvatar())) {
                                //为空用默认值
                                Glide.with(VipActivity.this)
                                        .load(R.drawable.defaults)
                                        .fitCenter()
                                        .into(me_handimage);
                            } else {
                                //用图片
                                Glide.with(VipActivity.this)
                                        .load(userInfo.getAvatar())
                                        .fitCenter()
                                        .into(me_handimage);
                            }

                            //用户显示的状态是根据用户类型处理
                            if (ResponseUtils.isVipUser()) {
                                vipTime.setText("会员有效期至：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                vipImg.setImageResource(R.drawable.vip_s);
                            } else {
                                vipTime.setText("成为会员享受更多特权");
                                vipImg.setImageResource(R.drawable.vip_n);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值产品数据，如果返回成功则判定有可用的商品购买
     */
    public void getProductDataList() {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            // Products are requested for the fixed app id only; no token is sent, so this runs for
            // signed-out users too.
            reqRechageBean.setAppId("meetmusic");

            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Shows the "network error, please exit and re-enter" message through the
                    // loading prompt.
                    promptDialog.showLoading("网络异常，请退出重进");
                }

                @Override
                public void onResponse(String response, int id) {
                    String jsonResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(jsonResponse)) {
                        RespRechageBean rechageBean = new Gson().fromJson(jsonResponse, RespRechageBean.class);
                        // Products are used only when the parse succeeds, the code is "0" and a
                        // data list is present; otherwise the list stays as it was.
                        if (rechageBean != null && "0".equals(rechageBean.getCode()) && rechageBean.getData() != null) {
                            // 设置默认选中第一个
                            for (int i = 0; i < rechageBean.getData().size(); i++) {
                                if (i == 0) {
                                    rechageBean.getData().get(i).setItemSelect("1");
                                } else {
                                    rechageBean.getData().get(i).setItemSelect("0");
                                }
                            }

                            // Hands the fresh product list to the adapter so the row redraws.
                            adapter.updateData(rechageBean.getData());

                            // 第一次更新数据时需要明确第一个状态，所以需要先设置当前的最新数据然后独立处理
                            RechageBean rechageBean1 = rechageList.get(currentPosition);
                            if (rechageBean1.getSignType() != null && rechageBean1.getSignType() == 1) {
                                // 代扣
                                llWeixin.setVisibility(View.GONE);
                                wx_xuanzhong.setImageResource(R.drawable.unselected_ic);
                                if (InitPayConfig.ALI_INIT_FLAG) {
                                    // 选择支付宝
                                    mPayment = 2;

                                    llAlipay.setVisibility(View.VISIBLE);
                                    zfb_xuanzhong.setImageResource(R.drawable.select1_pic);

                                }

                                to_auto.setVisibility(View.VISIBLE);
                                tvService.setVisibility(View.GONE);
                                renewalDescription.setVisibility(View.VISIBLE);

                                // 文字解析
                                String content = String.format(renewal, rechageBean1.getSingleAmount());
                                renewalDescription.setText(content);
                            } else {
                                // 普通
                                if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                                    llWeixin.setVisibility(View.VISIBLE);
                                    wx_xuanzhong.setImageResource(R.drawable.unselected_ic);

                                    // 选择支付宝
                                    mPayment = 2;
                                    zfb_xuanzhong.setImageResource(R.drawable.select1_pic);

                                }

                                to_auto.setVisibility(View.GONE);
                                tvService.setVisibility(View.VISIBLE);
                                renewalDescription.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request shows the same network message as
            // onError.
            promptDialog.showLoading("网络异常，请退出重进");
        }
    }

    /**
     * Renewal notice template; its single %s receives the product's monthly amount, and the text
     * explains the automatic Alipay charge within 24 hours before expiry and how to cancel it.
     */
    private String renewal = "体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    /**
     * 获得订单后跳转到 微信 或者 支付宝 支付
     * <p>
     * 1、微信：有网页支付地址时打开支付页，否则拉起微信
     * 2、支付宝：支付完成后弹出提示
     */
    private void toPay(int paymentActivity) {
        // The agreement must be ticked; the button is enabled again here because the click handler
        // disabled it before calling this method.
        if (!box.isChecked()) {
            pay.setEnabled(true);
            Toast.makeText(this, "请勾选隐私政策和用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            if (ResponseUtils.isLogin()) {
                // For an empty list the error shows and the bounds check below then returns, so no
                // order request is sent.
                if (rechageList == null || rechageList.size() == 0) {
                    pay.setEnabled(true);
                    promptDialog.showError("获取不到支付产品");
                }

                if (currentPosition < 0 || currentPosition >= rechageList.size()) {
                    return;
                }

                // Captured by the callback so the payment SDK calls below receive the product that
                // was selected when the order was placed.
                RechageBean rechageBean = rechageList.get(currentPosition);

                ReqOrderBean reqOrderBean = new ReqOrderBean();
                reqOrderBean.setPayType(paymentActivity);
                reqOrderBean.setProductId(rechageBean.getProductId());
                reqOrderBean.setAppId("meetmusic");
                reqOrderBean.setToken(ResponseUtils.getUserToken());
                // Channel number comes from shared preferences, with a fixed fallback when none is
                // stored.
                reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));

                RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pay.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button is enabled again on any response, before the body is
                        // examined.
                        pay.setEnabled(true);
                        String jsonResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(jsonResponse)) {
                            // Parsed twice: first as RespCommon to check the code, then as
                            // RespOrderBean for the payment fields.
                            RespCommon respCommon = new Gson().fromJson(jsonResponse, RespCommon.class);
                            if (respCommon != null && "0".equals(respCommon.getCode())) {
                                RespOrderBean orderBean = new Gson().fromJson(jsonResponse, RespOrderBean.class);

                                if (paymentActivity == 1) {
                                    // 微信支付
                                    if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                        Intent i = new Intent(VipActivity.this, PayWebBaseActivity.class);
                                        i.putExtra("appId", "meetmusic");
                                        i.putExtra("title", "正在支付...");
                                        i.putExtra("url", orderBean.getData().getMwebUrl());//mWebUrl
                                        i.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                        i.putExtra("domain", orderBean.getData().getPayDomain());

                                        i.putExtra("requestCode", 2184);
                                        i.putExtra("resultKey", "resultKey");
                                        startActivityForResult(i, 2184);
                                    } else {
                                        WXPayUtil.startPay(orderBean, rechageBean);
                                    }
                                } else if (paymentActivity == 2) {
                                    // 支付宝支付
                                    new AlipayUtils(VipActivity.this, new NotifyListener() {
                                        @Override
                                        public void success(Object o) {
                                            // 支付成功
                                            AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());

                                            // 更新数据使之生效
                                            ResponseUtils.updateLogin();

                                            new XPopup.Builder(VipActivity.this)
                                                    .asConfirm("提示", "支付成功", "", "确定", () -> {
                                                    }, () -> {
                                                    }, false)
                                                    .show();
                                        }

                                        @Override
                                        public void error(Object o) {
                                            // Any Alipay failure shows a "支付失败" (payment failed)
                                            // dialog.
                                            new XPopup.Builder(VipActivity.this)
                                                    .asConfirm("提示", "支付失败", "", "确定", () -> {
                                                    }, () -> {
                                                    }, false)
                                                    .show();
                                        }
                                    }).startPay(orderBean, rechageBean);
                                }
                            } else {
                                // A non-"0" code shows the server's message; concatenating with ""
                                // turns a null message into the text "null".
                                new XPopup.Builder(VipActivity.this)
                                        .asConfirm("提示", "" + respCommon.getMsg(), "", "确定", () -> {
                                        }, () -> {
                                        }, false)
                                        .show();
                            }
                        } else {
                            // When the success check fails, the server message is shown if
                            // present, otherwise a generic "payment error, please retry" text.
                            RespCommon common = new Gson().fromJson(jsonResponse, RespCommon.class);
                            if (!StringUtils.isEmpty(common.getMsg())) {
                                new XPopup.Builder(VipActivity.this)
                                        .asConfirm("提示", common.getMsg(), "", "确定", () -> {
                                        }, () -> {
                                        }, false)
                                        .show();
                            } else {
                                new XPopup.Builder(VipActivity.this)
                                        .asConfirm("提示", "支付异常,请稍微重试", "", "确定", () -> {
                                        }, () -> {
                                        }, false)
                                        .show();
                            }
                        }
                    }
                });
            } else {
                // Signed-out users get the button back and are sent to login instead of ordering.
                pay.setEnabled(true);
                // 弹出登录
                authLogin();
            }
        } catch (Exception e) {
            // Any exception while ordering enables the button again and shows a "payment failed,
            // try later" prompt.
            e.printStackTrace();
            pay.setEnabled(true);
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    /**
     * 登录
     */
    public void authLogin() {
        // The login activity receives the fixed app id, app version, channel number and platform,
        // plus the request code and the extra name under which it returns the token.
        Intent i = new Intent(this, LoginBaseActivity.class);
        i.putExtra("myAppId", "meetmusic");

        i.putExtra("requestCode", 2457);
        i.putExtra("resultKey", "resultKey");
        i.putExtra("appVersion", "1.0.2");
        i.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        i.putExtra("platform", "android");

        // Request code 2457 is the one onActivityResult matches to pick up the token.
        startActivityForResult(i, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled here; a non-empty token in the "resultKey" extra is
        // saved and the profile reloaded, which redraws the header for the signed-in user.
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

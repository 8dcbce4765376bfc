/*
 * Shows a booked train order, lets the user add insurance per passenger and pick a card, then pays
 * and polls the server until the payment settles. onCreate reads the shared booking objects from
 * DataUtils.dataHolder, builds one row per passenger and fills the trip and order fields. Either
 * card layout opens PaymentStyleSelectActivity, whose result reveals the pay button. Pay sends an
 * inputPasswordpay request with the entered code. An accepted reply starts a Timer that runs
 * QueryTask every 3 seconds to send SELECTPAYSTATUS queries. The receiver, timer, isPaySuc,
 * quotaids and the displayed total are shared by these paths.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.IsBind;
import cn.com.op40.dischannel.rs.entity.IsBindInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.PassengerInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import com.ant.liao.GifView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 付款类型选择页面。
 */
public class PayMethodSelectActivity extends BaseActivity {
    
    private static final String PAY_ACTION = "PAY_ACTION";
    
    String cardnumber1 = "";
    /**
     * Comma-joined quota IDs of the passengers whose insurance is selected, rebuilt on every
     * card-layout or pay tap and also sent with each status query.
     */
    String quotaids = "";
    LinearLayout boundpeople;
    LinearLayout notboundpeople;
    Button huoquyanzhengma;
    Button paymoney;
    int boundflag = -1;
    // 已绑定卡信息
    IsBind userCardBindingInfo = null;
    IsBindInfo infopay;
    EditText shenfenzheng;
    EditText shouji;//手机号码
    EditText yanzhengma;
    Button huoquyanzhengma1;
    Button paymoney1;
    EditText shouji1;//手机号码
    EditText yanzhengma1;
    String paytypes;
    // 支付密码输错次数
    private int pass_wrong_times;
    private AbstractStation station;
    boolean selectpaystatusflag = false;
    TelephonyManager telephonyManager = null;
    /**
     * Read once in onCreate from TelephonyManager and sent as deviceID with each pay request.
     */
    String deviceID = null;
    // 定时器
    Timer timer = null;
    // 车次号码
    TextView trainnumber = null;
    // 车型
    TextView carType = null;
    // 出发的城市到达城市
    TextView goandbackstation = null;
    // 出发时间,到达的
    TextView godate = null;
    TextView gotime = null;
    TextView retndate = null;
    TextView retntime = null;
    EditText userpassword = null;
    TextView totalmoney = null;
    TextView onemoney = null;
    TextView ordernum = null;
    Button paybutton = null;
    TextView fastpayhint = null;
    LinearLayout noFirstLinearLayout = null;
    LinearLayout firstLinearLayout = null;
    RelativeLayout paybuttonlayout = null;
    /**
     * Inflated passenger rows in the same order as bookingForm.getPassengerInfos(); clickEvent
     * uses index i to pair row i with passenger i and with orderBean's product i, so these lists
     * must line up.
     */
    List<View> listAllView = new ArrayList<View>();
    GifView carimageview = null;

    /**
     * isPaySuc 是否支付状态
     */
    boolean isPaySuc;

    /**
     * Cancels the status poll so QueryTask stops sending queries once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            // Nulling the field lets the other null checks on timer treat polling as stopped.
            timer = null;
        }

    }

    /**
     * Order matters: the shared objects must be read from dataHolder before installView and
     * installData, since initpassenger reads bookingForm and installData reads bookingDepartion
     * and orderBean; installEvent runs last to attach the click listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 填充主布局
        setContentView(R.layout.hpe_pay_method_select);

        // 获取全局数据
        inquiryForm = (InquiryForm) DataUtils.dataHolder.get("inquiryForm");
        bookingForm = (BookingInfo) DataUtils.dataHolder.get("bookingForm");
        bookingDepartion = (Route) DataUtils.dataHolder.get("bookingDepartion");
        bookingReturn = (Route) DataUtils.dataHolder.get("bookingReturn");
        orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");
        userBean = (User) DataUtils.dataHolder.get("userBean");

        telephonyManager = (TelephonyManager) getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // The ID is kept for the pay request built in clickEvent.
        deviceID = telephonyManager.getDeviceId();

        // 清理上次的购票信息
        DataUtils.dataHolder.put("quotaids", null);

        station = (AbstractStation) DataUtils.dataHolder.get("station");
        initTopbar(getStringByStringId(R.string.select_protect));
        installView();
        installData();
        installEvent();
    }

    /**
     * 初始化视图
     */
    private void installView() {
        // 车次号码
        trainnumber = (TextView) findViewById(R.id.trainnumber);
        // 车型
        carType = (TextView) findViewById(R.id.carType);
        // 出发的城市到达城市
        goandbackstation = (TextView) findViewById(R.id.goandbackstation);
        // 出发时间,到达的
        gotime = (TextView) findViewById(R.id.gotime);
        godate = (TextView) findViewById(R.id.godate);

        retndate = (TextView) findViewById(R.id.retndate);
        retntime = (TextView) findViewById(R.id.retntime);
        paybuttonlayout = (RelativeLayout) findViewById(R.id.paybuttonlayout);
        userpassword = (EditText) findViewById(R.id.userpassword);

        totalmoney = (TextView) findViewById(R.id.totalmoney);
        onemoney = (TextView) findViewById(R.id.onemoney);
        ordernum = (TextView) findViewById(R.id.ordernum);
        cardnum = (TextView) findViewById(R.id.cardnum);
        cardtype = (TextView) findViewById(R.id.cardtype);
        fastpayhint = (TextView) findViewById(R.id.fastpayhint);
        firstLinearLayout = (LinearLayout) findViewById(R.id.firstLinearLayout);
        noFirstLinearLayout = (LinearLayout) findViewById(R.id.noFirstLinearLayout);

        // Before a card is chosen only the first-time layout and the fast-pay hint show;
        // onActivityResult swaps these once a card comes back.
        paybuttonlayout.setVisibility(View.GONE);
        noFirstLinearLayout.setVisibility(View.GONE);
        firstLinearLayout.setVisibility(View.VISIBLE);
        fastpayhint.setVisibility(View.VISIBLE);

        // 获取手机屏幕宽高
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        int H = mDisplayMetrics.heightPixels;
        // 宽度倍数
        int wTimes = W / 400;
        // 高度倍数
        int hTimes = H / 800;
        // Scale factors are integer divisions against a 400 by 800 base, floored at 1; e.g. a 1080
        // by 1920 screen gives wTimes 2 and hTimes 2, and a 320 by 480 screen gives 1 and 1.
        if (wTimes <= 1) {
            wTimes = 1;
        }
        if (hTimes <= 1) {
            hTimes = 1;
        }
        carimageview = (GifView) findViewById(R.id.carimageview);
        carimageview.setGifImage(R.drawable.hpe_carche_grey);
        // With the factors above the GIF is drawn at 67 by 39 times the scale, e.g. 134 by 78 on a
        // 1080 by 1920 screen.
        carimageview.setShowDimension(67 * wTimes, 39 * hTimes);
        carimageview.setGifImageType(GifView.GifImageType.COVER);

        // 初始化乘车人信息
        initpassenger();

        // 初始化保险信息
        initbaoxian();

    }

    /**
     * Must run after initpassenger, which fills listAllView. In each row, tapping isdbaoxian shows
     * isdbaoxian1 and adds 2 to the total, and tapping isdbaoxian1 hides it and subtracts 2. That
     * visibility is the only record of the choice and is read back in clickEvent. The total is
     * reparsed from the TextView each time and written with two decimals, e.g. 120.50 becomes
     * 122.50.
     */
    private void initbaoxian() {
        for (View row : listAllView) {
            final TextView baoxian = (TextView) row.findViewById(R.id.isdbaoxian);
            final TextView baoxian1 = (TextView) row.findViewById(R.id.isdbaoxian1);
            // 取消选中
            baoxian1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baoxian1.setVisibility(View.GONE);
                    totalmoney.setText(String.format(
                            "%.2f",
                            Double.parseDouble(totalmoney.getText().toString()) - 2));
                }
            });
            // 选中
            baoxian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baoxian1.setVisibility(View.VISIBLE);
                    totalmoney.setText(String.format(
                            "%.2f",
                            Double.parseDouble(totalmoney.getText().toString()) + 2));
                }
            });
        }
    }

    /**
     * 初始化乘车人信息
     */
    void initpassenger() {
        // Inflates one hpe_include_finishbook_info row per passenger into booktypes and records it
        // in listAllView, so row order follows the passenger list.
        LinearLayout booktypes = (LinearLayout) findViewById(R.id.booktypes);
        ArrayList<PassengerInfo> ps = bookingForm.getPassengerInfos();

        for (PassengerInfo p : ps) {
            View v = LayoutInflater.from(this).inflate(R.layout.hpe_include_finishbook_info, null);
            TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(p.getFullName());
            TextView sex = (TextView) v.findViewById(R.id.sex);
            sex.setText(p.getGender());
            TextView persionid = (TextView) v.findViewById(R.id.persionid);
            String certID = "";
            // Certificate numbers of the ID-card type are masked through hideIDCardString; every
            // other type is shown in full after the type name.
            if(getString(R.string.user_cert_idCard).equals(p.getCertType())){
                certID = hideIDCardString(p.getCertID());
            }else {
                certID = p.getCertID();
            }
            persionid.setText(p.getCertType() + "   " + certID);

            TextView persiontype = (TextView) v.findViewById(R.id.persiontype);
            // Occupation types 1, 3 and 2 pick the three labels below; any other value leaves the
            // row's type text as the layout has it.
            if (p.getOccupationTypeId() == 1) {
                // 成人
                persiontype.setText(getStringByStringId(R.string.hpe_reserve_booking_title_text_ticket_type));
            } else if (p.getOccupationTypeId() == 3) {
                // 学生
                persiontype.setText(getStringByStringId(R.string.hpe_reserve_booking_title_text_ticket_type_special));
            } else if (p.getOccupationTypeId() == 2) {
                // 儿童
                persiontype.setText(getStringByStringId(R.string.hpe_reserve_booking_title_text_ticket_type_children));
            }
            booktypes.addView(v);
            listAllView.add(v);
        }
    }
    

    /**
     * 初始化页面数据
     */
    private void installData() {
        // The train type is shown in brackets after the train number only when it is neither null
        // nor empty.
        String trainType = null;
        // 车次信息
        if (bookingDepartion.getTrainType() == null
                || "".equals(bookingDepartion.getTrainType())) {
            trainType = "";
        } else {
            trainType = "(" + bookingDepartion.getTrainType() + ")";
        }
        trainnumber.setText(bookingDepartion.getTrainNumber() + "   " + trainType);
        // 车型
        carType.setText(bookingDepartion.getCarType());

        // 出发的城市到达城市
        goandbackstation.setText(bookingDepartion.getDepartureStationName() + " - "
                + bookingDepartion.getArrivalStationName());
        // 出发时间
        String[] datatime = bookingDepartion.getDepartureTime().split("T");
        // 时 : 分
        gotime.setText(datatime[1].subSequence(0, 5));
        // datatime holds the departure value split at 'T': index 0 is the date, and gotime shows
        // the first five characters of index 1 as HH:mm; the weekday text comes from the week
        // entry in dataHolder.
        godate.setText(datatime[0] + " " + DataUtils.dataHolder.get("week"));

        // A null or empty running time is treated as 0, which hides the arrival date and shows
        // dashes instead of an arrival time.
        String runningTime = bookingDepartion.getTotalRunningTime();
        if ("".equals(runningTime) || runningTime == null) {
            runningTime = "0";
        }
        if ("0".equals(runningTime)) {
            retndate.setVisibility(View.INVISIBLE);
            retntime.setText("----");
        } else {
            String departDate = datatime[0];
            String departTime = datatime[1];

            // 获取到达时间
            Calendar calendar = Calendar.getInstance();
            // Arrival is departure plus the running time in minutes: the date is split on '-' and
            // the time on ':', the month is made zero-based for Calendar and seconds set to 0,
            // then Calendar.add rolls over hours and days, e.g. 22:30 plus 150 minutes gives 01:00
            // on the next day.
            calendar.set(Integer.parseInt(departDate.split("-")[0]),
                    Integer.parseInt(departDate.split("-")[1]) - 1,
                    Integer.parseInt(departDate.split("-")[2]),
                    Integer.parseInt(departTime.split(":")[0]),
                    Integer.parseInt(departTime.split(":")[1]), 0);
            calendar.add(Calendar.MINUTE,
                    Integer.parseInt(bookingDepartion.getTotalRunningTime()));

            // Hour and minute are padded to two digits so retntime reads HH:mm, e.g. hour 1 and
            // minute 5 give 01:05.
            String hh;
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                hh = "0" + calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                hh = calendar.get(Calendar.HOUR_OF_DAY) + "";
            }

            int minute = calendar.get(Calendar.MINUTE);
            // 分钟补足两位
            String minuteStr;
            if (minute < 10) {
                minuteStr = "0" + minute;
            } else {
                minuteStr = "" + minute;
            }
            // The Chinese locale makes EEEE print the full Chinese weekday name after the date.
            retndate.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(calendar.getTime()));
            retntime.setText(hh + ":" + minuteStr);
        }

        // 总金额
        totalmoney.setText(orderBean.getOrdertotal());
        // 订单号
        ordernum.setText(getStringByStringId(R.string.hpe_order_num_text) + " "
                + orderBean.getUniqueID());
    }

    /**
     * Show the chosen card's kind and masked number; set in onActivityResult and read again when a
     * successful payment is stamped onto the order.
     */
    TextView cardnum;
    TextView cardtype;

    /**
     * The base class's viewListener is attached to the pay button and both card layouts;
     * clickEvent below handles these three IDs.
     */
    private void installEvent() {

        paybutton = (Button) findViewById(R.id.paybutton);
        paybutton.setOnClickListener(viewListener);

        firstLinearLayout = (LinearLayout) findViewById(R.id.firstLinearLayout);
        firstLinearLayout.setOnClickListener(viewListener);

        noFirstLinearLayout = (LinearLayout) findViewById(R.id.noFirstLinearLayout);
        noFirstLinearLayout.setOnClickListener(viewListener);

    }

    /**
     * Details of the card picked in PaymentStyleSelectActivity, copied from its result extras;
     * card_top, card_name, card_bindid and card_type go into the pay request.
     */
    private String card_type;
    private String card_top;
    private String card_name;
    private String card_bindid;
    private String card_bottom;

    /**
     * Each case first rebuilds quotaids from the rows whose isdbaoxian1 is visible, taking the
     * quota ID of the first segment of the first journey of the product at the same index, and
     * sets each passenger's insure flag to match; e.g. rows 0 and 2 selected with quota IDs A and
     * C build A,C, before the trailing comma is cut.
     */
    @Override
    public void clickEvent(View uiView) {
        int objID = uiView.getId();
        switch (objID) {

            // The card layouts store the shown total and quotaids in dataHolder, then open
            // PaymentStyleSelectActivity with request code 100; its answer arrives in
            // onActivityResult.
            case R.id.noFirstLinearLayout:

                quotaids = "";
                for (int i = 0; i < listAllView.size(); i++) {
                    TextView baoxian1 = (TextView) listAllView.get(i).findViewById(
                            R.id.isdbaoxian1);
                    if (baoxian1.getVisibility() == View.VISIBLE) {
                        quotaids = quotaids
                                + orderBean.getProductArrayList()
                                        .get(i).getJourneyArrayList().get(0).getSegmentArrayList()
                                        .get(0).getQuotaID() + ",";
                        bookingForm.getPassengerInfos().get(i).setInsure(true);
                    } else {
                        bookingForm.getPassengerInfos().get(i).setInsure(false);
                    }
                }

                // Cuts the trailing comma; with no insurance selected quotaids stays empty.
                if (quotaids.length() > 0) {
                    quotaids = quotaids.substring(0, quotaids.length() - 1);
                }

                // The total as displayed, including any insurance added, is written onto the
                // shared order before the card screen opens.
                orderBean.setOrdertotal(totalmoney.getText().toString());
                DataUtils.dataHolder.put("quotaids", quotaids);
                DataUtils.dataHolder.put("orderBean", orderBean);

                Intent intentBridge = new Intent();
                intentBridge.setClass(PayMethodSelectActivity.this, PaymentStyleSelectActivity.class);
                startActivityForResult(intentBridge, 100);
                break;

            // Same steps as the other layout, and it also stores the departure station name in
            // dataHolder.
            case R.id.firstLinearLayout:
                
                quotaids = "";
                for (int i = 0; i < listAllView.size(); i++) {
                    TextView baoxian1 = (TextView) listAllView.get(i).findViewById(
                            R.id.isdbaoxian1);
                    if (baoxian1.getVisibility() == View.VISIBLE) {
                        quotaids = quotaids
                                + orderBean.getProductArrayList()
                                        .get(i).getJourneyArrayList().get(0).getSegmentArrayList()
                                        .get(0).getQuotaID() + ",";
                        bookingForm.getPassengerInfos().get(i).setInsure(true);
                    } else {
                        bookingForm.getPassengerInfos().get(i).setInsure(false);
                    }
                }

                if (quotaids.length() > 0) {
                    quotaids = quotaids.substring(0, quotaids.length() - 1);
                }
                DataUtils.dataHolder.put("quotaids", quotaids);
                orderBean.setOrdertotal(totalmoney.getText().toString());
                orderBean.getProductArrayList().size();
                DataUtils.dataHolder.put("orderBean", orderBean);
                DataUtils.dataHolder.put("departureStationName", bookingDepartion.getDepartureStationName());
                Intent intentBridge1 = new Intent();
                intentBridge1.setClass(PayMethodSelectActivity.this, PaymentStyleSelectActivity.class);
                startActivityForResult(intentBridge1, 100);
                break;
            // Pay needs a non-blank code; it then rebuilds quotaids, shows the payment progress
            // dialog and registers receiver for inputPasswordpay before the request starts, so the
            // reply broadcast has a listener.
            case R.id.paybutton:
                paytypes = "1";
                if ("".equals(userpassword.getText().toString().trim())) {
                    alertMessage(String.format(getResources().getString(R.string.please_input_credit_last4_no_empty)));
                    return;
                }
                quotaids = "";
                for (int i = 0; i < listAllView.size(); i++) {
                    TextView baoxian1 = (TextView) listAllView.get(i).findViewById(
                            R.id.isdbaoxian1);
                    if (baoxian1.getVisibility() == View.VISIBLE) {
                        quotaids = quotaids
                                + orderBean.getProductArrayList()
                                        .get(i).getJourneyArrayList().get(0).getSegmentArrayList()
                                        .get(0).getQuotaID() + ",";
                        bookingForm.getPassengerInfos().get(i).setInsure(true);
                    } else {
                        bookingForm.getPassengerInfos().get(i).setInsure(false);
                    }
                }
                if (quotaids.length() > 0) {
                    quotaids = quotaids.substring(0, quotaids.length() - 1);
                }
                DataUtils.dataHolder.put("quotaids", quotaids);
                closeProgressDialog();
                showProgressDialogOn(getStringByStringId(R.string.alert_title_warning),
                        getStringByStringId(R.string.hint_content_payment));
                // 注册广播，广播接受器读取服务器响应
                registerReceiver(receiver, new IntentFilter("inputPasswordpay"));

                // The pay request parameters; params is cleared once the task has been started.
                WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
                params.put("deviceID", deviceID);
                params.put("username", userBean.getUsername());
                params.put("userid", userBean.getUserID());

                params.put("orderAmount", totalmoney.getText().toString());
                params.put("orderId", orderBean.getOrderID());
                params.put("cardid", card_top);
                params.put("cardname", card_name);
                params.put("bindid", card_bindid);
                // payType is 2 when the chosen card kind equals 储蓄卡 and 1 for any other or missing
                // kind.
                params.put("payType", (card_type != null && card_type.equals("储蓄卡")) ? 2 : 1);
                // 验证码
                params.put("valiCode", userpassword.getText().toString().trim());

                // 商品ID quotaids
                params.put("quotaids", quotaids);

                // The product count falls back to 1 when dataHolder has no count entry.
                String ticketcount = (String) DataUtils.dataHolder.get("count");

                // 商品份数
                if (ticketcount == null) {
                    ticketcount = "1";
                }
                params.put("productNum", ticketcount);
                params.put("productId", bookingDepartion.getDepartureStationName());
                // 更新金额
                orderBean.setOrdertotal(totalmoney.getText().toString());

                // Order date and order time are formatted separately and joined with a space into
                // yyyy-MM-dd HH:mm:ss for the ordertime parameter.
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sim2 = new SimpleDateFormat("HH:mm:ss");
                String date = sim.format(orderBean.getOrderdate()) + " "
                        + sim2.format(orderBean.getOrdertime());

                try {
                    params.put("ordertime", date);
                    // The action name given to HttpReq and RestTask is the same one the receiver
                    // is registered for and branches on.
                    HttpReq httpreq = new HttpReq("inputPasswordpay", params, "POST");
                    RestTask task = new RestTask(getApplicationContext(), "inputPasswordpay");
                    task.execute(httpreq.getRequest());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                params.clear();
                break;
        }
    }

    /**
     * Only a result code of 0 with a non-blank cardtype extra is taken. That extra is split at
     * '(': the part before is the card kind, and the first six characters after it are shown
     * followed by ****, e.g. (123456789) shows 123456****, so that part needs at least six
     * characters. The bound-card info is read from dataHolder and the pay button and second layout
     * are shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && data != null && data.getStringExtra("cardtype") != null
                && !"".equals(data.getStringExtra("cardtype").trim())) {
            String chosenCard = data.getStringExtra("cardtype");
            String cardkind = chosenCard.split("\\(")[0];
            cardtype.setText(cardkind);
            String cardno = chosenCard.split("\\(")[1];
            cardnum.setText(cardno.substring(0, 6) + "****");
            card_top = data.getStringExtra("cardtop").trim();
            card_name = data.getStringExtra("cardname").trim();
            card_type = data.getStringExtra("cardkind").trim();
            card_bindid = data.getStringExtra("bindid").trim();
            card_bottom = data.getStringExtra("cardbottom").trim();
            userCardBindingInfo = (IsBind) DataUtils.dataHolder.get("isbind");

            paybuttonlayout.setVisibility(View.VISIBLE);
            noFirstLinearLayout.setVisibility(View.VISIBLE);
            firstLinearLayout.setVisibility(View.GONE);
            fastpayhint.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both actions this screen registers for. It unregisters itself on every delivery, so
     * each request must register it again before sending. A null httpResponse closes the dialog
     * and reports a network error, as does any exception thrown in the outer body.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String response = intent.getStringExtra("httpResponse");
                String actionString = intent.getAction();
                unregisterReceiver(receiver);

                if (response == null) {
                    closeProgressDialog();
                    alertMessage(getStringByStringId(R.string.networkError));
                    return;
                }
                if (actionString.equalsIgnoreCase("SELECTPAYSTATUS")) {

                    // The parsed order is a local that hides the field; the field's total is still
                    // what decides the next screen below.
                    OrderInfo orderBean = JsonDataParseUtil.orderInfoReader1(response);
                    // beginTime is set by QueryTask when the query is sent, so this prints the
                    // round-trip time in milliseconds.
                    System.out.println("SELECTPAYSTATUS: 共耗时" + (System.currentTimeMillis() - beginTime) + " 毫秒！");

                    String payErrorCode = orderBean.getPayErrorCode();
                    String payErrorMsg = "";
                    // 如果交易未关闭，就提示支付中
                    if ("".equals(payErrorCode) || payErrorCode == null || "paymenting".equals(payErrorCode)) {
                        isPaySuc = false;
                        closeProgressDialog();
                        showProgressDialogOn(getStringByStringId(R.string.alert_title_warning),
                                getStringByStringId(R.string.is_retrieving_pay_status));
                    } else if ("refundPrice".equals(payErrorCode) || "payFail".equals(payErrorCode) || "payError".equals(payErrorCode)) { // 退款 或者 交易失败，都提示支付失败，弹出错误原因
                        if ("refundPrice".equals(payErrorCode)) {
                            payErrorMsg = "由于出票失败，已经退款";
                        } else if ("payFail".equals(payErrorCode)) {
                            payErrorMsg = "支付失败";
                        } else if ("payError".equals(payErrorCode)) {
                            payErrorMsg = orderBean.getPayErrorMsg();
                        }
                        alertMessage(payErrorMsg);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    } else if ("OK".equals(payErrorCode)) { // 支付成功
                        isPaySuc = true;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        orderBean.setCard(cardtype.getText().toString().trim() + "(" + cardnum.getText().toString().trim() + ")");
                        System.out.println("orderBean.getcard" + cardnum.getText().toString().trim());
                        DataUtils.dataHolder.put("orderBean", orderBean);
                        closeProgressDialog();
                        Intent intentBridge;
                        // The total was written to the field from the screen when the pay button
                        // was tapped. Below 300, e.g. 299.50, this screen finishes and
                        // PaymentOKActivity opens. At 300 or more, FirstAndOtherPay opens with
                        // the first of the user's bound cards, kept when a card was chosen.
                        Double totalMoney = Double.parseDouble(PayMethodSelectActivity.this.orderBean.getOrdertotal());
                        if (totalMoney < 300) {
                            intentBridge = new Intent();
                            intentBridge.setClass(PayMethodSelectActivity.this, PaymentOKActivity.class);
                            finish();
                            startActivity(intentBridge);
                        } else if (userCardBindingInfo != null && userCardBindingInfo.getCards() != null
                                && userCardBindingInfo.getCards().size() > 0) {
                            // The phone extra carries the first bound card's card_bottom value,
                            // and number is passed empty.
                            intentBridge = new Intent(PayMethodSelectActivity.this, FirstAndOtherPay.class);
                            intentBridge.putExtra("cardtype", userCardBindingInfo.getCards().get(0).getCard_type());
                            intentBridge.putExtra("phone", userCardBindingInfo.getCards().get(0).getCard_bottom());
                            intentBridge.putExtra("name", userCardBindingInfo.getCards().get(0).getCard_name());
                            String cardShow = userCardBindingInfo.getCards().get(0).getCard_type() + "(" + userCardBindingInfo.getCards().get(0).getCard_top().trim() + "****" + ")";
                            intentBridge.putExtra("cardShow", cardShow);
                            intentBridge.putExtra("number", "");
                            startActivity(intentBridge);
                        }
                    }
                }

                if (actionString.equalsIgnoreCase("inputPasswordpay")) {
                    try {
                        IsBindInfo isBindInfo = JsonDataParseUtil.parseIsBind(response);
                        // Only err 0 with ret 1 starts polling; err -2 or -1 with ret 0 mean a
                        // failed payment or a wrong code, and any other pair shows the server's
                        // errmsg.
                        if (isBindInfo.getErr().equals("0") && isBindInfo.getRet().equals("1")) {
                            // 输入密码成功，提示正在获取支付状态
                            closeProgressDialog();
                            showProgressDialogOn(getStringByStringId(R.string.alert_title_warning),
                                    getStringByStringId(R.string.is_retrieving_pay_status));
                            // 支付结果是否成功
                            isPaySuc = false;
                            // 结束定时器
                            if (timer != null) {
                                // Any earlier poll is cancelled so only one timer queries at a
                                // time; the new one fires at once and then every 3000 ms.
                                timer.cancel();
                                timer = null;
                            }

                            // 开始新的定时器
                            timer = new Timer();
                            // 立即执行，之后每隔3秒查询一次支付状态
                            timer.schedule(new QueryTask(), 0, 3000);

                            while (isPaySuc) {
                                timer.cancel();
                            }
                        } else if (isBindInfo.getErr().trim().equals("-2")
                                && isBindInfo.getRet().trim().equals("0")) {
                            closeProgressDialog();
                            alertMessage(getStringByStringId(R.string.pay_is_fail));
                        } else if (isBindInfo.getErr().trim().equals("-1")
                                && isBindInfo.getRet().trim().equals("0")) {
                            alertMessage(getStringByStringId(R.string.pay_password_not_incorrect));
                            // The count starts at 0 and rises on each wrong code, so the pay
                            // button stops taking clicks on the fourth wrong code, when the count
                            // is already 3.
                            if (pass_wrong_times == 3) {
                                paybutton.setClickable(false);
                            } else {
                                pass_wrong_times++;
                            }
                            closeProgressDialog();
                        } else {
                            closeProgressDialog();
                            alertMessage(isBindInfo.getErrmsg());
                        }

                    } catch (Exception e) {
                        // A parse failure or a missing err or ret field lands here, showing a
                        // network error and stopping any running poll.
                        alertMessage(getStringByStringId(R.string.networkError));
                        e.printStackTrace();
                        closeProgressDialog();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }

            } catch (Exception e1) {
                alertMessage(getStringByStringId(R.string.networkError));
            }
        }
    };

    /**
     * Runs on the Timer thread and moves to the UI thread, where it reads the views and fields. It
     * stops the timer once isPaySuc is true or quitcounter is set, clearing quitcounter; otherwise
     * it sends a status query.
     */
    class QueryTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPaySuc) {
                        if (timer != null) {
                            timer.cancel();
                        }
                    } else {
                        // 防止timer重复执行
                        if (quitcounter) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            quitcounter = false;
                            return;
                        } else {
                            try {
                                // Registered again on each run because receiver unregisters itself
                                // on every delivery.
                                registerReceiver(receiver, new IntentFilter("SELECTPAYSTATUS"));
                                WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
                                params.put("orderid", orderBean.getOrderID());
                                // The username parameter carries the user's ID, not the username
                                // sent with the pay request.
                                params.put("username", userBean.getUserID());
                                params.put("orderAmount", totalmoney.getText().toString().trim());
                                params.put("quotaids", quotaids);
                                // 查询支付状态
                                HttpReq httpreq = new HttpReq("SELECTPAYSTATUS", params, "POST");
                                RestTask task = new RestTask(getApplicationContext(), "SELECTPAYSTATUS");
                                task.execute(httpreq.getRequest());
                                selectpaystatusflag = true;
                                params.clear();
                                // Marks when this query was sent, for the timing printout in the
                                // receiver.
                                beginTime = System.currentTimeMillis();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}

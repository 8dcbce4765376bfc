/*
 * Lets the user pick saved passengers for a pending train booking, or delete saved passengers when
 * the screen is opened from the user center. onCreate reads the booking state that earlier screens
 * left in DataUtils.dataHolder and picks the mode. In booking mode it also starts a countdown that
 * the handler advances once a second. getPassengerInfos turns PassengerInfo beans from the holder
 * into the static passengers row maps that the adapter displays, adding each later page after the
 * rows already loaded. Requests go out through RestTask, and the results come back as broadcasts
 * to one receiver, which is registered before each request, unregisters itself on delivery and
 * dispatches on the action. The confirm path checks the selection against the chosen tickets,
 * builds joined parameter strings for "confirmTicket", and on success opens
 * PayMethodSelectActivity.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.adapter.PassengerInfoListAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.JourneyInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.PassengerInfo;
import cn.com.op40.dischannel.rs.entity.ProductInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.SegmentInfo;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.ticket.SelectTicketInfo;
import cn.com.op40.dischannel.rs.entity.ticket.TicketTypeList;
import cn.com.op40.dischannel.rs.entity.wrapper.PassengerInfos;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BookingPassengerActivity extends BaseActivity {

    /**
     * Used both as the IntentFilter action and as the RestTask action, so the receiver can tell
     * confirm responses apart from find and delete responses.
     */
    private static final String CONFIRM_BOOKING_ACTION ="CONFIRM_BOOKING_ACTION";

    /**
     * Per-passenger parameter buffers; each value is appended with a trailing "_" that is cut off
     * before sending. clickEvent recreates them on every confirm, and the receiver sets several of
     * them to null once a confirm response arrives.
     */
    StringBuffer ticketTypeString= new StringBuffer();
    StringBuffer priceString= new StringBuffer();
    StringBuffer genderString= new StringBuffer();
    StringBuffer chineseNameString= new StringBuffer();
    StringBuffer moblePhoneNumberString= new StringBuffer();
    StringBuffer documentsString= new StringBuffer();
    StringBuffer documentsTypeString= new StringBuffer();
    StringBuffer cerNoString= new StringBuffer();
    /**
     * Sum of ticket price times selected count over the chosen ticket types; reset at the start of
     * every confirm and doubled when a return route exists.
     */
    private Double totalAmount=0.00;

    private AbstractStation station;

    TextView personInfo;

    /**
     * Passed as the "passengerInfo" extra to the payment screen and then set to null.
     */
    private List<Map<String, String>> passengerlistarray =new ArrayList<Map<String, String>>();

    String passengerNumber="";

    private Button bookingConfirmBtn; // 按钮


    /**
     * Row maps shown by the adapter, one per passenger, with keys pid, name, sex, phone,
     * persionid, persiontype, click and canmodify, plus cerid for certificate type "1". A row's
     * index equals its list position, which the item-click and scroll handlers rely on. Because
     * the field is static, each new instance of the screen replaces it in onCreate.
     */
    public static List<WeakHashMap<String, Object>> passengers;

    /**
     * The scroll listener asks for the next page only while this is 0; getPassengerInfos and
     * onActivityResult reset it to 0.
     */
    private int loadingMore = 0; // 0 表示可以上拉
    private View footerView;

    public ListView passengerList;

    /**
     * All passengers loaded so far, across pages. When it is null, the next getPassengerInfos
     * starts over from the current page instead of appending to it.
     */
    private PassengerInfos mPassengerInfo;
    CheckBox click;

    List<String> passengerNameList=new ArrayList<String>();

    ArrayList<View> checkBoxViews=new ArrayList<View>();

    private PassengerInfoListAdapter passengerInfoAdapter = null;

    /**
     * Countdown start values as day, hour, minute, second; onCreate sets only the minute slot.
     */
    private long[] times = new long[4];
    int cardcountindex=0;
    LinearLayout passengerLayout=null;
    int thisYear=0;
    private Button deletepassenger;

    private ArrayList<PassengerInfo> passengerInfoBeans=null;

    private LinearLayout submitArea;

    /**
     * Pids of checked rows. The adapter receives this same list through setDeleteArray, the scroll
     * handler keeps it in step with the visible checkboxes, and delete requests consume it from
     * the end.
     */
    private ArrayList<String> deletePidArray=new ArrayList<String>();
    /**
     * Live countdown values, copied from times and decremented by computeTime.
     */
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;

    TextView messageview=null;
    RelativeLayout rlmessageview=null;
    /**
     * True when the holder's "fromcenter" entry was "Y". This selects manage mode: delete button
     * shown, no confirm button, no countdown, no item-click toggling.
     */
    boolean fromCenter;
    /**
     * Builds the screen from state left in DataUtils.dataHolder. bookingForm must be present,
     * because its passenger list is cleared before anything else runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpe_submit_passengers);

        inquiryForm= (InquiryForm) DataUtils.dataHolder.get("inquiryForm");
        bookingForm=(BookingInfo) DataUtils.dataHolder.get("bookingForm");
        bookingDepartion=(Route) DataUtils.dataHolder.get("bookingDepartion");
        bookingReturn=(Route) DataUtils.dataHolder.get("bookingReturn");
        orderBean =(OrderInfo)DataUtils.dataHolder.get("orderBean");
        ticketTypes=(TicketTypeList) DataUtils.dataHolder.get("ticketTypes");
        userBean=(User)DataUtils.dataHolder.get("userBean");
        station=(AbstractStation) DataUtils.dataHolder.get("station");
        // Drops passengers kept from an earlier pass; a successful confirm later stores a freshly
        // built list.
        bookingForm.getPassengerInfos().clear();

        // Only the value "Y" turns on manage mode. The entry is cleared right after reading, so
        // the next time the screen opens it is in booking mode unless the flag is set again.
        fromCenter=(DataUtils.dataHolder.get("fromcenter")!=null && "Y".equals((String)DataUtils.dataHolder.get("fromcenter")))?true:false;

        DataUtils.dataHolder.put("fromcenter", null);
        /*
         * 创建Topbar
         */
        if(fromCenter)
            initTopbar(getResources().getString(R.string.hpe_user_center_text_constantpassenger));
        else
            initTopbar(getResources().getString(R.string.hpe_add_passenger_btn_text));

        String totalPageValue=(String)DataUtils.dataHolder.get("totalPage");
        // Keeps only the year part of the current date, taken as the first "-" separated field of
        // the yyyy-MM-dd text.
        SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
        String date=sDateFormat.format(new Date());
        thisYear=Integer.parseInt(date.split("-")[0]);

        bookingConfirmBtn = (Button) findViewById(R.id.bookingConfirmBtn);
        passengerList = (ListView)findViewById(R.id.personinfoList);

        bookingConfirmBtn.setOnClickListener(viewListener);

        passengerLayout=(LinearLayout)findViewById(R.id.passs);

        deletepassenger=(Button)findViewById(R.id.deletepassenger);
        deletepassenger.setOnClickListener(viewListener);
        messageview=(TextView)findViewById(R.id.messagetextview);
        rlmessageview=(RelativeLayout)findViewById(R.id.rlmessageview);
        if(fromCenter){
            bookingConfirmBtn.setVisibility(View.GONE);
            deletepassenger.setVisibility(View.VISIBLE);
            rlmessageview.setVisibility(View.GONE);
        }else{
            bookingConfirmBtn.setVisibility(View.VISIBLE);
            deletepassenger.setVisibility(View.GONE);
            rlmessageview.setVisibility(View.VISIBLE);

            // Booking mode only: tapping a row flips its "click" flag in the row map and refreshes
            // the adapter. The position is used directly as an index into passengers.
            passengerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WeakHashMap<String, Object> clickinfo = passengers.get(position);
                    clickinfo.put("click", !(Boolean)clickinfo.get("click"));
                    initAdapter();
                }
            });
            // Fills the message with "10" and "00" as minutes and seconds, then colors the
            // characters from index 16 up to 24. These fixed offsets depend on how the formatted
            // resource text is laid out.
            messageview.setText(String.format(getResources().getString(R.string.hpe_message_view_text), "10","00"));
            SpannableString spannableString= new SpannableString(messageview.getText().toString());
            ForegroundColorSpan fc = new ForegroundColorSpan(getResources().getColor(R.color.hpe_remaining_tickets)); //10分钟
            spannableString.setSpan(fc, 16, 24, 0); // 要改变颜色的字符串的开始位置(start)和结束位置(end)
            messageview.setText(spannableString);

            // IntervalMin comes from the holder and is 0 when absent. For values above 8 the
            // countdown gets 10-I-1 minutes, otherwise 10-I-2, with at least 1. Examples: I=3
            // gives 5 minutes, I=9 gives 0 and is raised to 1, and I=0 keeps the full 10 minutes.
            long IntervalMin = Long.valueOf((DataUtils.dataHolder.get("IntervalMin")!=null)? String.valueOf(DataUtils.dataHolder.get("IntervalMin")):"0");
            long tempInterval=(IntervalMin>8)?10-IntervalMin-1:10-IntervalMin-2;
            times[2]=(IntervalMin!=0)? Long.valueOf((tempInterval<=0)?1:tempInterval):10;

            // The first tick fires one second later, and the handler reschedules itself until the
            // count runs out.
            setInitStartTimes(times);
            Message message = handler.obtainMessage(TIME_CHANGED); //Message
            handler.sendMessageDelayed(message, 1000); // send message

        }
        // Must exist before initData, because getPassengerInfos reads its size and then refills
        // it.
        passengers = new ArrayList<WeakHashMap<String, Object>>();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(DataUtils.dataHolder.get("passengerchanged")!=null){
            DataUtils.dataHolder.put("intent", null);
            DataUtils.dataHolder.put("passengerchanged", null);
            removeActivity();
        }
    }
    /**
     * 初始化控件，绑定adapter
     */
    private void initData() {
        footerView = View.inflate(this, R.layout.hpe_listview_footer, null);
        // Opens AddPassengerActivity with request code 99 and the current mode; onActivityResult
        // reloads the list when result code 22 comes back.
        RelativeLayout addpassenger=(RelativeLayout)this.findViewById(R.id.addpassenger);
        addpassenger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i=new Intent();
                if(fromCenter){
                    i.putExtra("fromCenter", true);
                }else{
                    i.putExtra("fromCenter", false);
                }
                i.setClass(BookingPassengerActivity.this, AddPassengerActivity.class);
                startActivityForResult(i,99);
            }
        });

        // The first render uses whatever page of beans is already stored under
        // "passengerInfoBeans".
        getPassengerInfos();
    }
    /**
     * Dispatches on the clicked view's id. Confirm validates the selection and sends the booking
     * request; delete gathers checked pids and asks for confirmation.
     */
    @Override
    public void clickEvent(View uiView) {
        int objID=uiView.getId();
        switch (objID) {
            case R.id.bookingConfirmBtn://显示多选对话框

                // Both actions need a logged-in user.
                if(userBean==null){
                    alertMessage(getResources().getString(R.string.verify_not_login));
                    return;
                }

                int personcount=0;//乘客数量

                // Counts selected passengers per ticket type id. For example, two adults and one
                // child give {1=2, 2=1}.
                WeakHashMap<Integer,Integer> personCountByType=new WeakHashMap<Integer, Integer>();

                ArrayList<PassengerInfo> selectViewContentArray=new ArrayList<PassengerInfo>();

                //每个乘客的内容
                for(int i=0;i<passengers.size();i++){
                    //乘客选中状态
                    boolean isChecked=(Boolean)passengers.get(i).get("click");

                    if(isChecked)
                    {

                        // persiontype holds the display label built in getPassengerInfos. It is
                        // matched against literal labels to get ids 1, 3 and 2, and any other
                        // label keeps the default 1.
                        String keyString=passengers.get(i).get("persiontype").toString();

                        Integer keyId=1;

                        if("成人".equals(keyString)){
                            keyId=1;
                        }else if("军警残".equals(keyString)){
                            keyId=3;
                        }else if("儿童".equals(keyString)){
                            keyId=2;
                        }

                        Integer itemCount=personCountByType.get(keyId);

                        if(itemCount==null){
                            personCountByType.put(keyId, 1);
                        }else{
                            personCountByType.put(keyId, itemCount+1);

                        }
                        // Copies the row map into a PassengerInfo. At this point the certificate
                        // type is still the display label, not its numeric id.
                        PassengerInfo passengerInfo=new PassengerInfo();
                        passengerInfo.setOccupationTypeId(keyId);
                        passengerInfo.setGender(passengers.get(i).get("sex").toString());
                        passengerInfo.setFullName(passengers.get(i).get("name").toString());
                        passengerInfo.setMobile(passengers.get(i).get("phone").toString());
                        // "persionid" is built as "<certificate label> <certificate id>", so index
                        // 0 is the label and index 1 is the number, empty for a blank one. A label
                        // or number containing a space shifts these parts.
                        passengerInfo.setCertID(passengers.get(i).get("persionid").toString().split(" ", -1)[1]);
                        passengerInfo.setPid(passengers.get(i).get("pid").toString());
                        passengerInfo.setCertType(passengers.get(i).get("persionid").toString().split(" ")[0]);
                        passengerInfo.setOccupation(passengers.get(i).get("persiontype").toString());


                        //打包乘客信息,用于第二次
                        selectViewContentArray.add(passengerInfo);
                        personcount+=1;
                    }
                }

                // The number of checked passengers must equal the holder's total ticket "count".
                // For example, with count "3" and two rows checked, the confirm stops here.
                if(personcount!=Integer.parseInt(""+DataUtils.dataHolder.get("count"))){
                    alertMessage(getResources().getString(R.string.hint_passenger_ticket_not_equal));
                    return;
                }

                //选择的车票信息
                ArrayList<SelectTicketInfo> selectTicketsArray=(ArrayList<SelectTicketInfo>)DataUtils.dataHolder.get("selectTicketCountArray");
                totalAmount=0.00;
                if(selectTicketsArray==null)
                {
                    alertMessage(getResources().getString(R.string.hint_passenger_ticket_not_equal));
                    return;
                }
                boolean checkTrue=true;
                // Each ticket type other than 4 needs at least as many selected passengers of that
                // type as tickets of that type; a missing type fails. Type 4 is not checked but
                // still adds to the total. Example: 2 child tickets with only one child selected
                // fails, and 2 tickets at "150.5" add 301.0.
                for(int n=0;n<selectTicketsArray.size();n++){
                    SelectTicketInfo selectTicketInfo=selectTicketsArray.get(n);
                    Integer selectCount=personCountByType.get(selectTicketInfo.getTicketTypeId());
                    if(selectTicketInfo.getTicketTypeId()!=4){
                        if(selectCount==null){
                            checkTrue=false;
                            break;
                        }
                        if(selectCount<Integer.parseInt(selectTicketInfo.getSelectTicketCount())){
                            checkTrue=false;
                            break;
                        }
                    }
                    totalAmount+=Double.parseDouble(selectTicketInfo.getTicketPrice())*Integer.parseInt(selectTicketInfo.getSelectTicketCount());
                }
                if(!checkTrue){
                    alertMessage(getResources().getString(R.string.hint_passenger_ticket_type_not_equal));
                    return;
                }
                // Ascending type id, so the "_" joined lists below go adults (1), children (2),
                // then type 3.
                Collections.sort(selectViewContentArray,new SortByPassengerTypeId());
                DataUtils.dataHolder.put("finishbuy", "YES");
                bookingForm.setPassengerCount(Integer.parseInt(DataUtils.dataHolder.get("count").toString()));
                try {
                    closeProgressDialog();
                    showProgressDialog(getResources().getString(R.string.hint_title_confirm),getResources().getString(R.string.hint_content_confirm));
                    // Registered before the request is sent; the receiver removes itself when the
                    // response arrives.
                    registerReceiver(receiver,   new IntentFilter(CONFIRM_BOOKING_ACTION));
                    System.out.println("4");

                    // The switch has only a default branch, so every seat type takes this path.
                    switch (bookingForm.getSeatType()) {
                        default:
                            OrderInfo orderInfo =(OrderInfo)DataUtils.dataHolder.get("orderBean");
                            System.out.println("5");
                            String outboundDataStrings="";
                            String outboundODStrings="";
                            String outboundTrainNumberStrings="";

                            String inboundDataStrings="";
                            String inboundODStrings="";
                            String inboundTrainNumberStrings="";

                            String go_carNumber="";
                            String go_seatNumber="";
                            String go_quotaID="";

                            String back_carNumber="";
                            String back_seatNumber="";
                            String back_quotaID="";

                            // Default product number, replaced below when tripType is "1".
                            String productNumber="0120120704001";
                            // For each product, the first journey's outbound segments give car,
                            // seat and quota values, each followed by ",", and each product ends
                            // with "@". Example: one product whose two segments are in cars 5 and
                            // 6 gives "5,6,@".
                            for(ProductInfo productInfoData:orderInfo.getProductArrayList()){
                                JourneyInfo journeyInfoData=productInfoData.getJourneyArrayList().get(0);
                                for(SegmentInfo segementInfoData:journeyInfoData.getSegmentArrayList()){
                                    go_carNumber+=segementInfoData.getCarNumber()+",";
                                    go_seatNumber+=segementInfoData.getSeatNumber()+",";
                                    go_quotaID+=segementInfoData.getQuotaID()+",";
                                }
                                go_carNumber+="@";
                                go_seatNumber+="@";
                                go_quotaID+="@";

                                // Return segments are joined in the same comma-and-"@" form.
                                for(SegmentInfo segementInfoData:journeyInfoData.getReturnSegmentArrayList()){
                                    back_carNumber+=segementInfoData.getCarNumber()+",";
                                    back_seatNumber+=segementInfoData.getSeatNumber()+",";
                                    back_quotaID+=segementInfoData.getQuotaID()+",";
                                }
                                back_carNumber+="@";
                                back_seatNumber+="@";
                                back_quotaID+="@";


                            }
                            System.out.println("6");
                            // A direct route gives one "departure,arrival@" entry. A route with
                            // transfers gives one entry per leg, for example "A,B@B,C@" for two
                            // legs, and the same for times and train numbers.
                            if(bookingDepartion.getTransferCount()==0){
                                outboundODStrings=bookingDepartion.getDepartureStation()+","+bookingDepartion.getArrivalStation()+"@";
                                outboundDataStrings=bookingDepartion.getDepartureTime()+","+bookingDepartion.getArrivalTime()+"@";
                                outboundTrainNumberStrings=bookingDepartion.getTrainNumber()+"@";
                            }else{
                                for(Route r:bookingDepartion.getTransferScheduleList()){
                                    outboundODStrings+=r.getDepartureStation()+","+r.getArrivalStation()+"@";
                                    outboundDataStrings+=r.getDepartureTime()+","+r.getArrivalTime()+"@";
                                    outboundTrainNumberStrings+=r.getTrainNumber()+"@";
                                }
                            }

                            // tripType "1" adds the return route's strings in the same format; for
                            // any other trip type the inbound strings stay empty.
                            if(inquiryForm.getTripType().equals("1")){
                                productNumber="0320120704002";
                                if(bookingReturn.getTransferCount()==0){
                                    inboundODStrings=bookingReturn.getDepartureStation()+","+bookingReturn.getArrivalStation()+"@";
                                    inboundDataStrings=bookingReturn.getDepartureTime()+","+bookingReturn.getArrivalTime()+"@";
                                    inboundTrainNumberStrings=bookingReturn.getTrainNumber()+"@";
                                }else{
                                    for(Route r:bookingReturn.getTransferScheduleList()){
                                        inboundODStrings+=r.getDepartureStation()+","+r.getArrivalStation()+"@";
                                        inboundDataStrings+=r.getDepartureTime()+","+r.getArrivalTime()+"@";
                                        inboundTrainNumberStrings+=r.getTrainNumber()+"@";
                                    }
                                }

                            }

                            System.out.println("7");
                            WeakHashMap<String, Object> params=new WeakHashMap<String,Object>();
                            // With a return route present the amount is doubled, for example 301.0
                            // becomes 602.0. The String round trip keeps it a Double.
                            if(bookingReturn!=null){
                                bookingForm.setTotalAmount(Double.parseDouble(String.valueOf(totalAmount*2)));
                            }else{
                                bookingForm.setTotalAmount(Double.parseDouble(String.valueOf(totalAmount)));
                            }
                            DataUtils.dataHolder.put("bookingForm", bookingForm);
                            params.put("bookingForm", bookingForm);
                            params.put("uniqueID", orderInfo.getOrderpnr());
                            params.put("orderID", orderInfo.getOrderID());
                            params.put("posID", "1");
                            // productTotal and goPrice both take the order total already on
                            // orderBean; backPrice is sent empty.
                            params.put("productTotal", orderBean.getOrdertotal());
                            params.put("goPrice", orderBean.getOrdertotal());
                            params.put("backPrice", "");
                            params.put("productNumber", productNumber);

                            params.put("amount_string",bookingForm.getTotalAmount());
                            params.put("outboundODStrings", outboundODStrings);
                            params.put("outboundDataStrings", outboundDataStrings);
                            params.put("outboundTrainNumberStrings", outboundTrainNumberStrings);


                            params.put("inboundODStrings", inboundODStrings);
                            params.put("inboundDataStrings", inboundDataStrings);
                            params.put("inboundTrainNumberStrings", inboundTrainNumberStrings);

                            params.put("productCount", 1);
                            params.put("accommodationClass", bookingForm.getSeatClass());
                            params.put("tripType", inquiryForm.getTripType());
                            params.put("userid",userid);
                            params.put("back_carNumber", back_carNumber);

                            params.put("back_seatNumber", back_seatNumber);
                            params.put("back_quotaID", back_quotaID);

                            params.put("go_carNumber", go_carNumber);
                            params.put("go_seatNumber", go_seatNumber);
                            params.put("go_quotaID", go_quotaID);

                            ArrayList<PassengerInfo> selectedPassengers=new ArrayList<PassengerInfo>();
                            // Recreated here so each confirm starts with empty buffers, including
                            // after the receiver has set them to null.
                            ticketTypeString = new StringBuffer();
                            genderString= new StringBuffer();
                            chineseNameString= new StringBuffer();
                            moblePhoneNumberString= new StringBuffer();
                            documentsString= new StringBuffer();
                            documentsTypeString= new StringBuffer();
                            cerNoString= new StringBuffer();
                            for(int i=0;i<selectViewContentArray.size();i++){
                                PassengerInfo passinfo=selectViewContentArray.get(i);
                                String currGenger=passinfo.getGender();
                                // A gender string equal to the literal "先生" is coded 1, and
                                // anything else is coded 2.
                                genderString.append("先生".equals(currGenger)?"1_":"2_");
                                chineseNameString.append(passinfo.getFullName()+"_");
                                moblePhoneNumberString.append(passinfo.getMobile()+"_");
                                documentsString.append(passinfo.getCertID()+"_");
                                // Turns the certificate label back into its numeric id by
                                // comparing it with the same resources getPassengerInfos used. For
                                // example, the passport label becomes "3_"; a label that matches
                                // none is sent as text.
                                String documentTypeId=passinfo.getCertType().split(" ")[0];
                                if(getResources().getString(R.string.user_cert_idCard).equals(documentTypeId)){
                                    documentTypeId="1";
                                }else if(getResources().getString(R.string.user_cert_militaryCard).equals(documentTypeId)){
                                    documentTypeId="2";
                                }else if(getResources().getString(R.string.user_cert_passportCard).equals(documentTypeId)){
                                    documentTypeId="3";
                                }
                                else if(getResources().getString(R.string.user_cert_gangAoCard).equals(documentTypeId)){
                                    documentTypeId="4";
                                }
                                else if(getResources().getString(R.string.user_cert_taiWanCard).equals(documentTypeId)){
                                    documentTypeId="5";
                                }

                                documentsTypeString.append(documentTypeId + "_");
                                // The certNO list carries the literal "NULL" for every passenger,
                                // so it has one entry per selected passenger.
                                cerNoString.append("NULL_");
                                ticketTypeString.append(passinfo.getOccupationTypeId()+"_");
                                // Copies of the sorted selection are stored on bookingForm and put
                                // back in the holder for later screens.
                                PassengerInfo p = new PassengerInfo();
                                p.setPid(passinfo.getPid());
                                p.setFullName(passinfo.getFullName());
                                p.setCertType(passinfo.getCertType().split(" ")[0]);
                                p.setCertID(passinfo.getCertID());
                                p.setGender(passinfo.getGender());
                                p.setOccupation(passinfo.getOccupation());
                                p.setOccupationTypeId(passinfo.getOccupationTypeId());
                                selectedPassengers.add(p);
                            }
                            bookingForm.setPassengerInfos(selectedPassengers);
                            DataUtils.dataHolder.put("bookingForm", bookingForm);

                            // Cuts the last "_", so "1_2_" becomes "1_2". With no passenger
                            // selected the buffers are empty, substring throws, and the catch
                            // below reports a network error.
                            params.put("gender", genderString.substring(0, genderString.length()-1));
                            params.put("chineseName",chineseNameString.substring(0, chineseNameString.length()-1));
                            params.put("moblePhoneNumber", moblePhoneNumberString.substring(0, moblePhoneNumberString.length()-1));
                            params.put("documents", documentsString.substring(0, documentsString.length()-1));
                            params.put("documentsType", documentsTypeString.substring(0, documentsTypeString.length()-1));
                            params.put("certNO", cerNoString.substring(0, cerNoString.length()-1));
                            params.put("ticketType", ticketTypeString.substring(0, ticketTypeString.length()-1));
                            // terminalID is taken from the holder's "imei" entry.
                            params.put("terminalID",(String)DataUtils.dataHolder.get("imei"));
                            System.out.println("9");
                            // Sent as a GET; the result comes back to the receiver as a
                            // CONFIRM_BOOKING_ACTION broadcast.
                            HttpReq httpreq = new HttpReq("confirmTicket",params,"GET");

                            RestTask task=new RestTask(getApplicationContext(),CONFIRM_BOOKING_ACTION);
                            task.execute(httpreq.getRequest());
                            // Cleared once getRequest has already been used to build the request
                            // that was handed to the task.
                            params.clear();
                            System.out.println("10");
                            break;
                    }

                } catch (Exception e) {
                    // Any failure while building or sending the request closes this path with the
                    // network error message, and the progress dialog opened above is not closed
                    // here.
                    System.out.println("11");
                    alertMessage(getResources().getString(R.string.networkError));
                    e.printStackTrace();
                }



                break;
            // Collects pids from the rows currently on screen whose checkbox is ticked. Rows
            // scrolled off screen rely on the onScroll handler having already recorded their
            // state.
            case R.id.deletepassenger:
                if(userBean==null){
                    alertMessage(getResources().getString(R.string.verify_not_login));
                    return;
                }
                for(int i=0;i<passengerList.getChildCount();i++){
                    String pid=((TextView)passengerList.getChildAt(i).findViewById(R.id.pid)).getText().toString().trim();
                    View view= passengerList.getChildAt(i);
                    if(view!=null){
                        if(((CheckBox) view.findViewById(R.id.click)).isChecked() && !deletePidArray.contains(pid)){
                            deletePidArray.add(pid);
                        }
                    }else{
                        if(deletePidArray.contains(pid)){
                            deletePidArray.remove(pid);
                        }
                    }


                }
                // With nothing selected the user is prompted. Otherwise getTheSelected is called
                // with the confirmation text, and the positive and negative overrides below either
                // start deletion or clear the selection.
                if(deletePidArray.size()==0){
                    alertMessage(getResources().getString(R.string.hint_please_select_deleted_passengers));
                    return;
                }
                getTheSelected(getResources().getString(R.string.hint_confirm_deleted_passengers));

                break;
        }
    }


    private void passengerInfoInputOver(){
        // 界面改变处理
        submitArea.setVisibility(View.GONE);
        bookingConfirmBtn.setVisibility(View.VISIBLE);
        // 改变标题栏
        DataUtils.dataHolder.put("bookingForm", bookingForm);
        initTopbar(getResources().getString(R.string.confirm_booking_title));
    }
    /*
     * 获取新数据并重新绑定到adapter
     */
    private void dataReceive(String jsonString) {
        // Parses a page response into the shared results map. A total that is empty or "null"
        // means 1 page. The page beans and the page total are stored in the holder, where
        // getPassengerInfos reads them to merge the page.
        results= JsonDataParseUtil.parsePassengerInfo(jsonString);
        Integer integer = (Integer) results.get("count");
        closeProgressDialog();

        String total=results.get("total").toString();
        if("".equals(total) || "null".equals(total) || total==null){
            total="1";
        }
        totalpage=Integer.parseInt(total);

        DataUtils.dataHolder.put("passengerInfoBeans",(ArrayList<PassengerInfo>)results.get("passengerInfoBeans"));
        DataUtils.dataHolder.put("totalPage", totalpage.toString());
        getPassengerInfos();
    }

    private void parseJSONResponse(String jsonString) {
        try {
            // Return code "-1" shows the confirm error. "-2" shows the already-ordered message
            // followed by the status value, masked by hideIDCardString when it is 18 characters
            // long. Any other code copies the order identifiers and timestamps onto orderBean and
            // moves on to payment.
            OrderInfo orderBeanTemp =JsonDataParseUtil.resReader(jsonString);
            if(orderBeanTemp.getReturnCode().equals("-1")){
                alertMessage(getResources().getString(R.string.webservice_error_confirm));
                return;
            }else if(orderBeanTemp.getReturnCode().equals("-2")){
                String cerId="";
                if(orderBeanTemp.getStatus().length()==18){
                    cerId=hideIDCardString(orderBeanTemp.getStatus());
                }else{
                    cerId=orderBeanTemp.getStatus();
                }
                alertMessage(getResources().getString(R.string.webservice_error_confirm_ordered)+cerId);
                return;
            }else{
                orderBean.setOrderpnr(orderBeanTemp.getOrderpnr());
                orderBean.setOrderID(orderBeanTemp.getOrderID());
                orderBean.setReturnCode(orderBeanTemp.getReturnCode());
                orderBean.setOrderdate(orderBeanTemp.getOrderdate());
                orderBean.setOrdertime(orderBeanTemp.getOrdertime());
                DataUtils.dataHolder.put("orderBean", orderBean);
                closeProgressDialog();
                Double.valueOf(Double.parseDouble(orderBean.getOrdertotal()));
                // orderBean has already been stored in the holder, so the payment screen finds the
                // updated order there.
                Intent intentBridge=new Intent(BookingPassengerActivity.this,PayMethodSelectActivity.class);
                intentBridge.putExtra("passengerInfo", (Serializable)passengerlistarray);
                passengerlistarray=null;
                startActivity(intentBridge);
            }
        }catch(Exception e) {
            alertMessage(getResources().getString(R.string.networkError));
            e.printStackTrace();
        }
        finally{
            //清空临时计算变量
            results.clear();
        }
    }
    /**
     * One receiver serves the confirm, find and delete actions. Each request registers it again,
     * and it unregisters as its first step, so each registration handles one broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String httpResponse=null;
            try{
                httpResponse = intent.getStringExtra("httpResponse");
                String actionString=intent.getAction();
                unregisterReceiver(receiver);
                // A missing response body is reported as a network error for any action.
                if(httpResponse==null){
                    alertMessage(getResources().getString(R.string.networkError));
                } else if(actionString.equalsIgnoreCase(CONFIRM_BOOKING_ACTION)){
                    parseJSONResponse(httpResponse);
                    genderString=null;
                    chineseNameString=null;
                    moblePhoneNumberString=null;
                    documentsString=null;
                    documentsTypeString=null;
                    cerNoString=null;
                } else if(actionString.equalsIgnoreCase("FIND_PASSENGER_ACTION")){
                    // Cleared before parsing so the scroll handler can ask for further pages
                    // again.
                    isLoading = false;
                    try{
                        dataReceive(httpResponse);
                        closeProgressDialog();
                    }catch(Exception e) {
                        alertMessage(getResources().getString(R.string.networkError));
                        e.printStackTrace();
                    }
                    finally{
                        //清空临时计算变量
                        results.clear();
                    }
                }else if(actionString.equalsIgnoreCase("Delete_PASSENGER_ACTION")){
                    try{
                        // The delete endpoint's body, trimmed, must be "1". Anything else drops
                        // the whole pending selection and shows an error.
                        if(!("1".equalsIgnoreCase(httpResponse.trim()))){
                            deletePidArray.clear();
                            alertMessage(getResources().getString(R.string.networkError));
                            return;
                        }

                        // Pids are deleted one at a time from the end. With [a, b, c], c is sent
                        // first; after its success c is removed and b is sent, then a. Once only
                        // one pid is left and it succeeds, the list is reloaded.
                        if(deletePidArray.size()>1){
                            deletePidArray.remove(deletePidArray.size()-1);
                            sendDeletePassenger();
                            return;
                        }else{
                            // Resetting mPassengerInfo makes getPassengerInfos rebuild the list
                            // from the fresh page instead of appending to the old rows, and
                            // scrolling on loads page 2 next.
                            mPassengerInfo=null;
                            currPage=1;
                            deletePidArray.clear();
                        }
                        // Reloads page 1 from the server; the FIND branch then rebuilds the rows
                        // from scratch because mPassengerInfo is null.
                        registerReceiver(receiver,   new IntentFilter("FIND_PASSENGER_ACTION"));
                        try{
                            WeakHashMap<String,String> params = new WeakHashMap<String,String>();
                            params.put("userid", userBean.getUserID());
                            params.put("currentPage", "1");
                            HttpReq httpReq = new HttpReq("findPassenger",params,"GET");
                            RestTask restTask = new RestTask(getApplicationContext(),"FIND_PASSENGER_ACTION");
                            restTask.execute(httpReq.getRequest());
                        }catch(Exception e){
                            alertMessage(getResources().getString(R.string.networkError));
                            e.printStackTrace();
                        }
                    } catch(Exception e) {
                        alertMessage(getResources().getString(R.string.networkError));
                        e.printStackTrace();
                    }finally{
                        //清空临时计算变量
                        results.clear();
                    }
                }
            } catch (Exception e) {
                alertMessage(context.getResources().getString(R.string.networkError));
            }
        }
    };
    /**
     * Result code 22 from the add screen means the holder now holds a fresh first page; paging is
     * reset and the rows are rebuilt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==22){
            passengerInfoBeans=(ArrayList<PassengerInfo>)DataUtils.dataHolder.get("passengerInfoBeans");
            currPage=1;
            loadingMore = 0;
            mPassengerInfo=null;
            getPassengerInfos();
        }
    }
    /**
     * currPage is the 1-based page sent as currentPage; totalpage is the page count the server
     * reported.
     */
    Integer currPage=1;
    Integer totalpage=1;
    /**
     * True while a page request is outstanding, so onScroll does not send another.
     */
    private boolean isLoading = false;
    /*
     * 发送加载乘客请求
     */
    private void sendFindPassenger(){
        if(passengerList!=null)
            passengerList.setOnScrollListener(null);
        registerReceiver(receiver,   new IntentFilter("FIND_PASSENGER_ACTION"));
        try{
            WeakHashMap<String,String> params = new WeakHashMap<String,String>();
            params.put("userid", userBean.getUserID());
            params.put("currentPage", Integer.toString(currPage));
            HttpReq httpReq = new HttpReq("findPassenger",params,"GET");
            RestTask restTask = new RestTask(getApplicationContext(),"FIND_PASSENGER_ACTION");
            isLoading = true;
            restTask.execute(httpReq.getRequest());
        }catch(Exception e){
            alertMessage(getResources().getString(R.string.networkError));
            e.printStackTrace();
        }
    }
    /*
     * 发送删除乘客请求
     */
    private void sendDeletePassenger(){
        if(deletePidArray.size()==0)return;
        registerReceiver(receiver,   new IntentFilter("Delete_PASSENGER_ACTION"));

        try{
            WeakHashMap<String,String> params = new WeakHashMap<String,String>();
            params.put("pid", deletePidArray.get(deletePidArray.size()-1));
            HttpReq httpReq = new HttpReq("deletePassenger",params,"GET");
            RestTask restTask = new RestTask(getApplicationContext(),"Delete_PASSENGER_ACTION");
            restTask.execute(httpReq.getRequest());

        }catch(Exception e){
            alertMessage(getResources().getString(R.string.networkError));
            e.printStackTrace();
        }
    }
    /*
     * 合并乘客数据并刷新列表
     */
    private void getPassengerInfos(){
        passengerInfoBeans=(ArrayList<PassengerInfo>)DataUtils.dataHolder.get("passengerInfoBeans");
        if(mPassengerInfo==null){
            if (!fromCenter) {
                PassengerInfo userInfo = new PassengerInfo();
                userInfo.setFullName(userBean.getFullname());
                userInfo.setPid(userBean.getUserID());
                if (getStringByStringId(R.string.gender_for_bean).equals(userBean.getGender()))
                    userInfo.setGender("1");
                else
                    userInfo.setGender("2");
                userInfo.setMobile(userBean.getMobile());
                userInfo.setCertType(userBean.getIdentificationType());
                userInfo.setCertID(userBean.getIdentificationNumber());
                if ("adult".equals(userBean.getOccupation())) {
                    userInfo.setOccupation("1");
                } else {
                    userInfo.setOccupation(userBean.getOccupation());
                }
                passengerInfoBeans.add(0, userInfo);
            }
        }

        // A missing, empty or "null" page total counts as 1.
        String total=(String)DataUtils.dataHolder.get("totalPage");
        if("".equals(total) || "null".equals(total) || total==null){
            total="1";
        }
        totalpage=Integer.parseInt(total);
        PassengerInfos passengerInfos =new PassengerInfos();
        passengerInfos.setPassengerInfos(passengerInfoBeans.toArray(new PassengerInfo[passengerInfoBeans.size()]));
        // A fresh start adopts this page; otherwise the page is appended after the rows already
        // held. For example, 10 old rows and 10 new give 20.
        if(mPassengerInfo==null){
            mPassengerInfo=passengerInfos;
        } else{
            List<PassengerInfo> newPassengers = Arrays.asList(passengerInfos.getPassengerInfos());
            List<PassengerInfo> oldPassengers = Arrays.asList(mPassengerInfo.getPassengerInfos());
            List<PassengerInfo> allPassengers = new ArrayList<PassengerInfo>();
            allPassengers.addAll(oldPassengers);
            allPassengers.addAll(newPassengers);
            PassengerInfo[] nowPassengers=allPassengers.toArray(new PassengerInfo[allPassengers.size()]);
            mPassengerInfo.setPassengerInfos(nowPassengers);


        }
        // With fewer than 6 rows in total, paging goes back to page 1. With more, an empty new
        // page returns early and leaves the current rows as they are.
        if(mPassengerInfo.getPassengerInfos().length < 6){
            currPage=1;
            loadingMore = 0;
        }else{
            if(passengerInfos.getPassengerInfos().length!=0){

            }else{
                loadingMore = 0;
                return;
            }

        }
        // The previous row count is used after the rebuild to scroll so that the first newly added
        // row is at the top.
        int tempTotal = passengers.size();

        passengers.clear();
        for (PassengerInfo passengerBean : mPassengerInfo.getPassengerInfos()) {
            WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
            map.put("pid", passengerBean.getPid());
            map.put("name", passengerBean.getFullName());
            String gender = "";
            if ("1".equals(passengerBean.getGender())) {
                gender = getResources().getString(R.string.gender_for_male);
            } else {
                gender = getResources().getString(R.string.gender_for_female);
            }
            map.put("sex", gender);
            map.put("phone", passengerBean.getMobile());
            String certContent = passengerBean.getCertType();
            String certId = passengerBean.getCertID();
            // A blank or "null" id becomes a single space, so persionid still has the "label id"
            // form that clickEvent splits.
            if ("".equals(certId) || "null".equalsIgnoreCase(certId) || certId == null) {
                certId = " ";
            }

            // Turns the numeric certificate type into "label id". Type "1" also stores a masked id
            // under "cerid". Any type not listed, "3" included, gets the passport label. Example:
            // type "2" with id "X1" gives the military label, a space and "X1".
            if ("1".equals(certContent)) {
                map.put("cerid", hideIDCardString(certId));
                certContent = (getResources().getString(R.string.user_cert_idCard)).trim() + " " + certId;
            } else if ("2".equals(certContent)) {
                certContent = (getResources().getString(R.string.user_cert_militaryCard)).trim() + " " + certId;
            } else if ("4".equals(certContent)) {
                certContent = (getResources().getString(R.string.user_cert_gangAoCard)).trim() + " " + certId;
            } else if ("5".equals(certContent)) {
                certContent = (getResources().getString(R.string.user_cert_taiWanCard)).trim() + " " + certId;
            } else {
                certContent = (getResources().getString(R.string.user_cert_passportCard)).trim() + " " + certId;

            }

            map.put("persionid", certContent);
            // Occupation id to label: "1" adult, "3" soldier1, "2" child, anything else the
            // literal "其它". clickEvent maps these labels back to ids.
            String persontype = passengerBean.getOccupation();
            if ("1".equals(persontype)) {
                persontype = getResources().getString(R.string.ticket_type_adult);
            } else if ("3".equals(persontype)) {
                persontype = getResources().getString(R.string.ticket_type_soldier1);
            } else if ("2".equals(persontype)) {
                persontype = getResources().getString(R.string.ticket_type_child);
            } else {
                persontype = "其它";
            }

            map.put("persiontype", persontype);

            // Selection is restored from deletePidArray, so checked rows stay checked after a
            // rebuild or a page load.
            if (deletePidArray.contains(passengerBean.getPid())) {
                map.put("click", true);
            } else {
                map.put("click", false);
            }
            // Rows can be edited only in manage mode.
            if (fromCenter) {
                map.put("canmodify", true);
            } else {
                map.put("canmodify", false);
            }
            passengers.add(map);
        }

        closeProgressDialog();
        initPassengerData();
        passengerList.setSelectionFromTop(tempTotal, passengerList.getHeight());
    }
    /*
   * 初始化adapter
   */
    protected void initPassengerData() {
        // A new adapter is made on each rebuild. It shares both the row list and deletePidArray
        // with this screen, so checkbox changes in the adapter and here act on the same data.
        passengerInfoAdapter = new PassengerInfoListAdapter(this.getApplicationContext());
        passengerInfoAdapter.setActivityContext(this);
        passengerInfoAdapter.setList(passengers);
        passengerInfoAdapter.setDeleteArray(deletePidArray);
        if(passengerList==null){
            passengerList=(ListView)findViewById(R.id.personinfoList);
        }
        passengerList.setAdapter(passengerInfoAdapter);

        passengerList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // 同步可见行的勾选状态
                String tempid="";
                // Child i of the list is row firstVisibleItem+i. Its checkbox state is copied into
                // deletePidArray and into that row's "click" flag, so the selection survives
                // scrolling and rebuilding.
                for(int i=0;i<passengerList.getChildCount();i++){
                    tempid=((TextView) passengerList.getChildAt(i).findViewById(R.id.pid)).getText().toString();
                    if(((CheckBox)passengerList.getChildAt(i).findViewById(R.id.click)).isChecked()){
                        if(!deletePidArray.contains(tempid)){
                            deletePidArray.add(tempid);
                            passengers.get(i+firstVisibleItem).put("click", true);
                        }
                    }else{
                        if(deletePidArray.contains(tempid)){
                            deletePidArray.remove(tempid);
                            passengers.get(i+firstVisibleItem).put("click", false);
                        }
                    }
                }
                // 滚动到底部时加载下一页
                if(lastInScreen == totalItemCount){
                    if(lastInScreen > 0
                            && loadingMore == 0
                            && currPage<(totalpage)
                            && !isLoading){
                        currPage++;
                        sendFindPassenger();
                    }
                }
            }
        });

        closeProgressDialog();
    }
    /**
     * Confirming the delete prompt starts the one-at-a-time delete chain.
     */
    @Override
    protected void executePositiveButtonClick() {
        sendDeletePassenger();
    }
    /**
     * Cancelling the delete prompt drops the whole pending selection.
     */
    @Override
    protected void executeNegativeButtonClick() {
        deletePidArray.clear();
    }
    /*
     * 刷新乘客列表
     */
    public void initAdapter()
    {
        if(passengerInfoAdapter == null)
        {
            passengerInfoAdapter = new PassengerInfoListAdapter(this);
            passengerList.setAdapter(passengerInfoAdapter);
        }else
            passengerInfoAdapter.notifyDataSetChanged();
    }
    /**
     * 初始化时间
     * @param times
     */
    private void setInitStartTimes(long[] times){
        // Keeps the array and copies its four slots into the live countdown fields.
        this.times= times;
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];
    }
    /**
     * 倒计时减一秒
     */
    private void computeTime(){
        msecond--;
        if(msecond < 0){
            mmin--;
            msecond = 59;
            if(mmin < 0){
                mmin = 59;
                mhour = mhour - 1;
                if(mhour < 0){
                    mhour = 59;
                    mday--;
                }
            }
        }
    }
    /**
     * The only message type the handler acts on.
     */
    private static final int TIME_CHANGED = 1;
    /**
     * Each tick decrements the countdown and redraws the message with minutes and seconds. It
     * colors from index 16 up to 23 when the text is 47 characters long, up to 22 when it is 46,
     * and leaves other lengths plain. At 0:00 it stops rescheduling and, in booking mode, disables
     * the confirm button and turns it gray.
     */
    final Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_CHANGED:
                    computeTime();
                    messageview.setText(String.format(getResources().getString(R.string.hpe_message_view_text), mmin,msecond));
                    SpannableString spannableString= new SpannableString(messageview.getText().toString());
                    ForegroundColorSpan fc = new ForegroundColorSpan(getResources().getColor(R.color.hpe_remaining_tickets));
                    if(messageview.getText().length()==47)
                        spannableString.setSpan(fc, 16, 23, 0);
                    else if(messageview.getText().length()==46)
                        spannableString.setSpan(fc, 16, 22, 0);

                    messageview.setText(spannableString);

                    if (mmin <= 0 && msecond <= 0)
                    {
                        if(!fromCenter){
                            bookingConfirmBtn.setEnabled(false);
                            bookingConfirmBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.hpe_gray_btn_bg));
                        }
                    }else{
                        Message message = handler.obtainMessage(TIME_CHANGED); //Message
                        handler.sendMessageDelayed(message, 1000); // send message
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Orders passengers by full name, case-insensitive, descending, by comparing the second
     * argument with the first; for example "Bob" sorts before "alice".
     */
    class SortByNameDescending implements Comparator{

        @Override
        public int compare(Object obj1, Object obj2) {

            PassengerInfo p1=(PassengerInfo)obj1;
            PassengerInfo p2=(PassengerInfo)obj2;

            return p2.getFullName().compareToIgnoreCase(p1.getFullName());
        }
    }


    /**
     * Orders passengers by ascending occupationTypeId using Integer.compareTo, so a null type id
     * throws.
     */
    class SortByPassengerTypeId implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            PassengerInfo s1=(PassengerInfo)o1;
            PassengerInfo s2=(PassengerInfo)o2;
            return s1.getOccupationTypeId().compareTo(s2.getOccupationTypeId());
        }
    }
}

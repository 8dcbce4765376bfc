/*
 * Fetches the user's ticket records from the "tickets" REST endpoint one page at a time and shows
 * them in a ListView, opening a detail screen when a row is tapped. getTicketInfo registers a
 * receiver and sends the request for currentPage. The receiver parses the JSON reply, stores
 * totalCount and hands the page to getTickets. getTickets merges the page into mTicketInfos,
 * rebuilds the static row list from every loaded ticket and calls initData, which sets a new
 * adapter and a scroll listener that asks for the next page at the end of the list. The scroll
 * listener is removed before each request and set again only when a reply yields rows, so one page
 * loads at a time.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.op40.android.adapter.UserAccountTicketListAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.TimeFormatUtil;
import cn.com.op40.dischannel.rs.entity.TicketInfo;
import cn.com.op40.dischannel.rs.entity.wrapper.Tickets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 用户购票记录查询类
 *
 */
public class UserAccountTicketListActivity extends BaseActivity {

    /**
     * Row maps for the adapter, one per loaded ticket in the order of mTicketInfos; static, so
     * every instance of this screen shares it, and onCreate replaces it.
     */
    public static List<WeakHashMap<String, Object>> tickets;
    /**
     * Static list of every loaded TicketInfo, cleared and refilled in the same order as the row
     * maps each time a page arrives.
     */
    public static List<TicketInfo> allTickets = new ArrayList<TicketInfo>();
    public ListView ticketsList;
    public static final int USER_ACCOUNT_ORDERS = 4;
    /**
     * Paging gate read by the scroll listener: 0 lets the next page be requested, 1 stops further
     * requests once a short page has arrived.
     */
    private int loadingMore = 0;
    private int currentPage = 1;
    /**
     * Ticket total reported in the reply's totalCount; the scroll listener stops paging once the
     * row count reaches it.
     */
    private int totalCount;
    private UserAccountTicketListAdapter ticketAdapter = null;
    private View footerView;
    private static final String INQUIRY_ACCOUNT_TICKET_ACTION = "INQUIRY_ACCOUNT_TICKET_ACTION";
    private static final String INQUIRY_MORE_ACTION = "INQUIRY_MORE_ACTION";
    /**
     * Every ticket loaded so far: the first reply is kept as is and later pages are merged into
     * its array, so row positions index straight into it.
     */
    private Tickets mTicketInfos;

    /**
     * 界面加载方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpe_account_ticket_list);
        initTopbar(getStringByStringId(R.string.hpe_user_center_text_myticket));

        Button closeButton = (Button) findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Made new for each screen because the field is static and would otherwise still hold rows
        // from an earlier visit.
        tickets = new ArrayList<WeakHashMap<String, Object>>();
        initView();
    }

    /**
     * Overridden with an empty body, so this screen does no login-status work of its own.
     */
    @Override
    public void initLoginStatus() {
    }

    /**
     * 初始化组件 get data and show them on pages
     */
    public void initView() {
        footerView = View.inflate(this,
                R.layout.hpe_listview_footer, null);
        getTicketInfo();
    }

    private void getTicketInfo() {
        // Detaching the scroll listener keeps scroll events from starting another page request
        // while this one is in flight; initData attaches it again.
        if (ticketsList != null) {
            ticketsList.setOnScrollListener(null);
        }

        try {
            closeProgressDialog();
            // A request is sent only when the status is "1"; any other value shows the network
            // error alert instead.
            if (networkStatus.equals("1")) {
                showProgressDialog(
                        getResources().getString(R.string.hint_title_tickets),
                        getResources().getString(
                                R.string.hint_content_tickets));
                try {

                    // One registration per request; the receiver unregisters itself in onReceive,
                    // so the next page can register it again.
                    IntentFilter filer = new IntentFilter(
                            INQUIRY_ACCOUNT_TICKET_ACTION);
                    registerReceiver(receiver, filer);
                    WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
                    params.put("userid", userBean.getUserID());
                    params.put("currentPage", currentPage);
                    params.put("pageSize", "15");
                    HttpReq httpreq = new HttpReq(
                            "tickets", params,
                            "GET");
                    // RestTask gets the same action string that the filter and onReceive test for.
                    RestTask task = new RestTask(this,
                            INQUIRY_ACCOUNT_TICKET_ACTION);
                    task.execute(httpreq.getRequest());
                    params.clear();
                } catch (Exception e) {
                    alertMessage(getResources().getString(
                            R.string.networkError));
                    e.printStackTrace();
                }
            } else {
                alertMessage(getResources().getString(R.string.networkError));
            }
        } catch (Exception e) {
            alertMessage(getResources().getString(R.string.networkError));
        }
    }

    private void getTickets() {
        // The page comes from the results map filled by the receiver, which clears that map after
        // this method returns.
        Tickets ticketInfos = (Tickets) results.get("tickets");
        if (mTicketInfos == null) {
            mTicketInfos = ticketInfos;
        } else {
            List<TicketInfo> pageTickets = Arrays.asList(ticketInfos.getTickets());
            List<TicketInfo> loadedTickets = Arrays.asList(mTicketInfos.getTickets());
            List<TicketInfo> combine = new ArrayList<TicketInfo>();
            combine.addAll(pageTickets);
            combine.addAll(loadedTickets);
            // Merged tickets are sorted with SortByOrderId, so rows follow getQuotaid in
            // descending order rather than page order.
            Collections.sort(combine, new SortByOrderId());
            TicketInfo[] arrayTickets = combine.toArray(new TicketInfo[combine.size()]);
            mTicketInfos.setTickets(arrayTickets);
        }

        // A page with fewer than 10 tickets is treated as the last one: loadingMore becomes 1, so
        // the scroll listener stops paging, and currentPage goes back to 1. For example, a final
        // page of 4 tickets ends paging.
        if (ticketInfos.getTickets().length < 10) {
            currentPage = 1;
            loadingMore = 1;
        } else if (ticketInfos.getTickets().length == 0) {
            loadingMore = 0;
            return;
        }
        // Row count before the rows are rebuilt from all pages. For example, with 15 rows already
        // shown the new rows start at position 15, which is where the list is scrolled afterwards.
        int tempTotal = tickets.size();
        tickets.clear();
        allTickets.clear();
        // Every loaded ticket is turned into a row again, so the rows always cover all pages in
        // sorted order.
        for (TicketInfo ticketInfo : mTicketInfos.getTickets()) {
            allTickets.add(ticketInfo);
            WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
            map.put("journeyInfo", ticketInfo.getDeparturestationname() + "-" + ticketInfo.getArrivalstationname());
            map.put("orderDate", ticketInfo.getTrainNumber() + " " + ticketInfo.getDeparturedate() + " " + ticketInfo.getDeparturetime().substring(0, 5));
            // Check-in time is 600000 ms (ten minutes) before departure, built from the departure
            // date and time joined with "T"; characters 11 to 15 of the formatted result are
            // shown.
            long checkinTimeLong = TimeFormatUtil.getTimeLong(ticketInfo.getDeparturedate() + "T" + ticketInfo.getDeparturetime()) - 600000L; // 获取验证时间
            String checkinTimeString = TimeFormatUtil.getTimeString(checkinTimeLong);
            map.put("checkinTime", checkinTimeString.substring(11, 16));
            // A server value of "null", in any letter case, is shown as an empty entrance.
            map.put("ticketEntrance", ("null".equalsIgnoreCase(ticketInfo.getTicketCheckin()) ? "" : ticketInfo.getTicketCheckin()));
            String boardMethod = "";
            // A trimmed boarding method of "1" shows the ID-card text; any other value shows the
            // paper-ticket text.
            if (ticketInfo.getBoardingmethod().trim().equals("1")) {
                boardMethod = getResources().getString(
                        R.string.user_cert_idCard);
            } else {
                boardMethod = getResources().getString(
                        R.string.board_method_paper);
            }

            map.put("boardMethod", boardMethod);
            tickets.add(map);
        }

        if (tickets.size() == 0) {
            closeProgressDialog();

            alertMessage(getString(R.string.webservice_no_ticket_found));
            return;
        } else {
            closeProgressDialog();

            initData();
            ticketsList.setSelectionFromTop(tempTotal, ticketsList.getHeight());
        }
    }

    protected void initData() {
        // A new adapter is built for each page and set on the list, so the list is redrawn from
        // the full row list.
        ticketAdapter = new UserAccountTicketListAdapter(
                getApplicationContext());
        ticketAdapter.setList(tickets);

        if (ticketsList == null) {
            ticketsList = (ListView) findViewById(R.id.ticketList);
        }
        ticketsList.setAdapter(ticketAdapter);

        ticketsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // The next page is requested only when the last row is on screen, the list is not
                // empty, paging has not been stopped and fewer rows are loaded than totalCount.
                // For example, with 15 of 40 rows loaded and row 15 visible, currentPage goes from
                // 1 to 2.
                if (lastInScreen == totalItemCount && lastInScreen > 0 && loadingMore == 0 && tickets.size() < totalCount) {
                    currentPage++;
                    getTicketInfo();
                }
            }
        });

        ticketsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions match indexes in mTicketInfos because the rows were built from
                // that array in order; the bounds check ignores a position past its end.
                if (mTicketInfos != null && mTicketInfos.getTickets() != null && mTicketInfos.getTickets().length > position) {
                    // The tapped ticket goes through the shared DataUtils.dataHolder map under
                    // "ticketInfo"; the intent itself carries no extras.
                    DataUtils.dataHolder.put("ticketInfo", mTicketInfos.getTickets()[position]);
                    Intent intent = new Intent();
                    intent.setClass(UserAccountTicketListActivity.this,
                            UserAccountTicketDetailActivity.class);
                    startActivity(intent);
                }

            }
        });
        closeProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 执行返回
     */
    @Override
    protected void executeButtonClick() {
        removeActivity();
    }

    /**
     * 请求网络得到的数据，用于分析处理
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // A totalCount of "0" or a null parse result shows the no-ticket alert; otherwise
        // totalCount is stored and the page goes to getTickets.
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String response = intent.getStringExtra("httpResponse");
                String actionString = intent.getAction();
                if (response == "") {
                    return;
                }

                UserAccountTicketListActivity.this.unregisterReceiver(receiver);
                if (actionString.equalsIgnoreCase(INQUIRY_ACCOUNT_TICKET_ACTION)) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        if ("0".equals(jObject.getString("totalCount"))) {
                            alertMessageWithClkEvent(getResources().getString(R.string.hpe_account_ticket_hint_no_ticket));
                            closeProgressDialog();
                            return;
                        }

                        results = JsonDataParseUtil.parseTickets(response);
                        if (results == null) {
                            alertMessageWithClkEvent(getResources().getString(R.string.hpe_account_ticket_hint_no_ticket));
                            closeProgressDialog();
                            return;
                        }
                        // Stored before getTickets runs, because the scroll listener set there
                        // compares the row count with it.
                        totalCount = Integer.parseInt(jObject.get("totalCount")
                                .toString().trim());
                        getTickets();
                    } catch (Exception e) {
                        alertMessage(getResources().getString(
                                R.string.networkError));
                        e.printStackTrace();
                    } finally {
                        // results is cleared after each reply, whether or not getTickets finished.
                        if (results != null)
                            results.clear();
                    }
                }
            } catch (Exception e) {
                alertMessage(context.getResources().getString(
                        R.string.networkError));
                e.printStackTrace();
            }

        }
    };

    /**
     * Orders tickets by getQuotaid in descending order, by comparing the second ticket's value
     * with the first's.
     */
    class SortByOrderId implements Comparator {
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            TicketInfo ticket1 = (TicketInfo) object1; // 必须进行转换
            TicketInfo ticket2 = (TicketInfo) object2;
            return ticket2.getQuotaid().compareTo(ticket1.getQuotaid());
        }
    }

}

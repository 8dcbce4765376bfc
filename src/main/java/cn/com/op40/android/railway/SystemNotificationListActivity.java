/*
 * Shows a paged list of notices for the station stored under "defaultstation" in
 * DataUtils.dataHolder. onCreate sets up the views and asks for page 1; sendGetStationNotification
 * opens a progress dialog, registers the receiver for "stationnotification" broadcasts and starts
 * a RestTask carrying the page, page size and station name. The receiver unregisters itself on
 * each reply, parses it, stores the notices under "stationnotifications" and calls initView.
 * initView rebuilds the static row list, and loadData binds it to the adapter and page bar. Every
 * page bar callback repeats the request for the bar's current page, so each page change costs one
 * request and one receiver registration.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.op40.android.adapter.SystemNotificationListAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.StationNotification;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.lib.pagebar.PageBarView;
import cn.com.op40.lib.pagebar.PageEvent;
import cn.com.op40.lib.pagebar.PageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 系统消息通知列表
 */
public class SystemNotificationListActivity extends  BaseActivity implements PageListener{
    
	// 通知列表适配器
    private SystemNotificationListAdapter notificationAdapter = null;
    /**
     * Rows built by initView, each keyed "title", "date", "content" and "hasViewed". The item
     * click handler reads this list by list position, so row order must match the adapter's order.
     */
    public static List<WeakHashMap<String, Object>> notifications;  
    // 系统通知列表
    public ListView notificationListView;
    private PageBarView pageViewBar;
    /**
     * Total record count taken from the "totalCount" field of the latest reply. It starts at 0 and
     * keeps its old value when the field is missing, "null" or not a number.
     */
    private int totalCount = 0;
    
    // 当前在驿站
    private AbstractStation station;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpe_system_notification_list);
        // 最近在驿站
        station = (AbstractStation)DataUtils.dataHolder.get("defaultstation");
        //初始化titlebar
        initTopbar(this.getStringByStringId(R.string.station_notification_title));
        
        Button closeButton = (Button) this.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must exist before the first reply arrives, because initView clears it rather
        // than creating it.
        notifications = new ArrayList<WeakHashMap<String, Object>>();
        notificationListView = (ListView) findViewById(R.id.notificationList);
        // 获取驿站通知
        sendGetStationNotification(1);
        // The adapter can be created after the request has started. The receiver's onReceive runs
        // on the main thread, so it cannot run before onCreate returns and the adapter exists.
        notificationAdapter = new SystemNotificationListAdapter(getApplicationContext());
        
        pageViewBar = (PageBarView)this.findViewById(R.id.pager);
        pageViewBar.addPagedListener(this);
        // Uses the same MainConfig.pageSize that is sent as "pageSize" in each request, so the
        // page bar and the server agree on how many rows make up a page.
        pageViewBar.setPageSize(MainConfig.pageSize);
    }

    /**
     * Called with page 1 from onCreate and with the page bar's current page from the page
     * callbacks. Each call re-registers the receiver, and that receiver is removed again only when
     * a reply arrives.
     */
    private void sendGetStationNotification(int currentPage){
        if (notificationListView != null) {
            // Clears any scroll listener, so the list responds only to the item click handler set
            // below.
            notificationListView.setOnScrollListener(null);
            notificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // 将当前选定的数据放入静态数据区
                    DataUtils.dataHolder.put("content", notifications.get(position).get("content"));
                    
                    // getChildAt counts only visible children, so the adapter position is shifted
                    // by the first visible position. For example, position 12 with first visible
                    // 10 gives child 2.
                    View v = notificationListView.getChildAt(position - notificationListView.getFirstVisiblePosition());
                    TextView titleText = (TextView) v.findViewById(R.id.notificationTitleText);
                    // 文字颜色
                    titleText.setTextColor(0xffA5A5A5);
                    
                    Button detailBtn = (Button) v.findViewById(R.id.detailBtn);
                    detailBtn.setBackgroundResource(R.drawable.hpe_detail_btn_normal);

                    // 进入公告详细
                    Intent intent = new Intent(SystemNotificationListActivity.this, SystemNotificationDetailActivity.class);
                    SystemNotificationListActivity.this.startActivity(intent);
                }
            });
        }
        // Closes a dialog left from an earlier request before the new one opens, so at most one
        // progress dialog shows at a time.
        closeProgressDialog();

        // 进度条对话框
        this.showProgressDialog(getStringByStringId(R.string.alert_title_warning), getStringByStringId(R.string.is_retriving_station_notification));
        // 注册监听
        this.registerReceiver(receiver, new IntentFilter("stationnotification"));
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("pageSize", String.valueOf(MainConfig.pageSize));
        // Needs onCreate to have found a station under "defaultstation"; without one, this call
        // throws before any request is sent.
        params.put("stationName", station.getStationName());
        // 请求
        HttpReq httpreq = new HttpReq("stationNotice", params, "GET");
        try {
            // 发起异步请求
            RestTask task = new RestTask(getApplicationContext(), "stationnotification");
            task.execute(httpreq.getRequest());
            
            params.clear();
        } catch (IOException e) {
            // An IOException is only printed, and no task is started.
            e.printStackTrace();
        }
    }    
    
    /** 初始化通知数据列表 */
    public void initView() {
        //通知集合
        @SuppressWarnings("unchecked")
        ArrayList<StationNotification> notifyList = (ArrayList<StationNotification>)DataUtils.dataHolder.get("stationnotifications");
        // 删除数据源
        notifications.clear();
             
        // Assumes the receiver stored a list under "stationnotifications" before calling this
        // method. It does so only when the reply held at least one notice.
        for (StationNotification notice : notifyList) {
            WeakHashMap<String, Object> row = new WeakHashMap<String, Object>();
            
            // Content longer than 10 characters is cut to a 10-character preview plus "...". For
            // example, 15 characters become 10 characters plus the three dots. Shorter content is
            // shown whole.
            row.put("title", notice.getContent().length()>10?notice.getContent().substring(0, 10)+"...":notice.getContent());
            row.put("date", notice.getLeaveDate());
            row.put("content", notice.getContent());
            // The notice's message code is stored as the viewed flag for the adapter to read.
            row.put("hasViewed", notice.getMsgCode());
            
            notifications.add(row);
        }
        loadData();
    }
    
    // 载入数据
    protected void loadData() {
        // 设定数量
        pageViewBar.setCount(totalCount);
        // 设定记录总数
        notificationAdapter.setCount(totalCount);
        // 加载数据列表
        notificationAdapter.setList(notifications);
        // The page bar and the adapter both receive totalCount as parsed from the latest reply,
        // not the size of the current page.
        notificationListView.setAdapter(notificationAdapter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is normally already unregistered after each reply, so this uses the
        // conditional unregister rather than a plain unregisterReceiver call.
        unregisterIfRegistered(receiver);
    }

    @Override
    protected void executeButtonClick() {
        //移除当前activity
        removeActivity();               
    }
    
    /**
     * 后台请求处理
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 接收后台返回的数据
                String response = intent.getStringExtra("httpResponse");
                String actionString = intent.getAction();
                // 移除 broadcast listener
                SystemNotificationListActivity.this.unregisterReceiver(receiver);
                // A null "httpResponse" extra is treated as a network failure: the dialog closes
                // and an error alert is shown.
                if (response == null) {
                    //关闭进度对话框
                    SystemNotificationListActivity.this.closeProgressDialog();
                    // 错误提示
                    alertMessageWithClkEvent(SystemNotificationListActivity.this.getStringByStringId(R.string.networkError));
                } else if (actionString.equalsIgnoreCase("stationnotification")) {
                    try {
                        //关闭进度对话框
                        SystemNotificationListActivity.this.closeProgressDialog();
                        HashMap<String, Object> parsedReply = JsonDataParseUtil.parseStationNotification(response);
                        JSONObject jsonObject = new JSONObject(response);
                        try {
                            // JSONObject.get throws when "totalCount" is absent. The empty catch
                            // then leaves totalCount unchanged, just as the literal string "null"
                            // does.
                            if(jsonObject.get("totalCount") != null && !"null".equals(jsonObject.get("totalCount").toString().trim())) {
                                totalCount = Integer.parseInt(jsonObject.get("totalCount").toString().trim());
                            }
                        } catch (Exception e) {
                            
                        }
                        @SuppressWarnings("unchecked")
                        List<StationNotification> stationNotifications = (List<StationNotification>)parsedReply.get("stationnotifications");
                        // An empty page keeps the previous rows on screen and only shows the
                        // no-notifications hint.
                        if ( stationNotifications.size() > 0) {
                            // 将数据放入静态数据区
                            DataUtils.dataHolder.put("stationnotifications", stationNotifications);                          
                            // 初始化UI
                            initView();
                        } else {
                            // 错误提示
                            alertMessageWithClkEvent(SystemNotificationListActivity.this.getStringByStringId(R.string.hpe_account_ticket_hint_no_notifications));
                        }
                    } catch (Exception e) {
                        // Any failure while parsing the reply is reported as a network error.
                        alertMessageWithClkEvent(SystemNotificationListActivity.this.getStringByStringId(R.string.networkError));
                        e.printStackTrace();
                    }  
                }
            } catch (Exception e) {
                // Catches anything thrown outside the parsing block, such as a null action string.
                alertMessage(SystemNotificationListActivity.this.getStringByStringId(R.string.networkError));
            }        
        }
    };

    @Override
    public void onFirstPage(PageEvent e) {
        // The bar's current page decides which page is requested, while the event code moves the
        // adapter's own page index.
        sendGetStationNotification(pageViewBar.getCurrentPage());
        notificationAdapter.gotoPage(e.getEventCode());
    }

    @Override
    public void onLastPage(PageEvent e) {
        sendGetStationNotification(pageViewBar.getCurrentPage());
        notificationAdapter.gotoPage(e.getEventCode());
    }

    @Override
    public void onNextPage(PageEvent e) {
        sendGetStationNotification(pageViewBar.getCurrentPage());
        notificationAdapter.gotoPage(e.getEventCode());
    }

    @Override
    public void onPrevPage(PageEvent e) {
        sendGetStationNotification(pageViewBar.getCurrentPage());
        notificationAdapter.gotoPage(e.getEventCode());
    }

    @Override
    public void onGotoPage(PageEvent e, int page) {
        sendGetStationNotification(pageViewBar.getCurrentPage());
        notificationAdapter.gotoPage(e.getEventCode());
    }
}

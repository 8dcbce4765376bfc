/*
 * Lets the user pick one of the fast-pay cards already bound to the account, or open the credit or
 * debit payment screens. onCreate reads the order and the IsBind card data from
 * DataUtils.dataHolder. installView then turns each card into a map of strings, which both feeds
 * the list adapter and is returned to the caller when a row is tapped. Both the back button and a
 * row tap answer with result code 0; the caller tells them apart by the "activity" extra, which is
 * empty for back and "other" for a chosen card.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.Card;
import cn.com.op40.dischannel.rs.entity.IsBind;
import cn.com.op40.dischannel.rs.entity.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面名称：卡类型选择
 * 
 */
public class FastPaySelectActivity extends BaseActivity {

	/**
	 * Holds one map per bound card, in the order getCards returns them, so a ListView row position
	 * indexes straight into it.
	 */
	ArrayList<HashMap<String, String>> list;

	IsBind bind;

	private int listLength;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		orderBean = (OrderInfo)DataUtils.dataHolder.get("orderBean");

		this.setContentView(R.layout.hpe_fastpay_select);

		// TOPBAR
		initTopbar(this.getStringByStringId(R.string.payment_fast_pay));

		TextView backBtn = (TextView) this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Empty "activity" and "cardtype" extras mark that no card was chosen.
				intent.putExtra("activity", "");
				intent.putExtra("cardtype", "");
				FastPaySelectActivity.this.setResult(0, intent);
				FastPaySelectActivity.this.finish();
			}
		});

		// 绑定卡数据取得
		bind = (IsBind) DataUtils.dataHolder.get("isbind");

		// 界面布置
		installView();

		// 数据
		installData();

		// 事件
		installEvent();
	}

	private void installView() {
		ListView lv = (ListView) this.findViewById(R.id.lv_cards);
		RelativeLayout relativeLayout01 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout01);
		RelativeLayout relativeLayout02 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout02);
		RelativeLayout relativeLayout03 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout03);
		RelativeLayout relativeLayout04 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout04);
		RelativeLayout relativeLayout05 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout05);

		list = new ArrayList<HashMap<String, String>>();
		for (Card c : bind.getCards()) {
			HashMap<String, String> h = new HashMap<String, String>();
			// The display label is the card name followed by the leading digits and a mask; for
			// example, name X with top 1234 gives X(1234****).
			h.put("cardtype", c.getCard_name()+"("
					+c.getCard_top() + "****)");
			h.put("cardtop", c.getCard_top());
			h.put("cardname", c.getCard_name());
			h.put("bindid", c.getBindid());
			h.put("cardbottom", c.getCard_bottom());
			h.put("cardkind", c.getCard_type());
			// The adapter below shows only the "cardtype" entry; the other keys are kept for the
			// item click handler.
			list.add(h);
		}

		// ListView仕様
		lv.setAdapter(new SimpleAdapter(getApplicationContext(), list,
				R.layout.infalttext, new String[] { "cardtype" },
				new int[] { R.id.showtext }));

		listLength = list.size();

		// Hides the first N of the five relativeLayout blocks, where N is the card count; for
		// example, two cards hide 01 and 02. With no cards, or more than five, none is hidden.
		if (listLength == 1) {
			relativeLayout01.setVisibility(View.GONE);
		} else if (listLength == 2) {
			relativeLayout01.setVisibility(View.GONE);
			relativeLayout02.setVisibility(View.GONE);
		} else if (listLength == 3) {
			relativeLayout01.setVisibility(View.GONE);
			relativeLayout02.setVisibility(View.GONE);
			relativeLayout03.setVisibility(View.GONE);
		} else if (listLength == 4) {
			relativeLayout01.setVisibility(View.GONE);
			relativeLayout02.setVisibility(View.GONE);
			relativeLayout03.setVisibility(View.GONE);
			relativeLayout04.setVisibility(View.GONE);
		} else if (listLength == 5) {
			relativeLayout01.setVisibility(View.GONE);
			relativeLayout02.setVisibility(View.GONE);
			relativeLayout03.setVisibility(View.GONE);
			relativeLayout04.setVisibility(View.GONE);
			relativeLayout05.setVisibility(View.GONE);
		}

		// listView 点击后返回所选卡的信息
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Returns every stored field of the tapped card, with "activity" set to "other" so
				// the caller knows a card was picked.
				intent.putExtra("activity", "other");
				intent.putExtra("cardtype", list.get(position).get("cardtype"));
				intent.putExtra("cardtop", list.get(position).get("cardtop"));
				intent.putExtra("cardname", list.get(position).get("cardname"));
				intent.putExtra("bindid", list.get(position).get("bindid"));
				intent.putExtra("cardbottom", list.get(position).get("cardbottom"));
				intent.putExtra("cardkind", list.get(position).get("cardkind"));
				FastPaySelectActivity.this.setResult(0, intent);
				FastPaySelectActivity.this.finish();
			}

		};

		lv.setOnItemClickListener(listener);

	}

	// 数据
	private void installData() {

	}

	// 事件
	private void installEvent() {
		// These buttons use plain startActivity, so this screen stays open underneath and receives
		// no result from PaymentStyleCreditActivity or PaymentStyleDebitActivity.
		Button creditButton = (Button) findViewById(R.id.credit_card);
		creditButton.setOnClickListener(viewListener);

		Button debitButton = (Button) findViewById(R.id.debit_card);
		debitButton.setOnClickListener(viewListener);
	}

	@Override
	public void clickEvent(View uiView) {

		int objID = uiView.getId();

		switch (objID) {
		case R.id.credit_card:
			Intent intent = new Intent();
			intent.setClass(this, PaymentStyleCreditActivity.class);
			this.startActivity(intent);
			break;
		case R.id.debit_card:
			Intent intent02 = new Intent();
			intent02.setClass(this, PaymentStyleDebitActivity.class);
			this.startActivity(intent02);
			break;
		}

	}
}

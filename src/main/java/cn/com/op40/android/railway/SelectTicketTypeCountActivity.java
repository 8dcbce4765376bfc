/*
 * Lets the user pick how many adult, child, discount and free tickets to buy, zero to five of
 * each, and passes the choice back through the shared DataUtils.dataHolder map. onCreate reads the
 * route list and station from that map, and the prices, limits and any earlier selection from the
 * Intent. It restores the earlier selection through changeBg, then initViewVisibility hides what
 * the station does not offer. Each count button updates one of four count fields; confirm checks
 * them against the limits, stores a SelectTicketInfo list and a total, and finishes the activity.
 */
package cn.com.op40.android.railway;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.ticket.SelectTicketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Select the ticket count for each type.
 */
public class SelectTicketTypeCountActivity extends BaseActivity {

	private LinearLayout select_special_ticket_layout; // the view of the
														// discount ticket
														// layout
	private LinearLayout select_children_ticket_layout; // the layout of the
														// children ticket
	private LinearLayout select_free_ticket_layout; // the layout of the free
													// ticket
	private Button selet_adult_ticket_confirmBtn, selet_adult_ticket_num0,
			selet_adult_ticket_num1, selet_adult_ticket_num2,
			selet_adult_ticket_num3, selet_adult_ticket_num4,
			selet_adult_ticket_num5; // the confirm button
	private Button selet_special_ticket_num0, selet_special_ticket_num1,
			selet_special_ticket_num2, selet_special_ticket_num3,
			selet_special_ticket_num4, selet_special_ticket_num5;// special
																	// ticket
																	// count view
	private Button selet_children_ticket_num0, selet_children_ticket_num1,
			selet_children_ticket_num2, selet_children_ticket_num3,
			selet_children_ticket_num4, selet_children_ticket_num5;// children
																	// ticket
																	// count view
	private Button selet_free_ticket_num0, selet_free_ticket_num1,
			selet_free_ticket_num2, selet_free_ticket_num3,
			selet_free_ticket_num4, selet_free_ticket_num5;// free ticket count
															// view
	private String ticketNum;
	/**
	 * Read from the "passengerCount" extra, default 0; confirm refuses any adult, discount and
	 * child total above it, and free tickets are not counted against it.
	 */
	private int passengerCount; // get the passeger count in last activity
	/**
	 * Read from the "freeNum" extra, default 0; onCreate hides free count buttons above it and
	 * confirm refuses a freenumber above it.
	 */
	private int freeNum; // get the free ticket count in last activity
	/**
	 * Shown in the adult row and written as the adult entry's price at confirm.
	 */
	private String price;// full fare
	/**
	 * Used for both the discount row and the child row, on screen and in the confirmed list.
	 */
	private String halfPrice;// half ticket price
	private String newNum = "1";
	private TextView select_adult_ticket_price;
	private TextView select_special_ticket_price;
	private TextView select_children_ticket_price;
	private TextView select_free_ticket_price;
	/**
	 * Current count for each row, 0 to 5, starting at 0 unless onCreate restores an earlier
	 * selection; the click handler overwrites them and confirm reads all four.
	 */
	private int adultnum;
	private int childrennum;
	private int specialnum;
	private int freenumber;
	/**
	 * Route list shared through DataUtils.dataHolder under "inquiryResultBeans"; onCreate only
	 * uses it to set ticketNum.
	 */
	private List<Route> inquiryResultBeans = null;
	/**
	 * Taken from DataUtils.dataHolder under "station" and dereferenced in onCreate and
	 * initViewVisibility without a null check, so it must be stored there before this activity
	 * starts.
	 */
	private AbstractStation station;

	private TextView ticketInstruction; // ticket instruction view

	/**
	 * Step order matters: limits are read before the free buttons are hidden, listeners are
	 * attached, the earlier selection is restored, and initViewVisibility runs last so a row the
	 * station does not offer ends up GONE even when a count was restored into it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_select_ticket_type_count);
		initTopbar(getResources().getString(
				R.string.hpe_title_bar_text_select_seats));

		// Holder values are untyped, so a value of another type under either key throws
		// ClassCastException on these casts.
		inquiryResultBeans = (List<Route>) DataUtils.dataHolder
				.get("inquiryResultBeans");
		station = (AbstractStation) DataUtils.dataHolder.get("station");
		// Each pass overwrites ticketNum, so it ends up as the passenger count of the first type
		// of the last route; a null or empty list leaves it null.
		if (inquiryResultBeans != null) {
			for (Route inquiryResultBean : inquiryResultBeans) {
				ticketNum = inquiryResultBean.getTypeList()
						.get(0).getPassengerCount();
			}
		}
		// Absent extras give null prices, which string concatenation below shows as "¥null", and
		// limits of 0.
		price = getIntent().getStringExtra("price");
		halfPrice = getIntent().getStringExtra("halfPrice");
		passengerCount = getIntent().getIntExtra("passengerCount", 0);
		freeNum = getIntent().getIntExtra("freeNum", 0);
		select_adult_ticket_price = (TextView) findViewById(R.id.select_adult_ticket_price);
		select_adult_ticket_price.setText("¥" + price);
		select_special_ticket_price = (TextView) findViewById(R.id.select_special_ticket_price);
		// Discount and child rows both show halfPrice; the free row is fixed at ¥0.00, matching
		// the "0.00" price confirm writes for type 4.
		select_special_ticket_price.setText("¥" + halfPrice);
		select_children_ticket_price = (TextView) findViewById(R.id.select_children_ticket_price);
		select_children_ticket_price.setText("¥" + halfPrice);
		select_free_ticket_price = (TextView) findViewById(R.id.select_free_ticket_price);
		select_free_ticket_price.setText("¥0.00");
		select_special_ticket_layout = (LinearLayout) findViewById(R.id.select_special_ticket_layout);
		select_children_ticket_layout = (LinearLayout) findViewById(R.id.select_children_ticket_layout);
		select_free_ticket_layout = (LinearLayout) findViewById(R.id.select_free_ticket_layout);
		selet_adult_ticket_confirmBtn = (Button) findViewById(R.id.selet_adult_ticket_confirmBtn);
		selet_adult_ticket_num0 = (Button) findViewById(R.id.selet_adult_ticket_num0);
		selet_adult_ticket_num1 = (Button) findViewById(R.id.selet_adult_ticket_num1);
		selet_adult_ticket_num2 = (Button) findViewById(R.id.selet_adult_ticket_num2);
		selet_adult_ticket_num3 = (Button) findViewById(R.id.selet_adult_ticket_num3);
		selet_adult_ticket_num4 = (Button) findViewById(R.id.selet_adult_ticket_num4);
		selet_adult_ticket_num5 = (Button) findViewById(R.id.selet_adult_ticket_num5);
		selet_special_ticket_num0 = (Button) findViewById(R.id.selet_special_ticket_num0);
		selet_special_ticket_num1 = (Button) findViewById(R.id.selet_special_ticket_num1);
		selet_special_ticket_num2 = (Button) findViewById(R.id.selet_special_ticket_num2);
		selet_special_ticket_num3 = (Button) findViewById(R.id.selet_special_ticket_num3);
		selet_special_ticket_num4 = (Button) findViewById(R.id.selet_special_ticket_num4);
		selet_special_ticket_num5 = (Button) findViewById(R.id.selet_special_ticket_num5);
		selet_children_ticket_num0 = (Button) findViewById(R.id.selet_children_ticket_num0);
		selet_children_ticket_num1 = (Button) findViewById(R.id.selet_children_ticket_num1);
		selet_children_ticket_num2 = (Button) findViewById(R.id.selet_children_ticket_num2);
		selet_children_ticket_num3 = (Button) findViewById(R.id.selet_children_ticket_num3);
		selet_children_ticket_num4 = (Button) findViewById(R.id.selet_children_ticket_num4);
		selet_children_ticket_num5 = (Button) findViewById(R.id.selet_children_ticket_num5);
		selet_free_ticket_num0 = (Button) findViewById(R.id.selet_free_ticket_num0);
		selet_free_ticket_num1 = (Button) findViewById(R.id.selet_free_ticket_num1);
		selet_free_ticket_num2 = (Button) findViewById(R.id.selet_free_ticket_num2);
		selet_free_ticket_num3 = (Button) findViewById(R.id.selet_free_ticket_num3);
		selet_free_ticket_num4 = (Button) findViewById(R.id.selet_free_ticket_num4);
		selet_free_ticket_num5 = (Button) findViewById(R.id.selet_free_ticket_num5);
		ticketInstruction = (TextView) findViewById(R.id.ticketinstruction);
		// The instruction text is looked up from the resource id the station supplies.
		ticketInstruction.setText(getStringByStringId(station.getTicketCountInstructionId()));

		// Hides free buttons above freeNum, highest first: freeNum 2 hides 3, 4 and 5, freeNum 0
		// or less leaves only the 0 button, and 5 or more hides none. INVISIBLE keeps each
		// button's space so the row keeps its spacing, and an invisible button gets no clicks.
		if (freeNum < 5) {
			selet_free_ticket_num5.setVisibility(View.INVISIBLE);
		}
		if (freeNum < 4) {
			selet_free_ticket_num4.setVisibility(View.INVISIBLE);
		}
		if (freeNum < 3) {
			selet_free_ticket_num3.setVisibility(View.INVISIBLE);
		}
		if (freeNum < 2) {
			selet_free_ticket_num2.setVisibility(View.INVISIBLE);
		}
		if (freeNum < 1) {
			selet_free_ticket_num1.setVisibility(View.INVISIBLE);
		}
		// The back button finishes without writing to DataUtils.dataHolder, so whatever was stored
		// there before is left as it was.
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_confirmBtn.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_num0.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_num1.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_num2.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_num3.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_num4.setOnClickListener(new ButtonClickListener());
		selet_adult_ticket_num5.setOnClickListener(new ButtonClickListener());
		selet_special_ticket_num0.setOnClickListener(new ButtonClickListener());
		selet_special_ticket_num1.setOnClickListener(new ButtonClickListener());
		selet_special_ticket_num2.setOnClickListener(new ButtonClickListener());
		selet_special_ticket_num3.setOnClickListener(new ButtonClickListener());
		selet_special_ticket_num4.setOnClickListener(new ButtonClickListener());
		selet_special_ticket_num5.setOnClickListener(new ButtonClickListener());
		selet_children_ticket_num0.setOnClickListener(new ButtonClickListener());
		selet_children_ticket_num1.setOnClickListener(new ButtonClickListener());
		selet_children_ticket_num2.setOnClickListener(new ButtonClickListener());
		selet_children_ticket_num3.setOnClickListener(new ButtonClickListener());
		selet_children_ticket_num4.setOnClickListener(new ButtonClickListener());
		selet_children_ticket_num5.setOnClickListener(new ButtonClickListener());
		selet_free_ticket_num0.setOnClickListener(new ButtonClickListener());
		selet_free_ticket_num1.setOnClickListener(new ButtonClickListener());
		selet_free_ticket_num2.setOnClickListener(new ButtonClickListener());
		selet_free_ticket_num3.setOnClickListener(new ButtonClickListener());
		selet_free_ticket_num4.setOnClickListener(new ButtonClickListener());
		selet_free_ticket_num5.setOnClickListener(new ButtonClickListener());

		// The earlier selection comes in the same shape confirm builds: typeId 1 adult, 2 child, 3
		// discount, 4 free, each with its count as a decimal string.
		@SuppressWarnings("unchecked")
		ArrayList<SelectTicketInfo> selectTicketArray = (ArrayList<SelectTicketInfo>) getIntent()
				.getSerializableExtra("selectTicketArray");
		// Type ids map to changeBg groups differently: type 1 to group 1, 3 to 2, 2 to 3, 4 to 4.
		// Branches for types 1 and 4 sometimes pass typeId itself, which equals the group in those
		// two cases.
		for (int i = 0; i < selectTicketArray.size(); i++) {
			SelectTicketInfo selectTicketInfo = selectTicketArray.get(i);
			// A count that is not a decimal integer throws NumberFormatException. If two entries
			// share a type, the later one wins, because changeBg clears that row before
			// highlighting.
			int count = Integer.parseInt(selectTicketInfo
					.getSelectTicketCount());
			int typeId = selectTicketInfo.getTicketTypeId();
			switch (count) {
			// For example, an entry with typeId 3 and count "1" highlights the discount row's 1
			// button through group 2 and sets specialnum to 1.
			case 1:
				if (typeId == 1) {
					selet_adult_ticket_num1
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_adult_ticket_num1.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(1, R.id.selet_adult_ticket_num1);
					adultnum = 1;
				} else if (typeId == 3) {
					selet_special_ticket_num1
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_special_ticket_num1.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(2, R.id.selet_special_ticket_num1);
					specialnum = 1;
				} else if (typeId == 2) {
					selet_children_ticket_num1
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_children_ticket_num1.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(3, R.id.selet_children_ticket_num1);
					childrennum = 1;
				} else if (typeId == 4) {
					selet_free_ticket_num1
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_free_ticket_num1.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(4, R.id.selet_free_ticket_num1);
					freenumber = 1;
				}
				break;
			case 2:
				if (typeId == 1) {
					selet_adult_ticket_num2
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_adult_ticket_num2.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_adult_ticket_num2);
					adultnum = 2;
				} else if (typeId == 3) {
					selet_special_ticket_num2
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_special_ticket_num2.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(2, R.id.selet_special_ticket_num2);
					specialnum = 2;
				} else if (typeId == 2) {
					selet_children_ticket_num2
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_children_ticket_num2.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(3, R.id.selet_children_ticket_num2);
					childrennum = 2;
				} else if (typeId == 4) {
					selet_free_ticket_num2
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_free_ticket_num2.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_free_ticket_num2);
					freenumber = 2;
				}
				break;
			case 3:
				if (typeId == 1) {
					selet_adult_ticket_num3
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_adult_ticket_num3.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_adult_ticket_num3);
					adultnum = 3;
				} else if (typeId == 3) {
					selet_special_ticket_num3
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_special_ticket_num3.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(2, R.id.selet_special_ticket_num3);
					specialnum = 3;
				} else if (typeId == 2) {
					selet_children_ticket_num3
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_children_ticket_num3.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(3, R.id.selet_children_ticket_num3);
					childrennum = 3;
				} else if (typeId == 4) {
					selet_free_ticket_num3
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_free_ticket_num3.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_free_ticket_num3);
					freenumber = 3;
				}
				break;
			case 4:
				if (typeId == 1) {
					selet_adult_ticket_num4
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_adult_ticket_num4.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_adult_ticket_num4);
					adultnum = 4;
				} else if (typeId == 3) {
					selet_special_ticket_num4
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_special_ticket_num4.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(2, R.id.selet_special_ticket_num4);
					specialnum = 4;
				} else if (typeId == 2) {
					selet_children_ticket_num4
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_children_ticket_num4.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(3, R.id.selet_children_ticket_num4);
					childrennum = 4;
				} else if (typeId == 4) {
					selet_free_ticket_num4
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_free_ticket_num4.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_free_ticket_num4);
					freenumber = 4;
				}
				break;
			// Five is the highest button in each row, so this is the largest count that can be
			// restored.
			case 5:
				if (typeId == 1) {
					selet_adult_ticket_num5
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_adult_ticket_num5.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_adult_ticket_num5);
					adultnum = 5;
				} else if (typeId == 3) {
					selet_special_ticket_num5
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_special_ticket_num5.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(2, R.id.selet_special_ticket_num5);
					specialnum = 5;
				} else if (typeId == 2) {
					selet_children_ticket_num5
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_children_ticket_num5.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(3, R.id.selet_children_ticket_num5);
					childrennum = 5;
				} else if (typeId == 4) {
					selet_free_ticket_num5
							.setBackgroundResource(R.drawable.hpe_select_num_bg);
					selet_free_ticket_num5.setTextColor(getResources()
							.getColor(R.color.hpe_select_seats_count_selected));
					changeBg(typeId, R.id.selet_free_ticket_num5);
					freenumber = 5;
				}
				break;
			// A count of 0, a negative count or one above 5 highlights nothing and leaves that
			// row's field as it was, normally 0.
			default:
				break;
			}
		}
		// Runs after restoring, so the station's flags decide the final visibility regardless of
		// what was highlighted.
		initViewVisibility();
	}

	/**
	 * Leaves exactly one highlighted button in the given group when buttonId belongs to it. All
	 * six buttons of the group get the white background and normal text colour, then the view
	 * with id buttonId gets the selected look. A buttonId from another row adds a second highlight
	 * to that row, and an unknown group resets nothing.
	 */
	private void changeBg(int group, int buttonId) {
		// Group 1 is the adult row, 2 discount, 3 child and 4 free; this is not the ticket type
		// numbering, in which 2 is child and 3 discount.
		if (group == 1) {
			selet_adult_ticket_num0.setBackgroundResource(R.color.white);
			selet_adult_ticket_num1.setBackgroundResource(R.color.white);
			selet_adult_ticket_num2.setBackgroundResource(R.color.white);
			selet_adult_ticket_num3.setBackgroundResource(R.color.white);
			selet_adult_ticket_num4.setBackgroundResource(R.color.white);
			selet_adult_ticket_num5.setBackgroundResource(R.color.white);
			selet_adult_ticket_num0.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_adult_ticket_num1.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_adult_ticket_num2.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_adult_ticket_num3.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_adult_ticket_num4.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_adult_ticket_num5.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
		} else if (group == 2) {
			selet_special_ticket_num0.setBackgroundResource(R.color.white);
			selet_special_ticket_num1.setBackgroundResource(R.color.white);
			selet_special_ticket_num2.setBackgroundResource(R.color.white);
			selet_special_ticket_num3.setBackgroundResource(R.color.white);
			selet_special_ticket_num4.setBackgroundResource(R.color.white);
			selet_special_ticket_num5.setBackgroundResource(R.color.white);
			selet_special_ticket_num0.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_special_ticket_num1.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_special_ticket_num2.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_special_ticket_num3.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_special_ticket_num4.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_special_ticket_num5.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
		} else if (group == 3) {
			selet_children_ticket_num0.setBackgroundResource(R.color.white);
			selet_children_ticket_num1.setBackgroundResource(R.color.white);
			selet_children_ticket_num2.setBackgroundResource(R.color.white);
			selet_children_ticket_num3.setBackgroundResource(R.color.white);
			selet_children_ticket_num4.setBackgroundResource(R.color.white);
			selet_children_ticket_num5.setBackgroundResource(R.color.white);
			selet_children_ticket_num0.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_children_ticket_num1.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_children_ticket_num2.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_children_ticket_num3.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_children_ticket_num4.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_children_ticket_num5.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
		} else if (group == 4) {
			selet_free_ticket_num0.setBackgroundResource(R.color.white);
			selet_free_ticket_num1.setBackgroundResource(R.color.white);
			selet_free_ticket_num2.setBackgroundResource(R.color.white);
			selet_free_ticket_num3.setBackgroundResource(R.color.white);
			selet_free_ticket_num4.setBackgroundResource(R.color.white);
			selet_free_ticket_num5.setBackgroundResource(R.color.white);
			selet_free_ticket_num0.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_free_ticket_num1.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_free_ticket_num2.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_free_ticket_num3.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_free_ticket_num4.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
			selet_free_ticket_num5.setTextColor(getResources().getColor(
					R.color.hpe_select_seats_count_normal));
		}
		// The highlight is applied after the reset so the chosen button is not cleared again; the
		// cast works because Button extends TextView.
		TextView tv = (TextView) findViewById(buttonId);
		tv.setBackgroundResource(R.drawable.hpe_select_num_bg);
		tv.setTextColor(getResources().getColor(
				R.color.hpe_select_seats_count_selected));
	}

	/**
	 * Each station flag index controls one part: 0 the adult 0 button alone, 1 adult buttons 1 to
	 * 5 together, 2 the whole child row, 3 the whole discount row, 4 the whole free row. GONE
	 * removes the view from the layout, unlike the INVISIBLE used for free buttons in onCreate.
	 * The adult row layout itself is never hidden, only its buttons.
	 */
	private void initViewVisibility() {
		int  visibility;
		if (station.getSelectedTicketType(0)) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		selet_adult_ticket_num0.setVisibility(visibility);
		if (station.getSelectedTicketType(1)) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		// One value covers all five adult counts, so a station either offers every adult count
		// from 1 to 5 or none of them.
		selet_adult_ticket_num1.setVisibility(visibility);
		selet_adult_ticket_num2.setVisibility(visibility);
		selet_adult_ticket_num3.setVisibility(visibility);
		selet_adult_ticket_num4.setVisibility(visibility);
		selet_adult_ticket_num5.setVisibility(visibility);
		
		
		// Flag indexes 2 and 3 match the ticket type ids for child and discount, not the changeBg
		// group numbers.
		if (station.getSelectedTicketType(2)) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		select_children_ticket_layout.setVisibility(visibility);
		if (station.getSelectedTicketType(3)) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		select_special_ticket_layout.setVisibility(visibility);
		if (station.getSelectedTicketType(4)) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		select_free_ticket_layout.setVisibility(visibility);
	}

	/**
	 * ButtonClickListener holds no state. Every button gets its own instance, and all handling
	 * dispatches on the clicked view's id.
	 */
	class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Every case keys on the view id, so one handler serves the confirm, back and all 24
			// count buttons.
			switch (v.getId()) {
			// Checks run in order and only the first failing one shows its message; the activity
			// stays open so the user can change counts and confirm again.
			case R.id.selet_adult_ticket_confirmBtn:
				// For example, passengerCount 3 with 2 adults and 2 children gives 3 < 4 and stops
				// here.
				if (passengerCount < adultnum + specialnum + childrennum) {
					alertMessage(getStringByStringId(R.string.left_ticket_is_not_enough));
				} else if (freeNum < freenumber) {
					alertMessage(getStringByStringId(R.string.left_free_ticket_is_not_enough));
				} else if (adultnum + specialnum + childrennum > 5) {
					alertMessage(getStringByStringId(R.string.select_ticket_is_too_enough));
				} else if (freenumber > adultnum) { // 每个免为需要有一个成人买票
					alertMessage(getStringByStringId(R.string.select_ticket_free_more_than_adult));
				} else if (adultnum + specialnum + childrennum == 0) {
					alertMessage(getStringByStringId(R.string.select_ticket_equal_zero));
				} else if (adultnum == 0 && childrennum > 0) {
					alertMessage(getStringByStringId(R.string.child_ticket_with_adult));
				} else {

					// Entries go in the order adult, child, discount, free, and rows at zero are
					// left out; the checks above guarantee at least one paid row, so the list
					// holds one to four entries.
					ArrayList<SelectTicketInfo> selectTicketArray = new ArrayList<SelectTicketInfo>();
					if (adultnum > 0) {
						SelectTicketInfo selectTicket = new SelectTicketInfo();
						selectTicket.setTicketTypeId(1);
						selectTicket
								.setTicketTypeName(getResources().getString(
										R.string.hpe_reserve_booking_title_text_ticket_type));
						// The count is stored as a string because onCreate reads this field back
						// with Integer.parseInt.
						selectTicket.setSelectTicketCount(adultnum + "");
						selectTicket.setTicketPrice(price);
						selectTicketArray.add(selectTicket);
					}
					if (childrennum > 0) {
						SelectTicketInfo selectTicket = new SelectTicketInfo();
						selectTicket.setTicketTypeId(2);
						selectTicket
								.setTicketTypeName(getResources()
										.getString(
												R.string.hpe_reserve_booking_title_text_ticket_type_children));
						selectTicket.setSelectTicketCount(childrennum + "");
						// Child and discount entries share halfPrice, as on screen.
						selectTicket.setTicketPrice(halfPrice);
						selectTicketArray.add(selectTicket);
					}
					if (specialnum > 0) {
						SelectTicketInfo selectTicket = new SelectTicketInfo();
						selectTicket.setTicketTypeId(3);
						selectTicket
								.setTicketTypeName(getResources()
										.getString(
												R.string.hpe_reserve_booking_title_text_ticket_type_special));
						selectTicket.setSelectTicketCount(specialnum + "");
						selectTicket.setTicketPrice(halfPrice);
						selectTicketArray.add(selectTicket);
					}
					if (freenumber > 0) {
						SelectTicketInfo selectTicket = new SelectTicketInfo();
						selectTicket.setTicketTypeId(4);
						selectTicket
								.setTicketTypeName(getResources()
										.getString(
												R.string.hpe_reserve_booking_title_text_ticket_type_free));
						selectTicket.setSelectTicketCount(freenumber + "");
						// Free entries are priced "0.00", matching the ¥0.00 label set in
						// onCreate.
						selectTicket.setTicketPrice("0.00");
						selectTicketArray.add(selectTicket);
					}
					// Unlike the checks above, this total includes free tickets: 2 adults, 1 child
					// and 1 free give "4". It is stored as a string.
					DataUtils.dataHolder.put("count", freenumber + adultnum
							+ specialnum + childrennum + "");
					DataUtils.dataHolder.put("selectTicketCountArray",
							selectTicketArray);
					// Both holder entries are written before finishing, so they are in place when
					// the activity closes.
					SelectTicketTypeCountActivity.this.finish();
				}
				break;
			// Each count button sets its row's field to its own number and re-highlights the row
			// through changeBg with that row's group; nothing is validated until confirm, so any
			// combination can be picked here.
			case R.id.selet_adult_ticket_num0:
				adultnum = 0;
				changeBg(1, v.getId());
				break;
			case R.id.selet_adult_ticket_num1:
				adultnum = 1;
				changeBg(1, v.getId());
				break;
			case R.id.selet_adult_ticket_num2:
				adultnum = 2;
				changeBg(1, v.getId());
				break;
			case R.id.selet_adult_ticket_num3:
				adultnum = 3;
				changeBg(1, v.getId());
				break;
			case R.id.selet_adult_ticket_num4:
				adultnum = 4;
				changeBg(1, v.getId());
				break;
			case R.id.selet_adult_ticket_num5:
				adultnum = 5;
				changeBg(1, v.getId());
				break;
			// Discount row, changeBg group 2.
			case R.id.selet_special_ticket_num0:
				specialnum = 0;
				changeBg(2, v.getId());
				break;
			case R.id.selet_special_ticket_num1:
				specialnum = 1;
				changeBg(2, v.getId());
				break;
			case R.id.selet_special_ticket_num2:
				specialnum = 2;
				changeBg(2, v.getId());
				break;
			case R.id.selet_special_ticket_num3:
				specialnum = 3;
				changeBg(2, v.getId());
				break;
			case R.id.selet_special_ticket_num4:
				specialnum = 4;
				changeBg(2, v.getId());
				break;
			case R.id.selet_special_ticket_num5:
				specialnum = 5;
				changeBg(2, v.getId());
				break;
			// Child row, changeBg group 3.
			case R.id.selet_children_ticket_num0:
				childrennum = 0;
				changeBg(3, v.getId());
				break;
			case R.id.selet_children_ticket_num1:
				childrennum = 1;
				changeBg(3, v.getId());
				break;
			case R.id.selet_children_ticket_num2:
				childrennum = 2;
				changeBg(3, v.getId());
				break;
			case R.id.selet_children_ticket_num3:
				childrennum = 3;
				changeBg(3, v.getId());
				break;
			case R.id.selet_children_ticket_num4:
				childrennum = 4;
				changeBg(3, v.getId());
				break;
			case R.id.selet_children_ticket_num5:
				childrennum = 5;
				changeBg(3, v.getId());
				break;
			// Free row, changeBg group 4; only the buttons left visible in onCreate can reach
			// these cases.
			case R.id.selet_free_ticket_num0:
				freenumber = 0;
				changeBg(4, v.getId());
				break;
			case R.id.selet_free_ticket_num1:
				freenumber = 1;
				changeBg(4, v.getId());
				break;
			case R.id.selet_free_ticket_num2:
				freenumber = 2;
				changeBg(4, v.getId());
				break;
			case R.id.selet_free_ticket_num3:
				freenumber = 3;
				changeBg(4, v.getId());
				break;
			case R.id.selet_free_ticket_num4:
				freenumber = 4;
				changeBg(4, v.getId());
				break;
			case R.id.selet_free_ticket_num5:
				freenumber = 5;
				changeBg(4, v.getId());
				break;
			// Leaves without storing a new selection, so the counts picked on this screen are
			// dropped.
			case R.id.backBtn:
				SelectTicketTypeCountActivity.this.finish();
				break;

			}
		}
	}
}

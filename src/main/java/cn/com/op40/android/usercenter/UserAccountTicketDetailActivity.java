/*
 * Shows one ticket's details and can render its e-ticket number as a Code 128 barcode or a QR
 * code. The ticket is read from DataUtils.dataHolder under "ticketInfo" in onCreate and kept in a
 * static field. initView and both code buttons then use it, so it has to be stored there before
 * this screen starts. Each code button encodes the number with ZXing at a size scaled to the
 * screen and passes the bitmap, with a caption, to alterShowImage. The receiver handles a "REFUND"
 * reply by showing the result and closing the screen.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.TimeFormatUtil;
import cn.com.op40.dischannel.rs.entity.TicketInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;

public class UserAccountTicketDetailActivity extends BaseActivity {
	
	/**
	 * Static, so it outlives this instance until the next onCreate overwrites it.
	 */
	public static TicketInfo ticketInfo;

	/**
	 * 退票结果广播接受者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				if (response != "") {
					// Unregisters itself once a reply arrives.
					unregisterReceiver(receiver);
					if (actionString.equalsIgnoreCase("REFUND")) {
						try {
							// The reply's "result" is "OK" on success, and any other value is
							// shown to the user as it is. Both paths finish the screen.
							String strReturn = new JSONObject(response).getString("result");
							if ("OK".equals(strReturn)) {
								alertMessage(getResources().getString(R.string.hpe_account_ticket_hint_refund_success));
								finish();
							} else {
								alertMessage(strReturn);
								finish();
							}
						} catch (Exception e) {
							alertMessage(getResources().getString(R.string.networkError));
							e.printStackTrace();
						} finally {
							if (results != null) {
								results.clear();
							}
						}
					}
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(R.string.networkError));
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.hpe_account_ticket_detail);
		initTopbar(getStringByStringId(R.string.hpe_user_center_text_myticket));
		
		// The cast assumes the object stored under this key is a TicketInfo; initView and the
		// button handlers need it non-null.
		ticketInfo = (TicketInfo) DataUtils.dataHolder.get("ticketInfo");
		
		Button closeButton = (Button) findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		Button oneDivCodeButton = (Button) findViewById(R.id.oneDivCode);
		oneDivCodeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only the e-ticket number is encoded. The label text is shown next to the image.
				// Without a number, or if encoding throws, bmp stays null and is passed on as null.
				String content = " SN : " +ticketInfo.getEticketnumber()+ "(可用于检票)";
				Bitmap bmp = null;
				try {
					if (ticketInfo.getEticketnumber() != null) {
						if (!"".equals(ticketInfo.getEticketnumber()) && !"null".equals(ticketInfo.getEticketnumber())) {
							bmp = CreateOneDCode(ticketInfo.getEticketnumber());
						}
					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
				alterShowImage(content, bmp);
			}
		});

		Button twoDivCodeButton = (Button) findViewById(R.id.twoDivCode);
		twoDivCodeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same checks as the barcode button; only the encoder differs, producing a QR
				// code.
				String content = " SN : " +ticketInfo.getEticketnumber()+ "(可用于检票)";
				Bitmap bmp = null;
				try {
					if (ticketInfo.getEticketnumber() != null) {
						if (!"".equals(ticketInfo.getEticketnumber()) && !"null".equals(ticketInfo.getEticketnumber())) {
							bmp = CreateTwoDCode(ticketInfo.getEticketnumber());
						}
					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
				alterShowImage(content, bmp);
			}
		});
		
		initView();

	}
	
	/**
	 * 初始化显示的内容
	 */
	@SuppressWarnings("unused")
	public void initView() {

		TextView carNumberText = (TextView) findViewById(R.id.carNumberText);
		TextView seatNumberText = (TextView) findViewById(R.id.seatNumberText);
		TextView journeyInfoText = (TextView) findViewById(R.id.journeyInfoText);
		TextView departureTimeText = (TextView) findViewById(R.id.departureTimeText);
		TextView checkinTimeText = (TextView) findViewById(R.id.checkinTimeText);
		TextView ticketEntranceText = (TextView) findViewById(R.id.ticketEntranceText);
		TextView passengerInfoText = (TextView) findViewById(R.id.passengerInfoText);
		TextView orderNumText = (TextView) findViewById(R.id.orderNumText);
		TextView ticketCodeInfoText = (TextView) findViewById(R.id.ticketCodeInfoText);
		TextView platformText = (TextView) findViewById(R.id.platformText);
		TextView leavingparkText = (TextView) findViewById(R.id.leavingparkText);
		
		seatNumberText.setText(ticketInfo.getSeatNumber());
		carNumberText.setText(ticketInfo.getCarNumber());
		// A literal "null" text is shown blank. equalsIgnoreCase returns false for a real null, so
		// that value goes straight to setText.
		if("null".equalsIgnoreCase(ticketInfo.getTicketCheckin())) {
			ticketEntranceText.setText("");
		} else {
			ticketEntranceText.setText(ticketInfo.getTicketCheckin());
		}
		journeyInfoText.setText(ticketInfo.getDeparturestationname() + " - "
				+ ticketInfo.getArrivalstationname());
		// Only the first five characters of the time are shown, so "08:30:00" gives "08:30" and
		// the time needs at least five characters.
		departureTimeText.setText(ticketInfo.getDeparturedate() + " "
				+ (ticketInfo.getDeparturetime()).substring(0, 5));
		// Check-in time is 10 minutes (600000 ms) before departure. Date and time are joined with
		// "T" into one timestamp for TimeFormatUtil, so a departure at 08:30:00 gives a check-in
		// at 08:20.
		long checkinTimeLong = (TimeFormatUtil.getTimeLong(ticketInfo
				.getDeparturedate()
				+ "T" + ticketInfo.getDeparturetime())) - 10*60*1000;
		String checkinTimeString = TimeFormatUtil.getTimeString(checkinTimeLong);
		// Characters 11 to 15 are HH:mm when the string starts with a ten-character date and one
		// separator.
		checkinTimeText.setText(checkinTimeString.substring(11, 16));
		platformText.setText(ticketInfo.getPlatform());
		leavingparkText.setText(ticketInfo.getLeavingspace());

		// A missing passenger leaves the field blank; otherwise the full name is shown.
		if (ticketInfo.getPassengerInfo() != null) {
			String passengerString = ticketInfo.getPassengerInfo().getFullName();
			String certType = ticketInfo.getPassengerInfo().getCertType();
			String certTypeCard = "";
			if("1".equals(certType)) {
				certTypeCard = getResources().getString(R.string.user_cert_idCard);
			} else if("2".equals(certType)) {
				certTypeCard = getResources().getString(R.string.user_cert_militaryCard);
			} else if("3".equals(certType)) {
				certTypeCard = getResources().getString(R.string.user_cert_passportCard);
			} else if("4".equals(certType)) {
				certTypeCard = getResources().getString(R.string.user_cert_gangAoCard);
			} else if("5".equals(certType)) {
				certTypeCard = getResources().getString(R.string.user_cert_taiWanCard);
			}
			passengerInfoText.setText(passengerString);
			
		} else {
			passengerInfoText.setText("");
		}

		// The order number field shows the quota id.
		orderNumText.setText(ticketInfo.getQuotaid());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 一维码
	 */
	private Bitmap CreateOneDCode(String content) throws WriterException {
    	// Builds a Code 128 barcode bitmap sized from the current display metrics.
    	DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		// Scale factors are screen width/400 and height/800, each at least 1. A 1080x1920 screen
		// gives 2 and 2, so 1600x400 is requested.
		int wTimes = W/400;
		if(wTimes <= 1) wTimes =1;
		int hTimes = H/800;
		if(hTimes <= 1) hTimes =1;
		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.CODE_128, wTimes*800, hTimes*200);
		// The requested size is a hint; the loops use the matrix's own width and height.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Row-major ARGB buffer: set modules become opaque black, and unset ones stay 0, which is
		// fully transparent.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}

			}
		}
		// ARGB_4444 keeps the alpha channel at a lower color depth.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
    }
	
	/**
	 * 二维码
	 */
	private Bitmap CreateTwoDCode(String content) throws WriterException {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		// Same scale factors as the barcode, but the request is square: a 1080x1920 screen gives
		// 600x600.
		int wTimes = W/400;
		if(wTimes <= 1) wTimes =1;
		int hTimes = H/800;
		if(hTimes <= 1) hTimes =1;
		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, wTimes*300, hTimes*300);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}

			}
		}
		// ARGB_8888 is used here, unlike the barcode's ARGB_4444; the pixel fill is the same.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}

/*
 * Turns JSON reply strings from the ticketing server into the app's entity objects and result
 * maps, one static method per kind of reply. Each method builds a fresh org.json object from its
 * input and copies fields out by fixed key names, mostly trimmed, walking nested JSONArrays with
 * loops and attaching each inner list to its parent after the loop ends. parseOrders and
 * parseTickets re-serialise each array element and pass it to orderInfoReader2 or
 * ticketInfoReader. Failure is reported differently per method: some return null, some return a
 * partly filled object or map, some set a return code, and a few let exceptions reach the caller.
 * The three static fields are scratch state that only parseRoute uses, for its arrival-time
 * arithmetic.
 */
package cn.com.op40.android.utils;

import cn.com.op40.android.objects.bean.ServiceFee;
import cn.com.op40.android.pay.WechatParam;
import cn.com.op40.dischannel.rs.entity.AvailabilityInfo;
import cn.com.op40.dischannel.rs.entity.Card;
import cn.com.op40.dischannel.rs.entity.ConstantPassenger;
import cn.com.op40.dischannel.rs.entity.IsBind;
import cn.com.op40.dischannel.rs.entity.IsBindInfo;
import cn.com.op40.dischannel.rs.entity.JourneyInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.PassengerInfo;
import cn.com.op40.dischannel.rs.entity.PriceInfo;
import cn.com.op40.dischannel.rs.entity.ProductInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.SegmentInfo;
import cn.com.op40.dischannel.rs.entity.StationInfo;
import cn.com.op40.dischannel.rs.entity.StationNotification;
import cn.com.op40.dischannel.rs.entity.TicketInfo;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.wrapper.Orders;
import cn.com.op40.dischannel.rs.entity.wrapper.Tickets;

import java.io.UnsupportedEncodingException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <body>
 * <p>
 * Description: Json解析工具
 * </p>
 * 
 * </body>
 */
public class JsonDataParseUtil {

	/**
	 * Reassigned for every route parseRoute builds, outbound and return alike, and then used to
	 * format that route's arrival; no other method reads it.
	 */
	static SimpleDateFormat df = null;
	/**
	 * Holds the departure moment parsed for the route currently being built; the calendar below is
	 * set from it before the running minutes are added.
	 */
	static Date dateTemp = null;
	/**
	 * Starts at the departure and has totalRunningTime minutes added; its time, formatted by df,
	 * becomes the route's arrival text.
	 */
	static Calendar calendar = null;
	
	/**
	 * 解析车次数据
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseRoute(String jsonString) {

		// Builds the route search result map: the outbound Route list under inquiryResultBeans
		// with outboundTotal, the return list under inquiryReturnResultBeans with inboundTotal,
		// and serverTime. It returns null for a null input or on any JSONException, such as a
		// missing key anywhere in either list. A NumberFormatException from transferCount,
		// totalRunningTime or a price field is not caught here and reaches the caller.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		JSONObject jObject;
		try {
			if (jsonString != null) {
				jObject = new JSONObject(jsonString);
				// Both arrays are fetched before any route is built, so a reply without
				// returnRoutes yields null even when its outbound routes are complete.
				JSONArray outbound_odScheduleRESBeans = jObject.getJSONArray("outboundRoutes");
				JSONArray inbound_odScheduleRESBeans = jObject.getJSONArray("returnRoutes");
				List<Route> inquiryResultBeans = new ArrayList<Route>();
				int outboundCount = outbound_odScheduleRESBeans.length();
				for (int i = 0; i < outboundCount; i++) {
					JSONObject currentOBR = (JSONObject) outbound_odScheduleRESBeans
							.get(i);
					Route departureResultBean = new Route();
					// regbusno_foid is trimmed here; the return-route loop stores it as sent.
					departureResultBean.setRegbusnofoid(currentOBR
							.getString("regbusno_foid").trim());
					departureResultBean.setFinalStationName(currentOBR
							.getString("finalStationName").trim());
					departureResultBean.setPassgate(currentOBR
							.getString("passgate").trim());
					departureResultBean.setDepartureStation(currentOBR
							.getString("departureStation").trim());
					// Station names pass through StringUtil.unicodeToChinese after trimming, while
					// codes, distances, times and counts are stored as plain trimmed text.
					departureResultBean
							.setDepartureStationName(StringUtil
									.unicodeToChinese(currentOBR.getString(
											"departureStationName").trim()));
					departureResultBean.setArrivalStation(currentOBR.getString(
							"arrivalStation").trim());
					departureResultBean.setTotalDistance(currentOBR.getString(
							"totalDistance").trim());
					departureResultBean.setTotalRunningTime(currentOBR
							.getString("totalRunningTime").trim());
					departureResultBean
							.setArrivalStationName(StringUtil
									.unicodeToChinese(currentOBR.getString(
											"arrivalStationName").trim()));
					departureResultBean.setDepartureTime(currentOBR.getString(
							"departureTime").trim());

					// 到达时间 = 出发时间 + 运行分钟数
					try {
						// The departure text has a T between date and time, so the T is swapped for a space to match this
						// pattern and swapped back when the arrival is formatted. Adding
						// totalRunningTime to the minute field relies on the lenient calendar
						// carrying overflow into hours and days. A departure at 22:30:00 with
						// totalRunningTime 150 gives an arrival of 01:00:00 on the next day.
						df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						dateTemp = df.parse(currentOBR
								.getString("departureTime").trim()
								.replaceAll("T", " "));
						calendar = Calendar.getInstance();
						calendar.setTime(dateTemp);
						calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)
								+ Integer.parseInt(currentOBR.getString(
										"totalRunningTime").trim()));
					} catch (ParseException e1) {
						// A departure that does not match the pattern is only logged; execution
						// still reaches the arrival step with the static fields as they stand.
						e1.printStackTrace();
					}
					// The formatted space is turned back into a T, so the arrival text has the
					// same yyyy-MM-ddTHH:mm:ss shape as the departure text it was derived from.
					departureResultBean.setArrivalTime(df
							.format(calendar.getTime()).replaceAll(" ", "T"));
					departureResultBean.setTrainNumber(currentOBR.getString(
							"trainNumber").trim());
					
					// 车次类型直接传代码
					departureResultBean.setTrainType(currentOBR
							.getString("schtypeid").trim());
					
					// transferCount arrives as a string and is parsed; non-numeric text throws
					// NumberFormatException out of the method, since only JSONException is caught.
					departureResultBean.setTransferCount(Integer
							.parseInt(currentOBR.getString("transferCount")
									.trim()));
					// priceBeans is created before the guard, so setPriceCustomList below receives
					// an empty list rather than null when no prices are read.
					List<PriceInfo> priceBeans = new ArrayList<PriceInfo>();
					if (currentOBR.getString("priceCustomList").trim() != "null") {
						JSONArray availabilityObjs = currentOBR
								.getJSONArray("priceCustomList");
						int avCount = availabilityObjs.length();

						for (int j = 0; j < avCount; j++) {
							JSONObject priceObj = (JSONObject) availabilityObjs
									.get(j);
							PriceInfo priceBean = new PriceInfo();
							priceBean.setAccommodationType(priceObj.getString(
									"accommodationType").trim());
							priceBean.setAccommodationClass(priceObj.getString(
									"accommodationClass").trim());
							priceBean.setAmount(priceObj.getDouble("amount"));
							// lowprice is the amount of the first entry in priceCustomList, not a
							// minimum over the entries: amounts 30.0 then 20.0 give lowprice 30.0.
							// It can still be replaced by a transfer's first price further down.
							if (j == 0) {
								departureResultBean.setLowprice(priceObj
										.getDouble("amount"));
							}
							priceBeans.add(priceBean);
						}
					}

					// Each availability entry has its numeric fields defaulted before conversion:
					// freeNum falls back to "0", and halfPrice, price and the two station charges
					// to "0.00", whenever the trimmed text is empty or "null" in any letter case.
					// So halfPrice "NULL" becomes 0.0 and price " 12.5 " becomes 12.5; any other
					// non-numeric text throws NumberFormatException.
					List<AvailabilityInfo> typeBeans = new ArrayList<AvailabilityInfo>();
					if (currentOBR.getString("typeList") != "null") {
						JSONArray availabilityTypes = currentOBR
								.getJSONArray("typeList");
						for (int j = 0; j < availabilityTypes.length(); j++) {
							JSONObject typeObj = (JSONObject) availabilityTypes
									.get(j);
							AvailabilityInfo typeBean = new AvailabilityInfo();

							typeBean.setAccommodationType(typeObj.getString(
									"accommodationType").trim());
							typeBean.setAccommodationClass(typeObj.getString(
									"accommodationClass").trim());
							typeBean.setPassengerCount(typeObj.getString(
									"passengerCount").trim());
							// freeNum stays a string on the bean; only its empty or null form is
							// replaced, no number check is made.
							String tmpContent = typeObj.getString("freeNum")
									.trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0";
							}
							typeBean.setFreeNum(tmpContent);

							tmpContent = typeObj.getString("halfPrice").trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setHalfPrice(Double.valueOf(tmpContent));

							tmpContent = typeObj.getString("price").trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setPrice(Double.valueOf(tmpContent));

							// priceStructure is copied without trimming in this loop, while the
							// transfer and return-route loops trim it.
							typeBean.setPriceStructure(typeObj
									.getString("priceStructure"));

							tmpContent = typeObj.getString("fullstationcharge")
									.trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setFullstationcharge(Double
									.valueOf(tmpContent));

							tmpContent = typeObj.getString("halfstationcharge")
									.trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setHalfstationcharge(Double
									.valueOf(tmpContent));

							typeBeans.add(typeBean);
						}
					}
					departureResultBean.setPriceCustomList(priceBeans);
					departureResultBean.setTypeList(typeBeans);
					// transferScheduleList is required on every route: a missing key throws
					// JSONException and the whole parse returns null. An empty array simply adds
					// no transfers.
					JSONArray transferList = currentOBR
							.getJSONArray("transferScheduleList");
					// Each transfer becomes its own Route with its own price and availability
					// lists, appended to the parent through getTransferScheduleList() rather than
					// through a setter.
					for (int j = 0; j < transferList.length(); j++) {
						JSONObject transferOBR = (JSONObject) transferList
								.get(j);
						Route transferResultBean = new Route();
						transferResultBean.setFinalStationName(transferOBR
								.getString("finalStationName").trim());
						transferResultBean.setPassgate(transferOBR.getString(
								"passgate").trim());
						transferResultBean.setDepartureStation(transferOBR
								.getString("departureStation").trim());
						transferResultBean.setDepartureStationName(StringUtil
								.unicodeToChinese(transferOBR.getString(
										"departureStationName").trim()));
						transferResultBean.setArrivalStation(transferOBR
								.getString("arrivalStation").trim());
						transferResultBean.setArrivalStationName(StringUtil
								.unicodeToChinese(transferOBR.getString(
										"arrivalStationName").trim()));
						// Transfers keep the arrivalTime sent by the server; the minute arithmetic
						// used for the parent route is not applied to them.
						transferResultBean.setDepartureTime(transferOBR
								.getString("departureTime").trim());
						transferResultBean.setArrivalTime(transferOBR
								.getString("arrivalTime").trim());
						transferResultBean.setTrainNumber(transferOBR
								.getString("trainNumber").trim());
						// Transfers take their train type from trainType, whereas the parent route
						// takes it from schtypeid.
						transferResultBean.setTrainType(transferOBR.getString(
								"trainType").trim());

						List<PriceInfo> transferPriceBeans = new ArrayList<PriceInfo>();
						List<AvailabilityInfo> transferTypeBeans = new ArrayList<AvailabilityInfo>();
						if (transferOBR.getString("priceCustomList").trim() != "null") {
							JSONArray availabilityObjs = transferOBR
									.getJSONArray("priceCustomList");
							int avCount = availabilityObjs.length();
							for (int t = 0; t < avCount; t++) {
								JSONObject priceObj = (JSONObject) availabilityObjs
										.get(t);
								PriceInfo priceBean = new PriceInfo();
								priceBean.setAccommodationType(priceObj
										.getString("accommodationType").trim());
								priceBean
										.setAccommodationClass(priceObj
												.getString(
														"accommodationClass")
												.trim());
								priceBean.setAmount(priceObj.getDouble("amount"));
								// The first price of the first transfer overwrites the parent
								// route's lowprice: a route whose own first price is 30.0 and
								// whose first transfer starts with 18.0 ends with lowprice 18.0.
								// Later transfers and later entries leave it alone.
								if (j == 0 && t == 0) {
									departureResultBean.setLowprice(priceObj
											.getDouble("amount"));
								}
								transferPriceBeans.add(priceBean);
							}
						}

						if (transferOBR.getString("typeList") != "null") {
							JSONArray availabilityTypes = transferOBR
									.getJSONArray("typeList");
							for (int t = 0; t < availabilityTypes.length(); t++) {
								JSONObject typeObj = (JSONObject) availabilityTypes
										.get(t);
								AvailabilityInfo typeBean = new AvailabilityInfo();

								typeBean.setAccommodationType(typeObj
										.getString("accommodationType").trim());
								typeBean.setAccommodationClass(typeObj
										.getString("accommodationClass").trim());
								typeBean.setPassengerCount(typeObj.getString(
										"passengerCount").trim());

								String tmpContent = typeObj
										.getString("freeNum").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0";
								}
								typeBean.setFreeNum(tmpContent);

								tmpContent = typeObj.getString("halfPrice")
										.trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setHalfPrice(Double.valueOf(tmpContent));

								tmpContent = typeObj.getString("price").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setPrice(Double.valueOf(tmpContent));

								typeBean.setPriceStructure(typeObj.getString(
										"priceStructure").trim());

								tmpContent = typeObj.getString(
										"fullstationcharge").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setFullstationcharge(Double
										.valueOf(tmpContent));

								tmpContent = typeObj.getString(
										"halfstationcharge").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setHalfstationcharge(Double
										.valueOf(tmpContent));

								transferTypeBeans.add(typeBean);
							}
						}
						transferResultBean.setPriceCustomList(transferPriceBeans);
						transferResultBean.setTypeList(transferTypeBeans);
						departureResultBean.getTransferScheduleList().add(
								transferResultBean);
					}
					// tripDesc is read after all transfers, so a reply missing it still makes the
					// whole method return null.
					departureResultBean.setTripDesc(currentOBR.getString(
							"tripDesc").trim());
					// On outbound routes a carType of the literal text "null" is stored as an
					// empty string; the return loop keeps carType as sent.
					if ("null".equals(currentOBR.getString("carType").trim())) {
						departureResultBean.setCarType("");
					} else {
						departureResultBean.setCarType(currentOBR.getString(
								"carType").trim());
					}

					inquiryResultBeans.add(departureResultBean);
				}
				// The outbound list goes into the map now, but the map is returned only after the
				// return routes and remaining totals are read, so a later failure still yields
				// null.
				ha.put("inquiryResultBeans", inquiryResultBeans);
				ha.put("outboundTotal", jObject.getString("outboundTotal")
						.trim());

				// Return routes use the outbound field mapping with a few differences:
				// regbusno_foid is untrimmed, carType is read early without the "null" mapping,
				// and priceStructure is trimmed.
				List<Route> inquiryReturnResultBeans = new ArrayList<Route>();
				int inboundCount = inbound_odScheduleRESBeans.length();
				for (int i = 0; i < inboundCount; i++) {
					JSONObject currentOBR = (JSONObject) inbound_odScheduleRESBeans
							.get(i);
					Route departureResultBean = new Route();
					departureResultBean.setRegbusnofoid(currentOBR
							.getString("regbusno_foid"));
					departureResultBean.setFinalStationName(currentOBR
							.getString("finalStationName").trim());
					departureResultBean.setPassgate(currentOBR
							.getString("passgate").trim());
					departureResultBean.setDepartureStation(currentOBR
							.getString("departureStation").trim());
					departureResultBean
							.setDepartureStationName(StringUtil
									.unicodeToChinese(currentOBR.getString(
											"departureStationName").trim()));
					departureResultBean.setCarType(currentOBR.getString(
							"carType").trim());
					departureResultBean.setArrivalStation(currentOBR.getString(
							"arrivalStation").trim());

					departureResultBean.setTotalDistance(currentOBR.getString(
							"totalDistance").trim());
					departureResultBean.setTotalRunningTime(currentOBR
							.getString("totalRunningTime").trim());
					departureResultBean
							.setArrivalStationName(StringUtil
									.unicodeToChinese(currentOBR.getString(
											"arrivalStationName").trim()));
					departureResultBean.setDepartureTime(currentOBR.getString(
							"departureTime").trim());

					try {
						// The same arrival derivation as outbound: the departure text with T
						// replaced by a space, plus totalRunningTime minutes, formatted back with
						// a T.
						df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						dateTemp = df.parse(currentOBR
								.getString("departureTime").trim()
								.replaceAll("T", " "));
						calendar = Calendar.getInstance();
						calendar.setTime(dateTemp);
						calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)
								+ Integer.parseInt(currentOBR.getString(
										"totalRunningTime").trim()));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					departureResultBean.setArrivalTime(df
							.format(calendar.getTime()).replaceAll(" ", "T"));
					departureResultBean.setTrainNumber(currentOBR.getString(
							"trainNumber").trim());
					departureResultBean.setTrainType(currentOBR
							.getString("schtypeid").trim());
					departureResultBean.setTransferCount(Integer
							.parseInt(currentOBR.getString("transferCount")
									.trim()));
					List<PriceInfo> priceBeans = new ArrayList<PriceInfo>();
					if (currentOBR.getString("priceCustomList").trim() != "null") {
						JSONArray availabilityObjs = currentOBR
								.getJSONArray("priceCustomList");
						int avCount = availabilityObjs.length();

						for (int j = 0; j < avCount; j++) {
							JSONObject priceObj = (JSONObject) availabilityObjs
									.get(j);
							PriceInfo priceBean = new PriceInfo();
							priceBean.setAccommodationType(priceObj.getString(
									"accommodationType").trim());
							priceBean.setAccommodationClass(priceObj.getString(
									"accommodationClass").trim());
							priceBean.setAmount(priceObj.getDouble("amount"));
							// As on outbound routes, lowprice starts as the first price entry's
							// amount.
							if (j == 0) {
								departureResultBean.setLowprice(priceObj
										.getDouble("amount"));
							}
							priceBeans.add(priceBean);
						}
					}

					List<AvailabilityInfo> typeBeans = new ArrayList<AvailabilityInfo>();
					if (currentOBR.getString("typeList").trim() != "null") {
						JSONArray availabilityTypes = currentOBR
								.getJSONArray("typeList");
						for (int j = 0; j < availabilityTypes.length(); j++) {
							JSONObject typeObj = (JSONObject) availabilityTypes
									.get(j);
							AvailabilityInfo typeBean = new AvailabilityInfo();

							typeBean.setAccommodationType(typeObj.getString(
									"accommodationType").trim());
							typeBean.setAccommodationClass(typeObj.getString(
									"accommodationClass").trim());
							typeBean.setPassengerCount(typeObj.getString(
									"passengerCount").trim());
							String tmpContent = typeObj.getString("freeNum")
									.trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0";
							}
							typeBean.setFreeNum(tmpContent);

							tmpContent = typeObj.getString("halfPrice").trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setHalfPrice(Double.valueOf(tmpContent));

							tmpContent = typeObj.getString("price").trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setPrice(Double.valueOf(tmpContent));

							typeBean.setPriceStructure(typeObj.getString(
									"priceStructure").trim());

							tmpContent = typeObj.getString("fullstationcharge")
									.trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setFullstationcharge(Double
									.valueOf(tmpContent));

							tmpContent = typeObj.getString("halfstationcharge")
									.trim();
							if ("".equals(tmpContent)
									|| "null".equalsIgnoreCase(tmpContent)) {
								tmpContent = "0.00";
							}
							typeBean.setHalfstationcharge(Double
									.valueOf(tmpContent));

							typeBeans.add(typeBean);
						}
					}
					departureResultBean.setPriceCustomList(priceBeans);
					departureResultBean.setTypeList(typeBeans);
					JSONArray transferList = currentOBR
							.getJSONArray("transferScheduleList");
					for (int j = 0; j < transferList.length(); j++) {
						JSONObject transferOBR = (JSONObject) transferList
								.get(j);
						Route transferResultBean = new Route();
						transferResultBean.setFinalStationName(transferOBR
								.getString("finalStationName").trim());
						transferResultBean.setPassgate(transferOBR.getString(
								"passgate").trim());
						transferResultBean.setDepartureStation(transferOBR
								.getString("departureStation").trim());
						transferResultBean.setDepartureStationName(StringUtil
								.unicodeToChinese(transferOBR.getString(
										"departureStationName").trim()));
						transferResultBean.setArrivalStation(transferOBR
								.getString("arrivalStation").trim());
						transferResultBean.setArrivalStationName(StringUtil
								.unicodeToChinese(transferOBR.getString(
										"arrivalStationName").trim()));
						transferResultBean.setDepartureTime(transferOBR
								.getString("departureTime").trim());
						transferResultBean.setArrivalTime(transferOBR
								.getString("arrivalTime").trim());
						transferResultBean.setTrainNumber(transferOBR
								.getString("trainNumber").trim());
						transferResultBean.setTrainType(transferOBR.getString(
								"trainType").trim());

						List<PriceInfo> transferPriceBeans = new ArrayList<PriceInfo>();
						List<AvailabilityInfo> transferTypeBeans = new ArrayList<AvailabilityInfo>();
						if (transferOBR.getString("priceCustomList").trim() != "null") {
							JSONArray availabilityObjs = transferOBR
									.getJSONArray("priceCustomList");
							int avCount = availabilityObjs.length();
							for (int t = 0; t < avCount; t++) {
								JSONObject priceObj = (JSONObject) availabilityObjs
										.get(t);
								PriceInfo priceBean = new PriceInfo();
								priceBean.setAccommodationType(priceObj
										.getString("accommodationType").trim());
								priceBean
										.setAccommodationClass(priceObj
												.getString(
														"accommodationClass")
												.trim());
								priceBean.setAmount(priceObj.getDouble("amount"));
								// Same override as outbound: the first price of this return
								// route's first transfer replaces the route's own lowprice.
								if (j == 0 && t == 0) {
									departureResultBean.setLowprice(priceObj
											.getDouble("amount"));
								}
								transferPriceBeans.add(priceBean);
							}
						}

						if (transferOBR.getString("typeList") != "null") {
							JSONArray availabilityTypes = transferOBR
									.getJSONArray("typeList");
							for (int t = 0; t < availabilityTypes.length(); t++) {
								JSONObject typeObj = (JSONObject) availabilityTypes
										.get(t);
								AvailabilityInfo typeBean = new AvailabilityInfo();

								typeBean.setAccommodationType(typeObj
										.getString("accommodationType").trim());
								typeBean.setAccommodationClass(typeObj
										.getString("accommodationClass").trim());
								typeBean.setPassengerCount(typeObj.getString(
										"passengerCount").trim());

								String tmpContent = typeObj
										.getString("freeNum").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0";
								}
								typeBean.setFreeNum(tmpContent);

								tmpContent = typeObj.getString("halfPrice")
										.trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								// Double.parseDouble here and Double.valueOf in the other loops
								// give the same numeric value once stored.
								typeBean.setHalfPrice(Double.parseDouble(tmpContent));

								tmpContent = typeObj.getString("price").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setPrice(Double.parseDouble(tmpContent));

								typeBean.setPriceStructure(typeObj.getString(
										"priceStructure").trim());

								tmpContent = typeObj.getString(
										"fullstationcharge").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setFullstationcharge(Double
										.valueOf(tmpContent));

								tmpContent = typeObj.getString(
										"halfstationcharge").trim();
								if ("".equals(tmpContent)
										|| "null".equalsIgnoreCase(tmpContent)) {
									tmpContent = "0.00";
								}
								typeBean.setHalfstationcharge(Double
										.valueOf(tmpContent));

								transferTypeBeans.add(typeBean);
							}
						}
						transferResultBean.setPriceCustomList(transferPriceBeans);
						transferResultBean.setTypeList(transferTypeBeans);
						departureResultBean.getTransferScheduleList().add(
								transferResultBean);
					}
					departureResultBean.setTripDesc(currentOBR.getString(
							"tripDesc").trim());
					inquiryReturnResultBeans.add(departureResultBean);
				}
				ha.put("inquiryReturnResultBeans", inquiryReturnResultBeans);
				// inboundTotal and serverTime must both be present; either one missing makes the
				// method return null even though both route lists were built.
				ha.put("inboundTotal", jObject.getString("inboundTotal").trim());
				ha.put("serverTime", jObject.getString("serverTime").trim());
				return ha;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for a null input or after a JSONException anywhere above.
		return null;
	}

	/**
	 * 预定
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseReserve(String jsonString) {

		// Reads only returnCode from a reservation reply into a one-entry map. Null input, text
		// that is not a JSON object, or a missing returnCode all give null.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		JSONObject jObject;
		if (jsonString != null) {
			try {
				jObject = new JSONObject(jsonString);
				ha.put("returnCode", jObject.getString("returnCode").trim());
				return ha;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * @param ArrayList
	 *            <String> retItem 保存需要返回的json数据节点的key集合
	 * @param String
	 *            jsonString json字符串
	 * @return
	 */
	public static HashMap<String, String> parseReturn(ArrayList<String> retItem,
			String jsonString) {

		// Generic field picker: for each key in retItem the trimmed key is looked up and the
		// trimmed string value is stored under the untrimmed key. With retItem [" orderID"] and
		// reply {"orderID":" 42 "} the map is {" orderID":"42"}. Any missing key discards
		// everything and returns null; a key listed twice is simply written twice.
		HashMap<String, String> ha = new HashMap<String, String>();
		JSONObject jObject;
		try {
			if (jsonString != null) {
				jObject = new JSONObject(jsonString);
				String key;
				String value;
				// retItem must be non-null whenever jsonString is non-null; a null list throws
				// NullPointerException to the caller, since only JSONException is caught.
				int isize = retItem.size();
				for (int i = 0; i < isize; i++) {
					key = retItem.get(i);
					value = jObject.getString(retItem.get(i).trim()).trim();
					ha.put(key, value);
				}
				return ha;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 预定
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseReserve1(String jsonString) {

		// Unlike parseReserve, no JSON parsing happens: the whole trimmed reply text becomes
		// returnCode, so " 0 " gives {returnCode: "0"}. Null input returns null.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		if (jsonString != null) {
			try {

				ha.put("returnCode", jsonString.trim());
				return ha;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析USER对象
	 * 
	 * @param jsonString
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static User parseUser(String jsonString)
			throws UnsupportedEncodingException {

		// Fills a User from a flat profile reply. Fields are set one at a time in this order, so
		// on a JSONException the user keeps every field set before the failing key, gets
		// returnCode "-1", and is still returned.
		User user = new User();
		JSONObject jObject;
		try {

			jObject = new JSONObject(jsonString);

			user.setAddress(jObject.getString("address").trim());
			user.setBirthDay(jObject.getString("birthDay").trim());
			user.setCity(jObject.getString("city").trim());
			user.setCountry(jObject.getString("country").trim());
			user.setDistrict(jObject.getString("district").trim());
			user.setEmail(jObject.getString("email").trim());
			user.setFullname(jObject.getString("fullname").trim());
			user.setGender(jObject.getString("gender").trim());
			user.setIdentificationNumber(jObject.getString(
					"identificationNumber").trim());
			user.setIdentificationType(jObject.getString("identificationType")
					.trim());
			user.setIdentificationTypeName(jObject.getString(
					"identificationTypeName").trim());
			user.setMobile(jObject.getString("mobile").trim());
			user.setOccupation(jObject.getString("occupation").trim());
			user.setPassengerType(jObject.getString("passengerType").trim());
			user.setPassword(jObject.getString("password").trim());
			user.setPasswordConfirm(jObject.getString("passwordConfirm").trim());
			user.setPostcode(jObject.getString("postcode").trim());
			user.setProvince(jObject.getString("province").trim());
			user.setUserID(jObject.getString("userID").trim());
			user.setUsername(jObject.getString("username").trim());
			// returnCode is read after all profile fields, so a reply missing any profile field
			// ends with "-1" even if it carried a returnCode of its own.
			user.setReturnCode(jObject.getString("returnCode").trim());
			// The keys are spelled consatantPassengerID and consatantPassengerNO and must match
			// the reply exactly; both are required, so either one missing also yields returnCode
			// "-1".
			user.setConstantPassengerID(jObject.getString("consatantPassengerID").trim());
			user.setConsatantPassengerNO(jObject.getString("consatantPassengerNO").trim());
			
		} catch (JSONException e) {
			user.setReturnCode("-1");
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 验证返回，更新常旅ID
	 * 
	 * @param jsonString
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static ConstantPassenger parseConstantPassenger(String jsonString)
			throws UnsupportedEncodingException {

		ConstantPassenger constantPassenger = new ConstantPassenger();
		try {
			// returnCode "0" is set before parsing, so a successful parse needs no further step;
			// only a JSONException resets it to "-1". A null input throws NullPointerException
			// from trim, which the catch does not handle.
			constantPassenger.setReturnCode("0");
			JSONObject jObject = new JSONObject(jsonString.trim());
			// The reply's key names differ from the bean's: contactid feeds the id, credits feeds
			// the integral and contactcode the passenger number.
			constantPassenger.setId(jObject.getString("contactid").trim());
			// level and credits arrive as strings; non-numeric text throws NumberFormatException
			// to the caller, since only JSONException is caught.
			constantPassenger
					.setLevel(Integer.parseInt(jObject.getString("level").trim()));
			constantPassenger.setIntegral(Integer
					.parseInt(jObject.getString("credits").trim()));
			constantPassenger.setConsatantPassengerNO(jObject.getString("contactcode").trim());
		} catch (JSONException e) {
			constantPassenger.setReturnCode("-1");
			e.printStackTrace();
		}
		return constantPassenger;
	}

	/**
	 * 重设密码，返回结果
	 * 
	 * @param jsonStrng
	 * @return
	 */
	public static String parseUpdatePassword(String jsonStrng) {
		// Starts at "-1" and is replaced only when returnCode is read, so a bad reply or a missing
		// key both report "-1". A null input throws NullPointerException from trim.
		String returnCode = "-1";
		try {
			JSONObject jObject = new JSONObject(jsonStrng.trim());
			returnCode = jObject.getString("returnCode").trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	/**
	 * 处理用户注册返回
	 * 
	 * @param jsonString
	 * @return
	 */
	public static String parseRegister(String jsonString) {

		// Returns the reply unchanged; interpreting the registration result is left to the caller.
		return jsonString;
	}

	/**
	 * 订单确认
	 * 
	 * @param jsonString
	 * @return
	 */
	public static OrderInfo parseConfirm(String jsonString) {
		// Builds an OrderInfo from the booking confirmation. Any exception, including number
		// parsing, is caught and the partly filled OrderInfo returned, so the method never returns
		// null; callers read returnCode and the fields instead.
		OrderInfo orderInfo = new OrderInfo();
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonString.trim());

			orderInfo.setReturnCode(jObject.getString("returnCode").trim());
			orderInfo.setUniqueID(jObject.getString("uniqueID").trim());
			// uniqueID is copied into both uniqueID and orderpnr, so code reading either property
			// gets the same value.
			orderInfo.setOrderpnr(jObject.getString("uniqueID").trim());
			orderInfo.setOrderID(jObject.getString("orderID").trim());
			orderInfo.setBookTime(jObject.getString("bookTime").trim());
			orderInfo.setOrderComfirmStatus(jObject
					.getString("orderComfirmStatus").trim());
			// totalPrice arrives as text and is parsed to a double; non-numeric text ends the
			// parse here with the journeys still empty.
			orderInfo.setTotalPrice(Double.parseDouble(jObject.getString(
					"totalPrice").trim()));
			orderInfo.setPayTypes(jObject.getString("payTypes").trim());
			orderInfo.setPayDateTime(jObject.getString("payDateTime").trim());
			orderInfo.setUserID(jObject.getString("userID").trim());
			JSONArray journeys = jObject.getJSONArray("journeyBeans");

			for (int i = 0; i < journeys.length(); i++) {
				JSONObject journey = (JSONObject) journeys.get(i);
				JourneyInfo journeyBean = new JourneyInfo();
				journeyBean.setJourneyID(Integer.parseInt(journey.getString(
						"journeyID").trim()));
				journeyBean.setDestinationDateTime(journey.getString(
						"destinationDateTime").trim());
				journeyBean.setDestinationStationCode(journey.getString(
						"destinationStationCode").trim());
				journeyBean.setDestinationStationName(journey.getString(
						"destinationStationName").trim());
				journeyBean.setOriginStationName(journey.getString(
						"originStationName").trim());
				// journeyType is fixed to 0 for every journey rather than read from the reply.
				journeyBean.setJourneyType(0);

				journeyBean.setOriginDateTime(journey.getString(
						"originDateTime").trim());
				journeyBean.setOriginStationCode(journey.getString(
						"originStationCode").trim());

				journeyBean.setReturnDestinationDateTime(journey.getString(
						"returnDestinationDateTime").trim());
				journeyBean.setReturnOriginDateTime(journey.getString(
						"returnOriginDateTime").trim());

				// certType is parsed as an integer; a non-numeric value ends the parse, and this
				// journey is not added.
				journeyBean.setCertType(Integer.parseInt(journey.getString(
						"certType").trim()));
				journeyBean.setCertNum(journey.getString("certNum").trim());
				journeyBean
						.setPassengerId(journey.getString("passengerId").trim());
				journeyBean.setPassengerName(journey.getString("passengerName")
						.trim());
				journeyBean.setTotalPrice(Double.parseDouble(journey.getString(
						"totalPrice").trim()));

				// Outgoing segments are added to the journey's goSegmentBeans list through its
				// getter; the backSegmentBeans loop below copies the same keys into the other
				// list.
				JSONArray segments = journey.getJSONArray("goSegmentBeans");
				for (int gs_i = 0; gs_i < segments.length(); gs_i++) {
					JSONObject segment = (JSONObject) segments.get(gs_i);
					SegmentInfo segmentBean = new SegmentInfo();
					segmentBean.setArrivalDateTime(segment.getString(
							"arrivalDateTime").trim());
					segmentBean.setArrivalStationCode(segment.getString(
							"arrivalStationCode").trim());
					segmentBean.setDepartureDateTime(segment.getString(
							"departureDateTime").trim());
					segmentBean.setDepartureStationCode(segment.getString(
							"departureStationCode").trim());
					segmentBean.setDepartureStationName(segment.getString(
							"departureStationName").trim());
					segmentBean.setArrivalStationName(segment.getString(
							"arrivalStationName").trim());

					segmentBean.setTicketId(segment.getString("ticketId")
							.trim());
					segmentBean.setTrainNumber(segment.getString("trainNumber")
							.trim());
					segmentBean.setTrainType(segment.getString("trainType")
							.trim());
					segmentBean.setAccommodationClass(segment.getString(
							"accommodationClass").trim());
					segmentBean.setAccommodationType(segment.getString(
							"accommodationType").trim());
					segmentBean.setSeatDirection(segment.getString(
							"seatDirection").trim());
					segmentBean
							.setSeatNumber(segment.getString("seatNumber").trim());
					segmentBean.setSeatPosition(segment.getString(
							"seatPosition").trim());
					segmentBean.setSeatType(segment.getString("seatType").trim());
					segmentBean
							.setCarNumber(segment.getString("carNumber").trim());

					// The key here is boardingMethod with a capital M; non-numeric text throws and
					// ends parsing, leaving this segment and every later segment and journey out
					// of the order.
					segmentBean.setBoardingmethod(Integer.parseInt(segment
							.getString("boardingMethod").trim()));
					journeyBean.getGoSegmentBeans().add(segmentBean);
				}
				JSONArray returnSegments = journey
						.getJSONArray("backSegmentBeans");
				for (int rs_i = 0; rs_i < returnSegments.length(); rs_i++) {
					JSONObject segment = (JSONObject) returnSegments.get(rs_i);
					SegmentInfo segmentBean = new SegmentInfo();
					segmentBean.setArrivalDateTime(segment.getString(
							"arrivalDateTime").trim());
					segmentBean.setArrivalStationCode(segment.getString(
							"arrivalStationCode").trim());
					segmentBean.setDepartureDateTime(segment.getString(
							"departureDateTime").trim());
					segmentBean.setDepartureStationCode(segment.getString(
							"departureStationCode").trim());
					segmentBean.setDepartureStationName(segment.getString(
							"departureStationName").trim());
					segmentBean.setArrivalStationName(segment.getString(
							"arrivalStationName").trim());

					segmentBean.setTicketId(segment.getString("ticketId")
							.trim());
					segmentBean.setTrainNumber(segment.getString("trainNumber")
							.trim());
					segmentBean.setTrainType(segment.getString("trainType")
							.trim());
					segmentBean.setAccommodationClass(segment.getString(
							"accommodationClass").trim());
					segmentBean.setAccommodationType(segment.getString(
							"accommodationType").trim());
					segmentBean.setSeatDirection(segment.getString(
							"seatDirection").trim());
					segmentBean
							.setSeatNumber(segment.getString("seatNumber").trim());
					segmentBean.setSeatPosition(segment.getString(
							"seatPosition").trim());
					segmentBean.setSeatType(segment.getString("seatType").trim());
					segmentBean
							.setCarNumber(segment.getString("carNumber").trim());

					segmentBean.setBoardingmethod(Integer.parseInt(segment
							.getString("boardingMethod").trim()));
					journeyBean.getBackSegmentBeans().add(segmentBean);
				}
				// 添加每个旅行信息到订单集合中
				orderInfo.getJourneyBeans().add(journeyBean);
			}

			return orderInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	public static OrderInfo orderInfoReader(String jsonString) {

		// Reads a detailed order: header fields first, then products, each with journeys, each
		// with forward and return segments. Each level's list is set on its parent only after its
		// loop ends, so an exception deep inside leaves productArrayList unset rather than
		// partial; the catch then returns the header-only OrderInfo.
		OrderInfo orderInfo = new OrderInfo();
		JSONObject jObject;

		try {
			jObject = new JSONObject(jsonString);

			orderInfo.setPayType(jObject.getString("paymentType").trim());
			orderInfo.setCard(jObject.getString("card_number").trim());
			orderInfo.setBank(jObject.getString("issuing_bank").trim());
			orderInfo.setResourcetype(jObject.getString("resourcetype").trim());
			orderInfo.setReturnCode(jObject.getString("returnCode").trim());
			orderInfo.setErrormsg(jObject.getString("errormsg").trim());
			// orderpnr also feeds uniqueID, matching how parseConfirm fills both properties from
			// one key.
			orderInfo.setOrderpnr(jObject.getString("orderpnr").trim());
			orderInfo.setUniqueID(jObject.getString("orderpnr").trim());
			orderInfo.setOrderID(jObject.getString("orderid").trim());
			orderInfo.setStatus(jObject.getString("status").trim());
			orderInfo.setOperatorid(jObject.getString("operatorid").trim());
			orderInfo.setUserid(jObject.getString("userid").trim());
			orderInfo.setContactid(jObject.getString("contactid").trim());
			orderInfo.setPaymentinfo(jObject.getString("paymentinfo").trim());

			if (jObject.getString("orderdate").trim() != "null") {
				// java.sql.Date.valueOf expects yyyy-[m]m-[d]d text and Time.valueOf expects
				// hh:mm:ss; other text throws IllegalArgumentException, which the method's catch
				// absorbs.
				orderInfo.setOrderdate(java.sql.Date.valueOf(jObject.getString(
						"orderdate").trim()));
			}
			if (jObject.getString("ordertime").trim() != "null") {
				orderInfo.setOrdertime(Time.valueOf(jObject.getString(
						"ordertime").trim()));
			}
			orderInfo.setPosid(jObject.getString("posid").trim());
			orderInfo.setOrdertotal(jObject.getString("ordertotal").trim());
			orderInfo.setProductid(jObject.getString("productid").trim());

			// The local ProductInfo shares its name with its type; Java resolves ProductInfo.setX
			// calls below to the variable, so each call writes the product built in the current
			// pass.
			ArrayList<ProductInfo> ProductArrayList = new ArrayList<ProductInfo>();
			ProductInfo ProductInfo = null;
			JSONArray producttArray = jObject.getJSONArray("productArrayList");

			for (int i = 0; i < producttArray.length(); i++) {

				JSONObject producttObject = (JSONObject) producttArray.get(i);
				ProductInfo = new ProductInfo();
				ProductInfo.setProductid(producttObject.getString("productid")
						.trim());
				ProductInfo.setProductNumber(producttObject.getString(
						"productNumber").trim());
				ProductInfo.setTicketType(producttObject.getString("ticketType")
						.trim());
				ProductInfo.setProductType(producttObject.getString("productType")
						.trim());
				ProductInfo.setSegementInfo(producttObject.getString(
						"segementInfo").trim());
				ProductInfo.setProductMedia(producttObject.getString(
						"productMedia").trim());
				ProductInfo.setProductStatus(producttObject.getString(
						"productStatus").trim());
				ProductInfo.setProductTotal(producttObject.getString(
						"productTotal").trim());
				ProductInfo.setLogicNumber(producttObject.getString(
						"logicNumber").trim());
				ProductInfo.setPhysicsNumber(producttObject.getString(
						"physicsNumber").trim());
				ProductInfo.setAvailabledate(producttObject.getString(
						"availabledate").trim());
				ProductInfo.setSurplusTotal(producttObject.getString(
						"surplusTotal").trim());
				ProductInfo.setSurplusNumber(producttObject.getString(
						"surplusNumber").trim());
				ProductInfo.setUsedTotal(producttObject.getString("usedTotal")
						.trim());
				ProductInfo.setUsedNumber(producttObject.getString("usedNumber")
						.trim());
				ProductInfo.setOrderid(producttObject.getString("orderid").trim());
				ArrayList<JourneyInfo> journeyArrayList = new ArrayList<JourneyInfo>();
				JourneyInfo journeyInfo = null;

				JSONArray journeyJsonArray = producttObject.getJSONArray("journeyArrayList");

				for (int j = 0; j < journeyJsonArray.length(); j++) {
					JSONObject journeyobject = (JSONObject) journeyJsonArray.get(j);
					journeyInfo = new JourneyInfo();

					journeyInfo.setOrderid(journeyobject.getString("orderid").trim());
					journeyInfo.setPassengerid(journeyobject.getString("passengerid")
							.trim());
					// operatorid is the one journey field copied without trimming.
					journeyInfo.setOperatorid(journeyobject.getString("operatorid"));

					journeyInfo.setUserid(journeyobject.getString("userid").trim());
					journeyInfo.setSegmentsids(journeyobject
							.getString("segmentsids").trim());

					journeyInfo.setReturnsegmentids(journeyobject
							.getString("returnsegmentids").trim());

					journeyInfo.setOriginstationcode(journeyobject
							.getString("originstationcode").trim());
					journeyInfo.setOriginstationname(journeyobject
							.getString("originstationname").trim());

					journeyInfo.setDestinationstationcode(journeyobject
							.getString("destinationstationcode").trim());
					journeyInfo.setDestinationstationname(journeyobject
							.getString("destinationstationname").trim());

					if (journeyobject.getString("origindate").trim() != "null") {
						journeyInfo.setOrigindate(java.sql.Date
								.valueOf(journeyobject.getString("origindate")
										.trim()));
					}
					if (journeyobject.getString("origintime").trim() != "null") {
						journeyInfo.setOrigintime(Time.valueOf(journeyobject
								.getString("origintime").trim()));
					}
					if (journeyobject.getString("destinationdate").trim() != "null") {
						journeyInfo.setDestinationdate(java.sql.Date
								.valueOf(journeyobject.getString("destinationdate")
										.trim()));
					}
					if (journeyobject.getString("destinationtime").trim() != "null") {
						journeyInfo.setDestinationtime(Time.valueOf(journeyobject
								.getString("destinationtime").trim()));
					}
					if (journeyobject.getString("returnorigindate").trim() != "null") {
						journeyInfo.setReturnorigindate(java.sql.Date
								.valueOf(journeyobject.getString(
										"returnorigindate").trim()));
					}
					if (journeyobject.getString("returnorigintime").trim() != "null") {
						journeyInfo
								.setReturnorigintime(Time.valueOf(journeyobject
										.getString("returnorigintime").trim()));
					}
					if (journeyobject.getString("returndestinationdate").trim() != "null") {
						journeyInfo
								.setReturndestinationdate(java.sql.Date
										.valueOf(journeyobject.getString(
												"returndestinationdate").trim()));
					}
					if (journeyobject.getString("returndestinationtime").trim() != "null") {
						journeyInfo
								.setReturndestinationtime(Time
										.valueOf(journeyobject.getString(
												"returndestinationtime").trim()));
					}

					journeyInfo.setPriceinfo(journeyobject.getString("priceinfo")
							.trim());

					journeyInfo
							.setJourneyid(journeyobject.getString("journeyid").trim());
					journeyInfo
							.setContactid(journeyobject.getString("contactid").trim());
					journeyInfo
							.setProductid(journeyobject.getString("productid").trim());

					// 读取segmentArrayList
					ArrayList<SegmentInfo> segmentArrayList = new ArrayList<SegmentInfo>();
					SegmentInfo segmentBean = null;
					JSONArray SegmentJsonArray = journeyobject
							.getJSONArray("segmentArrayList");
					// Each forward segment of the journey becomes a SegmentInfo; an empty
					// segmentArrayList gives an empty list on the journey.
					for (int k = 0; k < SegmentJsonArray.length(); k++) {
						JSONObject SegmentJsonObject = (JSONObject) SegmentJsonArray
								.get(k);
						segmentBean = new SegmentInfo();

						segmentBean.setProductid(SegmentJsonObject.getString(
								"productid").trim());
						segmentBean
								.setOrderid(SegmentJsonObject.getString("orderid").trim());

						segmentBean.setJourneyid(SegmentJsonObject.getString(
								"journeyid").trim());
						segmentBean.setSegmentid(SegmentJsonObject.getString(
								"segmentid").trim());
						segmentBean.setPassengerid(SegmentJsonObject.getString(
								"passengerid").trim());
						segmentBean
								.setUserid(SegmentJsonObject.getString("userid").trim());
						
						// isNull is true both for an absent key and for JSON null, so quotaID is
						// set only when a value is present and otherwise keeps the SegmentInfo
						// default.
						if(!SegmentJsonObject.isNull("quotaID")){
							segmentBean.setQuotaID(SegmentJsonObject.getString("quotaID").trim());
						}
						
						segmentBean.setOperatorid(SegmentJsonObject.getString(
								"operatorid").trim());
						segmentBean.setDeparturestationcode(SegmentJsonObject
								.getString("departurestationcode").trim());

						// Segment station names are not read from the segment: forward segments
						// take the enclosing journey's origin name as departure and its
						// destination name as arrival.
						segmentBean.setDeparturestationname(journeyobject
								.getString("originstationname").trim());
						segmentBean.setArrivalstationcode(SegmentJsonObject
								.getString("arrivalstationcode").trim());
						segmentBean.setArrivalstationname(journeyobject
								.getString("destinationstationname").trim());
						if (SegmentJsonObject.getString("departuredate").trim() != "null") {
							segmentBean.setDeparturedate(java.sql.Date
									.valueOf(SegmentJsonObject.getString(
											"departuredate").trim()));
						}
						if (SegmentJsonObject.getString("departuretime").trim() != "null") {
							segmentBean.setDeparturetime(Time.valueOf(SegmentJsonObject
									.getString("departuretime").trim()));
						}
						if (SegmentJsonObject.getString("arrivaldate").trim() != "null") {
							segmentBean
									.setArrivaldate(java.sql.Date
											.valueOf(SegmentJsonObject.getString(
													"arrivaldate").trim()));
						}
						if (SegmentJsonObject.getString("arrivaltime").trim() != "null") {
							segmentBean.setArrivaltime(Time.valueOf(SegmentJsonObject
									.getString("arrivaltime").trim()));
						}
						// boardingmethod is parsed to int only when present; a non-numeric value
						// throws and ends the whole order parse.
						if (SegmentJsonObject.getString("boardingmethod").trim() != "null") {
							segmentBean.setBoardingmethod(Integer
									.parseInt(SegmentJsonObject.getString(
											"boardingmethod").trim()));
						}

						segmentBean.setTraininfo(SegmentJsonObject.getString(
								"traininfo").trim());
						segmentBean.setTrainNumber(SegmentJsonObject.getString(
								"trainNumber").trim());
						segmentBean.setTrainType(SegmentJsonObject.getString(
								"trainType").trim());
						segmentBean.setAccommodationType(SegmentJsonObject
								.getString("accommodationType").trim());
						segmentBean.setAccommodationClass(SegmentJsonObject
								.getString("accommodationClass").trim());
						segmentBean.setCarNumber(SegmentJsonObject.getString(
								"carNumber").trim());
						segmentBean.setSeatNumber(SegmentJsonObject.getString(
								"seatNumber").trim());

						segmentBean.setEticketnumber(SegmentJsonObject
								.getString("eticketnumber").trim());

						segmentBean.setFlag(SegmentJsonObject.getString("flag")
								.trim());

						segmentBean.setContactid(SegmentJsonObject.getString(
								"contactid").trim());
						segmentArrayList.add(segmentBean);
					}
					journeyInfo.setSegmentArrayList(segmentArrayList);

					// 读取ReturnsegmentArrayList
					ArrayList<SegmentInfo> returnSegmentArrayList = new ArrayList<SegmentInfo>();

					SegmentInfo SegmentBean = null;

					JSONArray ReturnSegmentJsonArray = journeyobject
							.getJSONArray("returnSegmentArrayList");
					for (int k = 0; k < ReturnSegmentJsonArray.length(); k++) {
						JSONObject SegmentJsonObject = (JSONObject) ReturnSegmentJsonArray
								.get(k);
						SegmentBean = new SegmentInfo();

						SegmentBean.setProductid(SegmentJsonObject.getString(
								"productid").trim());
						SegmentBean
								.setOrderid(SegmentJsonObject.getString("orderid").trim());
						SegmentBean.setJourneyid(SegmentJsonObject.getString(
								"journeyid").trim());
						SegmentBean.setSegmentid(SegmentJsonObject.getString(
								"segmentid").trim());
						SegmentBean.setPassengerid(SegmentJsonObject.getString(
								"passengerid").trim());
						// userid is stored untrimmed on return segments, unlike forward segments.
						SegmentBean.setUserid(SegmentJsonObject.getString("userid"));

						if(!SegmentJsonObject.isNull("quotaID")){
							SegmentBean.setQuotaID(SegmentJsonObject.getString("quotaID").trim());
						}
						
						SegmentBean.setOperatorid(SegmentJsonObject.getString(
								"operatorid").trim());
						SegmentBean.setDeparturestationcode(SegmentJsonObject
								.getString("departurestationcode").trim());

						// Return segments swap the journey's names: departure takes
						// destinationstationname and arrival takes originstationname, since the
						// return leg runs from the destination back to the origin.
						SegmentBean.setDeparturestationname(journeyobject
								.getString("destinationstationname").trim());
						SegmentBean.setArrivalstationcode(SegmentJsonObject
								.getString("arrivalstationcode").trim());
						SegmentBean.setArrivalstationname(journeyobject
								.getString("originstationname").trim());

						if (SegmentJsonObject.getString("departuredate").trim() != "null") {
							SegmentBean
									.setDeparturedate(java.sql.Date
											.valueOf(SegmentJsonObject.getString(
													"departuredate").trim()));
						}
						if (SegmentJsonObject.getString("departuretime").trim() != "null") {
							SegmentBean.setDeparturetime(Time
									.valueOf(SegmentJsonObject.getString(
											"departuretime").trim()));
						}
						if (SegmentJsonObject.getString("arrivaldate").trim() != "null") {
							SegmentBean.setArrivaldate(java.sql.Date
									.valueOf(SegmentJsonObject.getString(
											"arrivaldate").trim()));
						}
						if (SegmentJsonObject.getString("arrivaltime").trim() != "null") {
							SegmentBean.setArrivaltime(Time.valueOf(SegmentJsonObject
									.getString("arrivaltime").trim()));
						}

						if (SegmentJsonObject.getString("boardingmethod").trim() != "null") {
							SegmentBean.setBoardingmethod(Integer
									.parseInt(SegmentJsonObject.getString(
											"boardingmethod").trim()));
						}

						SegmentBean.setTraininfo(SegmentJsonObject.getString(
								"traininfo").trim());
						SegmentBean.setTrainNumber(SegmentJsonObject.getString(
								"trainNumber").trim());
						SegmentBean
								.setTrainType(SegmentJsonObject.getString("trainType").trim());
						SegmentBean.setAccommodationType(SegmentJsonObject
								.getString("accommodationType").trim());
						SegmentBean.setAccommodationClass(SegmentJsonObject
								.getString("accommodationClass").trim());
						SegmentBean.setCarNumber(SegmentJsonObject.getString(
								"carNumber").trim());
						SegmentBean.setSeatNumber(SegmentJsonObject.getString(
								"seatNumber").trim());

						SegmentBean.setEticketnumber(SegmentJsonObject.getString(
								"eticketnumber").trim());

						SegmentBean.setFlag(SegmentJsonObject.getString("flag")
								.trim());

						SegmentBean.setContactid(SegmentJsonObject.getString(
								"contactid").trim());
						returnSegmentArrayList.add(SegmentBean);
					}
					journeyInfo.setReturnSegmentArrayList(returnSegmentArrayList);

					journeyArrayList.add(journeyInfo);
				}
				ProductInfo.setJourneyArrayList(journeyArrayList);

				ProductArrayList.add(ProductInfo);
			}
			orderInfo.setProductArrayList(ProductArrayList);

			return orderInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	public static OrderInfo resReader(String jsonString) {
		// Reads a short reservation result whose key names differ from the other readers: uniqueID
		// goes to orderpnr, the reply's status to returnCode, and errorMes to status. Any
		// exception is caught and the object returned as filled so far.
		OrderInfo orderInfo = new OrderInfo();
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonString);
			orderInfo.setOrderpnr(jObject.getString("uniqueID").trim());
			orderInfo.setOrderID(jObject.getString("orderID").trim());
			orderInfo.setReturnCode(jObject.getString("status").trim());
			orderInfo.setStatus(jObject.getString("errorMes").trim());

			// The untrimmed text is checked but the trimmed text parsed, so a whitespace-only
			// value passes these checks and valueOf throws on the empty result; the catch absorbs
			// it and orderTime is then left unset too.
			if (jObject.getString("orderDate") != null
					&& !"".equals(jObject.getString("orderDate"))
					&& !"null".equals(jObject.getString("orderDate"))) {
				orderInfo.setOrderdate(java.sql.Date.valueOf(jObject
						.getString("orderDate").trim()));
			}
			if (jObject.getString("orderTime") != null
					&& !"".equals(jObject.getString("orderTime"))
					&& !"null".equals(jObject.getString("orderTime"))) {
				orderInfo.setOrdertime(Time.valueOf(jObject
						.getString("orderTime").trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	/**
	 * 解析订单数据
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseOrders(String jsonString) {

		// Returns a map with orders, an Orders wrapper around an OrderInfo array, and serverTime.
		// orderInfoReader2 catches its own exceptions, so each element yields an entry even if
		// partly filled. A missing orders key leaves the map empty; a missing serverTime leaves
		// orders in, since it was stored first.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonString);
			Orders orders = new Orders();
			OrderInfo orderInfo = new OrderInfo();

			JSONArray orderResults = jObject.getJSONArray("orders");
			List<OrderInfo> orderList = new ArrayList<OrderInfo>();
			String orderString;
			int outboundCount = orderResults.length();
			for (int i = 0; i < outboundCount; i++) {
				// orderInfoReader2 takes a string, so each element is re-serialised with toString
				// and parsed again there.
				orderString = orderResults.get(i).toString().trim();
				orderInfo = orderInfoReader2(orderString);
				orderList.add(orderInfo);
			}
			// The list is copied into an array sized to it, in reply order; an empty orders array
			// gives an empty array.
			orders.setOrders(orderList.toArray(new OrderInfo[orderList.size()]));
			ha.put("orders", orders);
			ha.put("serverTime", jObject.getString("serverTime").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ha;
	}

	/**
	 * 存放订单数据
	 * 
	 * @param jsonString
	 * @return
	 */
	public static OrderInfo orderInfoReader1(String jsonString) {
		// A fuller order reader than orderInfoReader: it also takes payment error fields, start
		// and end dates per product, passenger details from a nested passengers object, and
		// insurance, price, ticket type and a numeric state per segment. Any exception is caught
		// and the partly filled OrderInfo returned; lists are set on their parents only after
		// their loops end.
		OrderInfo orderInfo = new OrderInfo();
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonString);
			orderInfo.setPayErrorMsg(jObject.getString("payErrorMsg").trim());
			orderInfo.setPayErrorCode(jObject.getString("payErrorCode").trim());
			orderInfo.setReturnCode(jObject.getString("returnCode").trim());
			orderInfo.setCard(jObject.getString("card_number").trim());
			orderInfo.setBank(jObject.getString("issuing_bank").trim());
			orderInfo.setResourcetype(jObject.getString("resourcetype").trim());
			orderInfo.setOrderpnr(jObject.getString("orderpnr").trim());
			orderInfo.setOrderID(jObject.getString("orderid").trim());
			orderInfo.setUniqueID(jObject.getString("orderpnr").trim());
			orderInfo.setStatus(jObject.getString("status").trim());
			orderInfo.setOperatorid(jObject.getString("operatorid").trim());
			orderInfo.setUserid(jObject.getString("userid").trim());
			orderInfo.setContactid(jObject.getString("contactid").trim());
			try {
				// An empty contactcode stores a fixed built-in text as the passenger number
				// instead; a non-empty one is stored trimmed.
				if (jObject.getString("contactcode").trim() == null
						|| "".equals(jObject.getString("contactcode").trim())) {
					orderInfo.setConstantPassengerNO("\u60a8\u8fd8\u4e0d\u662f\u5e38\u65c5\u5ba2!");
				} else {
					orderInfo.setConstantPassengerNO(jObject
							.getString("contactcode").trim());
				}
				// An empty userType falls back to a fixed built-in text; otherwise the trimmed
				// value is kept.
				if (jObject.getString("userType") == null
						|| "".equals(jObject.getString("userType").trim())) {
					orderInfo.setUserType("\u6210\u4eba");
				} else {
					orderInfo.setUserType(jObject.getString("userType").trim());
				}
			} catch (Exception e) {
				// A missing contactcode or userType lands here, which stores the fixed fallback
				// text as the passenger number and leaves userType unset; a missing userType thus
				// also replaces a contactcode that was already stored.
				orderInfo.setConstantPassengerNO("\u60a8\u8fd8\u4e0d\u662f\u5e38\u65c5\u5ba2!");
			}
			orderInfo.setPaymentinfo(jObject.getString("paymentinfo").trim());
			orderInfo.setPayType(jObject.getString("paymentType").trim());
			// orderdate and ordertime are optional in form, but valueOf throws on text of the
			// wrong shape, ending the parse before the product list is read.
			if (jObject.getString("orderdate").trim() != "null") {
				orderInfo.setOrderdate(java.sql.Date.valueOf(jObject.getString(
						"orderdate").trim()));
			}
			if (jObject.getString("ordertime").trim() != "null") {
				orderInfo.setOrdertime(Time.valueOf(jObject.getString(
						"ordertime").trim()));
			}
			orderInfo.setPosid(jObject.getString("posid").trim());
			orderInfo.setOrdertotal(jObject.getString("ordertotal").trim());

			orderInfo.setProductid(jObject.getString("productid").trim());

			ArrayList<ProductInfo> ProductArrayList = new ArrayList<ProductInfo>();
			ProductInfo ProductInfo = null;

			JSONArray producttArray = jObject.getJSONArray("productArrayList");

			for (int i = 0; i < producttArray.length(); i++) {
				JSONObject producttObject = (JSONObject) producttArray.get(i);

				ProductInfo = new ProductInfo();
				ProductInfo.setProductid(producttObject.getString("productid")
						.trim());
				ProductInfo.setProductNumber(producttObject.getString(
						"productNumber").trim());
				ProductInfo.setTicketType(producttObject.getString("ticketType")
						.trim());
				ProductInfo.setProductType(producttObject.getString("productType")
						.trim());
				ProductInfo.setSegementInfo(producttObject.getString(
						"segementInfo").trim());
				ProductInfo.setProductMedia(producttObject.getString(
						"productMedia").trim());
				ProductInfo.setProductStatus(producttObject.getString(
						"productStatus").trim());
				ProductInfo.setProductTotal(producttObject.getString(
						"productTotal").trim());
				ProductInfo.setLogicNumber(producttObject.getString(
						"logicNumber").trim());
				ProductInfo.setPhysicsNumber(producttObject.getString(
						"physicsNumber").trim());
				ProductInfo.setAvailabledate(producttObject.getString(
						"availabledate").trim());
				ProductInfo.setSurplusTotal(producttObject.getString(
						"surplusTotal").trim());
				ProductInfo.setSurplusNumber(producttObject.getString(
						"surplusNumber").trim());
				ProductInfo.setUsedTotal(producttObject.getString("usedTotal")
						.trim());
				ProductInfo.setUsedNumber(producttObject.getString("usedNumber")
						.trim());
				ProductInfo.setOrderid(producttObject.getString("orderid").trim());
				// start_date and end_date are stored as plain text on the product, not converted
				// to dates.
				ProductInfo.setStartTime(producttObject.getString("start_date")
						.trim());
				ProductInfo.setStopTime(producttObject.getString("end_date")
						.trim());

				ArrayList<JourneyInfo> journeyArrayList = new ArrayList<JourneyInfo>();
				JourneyInfo journeyInfo = null;

				JSONArray journeyJsonArray = producttObject.getJSONArray("journeyArrayList");

				for (int j = 0; j < journeyJsonArray.length(); j++) {
					JSONObject journeyobject = (JSONObject) journeyJsonArray.get(j);
					journeyInfo = new JourneyInfo();
					// passengers must be a JSON object: a missing key or a non-object value
					// throws, and the method returns the order without its product list.
					JSONObject passenger = journeyobject.getJSONObject("passengers");
					journeyInfo.setChineseName(passenger.getString("chinesename")
							.trim());
					journeyInfo.setMoblePhoneNumber(passenger.getString(
							"mobilephonenumber").trim());

					String passdoc = passenger.getString("documents").trim();

					// certType comes from the journey, not from the passenger's documents; a
					// missing or non-numeric value falls back to 1.
					try {
						journeyInfo.setCertType(Integer.parseInt(journeyobject
								.getString("certType").trim()));
					} catch (Exception e) {
						journeyInfo.setCertType(Integer.parseInt("1"));
					}
					
					journeyInfo.setCertNum(journeyobject.getString("certNumber")
							.trim());

					// passengers.documents holds "type,number": "2,X123" gives documents "X123"
					// and documentsType "2". With no comma, documents takes the whole string and
					// documentsType falls back to "1", as certType above and ticketInfoReader do.
					journeyInfo.setDocuments(passdoc
							.substring(passdoc.indexOf(",") + 1,
									passdoc.length()).trim());

					try {
						journeyInfo.setDocumentsType(passdoc.substring(0,
								passdoc.indexOf(",")).trim());
					} catch (Exception e) {
						journeyInfo.setDocumentsType("1");
					}
					// passengerid is taken from the nested passengers object rather than from the
					// journey itself.
					journeyInfo.setPassengerid(passenger.getString("passengerid")
							.trim());
					journeyInfo.setOrderid(journeyobject.getString("orderid")
							.trim());
					journeyInfo.setOperatorid(journeyobject.getString("operatorid")
							.trim());
					journeyInfo.setUserid(journeyobject.getString("userid").trim());
					journeyInfo.setSegmentsids(journeyobject.getString("segmentsids")
							.trim());

					journeyInfo.setReturnsegmentids(journeyobject
							.getString("returnsegmentids").trim());

					journeyInfo.setOriginstationcode(journeyobject
							.getString("originstationcode").trim());
					journeyInfo.setOriginstationname(journeyobject.getString(
							"originstationname").trim());

					journeyInfo.setDestinationstationcode(journeyobject
							.getString("destinationstationcode").trim());
					journeyInfo.setDestinationstationname(journeyobject
							.getString("destinationstationname").trim());

					if (journeyobject.getString("origindate").trim() != "null") {
						journeyInfo.setOrigindate(java.sql.Date
								.valueOf(journeyobject.getString("origindate")
										.trim()));
					}
					if (journeyobject.getString("origintime").trim() != "null") {
						journeyInfo.setOrigintime(Time.valueOf(journeyobject
								.getString("origintime").trim()));
					}
					if (journeyobject.getString("destinationdate").trim() != "null") {
						journeyInfo.setDestinationdate(java.sql.Date
								.valueOf(journeyobject.getString("destinationdate")
										.trim()));
					}
					if (journeyobject.getString("destinationtime").trim() != "null") {
						journeyInfo.setDestinationtime(Time.valueOf(journeyobject
								.getString("destinationtime").trim()));
					}
					if (journeyobject.getString("returnorigindate").trim() != "null") {
						journeyInfo.setReturnorigindate(java.sql.Date
								.valueOf(journeyobject.getString(
										"returnorigindate").trim()));
					}
					if (journeyobject.getString("returnorigintime").trim() != "null") {
						journeyInfo
								.setReturnorigintime(Time.valueOf(journeyobject
										.getString("returnorigintime").trim()));
					}
					if (journeyobject.getString("returndestinationdate").trim() != "null") {
						journeyInfo
								.setReturndestinationdate(java.sql.Date
										.valueOf(journeyobject.getString(
												"returndestinationdate").trim()));
					}
					if (journeyobject.getString("returndestinationtime").trim() != "null") {
						journeyInfo
								.setReturndestinationtime(Time
										.valueOf(journeyobject.getString(
												"returndestinationtime").trim()));
					}

					journeyInfo.setPriceinfo(journeyobject.getString("priceinfo")
							.trim());

					journeyInfo
							.setJourneyid(journeyobject.getString("journeyid").trim());
					journeyInfo
							.setContactid(journeyobject.getString("contactid").trim());
					journeyInfo
							.setProductid(journeyobject.getString("productid").trim());

					// 读取segmentArrayList
					ArrayList<SegmentInfo> segmentArrayList = new ArrayList<SegmentInfo>();
					SegmentInfo segmentBean = null;
					JSONArray SegmentJsonArray = journeyobject
							.getJSONArray("segmentArrayList");
					for (int k = 0; k < SegmentJsonArray.length(); k++) {
						JSONObject SegmentJsonObject = (JSONObject) SegmentJsonArray
								.get(k);
						segmentBean = new SegmentInfo();
						// Segments here also carry insuranceid and quotaid, read with getString,
						// so both keys are required; note quotaid is lower-cased here, unlike the
						// quotaID read by the other readers.
						segmentBean.setInsuranceid(SegmentJsonObject.getString(
								"insuranceid").trim());
						segmentBean.setProductid(SegmentJsonObject.getString(
								"productid").trim());
						segmentBean
								.setOrderid(SegmentJsonObject.getString("orderid").trim());

						segmentBean.setJourneyid(SegmentJsonObject.getString(
								"journeyid").trim());
						segmentBean.setSegmentid(SegmentJsonObject.getString(
								"segmentid").trim());
						segmentBean.setPassengerid(SegmentJsonObject.getString(
								"passengerid").trim());
						segmentBean
								.setUserid(SegmentJsonObject.getString("userid").trim());

						segmentBean.setQuotaID(SegmentJsonObject.getString("quotaid")
								.trim());

						segmentBean.setOperatorid(SegmentJsonObject.getString(
								"operatorid").trim());
						segmentBean.setDeparturestationcode(SegmentJsonObject
								.getString("departurestationcode").trim());

						segmentBean.setDeparturestationname(journeyobject
								.getString("originstationname").trim());
						segmentBean.setArrivalstationcode(SegmentJsonObject
								.getString("arrivalstationcode").trim());
						segmentBean.setArrivalstationname(journeyobject
								.getString("destinationstationname").trim());
						if (SegmentJsonObject.getString("departuredate").trim() != "null") {
							segmentBean.setDeparturedate(java.sql.Date
									.valueOf(SegmentJsonObject.getString(
											"departuredate").trim()));
						}
						if (SegmentJsonObject.getString("departuretime").trim() != "null") {
							segmentBean.setDeparturetime(Time.valueOf(SegmentJsonObject
									.getString("departuretime").trim()));
						}
						if (SegmentJsonObject.getString("arrivaldate").trim() != "null") {
							segmentBean
									.setArrivaldate(java.sql.Date
											.valueOf(SegmentJsonObject.getString(
													"arrivaldate").trim()));
						}
						if (SegmentJsonObject.getString("arrivaltime").trim() != "null") {
							segmentBean.setArrivaltime(Time.valueOf(SegmentJsonObject
									.getString("arrivaltime").trim()));
						}
						if (SegmentJsonObject.getString("boardingmethod").trim() != "null") {
							segmentBean.setBoardingmethod(Integer
									.parseInt(SegmentJsonObject.getString(
											"boardingmethod").trim()));
						}

						segmentBean.setTraininfo(SegmentJsonObject.getString(
								"traininfo").trim());
						segmentBean.setTrainNumber(SegmentJsonObject.getString(
								"trainNumber").trim());
						segmentBean.setTicketType(SegmentJsonObject.getString(
								"ticketType").trim());
						segmentBean.setTicketTypeName(SegmentJsonObject.getString(
								"ticketTypeName").trim());
						segmentBean.setTrainType(SegmentJsonObject.getString(
								"trainType").trim());
						segmentBean.setAccommodationType(SegmentJsonObject
								.getString("accommodationType").trim());
						segmentBean.setAccommodationClass(SegmentJsonObject
								.getString("accommodationClass").trim());
						segmentBean.setCarNumber(SegmentJsonObject.getString(
								"carNumber").trim());
						// price is kept as text on the segment, not parsed.
						segmentBean.setPrice(SegmentJsonObject.getString("price")
								.trim());
						segmentBean.setSeatNumber(SegmentJsonObject.getString(
								"seatNumber").trim());

						segmentBean.setEticketnumber(SegmentJsonObject
								.getString("eticketnumber").trim());

						segmentBean.setFlag(SegmentJsonObject.getString("flag")
								.trim());

						segmentBean.setContactid(SegmentJsonObject.getString(
								"contactid").trim());

						// state is parsed to an int and stored via setTuipiaoFalg; a non-numeric
						// or missing state throws and ends the whole order parse.
						segmentBean.setTuipiaoFalg(Integer.parseInt((SegmentJsonObject
								.getString("state")).trim()));

						segmentArrayList.add(segmentBean);
					}
					journeyInfo.setSegmentArrayList(segmentArrayList);

					// 读取ReturnsegmentArrayList
					ArrayList<SegmentInfo> returnSegmentArrayList = new ArrayList<SegmentInfo>();

					SegmentInfo SegmentBean = null;

					JSONArray ReturnSegmentJsonArray = journeyobject
							.getJSONArray("returnSegmentArrayList");
					for (int k = 0; k < ReturnSegmentJsonArray.length(); k++) {
						JSONObject SegmentJsonObject = (JSONObject) ReturnSegmentJsonArray
								.get(k);
						SegmentBean = new SegmentInfo();

						SegmentBean.setInsuranceid(SegmentJsonObject.getString(
								"insuranceid").trim());
						SegmentBean.setProductid(SegmentJsonObject.getString(
								"productid").trim());
						SegmentBean
								.setOrderid(SegmentJsonObject.getString("orderid").trim());
						SegmentBean.setJourneyid(SegmentJsonObject.getString(
								"journeyid").trim());
						SegmentBean.setSegmentid(SegmentJsonObject.getString(
								"segmentid").trim());
						SegmentBean.setPassengerid(SegmentJsonObject.getString(
								"passengerid").trim());
						SegmentBean
								.setUserid(SegmentJsonObject.getString("userid").trim());

						SegmentBean.setQuotaID(SegmentJsonObject.getString("quotaid")
								.trim());

						SegmentBean.setOperatorid(SegmentJsonObject.getString(
								"operatorid").trim());
						SegmentBean.setDeparturestationcode(SegmentJsonObject
								.getString("departurestationcode").trim());

						// As in orderInfoReader, return segments take the journey's destination
						// name as departure and origin name as arrival.
						SegmentBean.setDeparturestationname(journeyobject
								.getString("destinationstationname").trim());
						SegmentBean.setArrivalstationcode(SegmentJsonObject
								.getString("arrivalstationcode").trim());
						SegmentBean.setArrivalstationname(journeyobject
								.getString("originstationname").trim());

						if (SegmentJsonObject.getString("departuredate").trim() != "null") {
							SegmentBean
									.setDeparturedate(java.sql.Date
											.valueOf(SegmentJsonObject.getString(
													"departuredate").trim()));
						}
						if (SegmentJsonObject.getString("departuretime").trim() != "null") {
							SegmentBean.setDeparturetime(Time
									.valueOf(SegmentJsonObject.getString(
											"departuretime").trim()));
						}
						if (SegmentJsonObject.getString("arrivaldate").trim() != "null") {
							SegmentBean.setArrivaldate(java.sql.Date
									.valueOf(SegmentJsonObject.getString(
											"arrivaldate").trim()));
						}
						if (SegmentJsonObject.getString("arrivaltime").trim() != "null") {
							SegmentBean.setArrivaltime(Time.valueOf(SegmentJsonObject
									.getString("arrivaltime").trim()));
						}

						if (SegmentJsonObject.getString("boardingmethod").trim() != "null") {
							SegmentBean.setBoardingmethod(Integer
									.parseInt(SegmentJsonObject.getString(
											"boardingmethod").trim()));
						}

						SegmentBean.setTraininfo(SegmentJsonObject.getString(
								"traininfo").trim());
						SegmentBean.setTrainNumber(SegmentJsonObject.getString(
								"trainNumber").trim());
						SegmentBean.setTicketTypeName(SegmentJsonObject.getString(
								"ticketTypeName").trim());
						SegmentBean
								.setTrainType(SegmentJsonObject.getString("trainType").trim());
						SegmentBean
								.setPrice(SegmentJsonObject.getString("price").trim());
						
						
						SegmentBean.setAccommodationType(SegmentJsonObject
								.getString("accommodationType").trim());
						SegmentBean.setAccommodationClass(SegmentJsonObject
								.getString("accommodationClass").trim());
						SegmentBean.setCarNumber(SegmentJsonObject.getString(
								"carNumber").trim());
						SegmentBean.setSeatNumber(SegmentJsonObject.getString(
								"seatNumber").trim());

						SegmentBean.setEticketnumber(SegmentJsonObject.getString(
								"eticketnumber").trim());

						SegmentBean.setFlag(SegmentJsonObject.getString("flag")
								.trim());

						SegmentBean.setContactid(SegmentJsonObject.getString(
								"contactid").trim());

						SegmentBean.setTuipiaoFalg(Integer.parseInt((SegmentJsonObject
								.getString("state")).trim()));
						returnSegmentArrayList.add(SegmentBean);
					}
					journeyInfo.setReturnSegmentArrayList(returnSegmentArrayList);

					journeyArrayList.add(journeyInfo);
				}
				ProductInfo.setJourneyArrayList(journeyArrayList);

				ProductArrayList.add(ProductInfo);
			}
			orderInfo.setProductArrayList(ProductArrayList);

			return orderInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	/**
	 * 是否绑定接口数据封装
	 * 
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public static IsBindInfo parseIsBind(String response) throws Exception {
		// The JSONObject is built outside the try, so a malformed reply throws to the caller. A
		// missing err, ret or errmsg is swallowed instead, and since they are read in that order,
		// a missing err leaves ret and errmsg unset.
		JSONObject jObject = new JSONObject(response);
		IsBindInfo info = new IsBindInfo();
		try {
			info.setErr(jObject.getString("err").trim());
			info.setRet(jObject.getString("ret").trim());
			info.setErrmsg(jObject.getString("errmsg").trim());
		} catch (JSONException e) {

		}
		return info;
	}

	/**
	 * 取绑定的银行卡列表，数据封装
	 * 
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public static IsBind parseISBindTOListCard(String response) throws Exception {
		// Nothing is caught here: malformed JSON, a missing field or a card entry that is not an
		// object throws to the caller. Each cardlist entry becomes a Card, in order; an empty
		// array gives an empty list.
		JSONObject jObject = new JSONObject(response);
		IsBind info = new IsBind();

		info.setErr(jObject.getString("err").trim());
		info.setRet(jObject.getString("ret").trim());
		info.setErrMsg(jObject.getString("errmsg").trim());

		JSONArray ja = jObject.getJSONArray("cardlist");
		List<Card> cards = new ArrayList<Card>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject card = (JSONObject) ja.get(i);
			Card c = new Card();
			c.setCard_name(card.getString("card_name").trim());
			c.setCard_type(card.getString("card_type").trim());
			c.setCard_top(card.getString("card_top").trim());
			c.setBindid(card.getString("bindid").trim());
			c.setCard_bottom(card.getString("card_bottom").trim());
			cards.add(c);
		}
		info.setCards(cards);
		return info;
	}

	public static OrderInfo orderInfoReader2(String jsonString) {
		// The per-order reader used by parseOrders. Compared with orderInfoReader1 it reads
		// passenger fields straight off the journey, maps certificate labels to numbers, decodes
		// station names with unicodeToChinese, and keeps segment state as text. Any exception
		// prints a fixed console message and the stack trace, and the partly filled OrderInfo is
		// returned.
		OrderInfo orderInfo = new OrderInfo();
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonString);
			orderInfo.setCard(jObject.getString("card_number").trim());
			orderInfo.setReturnCode(jObject.getString("returnCode").trim());
			orderInfo.setOrderID(jObject.getString("orderid").trim());
			orderInfo.setStatus(jObject.getString("status").trim());
			orderInfo.setOrderStateFlag(jObject.getString("orderStateFlag")
					.trim());
			orderInfo.setTickCount(jObject.getString("tickCount").trim());
			orderInfo.setOrdertotal(jObject.getString("ordertotal").trim());
			// A paymentinfo of the literal text "null" is replaced by a fixed built-in payment
			// string; any other value is stored trimmed.
			if ("null".equals(jObject.getString("paymentinfo").trim())) {
				orderInfo.setPaymentinfo("1,31,2014-04-22 08:07:12|");
			} else {
				orderInfo
						.setPaymentinfo(jObject.getString("paymentinfo").trim());
			}
			// orderpnr feeds both uniqueID and orderpnr.
			orderInfo.setUniqueID(jObject.getString("orderpnr").trim());// 查询时，将OrderPNR返回到该属性中。
			orderInfo.setOrderpnr(jObject.getString("orderpnr").trim());
			if (jObject.getString("ordertime").trim() != "null") {
				orderInfo.setOrdertime(Time.valueOf(jObject.getString(
						"ordertime").trim()));
			}

			if (jObject.getString("orderdate").trim() != "null") {
				orderInfo.setOrderdate(java.sql.Date.valueOf(jObject.getString(
						"orderdate").trim()));
			}
			orderInfo.setProductid(jObject.getString("productid").trim());

			ArrayList<ProductInfo> ProductArrayList = new ArrayList<ProductInfo>();
			ProductInfo ProductInfo = null;
			JSONArray producttArray = jObject.getJSONArray("productArrayList");

			for (int i = 0; i < producttArray.length(); i++) {

				JSONObject producttObject = (JSONObject) producttArray.get(i);
				ProductInfo = new ProductInfo();
				ProductInfo.setProductid(producttObject.getString("productid")
						.trim());
				ProductInfo.setProductNumber(producttObject.getString(
						"productNumber").trim());
				ProductInfo.setTicketType(producttObject.getString("ticketType")
						.trim());
				ProductInfo.setProductType(producttObject.getString("productType")
						.trim());
				ProductInfo.setSegementInfo(producttObject.getString(
						"segementInfo").trim());
				ProductInfo.setProductMedia(producttObject.getString(
						"productMedia").trim());
				ProductInfo.setProductStatus(producttObject.getString(
						"productStatus").trim());
				ProductInfo.setProductTotal(producttObject.getString(
						"productTotal").trim());
				ProductInfo.setLogicNumber(producttObject.getString(
						"logicNumber").trim());
				ProductInfo.setPhysicsNumber(producttObject.getString(
						"physicsNumber").trim());
				ProductInfo.setAvailabledate(producttObject.getString(
						"availabledate").trim());
				ProductInfo.setSurplusTotal(producttObject.getString(
						"surplusTotal").trim());
				ProductInfo.setSurplusNumber(producttObject.getString(
						"surplusNumber").trim());
				ProductInfo.setUsedTotal(producttObject.getString("usedTotal")
						.trim());
				ProductInfo.setUsedNumber(producttObject.getString("usedNumber")
						.trim());
				ProductInfo.setOrderid(producttObject.getString("orderid").trim());

				ArrayList<JourneyInfo> journeyArrayList = new ArrayList<JourneyInfo>();
				JourneyInfo journeyInfo = null;

				JSONArray journeyJsonArray = producttObject.getJSONArray("journeyArrayList");

				for (int j = 0; j < journeyJsonArray.length(); j++) {
					JSONObject journeyobject = (JSONObject) journeyJsonArray.get(j);
					String fullname = null;
					journeyInfo = new JourneyInfo();
					fullname = journeyobject.getString("chinesename").toString()
							.trim();

					// A chinesename of "null" blanks the passenger name, certificate number and
					// phone and sets certType to -1; certType, certNumber and mobilephonenumber
					// are then not read at all, so they may be absent.
					if ("null".equals(fullname)) {
						journeyInfo.setChineseName("");
						journeyInfo.setCertType(-1);
						journeyInfo.setCertNum("");
						journeyInfo.setMoblePhoneNumber("");
					} else {
						journeyInfo.setChineseName(fullname);

						String certType = journeyobject.getString("certType")
								.trim();
						// certType may arrive as one of three fixed labels, mapped to 3, 2 and 1;
						// any other text is parsed as an integer as it stands, so "1" gives 1
						// while an unmapped label throws NumberFormatException and ends the order
						// parse.
						if ("护照".equals(certType)) {
							certType = "3";
						} else if ("军官证".equals(certType)) {
							certType = "2";
						} else if ("身份证".equals(certType)) {
							certType = "1";
						}
						
						journeyInfo.setCertType(Integer.parseInt(certType));

						journeyInfo.setCertNum(journeyobject.getString(
								"certNumber").trim());
						if (journeyobject.getString("mobilephonenumber") != null) {
							journeyInfo
									.setMoblePhoneNumber(journeyobject.getString(
											"mobilephonenumber").trim());
						}
					}
					journeyInfo.setOrderid(journeyobject.getString("orderid")
							.trim());
					journeyInfo.setPassengerid(journeyobject.getString(
							"passengerid").trim());
					journeyInfo.setOperatorid(journeyobject.getString(
							"operatorid").trim());
					journeyInfo.setUserid(journeyobject.getString("userid").trim());
					journeyInfo.setSegmentsids(journeyobject.getString(
							"segmentsids").trim());

					journeyInfo.setReturnsegmentids(journeyobject.getString(
							"returnsegmentids").trim());

					journeyInfo.setOriginstationcode(journeyobject.getString(
							"originstationcode").trim());
					// Journey station names are decoded with unicodeToChinese here, unlike
					// orderInfoReader and orderInfoReader1.
					journeyInfo.setOriginstationname(StringUtil
							.unicodeToChinese(journeyobject.getString(
									"originstationname").trim()));

					journeyInfo.setDestinationstationcode(journeyobject
							.getString("destinationstationcode").trim());
					journeyInfo.setDestinationstationname(StringUtil
							.unicodeToChinese(journeyobject.getString(
									"destinationstationname").trim()));

					if (journeyobject.getString("origindate").trim() != "null") {
						journeyInfo.setOrigindate(java.sql.Date
								.valueOf(journeyobject.getString("origindate")
										.trim()));
					}
					if (journeyobject.getString("origintime").trim() != "null") {
						journeyInfo.setOrigintime(Time.valueOf(journeyobject
								.getString("origintime").trim()));
					}
					if (journeyobject.getString("destinationdate").trim() != "null") {
						journeyInfo.setDestinationdate(java.sql.Date
								.valueOf(journeyobject.getString("destinationdate")
										.trim()));
					}
					if (journeyobject.getString("destinationtime").trim() != "null") {
						journeyInfo.setDestinationtime(Time.valueOf(journeyobject
								.getString("destinationtime").trim()));
					}
					if (journeyobject.getString("returnorigindate").trim() != "null") {
						journeyInfo.setReturnorigindate(java.sql.Date
								.valueOf(journeyobject.getString(
										"returnorigindate").trim()));
					}
					if (journeyobject.getString("returnorigintime").trim() != "null") {
						journeyInfo
								.setReturnorigintime(Time.valueOf(journeyobject
										.getString("returnorigintime").trim()));
					}
					if (journeyobject.getString("returndestinationdate").trim() != "null") {
						journeyInfo
								.setReturndestinationdate(java.sql.Date
										.valueOf(journeyobject.getString(
												"returndestinationdate").trim()));
					}
					if (journeyobject.getString("returndestinationtime").trim() != "null") {
						journeyInfo
								.setReturndestinationtime(Time
										.valueOf(journeyobject.getString(
												"returndestinationtime").trim()));
					}

					journeyInfo.setPriceinfo(journeyobject.getString("priceinfo")
							.trim());

					journeyInfo
							.setJourneyid(journeyobject.getString("journeyid").trim());
					journeyInfo
							.setContactid(journeyobject.getString("contactid").trim());
					journeyInfo
							.setProductid(journeyobject.getString("productid").trim());

					// 读取segmentArrayList
					ArrayList<SegmentInfo> segmentArrayList = new ArrayList<SegmentInfo>();
					SegmentInfo segmentBean = null;

					// passengers is read as text: "null" in any case means no passenger list;
					// otherwise the text is parsed to an object and a one-entry PassengerInfo list
					// is set on the journey. documents is stored whole as certType, not split at a
					// comma as in orderInfoReader1.
					String passengerInfoJson = journeyobject.getString("passengers");

					if (!"null".equalsIgnoreCase(passengerInfoJson)) {
						JSONObject passengerObject = new JSONObject(
								passengerInfoJson);
						ArrayList<PassengerInfo> passengerInfoArrayList = new ArrayList<PassengerInfo>();
						PassengerInfo passengerInfo = new PassengerInfo();
						passengerInfo.setPid(passengerObject.getString("passengerid")
								.trim());
						passengerInfo.setFullName(passengerObject
								.getString("chinesename"));
						passengerInfo.setCertType(passengerObject
								.getString("documents"));
						passengerInfo
								.setGender(passengerObject.getString("gender"));
						passengerInfo.setMobile(passengerObject
								.getString("mobilephonenumber"));

						passengerInfoArrayList.add(passengerInfo);

						journeyInfo.setPassengers(passengerInfoArrayList);
					}
					JSONArray SegmentJsonArray = journeyobject
							.getJSONArray("segmentArrayList");
					for (int k = 0; k < SegmentJsonArray.length(); k++) {
						JSONObject SegmentJsonObject = (JSONObject) SegmentJsonArray
								.get(k);
						segmentBean = new SegmentInfo();
						// Forward segments here carry price and insuranceid, both required keys;
						// return segments below read neither.
						segmentBean.setPrice(SegmentJsonObject.getString("price")
								.trim());
						segmentBean.setInsuranceid(SegmentJsonObject.getString(
								"insuranceid").trim());
						segmentBean.setProductid(SegmentJsonObject.getString(
								"productid").trim());
						segmentBean
								.setOrderid(SegmentJsonObject.getString("orderid").trim());

						segmentBean.setJourneyid(SegmentJsonObject.getString(
								"journeyid").trim());
						segmentBean.setSegmentid(SegmentJsonObject.getString(
								"segmentid").trim());
						segmentBean.setPassengerid(SegmentJsonObject.getString(
								"passengerid").trim());
						segmentBean
								.setUserid(SegmentJsonObject.getString("userid").trim());
						if(!SegmentJsonObject.isNull("quotaID")){
							segmentBean.setQuotaID(SegmentJsonObject.getString("quotaID").trim());
						}
						segmentBean.setOperatorid(SegmentJsonObject.getString(
								"operatorid").trim());
						segmentBean.setDeparturestationcode(SegmentJsonObject
								.getString("departurestationcode").trim());

						// Forward segments get the journey's decoded origin and destination names,
						// in that order.
						segmentBean.setDeparturestationname(StringUtil
								.unicodeToChinese(journeyobject.getString(
										"originstationname").trim()));
						segmentBean.setArrivalstationcode(SegmentJsonObject
								.getString("arrivalstationcode").trim());
						segmentBean
								.setArrivalstationname(StringUtil
										.unicodeToChinese(journeyobject.getString(
												"destinationstationname").trim()));
						if (SegmentJsonObject.getString("departuredate").trim() != "null") {
							segmentBean.setDeparturedate(java.sql.Date
									.valueOf(SegmentJsonObject.getString(
											"departuredate").trim()));
						}
						if (SegmentJsonObject.getString("departuretime").trim() != "null") {
							segmentBean.setDeparturetime(Time.valueOf(SegmentJsonObject
									.getString("departuretime").trim()));
						}
						if (SegmentJsonObject.getString("arrivaldate").trim() != "null") {
							segmentBean
									.setArrivaldate(java.sql.Date
											.valueOf(SegmentJsonObject.getString(
													"arrivaldate").trim()));
						}
						if (SegmentJsonObject.getString("arrivaltime").trim() != "null") {
							segmentBean.setArrivaltime(Time.valueOf(SegmentJsonObject
									.getString("arrivaltime").trim()));
						}
						if (SegmentJsonObject.getString("boardingmethod").trim() != "null") {
							segmentBean.setBoardingmethod(Integer
									.parseInt(SegmentJsonObject.getString(
											"boardingmethod").trim()));
						}

						segmentBean.setTraininfo(SegmentJsonObject.getString(
								"traininfo").trim());
						segmentBean.setTrainNumber(SegmentJsonObject.getString(
								"trainNumber").trim());
						segmentBean.setTrainType(SegmentJsonObject.getString(
								"trainType").trim());
						segmentBean.setAccommodationType(SegmentJsonObject
								.getString("accommodationType").trim());
						segmentBean.setAccommodationClass(SegmentJsonObject
								.getString("accommodationClass").trim());
						segmentBean.setCarNumber(SegmentJsonObject.getString(
								"carNumber").trim());
						segmentBean.setSeatNumber(SegmentJsonObject.getString(
								"seatNumber").trim());

						segmentBean.setEticketnumber(SegmentJsonObject
								.getString("eticketnumber").trim());

						segmentBean.setFlag(SegmentJsonObject.getString("flag")
								.trim());

						segmentBean.setContactid(SegmentJsonObject.getString(
								"contactid").trim());
						// state is kept as text with setState, unlike orderInfoReader1, which
						// parses it to an int.
						segmentBean.setState(SegmentJsonObject.getString(
								"state").trim());
						segmentBean.setTicketType(SegmentJsonObject.getString(
								"ticketType").trim());
						segmentArrayList.add(segmentBean);
					}
					journeyInfo.setSegmentArrayList(segmentArrayList);

					// 读取ReturnsegmentArrayList
					ArrayList<SegmentInfo> returnSegmentArrayList = new ArrayList<SegmentInfo>();
					SegmentInfo SegmentBean = null;
					JSONArray ReturnSegmentJsonArray = journeyobject
							.getJSONArray("returnSegmentArrayList");
					for (int k = 0; k < ReturnSegmentJsonArray.length(); k++) {
						JSONObject SegmentJsonObject = (JSONObject) ReturnSegmentJsonArray
								.get(k);
						SegmentBean = new SegmentInfo();

						SegmentBean.setProductid(SegmentJsonObject.getString(
								"productid").trim());
						SegmentBean
								.setOrderid(SegmentJsonObject.getString("orderid").trim());
						SegmentBean.setJourneyid(SegmentJsonObject.getString(
								"journeyid").trim());
						SegmentBean.setSegmentid(SegmentJsonObject.getString(
								"segmentid").trim());
						SegmentBean.setPassengerid(SegmentJsonObject.getString(
								"passengerid").trim());
						SegmentBean
								.setUserid(SegmentJsonObject.getString("userid").trim());
						if(!SegmentJsonObject.isNull("quotaID")){
							SegmentBean.setQuotaID(SegmentJsonObject.getString("quotaID").trim());
						}
						SegmentBean.setOperatorid(SegmentJsonObject.getString(
								"operatorid").trim());
						SegmentBean.setDeparturestationcode(SegmentJsonObject
								.getString("departurestationcode").trim());

						// Return segments swap the journey's names as the other readers do, but
						// take them raw, without unicodeToChinese.
						SegmentBean.setDeparturestationname(journeyobject
								.getString("destinationstationname").trim());
						SegmentBean.setArrivalstationcode(SegmentJsonObject
								.getString("arrivalstationcode").trim());
						SegmentBean.setArrivalstationname(journeyobject
								.getString("originstationname").trim());

						if (SegmentJsonObject.getString("departuredate").trim() != "null") {
							SegmentBean
									.setDeparturedate(java.sql.Date
											.valueOf(SegmentJsonObject.getString(
													"departuredate").trim()));
						}
						if (SegmentJsonObject.getString("departuretime").trim() != "null") {
							SegmentBean.setDeparturetime(Time
									.valueOf(SegmentJsonObject.getString(
											"departuretime").trim()));
						}
						if (SegmentJsonObject.getString("arrivaldate").trim() != "null") {
							SegmentBean.setArrivaldate(java.sql.Date
									.valueOf(SegmentJsonObject.getString(
											"arrivaldate").trim()));
						}
						if (SegmentJsonObject.getString("arrivaltime").trim() != "null") {
							SegmentBean.setArrivaltime(Time.valueOf(SegmentJsonObject
									.getString("arrivaltime").trim()));
						}

						if (SegmentJsonObject.getString("boardingmethod").trim() != "null") {
							SegmentBean.setBoardingmethod(Integer
									.parseInt(SegmentJsonObject.getString(
											"boardingmethod").trim()));
						}

						SegmentBean.setTraininfo(SegmentJsonObject.getString(
								"traininfo").trim());
						SegmentBean.setTrainNumber(SegmentJsonObject.getString(
								"trainNumber").trim());
						SegmentBean
								.setTrainType(SegmentJsonObject.getString("trainType").trim());
						SegmentBean.setAccommodationType(SegmentJsonObject
								.getString("accommodationType").trim());
						SegmentBean.setAccommodationClass(SegmentJsonObject
								.getString("accommodationClass").trim());
						SegmentBean.setCarNumber(SegmentJsonObject.getString(
								"carNumber").trim());
						SegmentBean.setSeatNumber(SegmentJsonObject.getString(
								"seatNumber").trim());

						SegmentBean.setEticketnumber(SegmentJsonObject.getString(
								"eticketnumber").trim());

						SegmentBean.setFlag(SegmentJsonObject.getString("flag")
								.trim());

						SegmentBean.setContactid(SegmentJsonObject.getString(
								"contactid").trim());

						SegmentBean.setState(SegmentJsonObject.getString("state")
								.trim());
						SegmentBean.setTicketType(SegmentJsonObject.getString(
								"ticketType").trim());
						returnSegmentArrayList.add(SegmentBean);
					}
					journeyInfo.setReturnSegmentArrayList(returnSegmentArrayList);

					journeyArrayList.add(journeyInfo);
				}
				ProductInfo.setJourneyArrayList(journeyArrayList);

				ProductArrayList.add(ProductInfo);
			}
			orderInfo.setProductArrayList(ProductArrayList);

			return orderInfo;
		} catch (Exception e) {
			// A fixed message goes to standard output before the stack trace; the partly filled
			// order is still returned below.
			System.out.println("\u62a5\u9519\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			e.printStackTrace();
		}
		return orderInfo;
	}

	/**
	 * 解析乘车人数据
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parsePassengerInfo(String jsonString) {

		// Builds the passenger list from userPassengers, mapping username to fullName,
		// documenttype to certType, documentid to certID and occupations to occupation. Returns
		// null for a null input or on a JSONException, such as a missing field in any entry.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		JSONObject jObject;
		try {
			if (jsonString != null) {
				jObject = new JSONObject(jsonString);
				JSONArray passengerInfoBeans = jObject
						.getJSONArray("userPassengers");
				List<PassengerInfo> inquiryResultBeans = new ArrayList<PassengerInfo>();
				int passengerInfoCount = passengerInfoBeans.length();
				for (int i = 0; i < passengerInfoCount; i++) {
					JSONObject currentOBR = (JSONObject) passengerInfoBeans
							.get(i);
					PassengerInfo passengerInfo = new PassengerInfo();
					passengerInfo.setPid(currentOBR.getString("pid").trim());
					passengerInfo.setFullName(currentOBR.getString("username")
							.trim());
					passengerInfo.setMobile(currentOBR
							.getString("mobilephonenumber").trim());
					passengerInfo.setCertType(currentOBR
							.getString("documenttype").trim());
					passengerInfo.setCertID(currentOBR.getString("documentid")
							.trim());
					passengerInfo.setGender(currentOBR.getString("gender")
							.trim());
					passengerInfo.setOccupation(currentOBR.getString(
							"occupations").trim());
					inquiryResultBeans.add(passengerInfo);
				}
				// count is the number of entries parsed from userPassengers. total is the server's
				// own string, not a recount, and empty when the reply has none.
				ha.put("count", passengerInfoCount);
				ha.put("passengerInfoBeans", inquiryResultBeans);
				ha.put("total", jObject.optString("total").trim());
				return ha;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析车票数据
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseTickets(String jsonString) {

		// Returns null when journeySegmentInfos is the text "null", otherwise a map holding a
		// Tickets wrapper. A missing key or any other exception is caught and the map returned
		// without a tickets entry.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonString);
			Tickets tickets = new Tickets();
			TicketInfo ticketInfo = new TicketInfo();
			// journeySegmentInfos is read as text first so that a "null" value is detected before
			// it is requested as an array.
			String js = jObject.getString("journeySegmentInfos").trim();

			if (js.equals(null) || "null".equals(js)) {
				ha = null;
			} else {
				JSONArray orderResults = jObject
						.getJSONArray("journeySegmentInfos");
				List<TicketInfo> ticketList = new ArrayList<TicketInfo>();
				String orderString;
				int outboundCount = orderResults.length();
				for (int i = 0; i < outboundCount; i++) {
					orderString = orderResults.get(i).toString().trim();
					// ticketInfoReader catches its own exceptions, so every element adds a
					// TicketInfo, possibly partly filled, and the array keeps reply order.
					ticketInfo = ticketInfoReader(orderString);
					ticketList.add(ticketInfo);
				}
				tickets.setTickets(ticketList.toArray(new TicketInfo[ticketList
						.size()]));
				ha.put("tickets", tickets);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ha;
	}

	/**
	 * 取车票详情数据装载到实体
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TicketInfo ticketInfoReader(String jsonString) {

		// Copies one segment's fields into a TicketInfo, then splits ticketCheckin and reads the
		// optional passenger. Any exception prints a fixed message and the stack trace, and the
		// ticket is returned as filled so far.
		TicketInfo ticketInfo = new TicketInfo();
		JSONObject jObject;

		try {
			jObject = new JSONObject(jsonString);

			// getInt accepts a JSON number or numeric text; anything else throws before any other
			// field is set.
			ticketInfo.setState(jObject.getInt("state"));
			ticketInfo.setFlag(jObject.getString("flag").trim());
			ticketInfo.setProductid(jObject.getString("productid").trim());

			ticketInfo.setTrainType(jObject.getString("trainType").trim());

			ticketInfo.setQuotaid(jObject.getString("quotaid").trim());

			ticketInfo.setPrice(jObject.getString("price").trim());

			ticketInfo.setCarNumber(jObject.getString("carNumber").trim());

			ticketInfo.setUserid(jObject.getString("userid").trim());

			ticketInfo.setTraininfo(jObject.getString("traininfo").trim());

			ticketInfo.setInsuranceid(jObject.getString("insuranceid").trim());

			ticketInfo.setDeparturedate(jObject.getString("departuredate")
					.trim());

			ticketInfo.setDeparturetime(jObject.getString("departuretime")
					.trim());

			ticketInfo.setArrivaldate(jObject.getString("arrivaldate").trim());

			ticketInfo.setArrivaltime(jObject.getString("arrivaltime").trim());

			ticketInfo.setContactid(jObject.getString("contactid").trim());

			ticketInfo.setJourneyid(jObject.getString("journeyid").trim());

			ticketInfo.setSegmentid(jObject.getString("segmentid").trim());

			ticketInfo.setOrderid(jObject.getString("orderid").trim());

			ticketInfo.setOperatorid(jObject.getString("operatorid").trim());

			ticketInfo.setPassengerid(jObject.getString("passengerid").trim());

			ticketInfo.setTicketType(jObject.getString("ticketType").trim());

			ticketInfo.setTrainNumber(jObject.getString("trainNumber").trim());

			ticketInfo.setTicketTypeName(jObject.getString("ticketTypeName")
					.trim());

			ticketInfo.setArrivalstationcode(jObject.getString(
					"arrivalstationcode").trim());

			ticketInfo.setDeparturestationcode(jObject.getString(
					"departurestationcode").trim());

			ticketInfo.setSeatNumber(jObject.getString("seatNumber").trim());

			ticketInfo.setAccommodationClass(jObject.getString(
					"accommodationClass").trim());

			ticketInfo.setDeparturestationname(StringUtil
					.unicodeToChinese(jObject.getString("departurestationname")
							.trim()));

			ticketInfo.setArrivalstationname(StringUtil
					.unicodeToChinese(jObject.getString("arrivalstationname")
							.trim()));

			ticketInfo.setAccommodationType(jObject.getString(
					"accommodationType").trim());

			ticketInfo.setEticketnumber(jObject.getString("eticketnumber")
					.trim());

			ticketInfo.setBoardingmethod(jObject.getString("boardingmethod")
					.trim());

			// 设置检票口等信息

			String ticketCheckin = jObject.getString("ticketCheckin").trim();

			// ticketCheckin packs gate, platform and leaving space joined by underscores, e.g.
			// "A12_3_null" gives checkin "A12", platform "3" and leavingspace "". Text of four
			// characters or fewer leaves all three blank. Longer text with fewer than three parts
			// throws ArrayIndexOutOfBoundsException, and the ticket is returned without its
			// platform, leaving space and passenger.
			if (ticketCheckin.length() > 4) {
				ticketInfo.setTicketCheckin(ticketCheckin.split("_")[0]);
				String platform = ticketCheckin.split("_")[1];
				if ("null".equalsIgnoreCase(platform)) {
					platform = "";
				}
				ticketInfo.setPlatform(platform);
				String leavingspace = ticketCheckin.split("_")[2];
				if ("null".equalsIgnoreCase(leavingspace)) {
					leavingspace = "";
				}
				ticketInfo.setLeavingspace(leavingspace);
			} else {
				ticketInfo.setTicketCheckin("");
				ticketInfo.setPlatform("");
				ticketInfo.setLeavingspace("");
			}

			// 取乘客信息
			JSONObject passengerObject = null;
			try {
				if (jObject != null) {
					// getJSONObject throws for a missing or non-object passengers value; the catch
					// leaves passengerObject null, so the ticket simply has no passenger info.
					if (jObject.getJSONObject("passengers") != null) {
						passengerObject = jObject.getJSONObject("passengers");
					}
				}
			} catch (JSONException e) {
			}
			if (passengerObject != null) {
				PassengerInfo info = new PassengerInfo();
				String passdoc = passengerObject.getString("documents").trim();
				// documents holds "type,number": "2,X123" gives certType "2" and certID "X123".
				// With no comma, substring(0, -1) throws and certType becomes "1", while certID
				// takes the whole text because indexOf returns -1; neither part is trimmed.
				try {
					info.setCertType(passdoc.substring(0,
							passdoc.indexOf(",")));
				} catch (Exception e) {
					info.setCertType("1");
				}
				
				info.setCertID(passdoc.substring(passdoc.indexOf(",") + 1,
						passdoc.length()));
				// The passenger name is decoded with unicodeToChinese; phone and gender are stored
				// trimmed as sent.
				info.setFullName(StringUtil.unicodeToChinese(passengerObject
						.getString("chinesename").trim()));
				info.setMobile(passengerObject.getString("mobilephonenumber")
						.trim());
				info.setGender(passengerObject.getString("gender").trim());
				ticketInfo.setPassengerInfo(info);
			}
		} catch (Exception e) {
			// Prints a fixed message before the stack trace; the partly filled ticket is still
			// returned.
			System.out.println("报错了！");
			e.printStackTrace();
		}
		return ticketInfo;
	}

	/**
	 * 车次公告
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseStationNotification(
			String jsonString) {
		// Converts NoticemessageList into StationNotification objects under the key
		// stationnotifications. The list is stored only after every entry is read, so any failure
		// returns an empty map rather than a partial list.
		HashMap<String, Object> ha = new HashMap<String, Object>();
		try {
			JSONObject jObject = new JSONObject(jsonString);
			JSONArray dataResults = jObject.getJSONArray("NoticemessageList");
			List<StationNotification> stationNofiyList = new ArrayList<StationNotification>();
			String notificationcontent;
			int notifyCount = dataResults.length();
			for (int i = 0; i < notifyCount; i++) {
				// Each element is re-serialised and parsed again as its own object; all seven keys
				// are required per notice.
				notificationcontent = dataResults.get(i).toString();
				JSONObject jsonObject = new JSONObject(notificationcontent);
				StationNotification st = new StationNotification();
				st.setCarryStationId(jsonObject.getString("carrystationid")
						.trim());
				st.setContent(jsonObject.getString("content").trim());
				st.setLeaveDate(jsonObject.getString("leavedate").trim());
				st.setMsgCode(jsonObject.getString("msgcode").trim());
				st.setNoticeType(jsonObject.getString("noticetype").trim());
				st.setRegBusNo(jsonObject.getString("regbusno").trim());
				st.setSendTime(jsonObject.getString("sendtime").trim());
				stationNofiyList.add(st);
			}
			ha.put("stationnotifications", stationNofiyList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ha;
	}

	/**
	 * 服务费率
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<ServiceFee> parseServiceFeeLevel(String jsonString) {
		// Reads a top-level JSON array of service fee bands. It is all or nothing: null or empty
		// input, malformed JSON, a missing key or a non-numeric value all return null rather than
		// a partial list; an empty array gives an empty list.
		List<ServiceFee> list = null;
		if (jsonString == null || "".equals(jsonString)) {
			return null;
		} else {
			try {
				JSONArray dataResults = new JSONArray(jsonString);
				list = new ArrayList<ServiceFee>();
				String serviceFeeContent;
				int serviceFeeCount = dataResults.length();
				for (int i = 0; i < serviceFeeCount; i++) {
					serviceFeeContent = dataResults.get(i).toString();
					JSONObject jsonObject = new JSONObject(serviceFeeContent);
					ServiceFee sf = new ServiceFee();
					// xh is parsed as an int and the range bounds and both prices as floats, each
					// from trimmed text.
					sf.setXh(Integer.parseInt(jsonObject.getString("xh").trim()));
					sf.setScopestart(Float.parseFloat(jsonObject.getString(
							"scopestart").trim()));
					sf.setScopeend(Float.parseFloat(jsonObject.getString(
							"scopeend").trim()));
					sf.setFullserviceprice(Float.parseFloat(jsonObject
							.getString("fullserviceprice").trim()));
					sf.setHalfserviceprice(Float.parseFloat(jsonObject
							.getString("halfserviceprice").trim()));
					sf.setRemark(jsonObject.getString("remark").trim());
					sf.setServicepriceTableName(jsonObject.getString(
							"servicepriceTableName").trim());
					list.add(sf);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return list;
	}

	/**
	 * 解析获取车站数据返回值
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap<String, Object> parseStation(String jsonString) {
		// Always returns a map with result and errorCode; stationArray is added only when at least
		// one station was read. Failures report result false with a fixed error text.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		if (jsonString == null || "".equals(jsonString)) {
			hm.put("result", false);
			hm.put("errorCode", "返回值为空");
		} else {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				// 判断数据是否为空，为是提示为空
				if ("false".equals(jObject.get("empty"))) {
					hm.put("result", false);
					hm.put("errorCode", "数据为空");
				} else {
					List<StationInfo> stationArray = new ArrayList<StationInfo>();
					JSONArray stationJArray = jObject
							.getJSONArray("stationInfos");
					String stationContent;
					int stationCount = stationJArray.length();
					if (stationCount > 0) {
						for (int i = 0; i < stationCount; i++) {
							stationContent = stationJArray.get(i).toString();
							JSONObject jsonObject = new JSONObject(
									stationContent);
							StationInfo si = new StationInfo();
							si.setStationCode(jsonObject.getString(
									"stationCode").trim());
							si.setStationName(jsonObject.getString(
									"stationName").trim());
							si.setStationNumcode(jsonObject.getString(
									"stationNumcode").trim());
							// When stationPycode is null, "null" or empty, it is derived from the
							// station name's first letters with StringUtil.getPinYinHeadChar;
							// otherwise the trimmed value is kept.
							String stationPycode = jsonObject
									.getString("stationPycode");
							if (stationPycode == null
									|| "null".equals(stationPycode)
									|| "".equals(stationPycode)) {
								si.setStationPycode(StringUtil
										.getPinYinHeadChar(si.getStationName()));
							} else {
								si.setStationPycode(stationPycode.trim());
							}
							si.setStationShortcode(jsonObject.getString(
									"stationShortcode").trim());
							stationArray.add(si);
						}
						hm.put("result", true);
						hm.put("errorCode", "");
						hm.put("stationArray", stationArray);
					} else {
						hm.put("result", false);
						// With zero stations the server's msg value becomes errorCode; a missing
						// msg throws and lands in the catch below.
						hm.put("errorCode", jObject.get("msg"));
					}
				}
			} catch (Exception e) {
				// Any exception, including a missing field on one station, discards the whole list
				// and reports result false.
				e.printStackTrace();
				hm.put("result", false);
				hm.put("errorCode", "解析返回值异常！");
			}
		}
		return hm;
	}

	/**
	 * 解析微信数据返回值
	 * 
	 * @param jsonString
	 * @return 微信参数
	 */
	public static WechatParam parseWechatPay(String jsonString) {
		// Returns null for null or empty input, for a ret value of the text "null", and for any
		// exception such as a missing key. Values are stored as sent, without trimming.
		WechatParam wp = null;
		if (jsonString == null || "".equals(jsonString)) {
			return null;
		} else {

			try {
				JSONObject jObject = new JSONObject(jsonString);
				wp = new WechatParam();
				if ("null".equals(jObject.getString("ret"))) {
					wp = null;
				} else {
					// getInt accepts a number or numeric text; ret 1 fills the full payment
					// parameter set, any other value only the error code and message.
					wp.setRet(jObject.getInt("ret"));
					if (wp.getRet() == 1) {
						wp.setAppid(jObject.getString("appid"));
						wp.setCode_url(jObject.getString("code_url"));
						wp.setErrorCode(jObject.getInt("errorCode"));
						wp.setErrorMessage(jObject.getString("errorMessage"));
						wp.setMch_id(jObject.getString("mch_id"));
						wp.setNonce_str(jObject.getString("nonce_str"));
						wp.setSign(jObject.getString("sign"));
						// timestamp is read as a long; all ten keys in this branch are required,
						// so one missing key turns the whole result into null.
						wp.setTimestamp(jObject.getLong("timestamp"));
						wp.setTrade_type(jObject.getString("trade_type"));
						wp.setPrepay_id(jObject.getString("prepay_id"));
					} else {
						wp.setErrorCode(jObject.getInt("errorCode"));
						wp.setErrorMessage(jObject.getString("errorMessage"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return wp;

	}
}

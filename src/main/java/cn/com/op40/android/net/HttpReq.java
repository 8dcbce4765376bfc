/*
 * Builds Apache HttpClient requests for a remote service from three inputs: an operation key, an
 * HTTP method name and a map of values. getRequest handles the method. For GET it only needs an
 * address. For POST it also serializes a bean, built from the map or taken from it, to XML with
 * XmlUtil and attaches that as the body. getUrl turns the operation key into a path and query
 * string appended to MainConfig.serviceBaseURI, reading the same map. The intended order is the
 * three-argument constructor and then a single getRequest call, because for any other method
 * getRequest empties the map and drops it.
 */
package cn.com.op40.android.net;

import android.util.Log;

import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.objects.bean.BindPay;
import cn.com.op40.android.objects.bean.UserPayPassWord;
import cn.com.op40.android.utils.XmlUtil;
import cn.com.op40.dischannel.rs.entity.Credentials;
import cn.com.op40.dischannel.rs.entity.ListTrain;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.wrapper.CredentialsChange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

/**
 * One instance describes one request, and its fields are set only through the constructor.
 * getRequest and getUrl both branch on the same key, so a new operation usually needs a URL branch
 * in getUrl and, for POST, a body branch in getRequest.
 */
public class HttpReq {
	
	/**
	 * Operation key, matched with case-sensitive equals in both getRequest and getUrl. A key that
	 * no branch matches yields the bare base URI and, for POST, a request with no body.
	 */
	private String type;
	/**
	 * Raw map from string keys to values. Most values are read as text, but some branches read
	 * beans by key instead: a User under "userRegistBean", an OrderInfo under "orderInfo" and a
	 * ListTrain under "list".
	 */
	private WeakHashMap params;
	/**
	 * getUrl replaces this with a new empty list on every call, so it holds nothing between calls.
	 */
	private List<NameValuePair> paramsOfPost;
	/**
	 * HTTP method name, compared case-sensitively, so "post" in lower case falls through to the
	 * error branch and produces a null request.
	 */
	private String method;
	/**
	 * Being final and false, every println guarded by this flag is skipped. The prints in several
	 * payment branches are not guarded and always run.
	 */
	private final boolean debug = false;
	
	/*
	 *	构造函数 -- 空
	 */
	public HttpReq(){
		
	}
	
	/*
	 * 构造函数 -- 获得参数
	 *
	 * type: 方法类型，具体见getUrl方法
	 * params: 该方法对应的参数表
	 * method: 该请求的方法，用户POST，GET等
	 */
	public HttpReq(String type, WeakHashMap params, String method){
		// The caller's own map object is stored, not a copy, so the clear() calls in getRequest
		// also empty the map the caller still holds.
		this.type = type;
		this.params = params;
		this.method = method;
	}

	// 	返回该请求的格式化
	public HttpUriRequest getRequest() throws IOException{
		// Stays null unless the method is GET or POST, and callers must handle a null return.
		HttpUriRequest request = null;
		// With the no-argument constructor, method is null and this equals call throws
		// NullPointerException.
		if(method.equals("GET")){
			// A GET carries all its data in the query string that getUrl builds from params.
			request = new HttpGet(getUrl(type));
		}
		else if(method.equals("POST")){
			
			// The URL is built before any body. Each following if is independent rather than
			// else-if, and because the keys differ at most one matches. A key with a URL branch
			// but no body branch here, such as "refund", becomes a POST with an empty body.
			request = new HttpPost(getUrl(type));

			// The (String) cast plus trim() throws NullPointerException for a missing key and
			// ClassCastException for a non-String value. "deviceID" is read with +"" instead, so
			// when it is absent TerminalID becomes the text "null" rather than failing. Platid is
			// always "1".
			if(this.type.equals("unionpay")) {
				BindPay paybean = new BindPay();
				paybean.setOrderID(((String) params.get("orderId")).trim());
				paybean.setOrderAmount(((String) params.get("orderAmount")).trim());
				paybean.setOrderTime(((String) params.get("orderTime")).trim());
				paybean.setTerminaltype(((String) params.get("terminaltype")).trim());
				paybean.setPayerIMEI(((String) params.get("payerIMEI")).trim());
				paybean.setPayType(((String) params.get("payType")).trim());
				paybean.setUsername(((String) params.get("username")).trim());
				paybean.setProductNum(((String) params.get("productNum")).trim());
				paybean.setProductId(((String) params.get("productId")).trim());
				paybean.setProductName(((String) params.get("productName")).trim());
				paybean.setTerminalID((params.get("deviceID")+"").trim());
				paybean.setPlatid("1");
				// XmlUtil.objToXml serializes the bean. StringEntity encodes that text as UTF-8
				// bytes, and the header set next marks the body as application/xml. The same three
				// steps close every POST branch below.
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				// Unlike the debug-guarded prints, this writes the full body to standard output on
				// every call.
				System.out.println(xml);
			}
			// Reads the same keys and fills the same BindPay fields as the branch above. Only the
			// endpoint chosen in getUrl differs.
			if(this.type.equals("alipay")) {
				BindPay paybean = new BindPay();
				paybean.setOrderID(((String) params.get("orderId")).trim());
				paybean.setOrderAmount(((String)params.get("orderAmount")).trim());
				paybean.setOrderTime(((String)params.get("orderTime")).trim());
				paybean.setTerminaltype(((String) params.get("terminaltype")).trim());
				paybean.setPayerIMEI(((String) params.get("payerIMEI")).trim());
				paybean.setPayType(((String) params.get("payType")).trim());
				paybean.setUsername(((String) params.get("username")).trim());
				paybean.setProductNum(((String) params.get("productNum")).trim());
				paybean.setProductId(((String) params.get("productId")).trim());
				paybean.setProductName(((String) params.get("productName")).trim());
				paybean.setTerminalID((params.get("deviceID")+"").trim());
				paybean.setPlatid("1");
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				System.out.println(xml);
			}
			// A third copy of the same BindPay mapping, again differing only in the endpoint from
			// getUrl, so the map needs exactly the same keys.
			if(this.type.equals("wechatid")){
				BindPay paybean = new BindPay();
				paybean.setOrderID(((String) params.get("orderId")).trim());
				paybean.setOrderAmount(((String)params.get("orderAmount")).trim());
				paybean.setOrderTime(((String)params.get("orderTime")).trim());
				paybean.setTerminaltype(((String) params.get("terminaltype")).trim());
				paybean.setPayerIMEI(((String) params.get("payerIMEI")).trim());
				paybean.setPayType(((String) params.get("payType")).trim());
				paybean.setUsername(((String) params.get("username")).trim());
				paybean.setProductNum(((String) params.get("productNum")).trim());
				paybean.setProductId(((String) params.get("productId")).trim());
				paybean.setProductName(((String) params.get("productName")).trim());
				paybean.setTerminalID((params.get("deviceID")+"").trim());
				paybean.setPlatid("1");
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				System.out.println(xml);
			}
			// This key gets no body. getUrl carries its "Bindid" and "Username" values in the
			// query string.
			if(this.type.equals("unbind")){
			}
			// No body here either. The departure station travels as a query parameter built in
			// getUrl.
			if(this.type.equals("getServiceprice")){
			}
			// Both Credentials carry the same trimmed "username". The current one takes "password"
			// and the new one takes "newpassword", and the pair is wrapped in a CredentialsChange,
			// so all three keys must be present String values.
			if(this.type.equals("changePassword")){
				Credentials credentialsold = new Credentials();
				credentialsold.setUsername(((String)params.get("username")).trim());
				credentialsold.setPassword(((String)params.get("password")).trim());
				Credentials credentialsnew = new Credentials();
				credentialsnew.setUsername(((String)params.get("username")).trim());
				credentialsnew.setPassword(((String)params.get("newpassword")).trim());
				CredentialsChange credentialsChange = new CredentialsChange();
				credentialsChange.setCurrentCredentials(credentialsold);
				credentialsChange.setNewCredentials(credentialsnew);
				String xml = XmlUtil.objToXml(credentialsChange);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			// Reads "userName" with a capital N, unlike the "username" key used by other branches.
			// Because map keys are case-sensitive, a caller that supplies "username" gets a
			// NullPointerException at trim(). TerminalID comes from "terminalID".
			if(this.type.equals("login")){
				Credentials credentials = new Credentials();
				credentials.setUsername(((String) params.get("userName")).trim());
				credentials.setPassword(((String) params.get("password")).trim());
				credentials.setTerminalID(((String) params.get("terminalID")).trim());
				credentials.setPlatid("1");
				String xml = XmlUtil.objToXml(credentials);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			// Both keys post the same User bean taken from "userRegistBean"; getUrl sends them to
			// different endpoints.
			if(this.type.equals("register")||this.type.equals("updateProfile")){				
				User user = (User) params.get("userRegistBean");
				
				String xml = XmlUtil.objToXml(user);
				if(debug){
					System.out.println(xml);
				}
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			// This POST has a body from the OrderInfo under "orderInfo" and also carries the long
			// query string that getUrl builds for the same key.
			if(this.type.equals("confirmTicket")){
				OrderInfo orderInfo = (OrderInfo) params.get("orderInfo");
				String xml = XmlUtil.objToXml(orderInfo);
				// 去掉值为null的节点内容
				xml=xml.replaceAll(">null<", "><");
				// By this point a node serialized as <orderID>null</orderID> has become
				// <orderID></orderID>. The pattern has no regex metacharacters, so it matches
				// literally, and a field whose real value is the text null is emptied as well.
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			// Serializes the ListTrain stored under "list" and always prints it between dashed
			// lines.
			if(this.type.equals("trainNumberQuantity")){				
				ListTrain list = (ListTrain)params.get("list");
				String xml = XmlUtil.objToXml(list);
				System.out.println("-------------------------------------"+xml+"-------------------------------------");
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			// Both keys send the OrderInfo under "orderInfo" as the body. For "payment", getUrl
			// also adds order and amount values to the query string, while "board" posts to a path
			// with no query.
			if(this.type.equals("payment")||this.type.equals("board")){				
				OrderInfo orderbean = (OrderInfo) params.get("orderInfo");
				String xml = XmlUtil.objToXml(orderbean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			
			// Every value here is read with +"" before trim(), so a missing key becomes the text
			// "null" instead of throwing. Keys are case-sensitive and differ from the earlier
			// payment branches: "ordertime", "userid" and "cardcode" are lower-case. PayType and
			// Platid are fixed at "1".
			if(this.type.equals("bind")){
				BindPay paybean = new BindPay();
				paybean.setPayerIMEI((params.get("deviceID")+"").trim());
				
				paybean.setUsername((params.get("username")+"").trim());
				paybean.setToken("88888");
				paybean.setProductName("");
				paybean.setBankCardNo((params.get("bankCardNo")+"").trim());
				
				paybean.setMobileInBank((params.get("mobileInBank")+"").trim());
				paybean.setEffectivedate((params.get("effectivedate")+"").trim());
				paybean.setOrderAmount((params.get("orderAmount")+"").trim());
				paybean.setProductNum("5");
				paybean.setUserId((params.get("userid")+"").trim());
				paybean.setCardCode((params.get("cardcode")+"").trim());
				paybean.setPayerPID((params.get("payerPID")+"").trim());
				paybean.setPayerName((params.get("payerName")+"").trim());
				
				paybean.setOrderID((params.get("orderId")+"").trim());
				paybean.setOrderTime((params.get("ordertime")+"").trim());
				paybean.setBankName("工商银行");
				paybean.setPayType("1");
				paybean.setProductId((params.get("productId")+"").trim());
				
				paybean.setProductNum((params.get("productNum")+"").trim());
				paybean.setTerminalID((params.get("deviceID")+"").trim());
				paybean.setPlatid("1");
				
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				if(debug){
					System.out.println(xml);
				}
			}
			// Mixed reads. "orderAmount", "quotaids" and "valiCode" use toString(), which throws
			// NullPointerException when the key is missing but accepts non-String values such as
			// numbers. "valiCode" is also not trimmed, so any surrounding spaces are sent as they
			// are.
			if(this.type.equals("inputPasswordpay")){
				BindPay paybean = new BindPay();
				paybean.setUsername((params.get("username")+"").trim());
				paybean.setUserId((params.get("userid")+"").trim());
				paybean.setPayerIMEI((params.get("deviceID")+"").trim());
				
				paybean.setToken("88888888");
				paybean.setProductName("");
				paybean.setOrderAmount((params.get("orderAmount").toString()).trim());
				paybean.setProductNum((params.get("productNum")+"").trim());
				paybean.setQuotaids((params.get("quotaids").toString()).trim());
				
				paybean.setBankCardNo((params.get("cardid")+"").trim());
				paybean.setBankName((params.get("cardname")+"").trim());
				paybean.setPayType((params.get("payType")+"").trim());
				paybean.setBindid((params.get("bindid")+"").trim());
				
				paybean.setValiCode(params.get("valiCode").toString());
				paybean.setOrderID((params.get("orderId")+"").trim());
				
				paybean.setProductId((params.get("productId")+"").trim());
				
				paybean.setOrderTime((params.get("ordertime")+"").trim());
				paybean.setTerminalID((params.get("deviceID")+"").trim());
				paybean.setPlatid("1");
				
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				
			}
			
			// PayerIMEI is always empty here. TerminalID comes from "terminalID" rather than
			// "deviceID" as in the other payment branches. The payer ID type and terminal type are
			// fixed literals, not taken from params.
			if(this.type.equals("debitpay")){
				BindPay paybean = new BindPay();
				paybean.setPayerIMEI("");
				
				paybean.setUsername((params.get("username")+"").trim());
				paybean.setProductName("");
				paybean.setBankCardNo((params.get("bankCardNo")+"").trim());
				
				paybean.setMobileInBank((params.get("mobileInBank")+"").trim());
				paybean.setOrderAmount((params.get("orderAmount")+"").trim());
				paybean.setUserId((params.get("userid")+"").trim());
				paybean.setPayerPID((params.get("payerPID")+"").trim());
				paybean.setPayerName((params.get("payerName")+"").trim());
				
				paybean.setOrderID((params.get("orderId")+"").trim());
				
				paybean.setPayerPIDType("01");
				paybean.setTerminaltype("phone");
				paybean.setProductId((params.get("productId")+"").trim());
				
				paybean.setProductNum((params.get("productNum")+"").trim());
				paybean.setTerminalID((params.get("terminalID")+"").trim());
				paybean.setPlatid("1");
				
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				if(debug){
					System.out.println(xml);
				}
			}
			
			// The body carries only the user id, the user name and a fixed token. getUrl gives
			// this key its own endpoint with no query string.
			if(this.type.equals("isbound")){ //isbound
				BindPay paybean = new BindPay();
				paybean.setUserId((params.get("userid")+"").trim());
				paybean.setUsername((params.get("username")+"").trim());
				paybean.setToken("88888888");
				
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				System.out.println(xml);
			}
			// Uses the UserPayPassWord bean instead of BindPay. Its user id field is filled from
			// the "username" key and its password field from "valiCode", and a missing key becomes
			// "null".
			if(this.type.equals("updatePassword")){
				UserPayPassWord paybean = new UserPayPassWord();
				paybean.setUserid((params.get("username")+"").trim());
				paybean.setPaypassword((params.get("valiCode")+"").trim());		
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
			}
			// The body holds only the order id, and every other BindPay field is left at whatever
			// the bean's constructor gives it.
			if(this.type.equals("sendsmscode")){
				BindPay paybean = new BindPay();
				paybean.setOrderID((params.get("orderId")+"").trim());				
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				System.out.println(xml);
			}
			// "deviceID" fills both PayerIMEI and TerminalID. The token is sent empty, and the SMS
			// code comes from "smsCode".
			if(this.type.equals("smspay")){
				BindPay paybean = new BindPay();
				paybean.setPayerIMEI((params.get("deviceID")+"").trim());
				paybean.setUsername((params.get("username")+"").trim());
				paybean.setToken("");
				paybean.setSmsCode((params.get("smsCode")+"").trim());
				paybean.setOrderID((params.get("orderId")+"").trim());
				paybean.setTerminalID((params.get("deviceID")+"").trim());
				paybean.setPlatid("1");
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				System.out.println(xml);
			}
			
			// Reads the order id from the lower-case key "orderid", unlike the "orderId" key used
			// by the other payment branches.
			if(this.type.equals("SELECTPAYSTATUS")){ //SELECTPAYSTATUS
				BindPay paybean = new BindPay();
				paybean.setUsername((params.get("username")+"").trim());
				paybean.setOrderID((params.get("orderid")+"").trim());
				paybean.setOrderAmount((params.get("orderAmount")+"").trim());
				paybean.setQuotaids((params.get("quotaids")+"").trim());
				String xml = XmlUtil.objToXml(paybean);
				StringEntity requesEntity = new StringEntity(xml, "UTF-8");
				requesEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/xml"));
				((HttpPost) request).setEntity(requesEntity);
				System.out.println(xml);
			}
			
		}
		else if(method.equals("PUT") || method.equals("DELETE")){
			// The map is emptied and released and null is returned. Because the stored map is the
			// caller's, the caller sees it emptied as well. A second getRequest on this instance
			// throws NullPointerException at clear(), so an instance serves one call.
			this.params.clear();
			this.params = null;
			request = null;
		}
		else{
			// Reached for any method string other than the four handled above, including
			// lower-case spellings. It logs an error with an empty tag and then behaves like the
			// PUT/DELETE branch.
			Log.e("", "The request method is wrong!");
			this.params.clear();
			this.params = null;
			request = null;
		}
		// Null for every method except GET and POST.
		return request;
	}

	/*
	 * 格式化post 和 get 方法
	 */
	private String getUrl(String type) throws UnsupportedEncodingException{
		// Every branch extends this base. Values added through append(Object) go in as
		// String.valueOf, so a missing key appears as the text null and the value is not
		// URL-encoded; only values passed through encoded() are. For example, stationCode ABC
		// gives base + "/getStationParameters?stationCode=ABC".
		StringBuffer url = new StringBuffer(
				MainConfig.serviceBaseURI);
		// Reset on every call, so the list never carries entries from an earlier request.
		paramsOfPost = new ArrayList<NameValuePair>();
		
		if(type.equals("loadparam")) {
			url.append("/getStationParameters?stationCode=").append(this.params.get("stationCode"));
		}
		
		//----------------------------支付接口-----------------------------------------
		else if(type.equals("unionpay")) {
			url.append("/ticketing/unionpay");
		}
		//----------------------------支付宝接口-----------------------------------------
		else if(type.equals("alipay")) {
			url.append("/ticketing/alipay/unifiedorder");
		}
		//----------------------------微信支付接口-----------------------------------------
		else if(type.equals("wechatid")) {
			url.append("/ticketing/weixin/unifiedorder");
		}
		else if(type.equals("downloadopen")){
			// The query value is fixed in the path string; this key reads nothing from params.
			url.append("/ticketing/booking/newdownloadcount?param=open");
		}
		
		else if (type.equals("getServiceprice")) {
			// Only the departure station is sent, taken raw from params.
			url.append("/order/getServiceprice?departureStation=").append(
					this.params.get("departureStation"));
		}else if(type.equals("getOrderState")){
			url.append("/order/getOrderState?orderId=").append(this.params.get("orderId"));
		}
		else if (type.equals("refundPrice")) {
			url.append("/order/refundPrice?eticketno=")
					.append(this.params.get("eticketno"));
		} else if (type.equals("refund")) {
			// With eticketno E1 and orderID O2 this yields
			// "/order/refund?eticketno=E1&orderID=O2".
			url.append("/order/refund?").append("eticketno=")
					.append(this.params.get("eticketno"))
					.append("&orderID=").append(this.params.get("orderID"));
		} else if (type.equals("sendSecurityCode")) {
			url.append("/user/sendSecurityCode?").append("idcard=")
					.append(this.params.get("idcard"));
		} else if (type.equals("findPass")) {
			url.append("/user/findPass?").append("userid=")
					.append(this.params.get("userid")).append("&securityCode=")
					.append(this.params.get("securityCode"));
		} else if (type.equals("feedback")) {
			// These values are encoded, so a space becomes + and & becomes %26, and user text
			// cannot break the query apart. "hi there" is sent as "hi+there". type and state are
			// fixed at 0.
			url.append("/user/feedback?").append("mobile=")
					.append(encoded("mobile")).append("&content=")
					.append(encoded("content"));
			url.append("&email=").append(encoded("email"));
			url.append("&type=0&state=0&userID=").append(
					encoded("userID"));
		} else if (type.equals("stationNotice")) {
			// The departureStation parameter is filled from the map key "stationName", not from a
			// key of the same name.
			url.append("/stationNotice?").append("currentPage=")
					.append(this.params.get("currentPage")).append("&pageSize=")
					.append(this.params.get("pageSize"))
					.append("&departureStation=")
					.append(this.params.get("stationName"));
		}

		else if (type.equals("deletePassenger")) {
			url.append("/user/deletePassenger?").append("pid=")
					.append(this.params.get("pid"));
		}
		else if(type.equals("updatePassword")){
			// Starting a new buffer from the same base gives the same result as appending, because
			// nothing has been appended yet. The data for this key travels in the POST body.
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/updatePassword");
		}
		else if(type.equals("debitpay")){
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/debitpaym");
		}
		
		else if(type.equals("passengerreg")){
			// Every value is URL-encoded, so names or ids containing spaces or reserved characters
			// reach the server intact, and a missing key is sent as the encoded text null.
			url.append("/user/passengerreg?").append("pid=").append(encoded("pid"))
			.append("&userid=").append(encoded("userid"))
			.append("&username=").append(encoded("username"))
			.append("&mobile=").append(encoded("mobile"))
			.append("&occupations=").append(encoded("occupations"))
			.append("&gender=").append(encoded("gender"))
			.append("&documenttype=").append(encoded("documenttype"))
			.append("&documentid=").append(encoded("documentid"));
		}
		else if (type.equals("findPassenger")) {
			// Paging here takes only the current page number, with no page size parameter.
			url.append("/user/findPassenger").append("?userid=")
					.append(this.params.get("userid")).append("&currentPage=")
					.append(this.params.get("currentPage"));
		} else if (type.equals("deletePassenger")) {
			url.append("/user/deletePassenger").append("?pid=")
					.append(this.params.get("pid"));
		} else if (type.equals("changePassword")) {
			// No query string: the credentials go in the XML body built by getRequest.
			url.append("/user/changePassword");
		} else if (type.equals("login")) {
			url.append("/user/login");
		} 
		else if(type.equals("register")){
			// The User bean for this endpoint comes from the POST body built in getRequest.
			url.append("/user/registerUser");
		}
		else if(type.equals("updateProfile")){
			url.append("/user/updateProfile");
		}
		else if(type.equals("trainNumberQuantity")){
			// The ListTrain body built in getRequest supplies the data.
			url.append("/trainNumberQuantity");
		}
		else if (type.equals("findConstantPassenger")) {
			url.append("/user/findConstantPassenger").append(
					"?constantPassengerid=").append(
					this.params.get("constantPassengerid"));
		} else if (type.equals("orders")) {
			// Paged lookup by user id, with all three values taken raw from params.
			url.append("/order/getOrdersByUserid").append("?currentPage=")
					.append(this.params.get("currentPage")).append("&userid=")
					.append(this.params.get("userid")).append("&pageSize=")
					.append(this.params.get("pageSize"));
		} else if (type.equals("tickets")) {
			url.append("/order/myTicket").append("?currentPage=")
					.append(this.params.get("currentPage")).append("&userid=")
					.append(this.params.get("userid")).append("&pageSize=")
					.append(this.params.get("pageSize"));
		} else if (type.equals("preferences")) {
			url.append("/preferences");
		} else if (type.equals("loadstation")) {
			// Appends the departure station and the search text under "q" without encoding, so
			// text with spaces or & is sent unescaped.
			url.append("/getStations").append("?departStation=")
					.append(this.params.get("departStation")).append("&q=")
					.append(this.params.get("q"));
		} else if (type.equals("startStation")) {
			url.append("/getStartingStations").append("?stationCode=")
					.append(this.params.get("stationCode"));
		}
		else if (type.equals("route")) {
			// Three values become path segments and the rest become query parameters. With
			// outDepartureStation A, outDepartureTime T and outArriveStation B, the path is
			// "/route/station/A/time/T/station/B?outArriveTime=...". startCity and stopCity are
			// always the literal 0000, and platid is always 1.
			url.append("/route/station/")
					.append(this.params.get("outDepartureStation"))
					.append("/time/")
					.append(this.params.get("outDepartureTime"))
					.append("/station/")
					.append(this.params.get("outArriveStation"))
					.append("?outArriveTime=")
					.append(this.params.get("outArriveTime"))
					.append("&outTrainNumber=")
					.append(this.params.get("outTrainNumber")).append("&way=")
					.append(this.params.get("way")).append("&isDirect=")
					.append(this.params.get("isDirect"))
					.append("&inDepartTime=")
					.append(this.params.get("inDepartTime"))
					.append("&inArriveTime=")
					.append(this.params.get("inArriveTime"))
					.append("&inTrainNumber=")
					.append(this.params.get("inTrainNumber"))
					.append("&sorttype=")
					.append(this.params.get("sorttype"))
					.append("&flag=")
					.append(this.params.get("flag"))
					.append("&selectOutArrivalTime=")
					.append(this.params.get("selectOutArrivalTime"))
					.append("&clientSign=")
					.append(this.params.get("clientSign"))
					.append("&currentPage=")
					.append(this.params.get("currentPage"))
					.append("&startCity=0000").append("&stopCity=0000")
					.append("&pageSize=")
					.append(this.params.get("pageSize"))
					.append("&terminalID=")
					.append(this.params.get("terminalID"))
					.append("&platid=1");

		}
		else if (type.equals("retrieveTicket")) {
			// Around thirty raw, unencoded values are copied into the query. resourcetype is fixed
			// at "3" here, whereas the confirm branch below uses "4".
			url.append("/ticketing/booking/reserve?")
					.append("uniqueID=").append(this.params.get("uniqueID"))//预购票号
					.append("&posID=").append(this.params.get("posID"))//终端号
					.append("&productTotal=").append(this.params.get("productTotal"))//总金额(去程+返程)
					.append("&goPrice=").append(this.params.get("goPrice"))//转车总价(去程)
					.append("&backPrice=").append(this.params.get("backPrice"))//转车总价(返程)
					.append("&productNumber=").append(this.params.get("productNumber"))//编号
					.append("&amount_string=").append(this.params.get("amount_string"))
					.append("&outboundODStrings=").append(this.params.get("outboundODStrings"))//车站(去程)
					.append("&outboundDataStrings=").append(this.params.get("outboundDataStrings"))//出发日期(去程)
					.append("&outboundTrainNumberStrings=").append(this.params.get("outboundTrainNumberStrings"))//车次(去程)
					.append("&inboundODStrings=").append(this.params.get("inboundODStrings"))//车站(返程)
					.append("&inboundDataStrings=").append(this.params.get("inboundDataStrings"))//出发日期(返程)
					.append("&inboundTrainNumberStrings=").append(this.params.get("inboundTrainNumberStrings"))//车次(返程)
					.append("&productCount=").append(this.params.get("productCount"))//总计
					.append("&accommodationClass=").append(this.params.get("accommodationClass"))
					.append("&tripType=").append(this.params.get("tripType"))
					.append("&userid=").append(this.params.get("userid"))
					.append("&back_carNumber=").append(this.params.get("back_carNumber"))
					.append("&back_seatNumber=").append(this.params.get("back_seatNumber"))
					.append("&back_quotaID=").append(this.params.get("back_quotaID"))
					.append("&go_carNumber=").append(this.params.get("go_carNumber"))
					.append("&go_seatNumber=").append(this.params.get("go_seatNumber"))
					.append("&go_quotaID=").append(this.params.get("go_quotaID"))
					.append("&resourcetype=").append("3")//预定资源
					.append("&ticketType=").append(this.params.get("ticketType"))
					.append("&traininfo=").append(this.params.get("traininfo"))
					.append("&passgate=").append(this.params.get("passgate"))
					.append("&stationcharge=").append(this.params.get("stationcharge"))
					.append("&regbusnofoid=").append(this.params.get("regbusnofoid"))
					.append("&price=").append(this.params.get("price"))
					.append("&halfprice=").append(this.params.get("halfprice"))
					.append("&serviceTicketPrice=").append(this.params.get("serviceTicketPrice"))
					.append("&halfstationcharge=").append(this.params.get("halfstationcharge"))
					.append("&terminalID=").append(this.params.get("terminalID"))
					.append("&platid=1");
		}
		else if (type.equals("confirmTicket")) {// 订单接口
			// Reuses the reserve parameters and adds orderID and passenger fields that are read
			// under different map keys. outboundSex comes from "gender", outboundMobile from
			// "moblePhoneNumber", outboundDocID from "documents" and outboundDocType from
			// "documentsType". Only the name from "chineseName" is encoded.
			url.append("/ticketing/booking/confirm?")
					.append("uniqueID=").append(this.params.get("uniqueID"))//预购票号
					.append("&orderID=").append(this.params.get("orderID"))//订单号
					.append("&posID=").append(this.params.get("posID"))//终端号
					.append("&productTotal=").append(this.params.get("productTotal"))//总金额(去程+返程)
					.append("&goPrice=").append(this.params.get("goPrice"))//转车总价(去程)
					.append("&backPrice=").append(this.params.get("backPrice"))//转车总价(返程)
					.append("&productNumber=").append(this.params.get("productNumber"))//编号
					.append("&amount_string=").append(this.params.get("amount_string"))
					.append("&outboundODStrings=").append(this.params.get("outboundODStrings"))//车站(去程)
					.append("&outboundDataStrings=").append(this.params.get("outboundDataStrings"))//出发日期(去程)
					.append("&outboundTrainNumberStrings=").append(this.params.get("outboundTrainNumberStrings"))//车次(去程)
					.append("&inboundODStrings=").append(this.params.get("inboundODStrings"))//车站(返程)
					.append("&inboundDataStrings=").append(this.params.get("inboundDataStrings"))//出发日期(返程)
					.append("&inboundTrainNumberStrings=").append(this.params.get("inboundTrainNumberStrings"))//车次(返程)
					.append("&productCount=").append(this.params.get("productCount"))//总计
					.append("&accommodationClass=").append(this.params.get("accommodationClass"))
					.append("&tripType=").append(this.params.get("tripType"))
					.append("&userid=").append(this.params.get("userid"))
					.append("&back_carNumber=").append(this.params.get("back_carNumber"))
					.append("&back_seatNumber=").append(this.params.get("back_seatNumber"))
					.append("&back_quotaID=").append(this.params.get("back_quotaID"))
					.append("&go_carNumber=").append(this.params.get("go_carNumber"))
					.append("&go_seatNumber=").append(this.params.get("go_seatNumber"))
					.append("&go_quotaID=").append(this.params.get("go_quotaID"))
					.append("&resourcetype=").append("4")//预定资源
					.append("&outboundSex=").append(this.params.get("gender"))
					.append("&outboundNamePrefix=").append(encoded("chineseName"))
					.append("&outboundMobile=").append(this.params.get("moblePhoneNumber"))
					.append("&outboundDocID=").append(this.params.get("documents"))
					.append("&outboundDocType=").append(this.params.get("documentsType"))
					.append("&certNO=").append(this.params.get("certNO"))
					.append("&ticketType=").append(this.params.get("ticketType"))
					.append("&terminalID=").append(this.params.get("terminalID"))
					.append("&platid=1");
		}
		else if(type.equals("confirmContentNumber")){
			// Reads params directly rather than through this.params, which is the same field.
			url.append("/ticketing/booking/certNO?").append("certNO=").append(params.get("certNO"));
		}
		else if (type.equals("findContentNumber")) {
			// Every value is encoded. departureDate is read from the key "time" and traininfo from
			// the key "train".
			url.append("/order/findConstantPassengerByName?").append("name=")
					.append(encoded("name")).append("&type=")
					.append(encoded("type")).append("&number=")
					.append(encoded("number"))
					.append("&departureDate=").append(encoded("time"))
					.append("&traininfo=").append(encoded("train"));
		}
		// ------------确认购票，进入支付--------------------------
		else if (type.equals("payment")) {
			// These query values go alongside the OrderInfo body that getRequest attaches for the
			// same key.
			url.append("/ticketing/payment?").append("orderID=")
					.append(this.params.get("orderID")).append("&paymentType=")
					.append(this.params.get("paymentType")).append("&amount=")
					.append(this.params.get("amount")).append("&payType=")
					.append(this.params.get("payType")).append("&quotaids=")
					.append(this.params.get("quotaids")).append("&payClass=")
					.append(this.params.get("payClass")).append("&bank=")
					.append(this.params.get("bank"))
					.append("&card=").append(this.params.get("card"));
		}
		else if (type.equals("confirmTimes")) {
			// resourcetype is fixed at "4", and the other values come raw from params.
			url.append("/timing/buy?").append("availabledate=")
					.append(this.params.get("availabledate"))
					.append("&productNumber=").append(this.params.get("productNumber"))
					.append("&productMoney=").append(this.params.get("productMoney"))
					.append("&quantity=").append(this.params.get("quantity"))
					.append("&userid=").append(this.params.get("userid"))
					.append("&posid=").append(this.params.get("posid"))
					.append("&startTime=").append(this.params.get("startTime"))
					.append("&stopTime=").append(this.params.get("stopTime"))
					.append("&resourcetype=").append("4");
		}
		else if (type.equals("board")) {
			// No query string here; the OrderInfo body built in getRequest carries the data.
			url.append("/ticketing/board");
		}
		else if (type.equals("orders")) {
			url.append("/order/user?").append("username=")
					.append(this.params.get("username")).append("&password=")
					.append(this.params.get("password")).append("&currentPage=")
					.append(this.params.get("currentPage")).append("&pageSize=")
					.append(this.params.get("pageSize"));
		}
		// --------------添加常用乘坐人------------------------
		else if (type.equals("addConstantPassenger")) {
			// Joining the name and value with + inside append gives the same text as two separate
			// appends.
			url.append("/user/constantPassenger?").append(
					"username=" + this.params.get("username")).append(
					"&password=" + this.params.get("password"));
		} else if (type.equals("setDengcheng")) {
			// The last value is read from and sent under the key "prodectId", spelled exactly so.
			url.append("/order/dengchengfangshi?").append("type=").append(
					this.params.get("type")).append("&orderId=").append(
					this.params.get("orderId")).append("&segmentId=").append(
					this.params.get("segmentId")).append("&prodectId=").append(
					this.params.get("prodectId"));
		} else if (type.equals("inqueryOrder")) {
			url.append("/order/getOrderId?").append("orderId=").append(
					this.params.get("orderId"));
		} else if (type.equals("safe")) {
			// The three values are appended raw after the fixed path.
			url.append("/ticketing/Safe?").append("&orderID=").append(
					this.params.get("orderID")).append("&amount=").append(
					this.params.get("amount")).append("&quotaids=").append(
					this.params.get("quotaids"));
		} else if (type.equals("tuipiao")) {

			// Calling toString() on "eticketnumber" throws NullPointerException when the key is
			// missing, and trim() strips surrounding whitespace before the value is appended.
			url.append("/order/refund?")

			.append("&eticketno=").append(this.params.get("eticketnumber").toString().trim());

		}
		//--------------------------------------------口袋弹出支付请求地址------------------------------------------
		else if(type.equals("isbound")){ //绑定状态
			// This and the following payment endpoints carry no query string; their data comes
			// from the XML body built in getRequest.
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/getBindpayState");
		}
		else if(type.equals("smspay")){ //短信确认支付
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/messagePay");
		}
		else if(type.equals("sendsmscode")){
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/getsmscode");
		}
		else if (type.equals("bind")) {
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/bindpay");
		}
		else if (type.equals("inputPasswordpay")) { //直接支付
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/directpay");
		}
		//SELECTPAYSTATUS ----------
		else if(type.equals("SELECTPAYSTATUS")){
			url=new StringBuffer(MainConfig.serviceBaseURI).append("/ticketing/booking/getPayState");
		}
		else if(type.equals("unbind")){//解绑
			// Reads the capitalized keys "Bindid" and "Username", which are distinct from
			// "username" in the case-sensitive map.
			url.append("/ticketing/booking/deleteOwnBankCard?Bindid=")
			.append(this.params.get("Bindid"))
			.append("&Username=").append(this.params.get("Username"));
		}

		// Never runs while debug stays false.
		if(debug){
			System.out.println("HTTPReq接口类-----------------------"+url.toString());
		}

		// A key that matched no branch returns the bare base URI.
		return url.toString();
	}

	// A query value URL-encoded as UTF-8; a missing one stays the text null.
	private String encoded(String key) throws UnsupportedEncodingException {
		// "a b&c" becomes "a+b%26c"; String.valueOf turns a missing value into "null" before
		// encoding.
		return URLEncoder.encode(String.valueOf(this.params.get(key)), "UTF-8");
	}

}

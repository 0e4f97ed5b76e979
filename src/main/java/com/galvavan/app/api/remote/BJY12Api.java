/*
 * Builds the request for each remote call the app makes and hands it to ApiHttpClient, which sends
 * it. Every method is static, keeps no state and returns nothing, so results reach the caller only
 * through the AsyncHttpResponseHandler it passes in. Except for GetUIDFromSession, each method
 * creates a fresh RequestParams, puts its arguments under the keys the server expects, sometimes
 * adds fixed values or leaves optional ones out, and ends with a single ApiHttpClient call that
 * names the endpoint path. Most calls use ApiHttpClient.post; three list calls use get, the two
 * call.php requests use get_Call, and the snap-up purchase uses post_DoSnapUp. Every method that
 * takes a page argument treats it as zero-based, sends it plus one, and fixes the page size at 20.
 */
package com.galvavan.app.api.remote;

import android.util.Log;

import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Needs no instances and holds no fields besides two URL constants. To add an endpoint, follow the
 * same pattern: create a new RequestParams, put each value under the server's exact key, then call
 * the matching ApiHttpClient method. Key spelling and case differ between endpoints (uid, UserId
 * and UserID; pagesize and pageSize; cardno and CardNo), so changing the case of a key changes
 * what the server receives.
 */
public class BJY12Api {
	
	/**
	 * The query ends with an empty a= parameter, so any value appended to this string becomes the
	 * a parameter, the same key that callback and UserCallMoney send.
	 */
	public static final String CallgetUserMoney_URL="http://203.0.113.10/call.php?&a=";
	public static final String CallChongZhi_URL="http://203.0.113.10/call.php?action=pay";
	/**
	 * Sends caller under a and called under b in one get_Call request to the relative path
	 * call.php. UserCallMoney sends to the same path with only a, so the presence of b is the only
	 * thing that tells the two requests apart.
	 */
	public static void callback(String caller,String called,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("a", caller);
		params.put("b", called);
		ApiHttpClient.get_Call("call.php", params, handler);
	}
	
	/**
	 * Uses the same path and the same a key as callback but adds no b, and it goes through
	 * get_Call as well rather than post.
	 */
	public static void UserCallMoney(String caller,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("a", caller);
		ApiHttpClient.get_Call("call.php", params, handler);
	}
	
	/**
	 * Posts only the phone. The four-argument overload further down posts to the same path and
	 * adds a time range and paging, so callers pick an overload depending on whether they filter.
	 */
	public static void PhoneCardLog(String phone,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("phone", phone);
		ApiHttpClient.post("api/PhoneCardLog", params, handler);
	}
	
	/**
	 * Sends the same single phone key as PhoneCardLog, but to a different endpoint path.
	 */
	public static void GetRechargeRecords(String phone,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("phone", phone);
		ApiHttpClient.post("api/GetRechargeRecords", params, handler);
	}
	
	/**
	 * All three values go out as integers. The user key here is UserId, not the uid most methods
	 * use, so keep that spelling when editing.
	 */
	public static void RechargePhoneCard(int userid,int type,int money,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("UserId", userid);
		params.put("type", type);
		params.put("money", money);
		ApiHttpClient.post("api/RechargePhoneCard", params, handler);
	}
	
	/**
	 * shareType is sent as the caller's string, next to uid. Nothing here checks it against a
	 * fixed set of values.
	 */
	public static void IntegralGive(int uid,String shareType,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("shareType", shareType);
		ApiHttpClient.post("api/IntegralGive", params, handler);
	}
	
	/**
	 * The ctype argument is sent under the key utype, not ctype. total_fee and Amount travel as
	 * strings the caller has already formatted, so any unit or decimal format is decided before
	 * this call.
	 */
	public static void getWeiXinPrepayId(int uid,String total_fee,String Amount,int ctype,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("total_fee", total_fee);
		params.put("Amount", Amount);
		params.put("utype", ctype);
		ApiHttpClient.post("WeiXin/GetAccessToken", params, handler);
	}
	
	/**
	 * Unlike the other two prepay-id methods, uid is a String here, so it is sent exactly as the
	 * caller formats it.
	 */
	public static void getWeixinYuYuePrepayId(String uid,String OrderNo,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("OrderNo", OrderNo);
		ApiHttpClient.post("WeiXin/GetAccessToken_Booking", params, handler);
	}
	
	/**
	 * Takes the same parameters as the booking variant above, but with an int uid and its own
	 * endpoint path.
	 */
	public static void getWeiXinPuTongPrepayId(int uid,String OrderNo,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("OrderNo", OrderNo);
		ApiHttpClient.post("WeiXin/GetAccessToken_Buy", params, handler);
	}
	
	
	/**
	 * 注册
	 * @param LoginPass
	 * @param UTelPhone
	 * @param code
	 * @param handler
	 */
	public static void Register(String LoginPass,String UTelPhone,String code,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("LoginPass", LoginPass);
		params.put("UTelPhone", UTelPhone);
		params.put("code", code);
		// A fixed FromClient value of "1" always goes with registration, and callers cannot change
		// it. The other three values are forwarded unchanged.
		params.put("FromClient", "1");
		ApiHttpClient.post("api/Register", params, handler);
	}

	/**
	 * 登录
	 * @param loginName
	 * @param loginPass
	 * @param handler
	 */
	public static void Login(String loginName,String loginPass, AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// Sends the credentials under loginName and loginPass. DoSnapUp sends the same kind of
		// credentials under loginName and loginPswd instead.
		params.put("loginName", loginName);
		params.put("loginPass", loginPass);
		ApiHttpClient.post("api/Login", params, handler);
		
	}

	/**
	 * 根据用户名查询帐号
	 * @param LoginName
	 * @param handler
	 */
	public static void FindMemberByLoginName(String LoginName,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// The key is LoginName with a capital L, unlike the loginName that Login sends.
		params.put("LoginName", LoginName);
		ApiHttpClient.post("api/FindMemberByLoginName", params, handler);
	}

	/**
	 * 佣金详情
	 * @param tradeID
	 * @param page
	 * @param handler
	 */
	public static void getCashList(int tradeID,int page,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("tradeID", tradeID);
		// page is zero-based for the caller and one-based on the wire: page 0 is sent as 1, page 3
		// as 4. The size key here is lower-case pagesize, while several other lists use pageSize.
		params.put("page", page+1);
		params.put("pagesize", 20);
		ApiHttpClient.post("api/CashDetail", params, handler);
	}
	
	/**
	 * 订单列表
	 * @param uid
	 * @param state
	 * @param page
	 * @param handler
	 */
	public static void getOrderList(int uid, int state, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("state", state);
		params.put("page", page + 1);
		params.put("pageSize", 20);
		// This is one of three list calls (with getAdminSnapList and WasteBookBeanList) that go
		// through ApiHttpClient.get instead of post. The page shift and the size of 20 match the
		// post-based lists.
		ApiHttpClient.get("api/OrderList", params, handler);
	}

	/**
	 * 抢购列表
	 * @param uid
	 * @param state
	 * @param page
	 * @param handler
	 */
	public static void getAdminSnapList(int uid, int state, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("state", state);
		params.put("page", page + 1);
		params.put("pageSize", 20);
		// Matches getOrderList key for key; only the endpoint path differs.
		ApiHttpClient.get("api/SnapList", params, handler);
	}
	
	

	/**
	 * 中奖记录
	 * @param uid
	 * @param page
	 * @param handler
	 */
	public static void getUserWinningLog(int uid, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Uses the usual shift, so page 1 from the caller goes out as page 2, with a size of 20.
		params.put("page", page+1);
		params.put("pageSize", 20);
		ApiHttpClient.post("api/UserWinningLog", params, handler);
	}

	/**
	 * 商品列表
	 * @param catalog
	 * @param IsGenPre
	 * @param IsVIPPre
	 * @param orderby
	 * @param key
	 * @param start_price
	 * @param end_price
	 * @param sort
	 * @param page
	 * @param handler
	 */
	public static void getActivitiesBeanList(String catalog,String IsGenPre,String IsVIPPre,String orderby,String key,String start_price,String end_price, int sort,int page,
			AsyncHttpResponseHandler handler) {
		// The seven string filters are optional. Each one is put only when StringUtils.isEmpty
		// reports it non-empty, so an empty filter is left out rather than sent blank. For
		// example, catalog "5" with key and orderby empty produces pcid=5 with no key or orderby
		// entry, plus sort, page and pagesize.
		RequestParams params = new RequestParams();
		if (!StringUtils.isEmpty(catalog)) {
			// catalog is sent under pcid, the same key Pclass uses.
			params.put("pcid", catalog);
		}
		if (!StringUtils.isEmpty(key)) {
			params.put("key", key);
		}
		if (!StringUtils.isEmpty(orderby)) {
			params.put("orderby", orderby);
		}
		if (!StringUtils.isEmpty(start_price)) {
			params.put("start_price", start_price);
		}
		if (!StringUtils.isEmpty(end_price)) {
			params.put("end_price", end_price);
		}
		if (!StringUtils.isEmpty(IsGenPre)) {
			params.put("IsGenPre", IsGenPre);
		}
		if (!StringUtils.isEmpty(IsVIPPre)) {
			params.put("IsVIPPre", IsVIPPre);
		}
		// sort, page and pagesize are sent on every call regardless of the filters, and page 0
		// from the caller becomes 1.
		params.put("sort", sort);
		params.put("page", page + 1);
		params.put("pagesize", 20);
		ApiHttpClient.post("api/Activities_List", params, handler);
	}
	
	/**
	 * 验证购物车
	 * @param uid
	 * @param handler
	 */
	public static void CheckShoppingCart(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Sends only the user id, with no cart contents or item ids.
		params.put("uid", uid);
		ApiHttpClient.post("api/CheckShoppingCart",params,handler);
	}
	
	/**
	 * 订单地址列表
	 * @param uid
	 * @param handler
	 */
	public static void GetUserAddress(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		ApiHttpClient.post("api/GetUserAddress",params,handler);
	}
	
	/**
	 * 获取购物车订单运费、金额
	 * @param uid
	 * @param handler
	 */
	public static void GetCartFreight(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The argument named uid goes out under UserId, not the uid used by the neighbouring cart
		// calls.
		params.put("UserId", uid);
		ApiHttpClient.post("api/GetCartFreight",params,handler);
	}
	
	/**
	 * 修改优惠券编号、
	 * @param uid
	 * @param shopid
	 * @param Coupon
	 * @param handler
	 */
	public static void UpdateCartCoupon(int uid,int shopid, String Coupon,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("Coupon", Coupon);
		// A shopid of 0 means no shop key is sent, so 0 cannot stand for a real shop. Any other
		// value, negative included, is sent. Coupon is always put, with no emptiness check.
		if(shopid != 0)
			params.put("shopid", shopid);
		ApiHttpClient.post("api/UpdateCartCoupon",params,handler);
	}
	
	/**
	 *生成购物单
	 * @param uid
	 * @param addID
	 * @param handler
	 */
	public static void MakeOrder(int uid,int addID,int clientType, String remark,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("addID", addID);
		params.put("clientType", "1");
		// remark is always put, with no emptiness check, unlike the filters in
		// getActivitiesBeanList.
		params.put("remark", remark);
		ApiHttpClient.post("api/MakeOrder",params,handler);
	}
	
	/**
	 *兑换券列表
	 * @param uid
	 * @param page
	 * @param handler
	 */
	public static void ConvertList(int uid,int page,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Standard paging: page 0 is sent as 1, with a pageSize of 20.
		params.put("page",page+1);
		params.put("pageSize", 20);
		ApiHttpClient.post("api/ConvertList",params,handler);
	}
	
	
	/**
	 * 商品类型列表
	 * @param parentID
	 * @param handler
	 */
	public static void getShopType(String parentID,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// An empty parentID leaves id out, so the request carries no parameters at all. Otherwise
		// the value is sent under id.
		if (!StringUtils.isEmpty(parentID)) {
			params.put("id", parentID);
		}
		ApiHttpClient.post("api/GetProductClassByPID", params, handler);
		
	}
	
	/**
	 * 我的钱包
	 * 
	 * @param uid
	 * @param handler
	 */
	public static void MyWallet(int uid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// A single-uid request. MyWallet, UserBankCardList, BankCode and the employee calls differ
		// only by endpoint path.
		ApiHttpClient.post("api/MyWallet", params, handler);
		
	}
	
	/**
	 * 我的银行卡列表
	 * @param uid
	 * @param handler
	 */
	public static void UserBankCardList(int uid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		ApiHttpClient.post("api/UserBankCardList", params, handler);
	}
	
	/**
	 * 申请提款（银行卡）
	 * 
	 * @param uid
	 * @param bankCards
	 * @param outMoney
	 * @param handler
	 */
	public static void UserExtractionFreeMoney(int uid,String bankCards,String outMoney,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// bankCards and outMoney are strings the caller formats. No amount parsing or range check
		// happens before posting.
		params.put("uid", uid);
		params.put("bankCards", bankCards);
		params.put("outMoney", outMoney);
		ApiHttpClient.post("api/UserExtractionFreeMoney", params, handler);
	}
	
	
	/**
	 * 手机充值记录
	 * @param phone
	 * @param beginTime
	 * @param endTime
	 * @param page
	 * @param handler
	 */
	public static void PhoneCardLog(String phone,String beginTime,String endTime,int page,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// beginTime and endTime are forwarded unchanged, in whatever format the caller built.
		// Paging follows the usual shift from zero-based to one-based.
		String b=beginTime;
		String e=endTime;
		params.put("beginTime", b);
		params.put("endTime", e);
		params.put("page", page+1);
		params.put("pageSize", 20);
		ApiHttpClient.post("api/PhoneCardLog", params, handler);
	}
	
	/**
	 * 兑换券验证
	 * 
	 * @param uid
	 * @param cardNo
	 * @param handler
	 */
	public static void UserCouponExchange(int uid ,String cardNo,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// The key is cardNo with a capital N, while GetConvert, Convert and duijiang use cardno.
		params.put("cardNo", cardNo);
		ApiHttpClient.post("api/Exchange", params, handler);
	}
	
	public static void GetConvert(String cardno,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("cardno", cardno);
		// The path begins with Api/ with a capital A, while the two-argument GetConvert further
		// down uses api/. ApiHttpClient receives the string exactly as written.
		ApiHttpClient.post("Api/GetConvert", params, handler);
	}
	
	/**
	 * Sends the card together with a full delivery address. The two-argument overload below sends
	 * only uid and cardno to the same path, and duijiang adds cardpass to a lower-case api/Convert
	 * path.
	 */
	public static void  Convert(int uid,String cardno,String callName,String callPhone,String province,String city,String county,String address,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("cardno", cardno);
		params.put("callName", callName);
		params.put("callPhone", callPhone);
		params.put("province", province);
		params.put("city", city);
		params.put("county", county);
		params.put("address", address);
		ApiHttpClient.post("Api/Convert", params, handler);
	}

	public static void  Convert(int uid,String cardno,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("cardno", cardno);
		// Carries no address fields, only the user and card number.
		ApiHttpClient.post("Api/Convert", params, handler);
	}
	
	/**
	 * 我的优惠券
	 * 
	 * @param uid
	 * @param page
	 * @param handler
	 */
	public static void UserCoupon(int uid ,int page,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Standard paging with pageSize 20 and no state filter; UserCouponList adds state.
		params.put("page",page+1);
		params.put("pageSize", 20);
		ApiHttpClient.post("api/UserCoupon", params, handler);
	}
	/**
	 * 我的优惠券列表
	 * @param uid
	 * @param state
	 * @param page
	 * @param handler
	 */
	public static void UserCouponList(int uid, int state ,int page,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// state is forwarded as an int with no range check, next to the shifted page.
		params.put("state",state);
		params.put("page",page+1);
		params.put("pageSize", 20);
		ApiHttpClient.post("api/UserCouponList", params, handler);
	}
	/**
	 * 我折让的书优惠券
	 * 
	 * @param uid
	 * @param page
	 * @param handler
	 */
	public static void WasteBookCoupon(int uid ,int page,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Same shape as UserCoupon; only the endpoint path differs.
		params.put("page",page+1);
		params.put("pageSize", 20);
		ApiHttpClient.post("api/WasteBookCoupon", params, handler);
	}
	
	/**
	 * 我折让的书
	 * 
	 * @param uid
	 * @param state
	 * @param page
	 * @param handler
	 */
	public static void WasteBookBeanList(int uid, int state ,int page,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("state",state);
		params.put("page",page+1);
		params.put("pageSize", 20);
		// Goes through get like getOrderList, with state and the standard paging.
		ApiHttpClient.get("api/WasteBook", params, handler);
	}


	/**
	 * 员工福利
	 * 
	 * @param uid
	 * @param handler
	 */
	public static void IsEmployee(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		ApiHttpClient.post("api/IsEmployee", params, handler);
	}
	
	/**
	 * 领取员工福利
	 * 
	 * @param uid
	 * @param handler
	 */
	public static void EmployeeBenefits(int uid,AsyncHttpResponseHandler handler) {
		// Same single-uid request as IsEmployee and CheckEmployeeBenefits. Only the path differs,
		// so the endpoint string alone decides which action the server takes.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		ApiHttpClient.post("api/EmployeeBenefits", params, handler);
	}
	
	/**
	 * 计算员工福利
	 * 
	 * @param uid
	 * @param handler
	 */
	public static void CheckEmployeeBenefits(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		ApiHttpClient.post("api/CheckEmployeeBenefits", params, handler);
	}
	
	
	/**
	 * 充值列表
	 * 
	 * @param handler
	 */
	public static void PhoneRecharge(
			AsyncHttpResponseHandler handler) {
		// An empty RequestParams is still passed, so this call uses the same post overload as the
		// others, not the path-only one that GetUIDFromSession uses.
		RequestParams params = new RequestParams();
		ApiHttpClient.post("api/PhoneRecharge", params, handler);
	}
	
	/**
	 * 支付充值
	 * @param uid
	 * @param phone
	 * @param money
	 * @param password
	 * @param Coupons
	 * @param RedPacket
	 * @param Booking
	 * @param FreeMoney
	 * @param handler
	 */
	public static void PhoneRechargePay(int uid,String phone, String money, String password,
			boolean Coupons, boolean RedPacket, boolean Booking, boolean FreeMoney,
			AsyncHttpResponseHandler handler) {
		// The four booleans go out through RequestParams in their string form, one per
		// payment-source flag. money stays a string the caller has formatted, and password is sent
		// under the key password.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("phone", phone);
		params.put("money", money);
		params.put("password", password);
		params.put("Coupons", Coupons);
		params.put("RedPacket", RedPacket);
		params.put("Booking", Booking);
		params.put("FreeMoney", FreeMoney);
		ApiHttpClient.post("api/PhoneRechargePay", params, handler);
	}
	
	/**
	 * 查询是否有兑换券
	 * @param cardno
	 * @param cardpass
	 * @param handler
	 */
	public static void GetConvert(String cardno,String cardpass,AsyncHttpResponseHandler handler) {
		// Adds cardpass to the cardno lookup and uses the lower-case api/ path, unlike the
		// one-argument overload.
		RequestParams params = new RequestParams();
		params.put("cardno", cardno);
		params.put("cardpass", cardpass);
		ApiHttpClient.post("api/GetConvert", params, handler);
	}
	
	/**
	 * 兑换券
	 * @param uid
	 * @param cardno
	 * @param password
	 * @param handler
	 */
	public static void duijiang(int uid ,String cardno,String password,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("cardno", cardno);
		// The password argument is sent under cardpass, matching GetConvert, not under password.
		params.put("cardpass", password);
		ApiHttpClient.post("api/Convert", params, handler);
	}
	
	/**
	 * 充话费
	 * @param uid
	 * @param cardno
	 * @param password
	 * @param handler
	 */
	public static void PayCall(int uid ,String cardno,String password,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// The keys here are CardNo and CardPass with capitals, unlike the cardno and cardpass used
		// by the exchange calls.
		params.put("CardNo", cardno);
		params.put("CardPass", password);
		ApiHttpClient.post("api/RechargeVoIpCard", params, handler);
	}
	
	public static void IsSetActionPswd(int uid ,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Sends only uid. The password itself is set by SetActionPswd and changed by
		// UpdateActionPswd.
		params.put("uid", uid);
		ApiHttpClient.post("api/IsSetActionPswd", params, handler);
	}
	
	/**
	 * 检查更新
	 */
	public static void checkUpdate(String clientType,String version ,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("clientType", clientType);
		params.put("version", version);
		// packageName is fixed to the app's own package, so only clientType and version come from
		// the caller.
		params.put("packageName", "com.galvavan.app");
		ApiHttpClient.post("api/CheckUpdate", params, handler);
	}

	/**
	 * 设置行为密码
	 * @param uid
	 * @param password
	 * @param code
	 * @param handler
	 */
	public static void SetActionPswd(int uid, String password, String code,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("password", password);
		// A code must accompany the new password. SendYZM is the request in this class described
		// as sending a verification code.
		params.put("code", code);
		ApiHttpClient.post("api/SetActionPswd", params, handler);
	}
	
	/**
	 * 银行编号
	 * @param uid
	 * @param handler
	 */
	public static void BankCode(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		ApiHttpClient.post("api/BankCode", params, handler);
	}
	/**
	 * 添加银行卡
	 * @param uid
	 * @param Bank
	 * @param CardNo
	 * @param Phone
	 * @param CardID
	 * @param Province
	 * @param City
	 * @param County
	 * @param handler
	 */
	public static void AddCard(int uid,String Bank,String CardNo,String Phone,String CardID,String Province,String City,String County,
			AsyncHttpResponseHandler handler) {
		// All eight values are sent without checks. Province, City and County are strings here,
		// while the address methods send them as ints.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("Bank", Bank);
		params.put("CardNo", CardNo);
		params.put("Phone", Phone);
		params.put("CardID", CardID);
		params.put("Province", Province);
		params.put("City", City);
		params.put("County", County);
		
		ApiHttpClient.post("api/AddCard", params, handler);
	}
	
	/**
	 * 添加支付宝
	 * @param uid
	 * @param CardNo
	 * @param Phone
	 * @param handler
	 */
	public static void AddZFB(int uid,String CardNo,String Phone,AsyncHttpResponseHandler handler) {
		// Reuses the CardNo and Phone keys of AddCard, but without the bank and region fields.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("CardNo", CardNo);
		params.put("Phone", Phone);
		ApiHttpClient.post("api/AddZFB", params, handler);
	}
	
	/**
	 * 获取自提列表
	 * @param uid
	 * @param shopID
	 * @param handler
	 */
	public static void GetShopPickupList(int uid,int shopID,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Unlike SavePickup, this sends shopID unconditionally, including 0.
		params.put("shopID", shopID);
		ApiHttpClient.post("api/GetShopPickupList", params, handler);
	}
	
	
	/**
	 * 设置购物车为自提
	 * @param id
	 * @param uid
	 * @param shopID
	 * @param handler
	 */
	public static void SavePickup(int id,int uid,int shopID,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("uid", uid);
		// shopID is sent only when positive, so both 0 and negative values leave it out.
		// UpdateCartCoupon, by contrast, drops only 0.
		if(shopID > 0)
			params.put("shopID", shopID);
		ApiHttpClient.post("api/SavePickup", params, handler);
	}
	
	/**
	 * 修改头像
	 */
	public static void ChangeUHeadImage(int uid,String imgUrl, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The order of the puts does not matter; only the keys and values reach the request.
		params.put("imgUrl", imgUrl);
		params.put("uid", uid);
		ApiHttpClient.post("api/ChangeUHeadImage", params, handler);

	}
	
	/**
	 * 首页轮播
	 * @param handler
	 */
	public static void HomeCarousel(AsyncHttpResponseHandler handler){
		// The four home-screen requests each send an empty RequestParams and differ only by path.
		RequestParams params =new RequestParams();
		ApiHttpClient.post("api/HomeCarousel", params, handler);
	}
	
	/**
	 * 首页活动
	 */
	public static void HomeClassify(AsyncHttpResponseHandler handler){
		RequestParams params =new RequestParams();
		ApiHttpClient.post("api/HomeClassify", params, handler);
	}
	
	
	/**
	 * 首页推荐
	 */
	public static void HomeRecommend(AsyncHttpResponseHandler handler){
		RequestParams params =new RequestParams();
		ApiHttpClient.post("api/HomeRecommend", params, handler);
	}
	
	/**
	 * 首页广告
	 */
	public static void HomeAdvertisement(AsyncHttpResponseHandler handler){
		RequestParams params =new RequestParams();
		ApiHttpClient.post("api/HomeAdvertisement", params, handler);
	}
	
	/**
	 * 商品详细
	 * @param id
	 * @param handler
	 */
	public static void Activities_Detail(int id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// An id of 0 leaves the id key out entirely. A negative id is still sent, because the test
		// is != 0, not > 0.
		if(id != 0)
			params.put("id", id);
		ApiHttpClient.post("api/Activities_Detail", params, handler);
	}
	
	/**
	 * 返利列表
	 * @param actid
	 * @param handler
	 */
	public static void RebateBeanList(int actid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// The key is actID with a capital ID; CommentBeanList and AddFocus use actid instead.
		params.put("actID", actid);
		ApiHttpClient.post("api/GetActivitiesRebate", params,handler);
	}
	
	/**
	 * 返利详情
	 * @param prid
	 * @param handler
	 */
	public static void GetRebateDetail(int prid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// A prid of 0 leaves the key out, following the same != 0 rule as Activities_Detail.
		if(prid != 0)
			params.put("prid", prid);
		ApiHttpClient.post("api/GetRebateDetail", params,handler);
	}

	/**
	 * 活动链接
	 * @param actid
	 * @param handler
	 */
	public static void GetActivitiesLink(int actid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// Uses the same actID spelling as RebateBeanList.
		params.put("actID", actid);
		ApiHttpClient.post("api/GetActivitiesLink", params,handler);
	}
	
	/**
	 * 评论列表
	 * @param actid
	 * @param handler
	 */
	public static void CommentBeanList(int actid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// The key here is lower-case actid.
		params.put("actid", actid);
		ApiHttpClient.post("api/GetComment", params,handler);
	}
	
	/**
	 * 添加关注
	 * @param uid
	 * @param actid
	 * @param handler
	 */
	public static void AddFocus(int uid,int actid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// actid is sent together with uid, and both are always present.
		params.put("actid", actid);
		ApiHttpClient.post("api/AddFocus", params,handler);
	}
	
	/**
	 * 加入购物车
	 * @param uid
	 * @param actid
	 * @param count
	 * @param prid
	 * @param handler
	 */
	public static void AddInShoppingCart(int uid,int actid,int count,int prid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("actid", actid);
		params.put("count", count);
		// prid is optional: only values above 0 are sent, so prid 0 adds the item with no prid
		// entry. count is always sent, unchecked.
		if(prid > 0)
			params.put("prid", prid);
		ApiHttpClient.post("api/AddInShoppingCart", params,handler);
	}
	
	/**
	 * 购物车列表
	 * @param uid
	 * @param IsSettlement 选中状态
	 * @param handler
	 */
	public static void ShoppingCart(int uid,String IsSettlement, AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// IsSettlement is added only when StringUtils.isEmpty reports it non-empty, so an empty
		// value leaves the key out rather than sending it blank.
		if(!StringUtils.isEmpty(IsSettlement))
			params.put("IsSettlement", IsSettlement);//选中状态
		ApiHttpClient.post("api/ShoppingCart", params,handler);
	}
	
	/**
	 * 清空购物车
	 * @param uid
	 * @param handler
	 */
	public static void ClearShoppingCart(int uid,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Sends only uid; no item ids are listed.
		ApiHttpClient.post("api/ClearShoppingCart",params,handler);
	}
	
	/**
	 * 从购物车移除
	 * @param uid
	 * @param id
	 * @param handler
	 */
	public static void RemoveFromShoppingCart(int uid,int id,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Removes one line by id. uid is sent alongside it, unchecked.
		params.put("id", id);
		ApiHttpClient.post("api/RemoveFromShoppingCart",params,handler);
	}
	
	/**
	 * 修改选中状态
	 * @param uid
	 * @param id
	 * @param handler
	 */
	public static void UpdateSettlement(int uid,int id,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Sends no target state, only uid and the line id.
		params.put("id", id);
		ApiHttpClient.post("api/UpdateSettlement",params,handler);
	}
	
	/**
	 * 修改返利
	 * @param uid
	 * @param id
	 * @param prid
	 * @param handler
	 */
	public static void updateCartGoodsRebate(int uid,int id,int prid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("id", id);
		// prid is always sent here, even 0, unlike AddInShoppingCart, which drops values that are
		// not positive.
		params.put("prid", prid);
		ApiHttpClient.post("api/UpdateCartGoodsRebate",params,handler);
	}
	
	/**
	 * 修改数量
	 * @param uid
	 * @param id
	 * @param num1
	 * @param handler
	 */
	public static void AddNumToCart(int uid,int id,int num1,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("id", id);
		// num1 is sent as given under the key num1. No lower bound is checked, so 0 or negative
		// counts reach the server.
		params.put("num1", num1);
		ApiHttpClient.post("api/AddNumToCart",params,handler);
	}
	
	/**
	 * 修改购物车快递方式
	 * @param uid
	 * @param dev
	 * @param handler
	 */
	public static void UpdateDelivery(int uid,int dev,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// dev is forwarded as the caller's int with no mapping.
		params.put("dev", dev);
		ApiHttpClient.post("api/UpdateDelivery",params,handler);
	}
	
	/**
	 * 获取关注列表
	 * @param uid
	 * @param page
	 * @param handler
	 */
	public static void MyFocuList(int uid,int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Uses lower-case pagesize, like getCashList and getActivitiesBeanList.
		params.put("page", page+1);
		params.put("pagesize", 20);
		ApiHttpClient.post("api/MyFocuList",params,handler);
	}
	
	/**
	 * 取消关注
	 * @param uid
	 * @param actid
	 * @param handler
	 */
	public static void DeleteFocus(int uid,int actid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Same keys as AddFocus; only the path differs.
		params.put("actid", actid);
		ApiHttpClient.post("api/DeleteFocus",params,handler);
	}
	
	/**
	 * 查询是否使用
	 * @param uid
	 * @param orderNo
	 * @param handler
	 */
	public static void GetMoney(int uid,String orderNo,boolean Other,boolean Booking,boolean Coupons,boolean RedPacket,boolean FreeMoney,boolean wdMoney, String fm, String wdm, String uc,String rbt,
			AsyncHttpResponseHandler handler) {
		// Each payment-source flag is sent as a boolean. Four of them also gate an amount: when
		// FreeMoney, wdMoney, Coupons or RedPacket is false, the matching fm, wdm, uc or rbt is
		// replaced with "0" before sending. Other and Booking have no paired amount.
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("orderNo", orderNo);
		params.put("Other", Other);
		params.put("Booking", Booking);
		params.put("Coupons", Coupons);
		params.put("RedPacket", RedPacket);
		params.put("FreeMoney", FreeMoney);
		params.put("wdMoney", wdMoney);
		
		// For example, FreeMoney false with fm "30" sends fm=0, while wdMoney true with wdm "12.5"
		// sends wdm=12.5 unchanged. The flags are read after they have been put, so the flag keys
		// always carry the caller's values.
		fm = FreeMoney ? fm : "0";
		wdm = wdMoney ? wdm : "0";
		uc = Coupons ? uc : "0";
		rbt = RedPacket ? rbt : "0";
		
		params.put("fm", fm);
		params.put("wdm", wdm);
		params.put("uc", uc);
		params.put("rbt", rbt);
		
		ApiHttpClient.post("api/GetMoney",params,handler);
	}
	
	/**
	 * 抵扣付款
	 * @param uid
	 * @param orderNo
	 * @param handler
	 */
	public static void OrderPay(int uid,String orderNo,String password, String fm, String wdm, String uc,String rbt,
			AsyncHttpResponseHandler handler) {
		// The four amounts are forwarded exactly as given, with none of GetMoney's flag gating, so
		// a source the user turned off reaches the server as zero only if the caller passes "0".
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("orderNo", orderNo);
		params.put("password", password);
		params.put("fm", fm);//私金
		params.put("wdm", wdm);//微钱
		params.put("uc", uc);//优惠券
		params.put("rbt", rbt);//返利奖券
		
		ApiHttpClient.post("api/OrderPay",params,handler);
	}
	
	/**
	 * 检查是否预约可抢购
	 * @param uid
	 * @param actid
	 * @param handler
	 */
	public static void CheckActivitiesBooking(int uid,int actid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("actid", actid);
		// Sends uid and actid only, with no credentials.
		ApiHttpClient.post("api/CheckActivitiesBooking",params,handler);
	}

	/**
	 * 抢购商品
	 * @param actid
	 * @param loginName
	 * @param loginPswd
	 * @param handler
	 */
	public static void DoSnapUp(int actid,String loginName,String loginPswd,
			AsyncHttpResponseHandler handler) {
		// Identifies the user by loginName and loginPswd instead of uid, uses the order/ path
		// prefix rather than api/, and is the only method here that goes through post_DoSnapUp.
		RequestParams params=new RequestParams();
		params.put("actid", actid);
		params.put("loginName", loginName);
		params.put("loginPswd", loginPswd);
		ApiHttpClient.post_DoSnapUp("order/DoSnapUp",params,handler);
	}

	/**
	 * 运费列表
	 * @param actid
	 * @param provinceid
	 * @param cityid
	 * @param handler
	 */
	public static void GetActivitiesFreight(int actid,String provinceid,String cityid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("actid", actid);
		params.put("provinceid", provinceid);
		params.put("cityid", cityid);
		
		// dataType is always the integer 1. provinceid and cityid are strings here, while the
		// address methods send region ids as ints.
		params.put("dataType", 1);
		ApiHttpClient.post("api/GetActivitiesFreight",params,handler);
	}

	/**
	 * 地址列表
	 * @param uid
	 * @param handler
	 */
	public static void UserAddressBeanList(int uid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Sends the same path and the same single uid key as GetUserAddress, so the two methods
		// produce identical requests.
		ApiHttpClient.post("api/GetUserAddress",params,handler);
	}

	/**
	 * 添加地址
	 * @param uid
	 * @param Province
	 * @param City
	 * @param County
	 * @param Address
	 * @param EMail
	 * @param CallName
	 * @param AddCode
	 * @param CallPhone
	 * @param UAType
	 * @param handler
	 */
	public static void AddUserAddressBean(int uid,int Province,int City,int County,String Address,String EMail,String CallName,String AddCode,String CallPhone, int UAType,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// The user id goes out as UserID with a capital ID. The region values are ints, and UAType
		// is an int the caller supplies; none of them are checked.
		params.put("UserID", uid);
		params.put("Province", Province);
		params.put("City", City);
		params.put("County", County);
		params.put("Address", Address);
		params.put("EMail", EMail);
		params.put("CallName", CallName);
		params.put("AddCode", AddCode);
		params.put("CallPhone", CallPhone);
		params.put("UAType", UAType);
		
		ApiHttpClient.post("api/AddUserAddress",params,handler);
	}
	
	/**
	 * 修改地址
	 * @param uid
	 * @param AddressID
	 * @param Province
	 * @param City
	 * @param County
	 * @param Address
	 * @param EMail
	 * @param CallName
	 * @param AddCode
	 * @param CallPhone
	 * @param UAType
	 * @param handler
	 */
	public static void UpdateUserAddress(int uid,int AddressID,int Province,int City,int County,String Address,String EMail,String CallName,String AddCode,String CallPhone, int UAType,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("UserID", uid);
		// Uses the same keys as AddUserAddressBean, plus AddressID to name the record to change.
		params.put("AddressID", AddressID);
		params.put("Province", Province);
		params.put("City", City);
		params.put("County", County);
		params.put("Address", Address);
		params.put("EMail", EMail);
		params.put("CallName", CallName);
		params.put("AddCode", AddCode);
		params.put("CallPhone", CallPhone);
		params.put("UAType", UAType);
		
		ApiHttpClient.post("api/UpdateUserAddress",params,handler);
	}

	/**
	 * 删除地址
	 * @param AddressID
	 * @param handler
	 */
	public static void DeleteUserAddress(int AddressID,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// The address id is sent under the plain key id, and no user id is included.
		params.put("id", AddressID);
		ApiHttpClient.post("api/DeleteUserAddress",params,handler);
	}

	/**
	 * 默认地址
	 * @param uid
	 * @param id
	 * @param handler
	 */
	public static void SetDefaultUserAddress(int uid,int id,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// The address id is sent as addID, the same key MakeOrder uses for its address.
		params.put("addID", id);
		ApiHttpClient.post("api/SetDefaultUserAddress",params,handler);
	}

	/**
	 * 地区列表
	 * @param pid
	 * @param handler
	 */
	public static void AreaBeanList(int pid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// A pid of 0 sends an empty request. Any other value, negative included, is sent as pid.
		if(pid != 0)
			params.put("pid", pid);
		ApiHttpClient.post("api/GetArea",params,handler);
	}

	/**
	 * 更换手机号码
	 * @param uid
	 * @param newPhone
	 * @param code
	 * @param handler
	 */
	public static void ChangeUTelPhone(int uid,String newPhone,String code,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// The new number and its code are sent together in one request, with uid.
		params.put("newPhone", newPhone);
		params.put("code", code);
		ApiHttpClient.post("api/ChangeUTelPhone",params,handler);
	}
	
	/**
	 * 发送验证码
	 * @param phone
	 * @param handler
	 */
	public static void SendYZM(String phone,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("phone", phone);
		ApiHttpClient.post("api/SendYZM",params,handler);
	}

	/**
	 * The endpoint path is api/ChangePassword rather than the method's name. oldPassword and
	 * newPassword keep their names as keys.
	 */
	public static void ChangeLoginPassword(int uid, String oldPassword,
			String newPassword, AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		ApiHttpClient.post("api/ChangePassword",params,handler);
		
	}
	/**
	 * The keys are shortened to old and newpass, and a code is required in addition to the old
	 * password.
	 */
	public static void UpdateActionPswd(int uid, String oldPassword,
			String newPassword, String code, AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("old", oldPassword);
		params.put("newpass", newPassword);
		params.put("code", code);
		ApiHttpClient.post("api/UpdateActionPswd",params,handler);

	}	

	/**
	 * 我的邀请
	 * @param uid
	 * @param handler
	 */
	public static void MyInviteBeanList(int uid,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// page and pageSize are both sent as the fixed value 0 rather than derived from a page
		// argument, so this list never goes through the page+1 shift.
		params.put("page", 0);
		params.put("pageSize", 0);
		ApiHttpClient.post("api/MyInvite",params,handler);
	}

	/**
	 * 重置密码
	 * @param loginName
	 * @param uPhone
	 * @param code
	 * @param newPassword
	 * @param handler
	 */
	public static void RetrievePassword(String loginName,String uPhone,String code,String newPassword,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("loginName", loginName);
		// uPhone is sent under uTelPhone, while Register uses UTelPhone with a capital U, so the
		// case must match each endpoint.
		params.put("uTelPhone", uPhone);
		params.put("code", code);
		params.put("newPassword", newPassword);
		ApiHttpClient.post("api/RetrievePassword",params,handler);
	}

	/**
	 * 订单详细
	 * @param uid
	 * @param OrderNo
	 * @param handler
	 */
	public static void OrderDetail(int uid,String OrderNo,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// OrderNo is capitalised here, while ConfirmReceiving, CancelOrder, GetMoney and OrderPay
		// send orderNo.
		params.put("OrderNo", OrderNo);
		ApiHttpClient.post("api/OrderDetail",params,handler);
	}
	
	/**
	 * 确认收货
	 * @param uid
	 * @param orderNo
	 * @param actionPwd
	 * @param handler
	 */
	public static void ConfirmReceiving(int uid,String orderNo,String actionPwd,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);//#用户编号
		params.put("orderNo", orderNo);//#订单号
		params.put("actionPwd", actionPwd);//#行为密码
		ApiHttpClient.post("api/ConfirmReceiving",params,handler);
	}

	/**
	 * 取消订单
	 * @param uid
	 * @param orderNo
	 * @param reason
	 * @param handler
	 */
	public static void CancelOrder(int uid,String orderNo,String reason,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);//#用户编号
		params.put("orderNo", orderNo);//#订单号
		params.put("reason", reason);//#取消原因
		ApiHttpClient.post("api/CancelOrder",params,handler);
	}

	/**
	 * 动态金额
	 * @param handler
	 */
	public static void DynamicMoney(
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// Passes an empty RequestParams, like PhoneRecharge and the home-screen calls.
		ApiHttpClient.post("api/DynamicMoney",params,handler);
	}

	/**
	 * 汇总和记录
	 * @param uid
	 * @param page
	 * @param handler
	 */
	public static void UserPoints(int uid,int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// Standard paging: page 0 is sent as 1, with pageSize 20.
		params.put("page", page+1);
		params.put("pageSize", 20);
		
		ApiHttpClient.post("api/UserPoints",params,handler);
	}
	
	/**
	 * 获取用户编号
	 * @param handler
	 */
	public static void GetUIDFromSession(AsyncHttpResponseHandler handler) {
		// The only method that builds no RequestParams. It uses the post overload that takes just
		// a path and a handler.
		ApiHttpClient.post("api/GetUIDFromSession",handler);
	}
	
	/**
	 * 商品分类
	 * @param pcid
	 * @param handler
	 */
	public static void Pclass(int pcid,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		// pcid is always sent, including 0, unlike the optional pcid filter in
		// getActivitiesBeanList.
		params.put("pcid", pcid);
		ApiHttpClient.post("api/pclass",params,handler);
	}
	
	/**
	 * 现金详情
	 * @param uid
	 * @param tradeid
	 * @param handler
	 */
	public static void TradeApplicationDetail(int uid ,String tradeid,AsyncHttpResponseHandler handler) {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		// tradeid is a string here and lower case, while getCashList sends an int under tradeID.
		params.put("tradeid", tradeid);
		ApiHttpClient.post("api/TradeApplicationDetail",params,handler);
	}
	
	/**
	 * 提交评论
	 * @param UserID  用户编号
	 * @param OrderNo 订单号
	 * @param TradeID   交易编号
	 * @param ACTID
	 * @param ProductID
	 * @param Img1   附件图片1
	 * @param Img2 附件图片2
	 * @param Img3 附件图片3
	 * @param Experience 评论体验
	 * @param Score 分数
	 * @param handler
	 */
	public static void TradeComment(int UserID ,String OrderNo,String TradeID,int ACTID,int ProductID,String Img1,String Img2,String Img3,String Experience,String Score,AsyncHttpResponseHandler handler) {
		// Img1 to Img3 are put as plain string values, not file parts, so the request carries
		// whatever text the caller holds for each image. Score is a string as well, with no range
		// check.
		RequestParams params=new RequestParams();
		params.put("UserID", UserID);
		params.put("OrderNo", OrderNo);
		params.put("TradeID", TradeID);
		params.put("ACTID", ACTID);
		params.put("ProductID", ProductID);
		params.put("Img1", Img1);
		params.put("Img2", Img2);
		params.put("Img3", Img3);
		params.put("Experience", Experience);
		params.put("Score", Score);
		// Every field is then written to the Android error log under the tag bjy12 before the
		// request is sent. The logging reads the same values and changes nothing in params.
		Log.e("bjy12", "===提交评论UserID========"+UserID);
		Log.e("bjy12", "===提交评论OrderNo========"+OrderNo);
		Log.e("bjy12", "===提交评论TradeID======="+TradeID);
		Log.e("bjy12", "===提交评论ACTID========"+ACTID);
		Log.e("bjy12", "===提交评论ProductID========"+ProductID);
		Log.e("bjy12", "===提交评论U提交评论Img1======="+Img1);
		Log.e("bjy12", "===提交评论U提交评论Img2======="+Img2);
		Log.e("bjy12", "===提交评论U提交评论Img3======="+Img3);
		Log.e("bjy12", "===提交评论U提交评论Score======="+Score);
		Log.e("bjy12", "===提交评论U提交评论Experience======="+Experience);
		
		ApiHttpClient.post("api/TradeComment",params,handler);
	}
	
}

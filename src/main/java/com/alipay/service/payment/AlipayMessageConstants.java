/*
 * Holds the string keys used in Alipay request, return and notification parameter maps. Keeping
 * them together lets every writer and reader of such a map spell each key the same way. Every
 * value is a lowercase snake_case name except REDIRECTURL. The class has only static constants, so
 * callers reference its fields directly.
 */
package com.alipay.service.payment;

public class AlipayMessageConstants {
    /**
     * Used by AlipayCheckoutServiceImpl as the key in a PaymentInfo's additional fields, holding
     * values such as create_direct_pay_by_user.
     */
    public static final String SERVICE = "service";
    public static final String PARTNER = "partner";
    /**
     * The value begins with an underscore, and lookups must match it exactly, underscore included.
     */
    public static final String INPUT_CHARSET = "_input_charset";
    public static final String SIGN_TYPE = "sign_type";
    public static final String NOTIFY_URL = "notify_url";
    public static final String RETURN_URL = "return_url";    
    public static final String FORMAT = "format";
    /**
     * The key is the single letter v, so a typo in a literal is easy to miss. Use this constant.
     */
    public static final String V = "v";
    public static final String REQ_ID = "req_id";
    public static final String SEC_ID = "sec_id";
    public static final String SIGN = "sign";
    public static final String REQ_DATA = "req_data";
    public static final String CALLBACK_URL = "callback_url";
	/**
	 * Keys describing the trade and goods: order number, subject, price, quantity, parties,
	 * description and display link.
	 */
	public static final String OUT_TRADE_NO = "out_trade_no";
	public static final String SUBJECT = "subject";
	public static final String PAYMENT_TYPE = "payment_type";
	public static final String LOGISTICS_TYPE = "logistics_type";
	public static final String LOGISTICS_FEE = "logistics_fee";
	public static final String LOGISTICS_PAYMENT = "logistics_payment";
	public static final String PRICE = "price";
	public static final String QUANTITY = "quantity";
	public static final String SELLER_EMAIL = "seller_email";
	public static final String BUYER_EMAIL = "buyer_email";
	public static final String SELLER_ID = "seller_id";
	public static final String BUYER_ID = "buyer_id";
	public static final String SELLER_ACCOUNT_NAME = "seller_account_name";
	public static final String BUYER_ACCOUNT_NAME = "buyer_account_name";
	public static final String BODY = "body";
	public static final String SHOW_URL = "show_url";

	// Params for return url/notify url
	public static final String TOTAL_FEE = "total_fee";
	/**
	 * Keys read back when a payment returns or a notification arrives, covering discount and
	 * receiver contact details.
	 */
	public static final String DISCOUNT = "discount";
	public static final String RECEIVE_NAME = "receive_name";
	public static final String RECEIVE_ADDRESS = "receive_address";
	public static final String RECEIVE_ZIP = "receive_zip";
	public static final String RECEIVE_PHONE = "receive_phone";
	public static final String RECEIVE_MOBILE = "receive_mobile";
	/**
	 * Keys ending in _1, _2 and _3 form three parallel groups. Each index pairs one logistics type
	 * with its fee and payment key.
	 */
	public static final String LOGISTICS_TYPE_1 = "logistics_type_1";
	public static final String LOGISTICS_FEE_1 = "logistics_fee_1";
	public static final String LOGISTICS_PAYMENT_1 = "logistics_payment_1";
	public static final String LOGISTICS_TYPE_2 = "logistics_type_2";
	public static final String LOGISTICS_FEE_2 = "logistics_fee_2";
	public static final String LOGISTICS_PAYMENT_2 = "logistics_payment_2";
	public static final String LOGISTICS_TYPE_3 = "logistics_type_3";
	public static final String LOGISTICS_FEE_3 = "logistics_fee_3";
	public static final String LOGISTICS_PAYMENT_3 = "logistics_payment_3";
	/**
	 * Kept exactly as written. The short names are matched character for character against
	 * incoming parameters.
	 */
	public static final String T_S_SEND_1 = "t_s_send_1";
	public static final String T_S_SEND_2 = "t_s_send_2";
	public static final String T_B_REC_POST = "t_b_rec_post";
	public static final String IT_B_PAY = "it_b_pay";
	public static final String TOKEN = "token";
	/**
	 * 分润规则集合
	 */
	public static final String ROYALTY_TYPE = "royalty_type";
	/**
	 * <pre>
	 * 分润信息集合
	 * 请求参数时：
	 * 		实时结算需将该参数设置。中介模式（即使用合作者身份接入时）目前不支持。
	 * 		（1）账号必须是和请求合作者PID签约的分润方。
	 * 		（2）该参数的内容是账号和比例等信息，多个账号用“^”分隔，分润比例数字不能小于0.01也不能大于100。
	 * 		（3）如果是代替第三方线下收款，就不能使用分润功能（如SOFA线下收款合作商接口不能使用分润，需要使用标准产品销售合作商接口）
	 * 		（4）分润比例总和不能超过100%（如：类型和主收款账号相同的记录有多条时，多个分润比例总和不能超过100%）
	 * 		（5）如果要分给多个账号，使用符号“|”将各账号隔开。最多可以写1000个账号信息。
	 * 返回通知/查询接口时：
	 * 		返回请求时登记的分润账号信息
	 * </pre>
	 */
	public static final String ROYALTY_PARAMETERS = "royalty_parameters";
	/**
	 * Keys carried on a notification that identify it, the trade and its current status.
	 */
	public static final String NOTIFY_ID = "notify_id";
	public static final String NOTIFY_TYPE = "notify_type";
	public static final String NOTIFY_TIME = "notify_time";
	public static final String TRADE_NO = "trade_no";
	public static final String TRADE_STATUS = "trade_status";
	public static final String IS_TOTAL_FEE_ADJUST = "is_total_fee_adjust";
	public static final String USE_COUPON = "use_coupon";
	/**
	 * Timestamp and action keys use the gmt_ and _actions spellings as they stand, so they must
	 * not be reformatted.
	 */
	public static final String GMT_LOGISTICS_MODIFY = "gmt_logistics_modify";
	public static final String BUYER_ACTIONS = "buyer_actions";
	public static final String SELLER_ACTIONS = "seller_actions";
	public static final String GMT_CREATE = "gmt_create";
	public static final String GMT_PAYMENT = "gmt_payment";
	public static final String REFUND_STATUS = "refund_status";
	public static final String GMT_REFUND = "gmt_refund";
	public static final String TRANSPORT_TYPE = "transport_type";
	public static final String CREATE_TRANSPORT_TYPE = "create_transport_type";
	public static final String SELLER_IP = "seller_ip";
	
	/**
	 * Keys for the overall success flag and error value of a response.
	 */
	public static final String IS_SUCCESS = "is_success";
	public static final String ERROR = "error";
	
	/**
	 * Buyer and seller identity keys, each party having user id, login email, account and type
	 * variants.
	 */
	public static final String BUYER_LOGIN_EMAIL = "buyer_login_email";
	public static final String SELLER_USER_ID = "seller_user_id";
	public static final String SELLER_LOGIN_EMAIL = "seller_login_email";	
	public static final String SELLER_ACCOUNT = "seller_account";
	public static final String SELLER_TYPE = "seller_type";
	public static final String BUYER_USER_ID = "buyer_user_id";
	public static final String BUYER_ACCOUNT = "buyer_account";
	public static final String BUYER_TYPE = "buyer_type";
	
	/**
	 * Further trade attribute keys: type, operator role, partner, times, channel, currency, fees
	 * and timeout.
	 */
	public static final String TRADE_TYPE = "trade_type";
	public static final String OPERATOR_ROLE = "operator_role";
	public static final String PARTNER_ID = "partner_id";
	public static final String CREATE_TIME = "create_time";
	public static final String CHANNEL = "channel";
	public static final String CURRENCY = "currency";
	public static final String GATHERING_TYPE = "gathering_type";
	public static final String LAST_MODIFIED_TIME = "last_modified_time";
	public static final String SERVICE_FEE = "service_fee";
	public static final String SERVICE_FEE_RATIO = "service_fee_ratio";
	public static final String STOP_TIMEOUT = "stop_timeout";
	public static final String TRADE_FROM = "trade_from";
	
	/**
	 * The only uppercase value in the class. Keys are case-sensitive strings, so it does not match
	 * a lowercase redirecturl.
	 */
	public static final String REDIRECTURL = "REDIRECTURL";
	
	/**
	 * Three out_channel keys that share one prefix: type, amount and inst.
	 */
	public static final String OUT_CHANNEL_TYPE = "out_channel_type";
	public static final String OUT_CHANNEL_AMOUNT = "out_channel_amount";
	public static final String OUT_CHANNEL_INST = "out_channel_inst";
}

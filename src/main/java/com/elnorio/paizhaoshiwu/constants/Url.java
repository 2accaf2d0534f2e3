package com.elnorio.paizhaoshiwu.constants;

/**
 * 地址
 */
public interface Url {
    /**
     * Endpoints below are built by appending a path to this constant; it has no trailing slash,
     * since every path starts with one. Interface fields are compile-time constants, so code
     * using them keeps the old value until it is recompiled.
     */
    String BASE_URL = "https://api.photo-service.example";

    /**
     * 第三方接口地址
     */
    String BAIDU_BASE_URL = "https://aip.baidubce.com";
    /**
     * Unlike the recognition endpoints, this is a bare path with no host, so callers must join it
     * to BAIDU_BASE_URL themselves.
     */
    String BAIDU_TOKEN_URL = "/oauth/2.0/token";
    String BAIDU_PAIZHAOQUZI = BAIDU_BASE_URL + "/rest/2.0/ocr/v1/general_basic";//拍照取字
    String BAIDU_HUACAOSHUMU = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/plant";//花草树木
    String BAIDU_SHENQIDONGWU = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/animal";//神奇动物
    String BAIDU_DIBIAOSHIBIE = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/landmark";//地标识别
    String BAIDU_HUOBISHIBIE = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/currency";//货币识别
    String BAIDU_GUOSHUSHIBIE = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/classify/ingredient";//果蔬识别
    String BAIDU_PINPAILOGO = BAIDU_BASE_URL + "/rest/2.0/image-classify/v2/logo";//品牌logo识别
    /**
     * Also served from BAIDU_BASE_URL, although the name has no BAIDU_ prefix.
     */
    String QICHESHIBIE = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/car";//汽车识别
    String BAIDU_HONGJIUSHIBIE = BAIDU_BASE_URL + "/rest/2.0/image-classify/v1/redwine";//红酒识别

    /**
     * 公共接口
     */
    String GET_APP_INFO = BASE_URL + "/standard/common/base";
    String ADD_FEED_BACK = BASE_URL + "/standard/common/addFeedback";
    String UPLOAD_FILE = BASE_URL + "/standard/common/uploadFile";

    /**
     * 账户相关接口
     */
    String GET_NEW_ACCOUNT_ID = BASE_URL + "/standard/account/getNewAccountId";
    String SEND_VERIFY_CODE = BASE_URL + "/standard/account/sendVerifyCode";
    String LOGIN = BASE_URL + "/standard/account/login";
    String EDIT_ACCOUNT_INFO = BASE_URL + "/standard/account/editAccountInfo";
    String GET_ACCOUNT_INFO = BASE_URL + "/standard/account/getAccountInfo";
    String LOGOUT = BASE_URL + "/standard/account/logout";
    String CANCEL_ACCOUNT = BASE_URL + "/standard/account/cancelAccount";

    /**
     * 商品相关接口
     */
    String PRODUCT_LIST = BASE_URL + "/standard/product/productList";
    String PAY_CHANNEL = BASE_URL + "/standard/product/payChannel";

    /**
     * 订单相关接口
     */
    String CREATE = BASE_URL + "/standard/order/create";
    String SUBMIT_ORDER = BASE_URL + "/standard/order/submitOrder";
    String QUERY_PAY_ORDER = BASE_URL + "/standard/order/queryPayOrder";

}

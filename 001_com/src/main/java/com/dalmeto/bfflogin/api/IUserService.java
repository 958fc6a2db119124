package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

/**\if ENGLISH
 * @brief Passport - User Management
 * \else
 * @brief Passport - 用户管理
 * \endif
 */
public interface IUserService {
    /**
     * \if ENGLISH
     * @brief To determine an account is bound by phone
     * @param account You can input: user account, phone number, email / 可填：账号/手机/邮箱
     * @param callback The resulting BaseResult<CheckAccountResult> intance will be resulted by pass function param. CheckAccountResult.result - 0=bound / 1=unbound<br>
     *                 返回数据，CheckAccountResult.result 是否绑定手机，0：已绑定，1：没有绑定
     * \else
     * @brief 检查账号是否被绑定
     * @param account 可填：账号/手机/邮箱
     * @param callback 回调返回数据实例为 BaseResult<CheckAccountResult>。 CheckAccountResult.result - 0=bound / 1=unbound<br>
     *                 返回数据，CheckAccountResult.result 是否绑定手机，0：已绑定，1：没有绑定
     * \endif
     */
    void checkAccountExists(String account, ICallback<BaseResult<CheckAccountResult>> callback);

    /**
     * \if ENGLISH
     * @brief To determine if an account can be guest bound, there is a one to one relationship between guest account and mobile phone number.<br>
     *        If not, you can use a correct phone number to overwrite the imperfect binding guest information.
     * @param uid The user account, Let's call it uid for short / 通行证api返回的uid
     * @param callback The resulting BaseResult<Void> instance will be resulted by pass function param.<br>
     *                 返回结果 BaseResult<Void> 的code有以下 0-成功，1-游客绑定过，2-账号绑定过，3-账号是子母账号不能绑定，4-该类账号不能绑定
     * \else
     * @brief 用于判断是否可以绑定游客帐号，游客帐号和手机号是1对1的关系，或者用正确的手机号覆盖原有不完善的绑定游客信息<br>
     * @param uid 通行证api返回的uid
     * @param callback 返回结果 BaseResult<Void> 的code有以下 0-成功，1-游客绑定过，2-账号绑定过，3-账号是子母账号不能绑定，4-该类账号不能绑定
     * \endif
     */
    //游客是否能绑定
    // code 0-成功，1-游客绑定过，2-账号绑定过，3-账号是子母账号不能绑定，4-该类账号不能绑定
    void canGuestBind(String uid, ICallback<BaseResult<Void>> callback);

    /**
     * \if ENGLISH
     * @brief To send verification code.There are a limit for sending verification code using short message.
     *        If exceeds 3 using short message, you need input image verification code, while short message may be manually processed.
     * @param account Mobile phone / 手机号
     * @param requestNID Network encryption identifier/ 网络请求标识
     * @param callback The resulting BaseResult<SendCodeResult> instance will be resulted by pass function param.<br>
     *                 返回结果 BaseResult<SendCodeResult> 的 code，请参考API 文档中的表格。
     *          <ul><b>code<p>
     *          <li> 0: success
     *          <li> 上限码 1002: 120秒内请遵守短信规则,等待重新发送验证码
     *          <li> 上限码 1003: 验证码过于频繁，请5分钟后再次获取验证码
     *          <li> 上限码 1004：120秒内只能发1次短信，请120秒后获取验证码
     *          <li> 图片码 1005：请输入图片验证码。Please inut the image verification code if the code has been sent over 3 times using short message.
     *          <li> 已绑定1006：验证码过于频繁，请5分钟后再次获取验证码
     *          <p/>
     *          <li> 已注册过的帐号code：222。当你调用该API发短信时，如果返回码是222，请使用验证并登录这个API发验证码，试图登陆。
     *          <li> 已绑定过的手机code-8: 绑定的手机号超过限制次数。Bound phone is already bound to another account
     *          <li> 已绑定过的帐号code-5: 帐号已绑定到手机。
     *          <li> Guest_account_bound_by_phone-11:  游客账号已经绑定到一个手机号，但该手机号没有被绑定。  Guest has binded phone.
     *          <li> 没有注册过的帐号code：7。当你调用该API发短信时，如果返回码是7，要使用注册一个新账号的API，这时候，可以使用输入的帐号手机号码删除post _ 2中的 “phone”。
     *          <li> 手机号所绑定的账号达到限制code-8: 手机号所绑定的账号达到限制。You have reached limit of linking bound phone to accounts
     *          <li> 一个手机号不能绑定两个账号: Mobile phone number cannot be bound to two accounts.
     *          <li> 1分钟内只能发1次短信,等待60秒后发送
     *          <li> Rate: 你一分钟内只能发送3次短信
     *          <li> 15分钟内验证码过期
     *          <li> Exceed-5: 每天发送5次验证码的次数超限
     *          <li> Exceed-10: 每天发送10次验证码的次数超限
     *          </ul>
     * \else
     * @brief 发送验证码。同一个验证码发送三次后就要强制使用图片验证码
     * @param account 手机号
     * @param requestNID 网络请求标识
     * @param callback 返回结果 BaseResult<SendCodeResult> 的 code，请参考API 文档中的表格。
     * <b>code<p>
     * <li>. 0: success
     * <li>. 上限码 1002: 120秒内请遵守短信规则,等待重新发送验证码
     * <li>. 上限码 1003: 验证码过于频繁，请5分钟后再次获取验证码
     * <li>. 上限码 1004：120秒内只能发1次短信，请120秒后获取验证码
     * <li>. 图片码 1005：请输入图片验证码
     * <li>. 已绑定1006：验证码过于频繁，请5分钟后再次获取验证码
     * <p/>
     * <li>. 已注册过的帐号code：222。当你调用该API发短信时，如果返回码是222，请使用验证并登录这个API发验证码，试图登陆。
     * <li>. 已绑定过的手机code-8: 绑定的手机号超过限制次数。
     * <li>. 已绑定过的帐号code-5: 帐号已绑定到手机。
     * <li>. Guest_account_bound_by_phone-11:  游客账号已经绑定到一个手机号，但该手机号没有被绑定。
     * <li>. 没有注册过的帐号code：7。当你调用该API发短信时，如果返回码是7，要使用注册一个新账号的API，这时候，可以使用输入的帐号手机号码删除post _ 2中的 “phone”。
     * <li>. 手机号所绑定的账号达到限制code-8: 手机号所绑定的账号达到限制。
     * <li>. 一个手机号不能绑定两个账号
     * <li>. 1分钟內只能发1次短信,等待60秒后发送
     * <li>. Rate: 你一分钟內只能发送3次短信
     * <li>. 15分钟內验证码过期
     * <li>. Exceed-5: 每天发送5次验证码的次数超限
     * <li>. Exceed-10: 每天发送10次验证码的次数超限
     * \endif
     */
    void sendCode(String account, String requestNID, ICallback<BaseResult<SendCodeResult>> callback);

    void sendCode(String account, ICallback<BaseResult<SendCodeResult>> callback);

    /**
     *  account exists
     * \if ENGLISH
     * @brief Send verification code to mobile phone number, if the mobile phone has registered a bound account, verify that the phone and account information is correct
     * @param account The phone number / 手机号
     * @param requestNID Network transaction ID/ 网络标识id
     * @param callback The resulting BaseResult<SendCodeResult> instance will be resulted by pass function param.<br>
     *                 The returned result of BaseResult<SendCodeResult> code, please refer to the table in API document
     *          <ul><b>code<p>
     *          <li>. 0: success
     *          <li>. 未开启人机校验<7>
     *          <li>. 上限码 1002: 120秒内请遵守短信规则,等待重新发送验证码<br>
     *          <li>. 图片码 1005：请输入图片验证码<br>
     *          <li>. 手机号不存在
     *          <li>. 密码错误
     * </ul></li>
     * \else
     * @brief 发验证码到手机号，如果手机已绑定帐号，验证手机和帐号信息
     * @param account 手机号
     * @param requestNID 网络标识id
     * @param callback 返回结果 BaseResult<SendCodeResult> 的 code，请参考API 文档中的表格。
     *          <ul><b>code<p>
     *          <li>. 0: success
     *          <li>. 未开启人机校验<7>
     *          <li>. 上限码 1002: 120秒内请遵守短信规则,等待重新发送验证码<br>
     *          <li>. 图片码 1005：请输入图片验证码<br>
     *          <li>. 手机号不存在
     *          <li>. 密码错误
     * </ul></li>
     * \endif
     */
    void sendCodeWhenAccountExists(String account, boolean forEmail, String requestNID, ICallback<BaseResult<SendCodeResult>> callback);

    void sendCodeWhenAccountExists(String account, boolean forEmail, ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * \if ENGLISH
     * @brief reset module by account's identity information
     * @param account User account / 帐号
     * @param password New password / 新密码
     * @param code The phone verification code / 验证码
     * @param callback No data is returned and the code is viewed to determine the result of the password change<br>
     *                 无回调数据，查看 code 判断修改密码的结果
     * \else
     * @brief 重置密码，根据账号身份信息
     * @param account 帐号
     * @param password 新密码
     * @param code 验证码
     * @param callback 无回调数据，查看 code 判断修改密码的结果
     * \endif
     */
    void resetPassword(String account, String password, String code, ICallback<BaseResult<Void>> callback);

    /**
     * \if ENGLISH
     * @brief Register an account through your email address
     * @param account The email address / 电子邮箱
     * @param password The Password / 密码
     * @param code Verification code / 验证码
     * @param nid Network transaction ID / 网络事务ID
     * @param callback The Result of BaseResult&lt;LoginResult&gt; instance will be resulted by pass function param.<br>
     *                 返回数据，BaseResult&lt;LoginResult&gt;
     * \else
     * @brief 电子邮箱注册
     * @param account 电子邮箱
     * @param password 密码（6~16位，支持特殊字符，如 ～!@#$%^&*）
     * @param code 验证码
     * @param nid 网络事务ID
     * @param callback 返回数据，BaseResult&lt;LoginResult&gt;
     * \endif
     */
    void registerByEmail(String account, String password, String code, String nid, ICallback<BaseResult<LoginResult>> callback);

    /**
     * \if ENGLISH
     * @brief Mobile number / email address, and password login
     * @param account The desired account name, the mailbox is the email address / 注册用的账号，邮箱为电子邮件地址
     * @param password The password set when registering / 注册时设置的密码
     * @param pushDevice Push device object / 推送设备对象
     * @param nid Network transaction ID / 网络事务ID
     * @param callback The Result of BaseResult&lt;LoginResult&gt; instance will be resulted by pass function param.<br>
     *                 返回数据，BaseResult&lt;LoginResult&gt; 判断是否实名和成年标识 “realSwitch”
     * \else
     * @brief 手机号/邮箱地址，和密码登录
     * @param account 注册用的账号，邮箱为电子邮件地址
     * @param password 注册时设置的密码
     * @param pushDevice 推送设备对象
     * @param nid 网络事务ID
     * @param callback 返回数据，BaseResult&lt;LoginResult&gt; 判断是否实名和成年标识 “realSwitch”
     * \endif
     */
    void passwordLogin(String account, String password, DevicePush pushDevice, String nid, ICallback<BaseResult<LoginResult>> callback);

    /**
     * \if ENGLISH
     * @brief Mobile phone number, account and password exist, SDK log in can be log in directly, phone and verification code. If the account does not exist, it will automatically register the login
     * @param account Mobile phone / 手机号
     * @param password code / 验证码
     * @param pushInfo Push device object / 推送设备对象
     * @param nid Network transaction ID / 网络事务ID
     * @param callback The Result of BaseResult&lt;LoginResult&gt; instance will be resulted by pass function param.<br>
     *                 返回数据，BaseResult&lt;LoginResult&gt;
     *  <ul>
     *  <b>Used codes<p>
     * <li>. realSwitch= false, 转向实名制的webview
     * <li>. adult=false 成年人限制
     * <li>. 1005 上限码，需要图片验证码， 刷新图片验证码，登录的时候把code也发上去。重新拉取方法登录
     * <li>. 7   账号不存在，先注册
     * <li>. 显示网页 callback code: 218， 222
     * </ul>
     * \else
     * @brief 手机号、账号、密码存在，SDK的一锤子登陆可以直接登陆，电话和验证码。如果没有账号就自动注册登录
     *  @param account 手机号
     *  @param password 验证码
     *  @param pushInfo 推送设备object
     *  @param nid 网络事务ID
     *  @param callback 返回数据，BaseResult&lt;LoginResult&gt;
     *  <ul>
     *  <b>Used codes<p>
     * <li> realSwitch=false，转向实名制的webview
     * <li> adult=false 成年人限制
     * <li> 1005 上限码，需要图片验证码，刷新图片验证码，登录的时候把code也发上去。重新拉取方法登录
     * <li> 7   账号不存在，先注册
     * <li> 显示网页   callback code: 218，222
     *  </ul>
     * \endif
     */
    void regLoginByPhone(String account, String password, DevicePush pushInfo
            , String nid, ICallback<BaseResult<LoginResult>> callback);

    // login by third party accounts 第三方账号登录
    /**
     * @brief Login by third - party channels
     * @param openid (optional) 用户id, 国内第三方登录的第三方id
     * @param token 用户token, 三方登录返回的token
     * @param channelid 
     *			1: 微信
	 *			2: QQ
	 *			3: 新浪微博
	 *			4: 海外微信
	 *			5: facebook
	 *			6: twitter
	 *			7: 百度
	 *			8: 小米
	 *			11: 游客
	 *			12: line
	 *			13：WeGame(腾讯平台)
	 *			14：WeGame(微信)
     * @param loginParam 登录参数
     * @param callback 返回 0 成功，其他 失败
     */
    //openid : (optional) The third - party id of a domestic third - party login, which can be empty in foreign country
    // //(optional) 国内的第三方登录的第三方id，国外可以不传
    @Deprecated
    void thirdLogin(String openid, String token, String channelid, int pushChannelId,
                    String loginParam, ICallback<BaseResult<LoginResult>> callback);

    /**
     * @brief 三方登录
     * @param openid  可选参数 openid : (optional) The third - party id of a domestic third - party login, which can be empty in foreign country
     * 国内的第三方登录的第三方id，国外可以不传
     * @param token   用户token, 三方登录返回的token
     * @param channelid channelID，标识第三方登录渠道
     *                  1: 微信
	 *			        2: QQ
	 *			        3: 新浪微博
	 *		        	4: 海外微信
	 *		        	5: facebook
	 *		        	6: twitter
	 *		        	7: 百度
	 *	         		8: 小米
	 *			        11: 游客
	 *			        12: line
     * @param pushChannelId 推送渠道id
     * @param loginParam 登录参数
     * @param pushInfo 推送设备信息
     * @param callback 返回数据：0 成功，其他 失败
     */
    //帐号类型: 1: 微信
    //2: QQ
    //3: 新浪微博
    //4: 海外微信
    //5: facebook
    //6: twitter
    //7: 百度
    //8: 小米
    //11: 游客
    //12: line
    //return 0 成功，其他 失败
    void thirdLogin(String openid, String token, String channelid, int pushChannelId,
                    String loginParam, DevicePush pushInfo, ICallback<BaseResult<LoginResult>> callback);

    /**
     * \if ENGLISH
     * @brief 绑定手机
     * @param token 验证token原样返回
     * @param refreshtoken 验证refreshtoken原样返回
     * @param phone 要绑定的手机号
     * @param captcha 验证码
     * @param forceBind 强制绑定
     * @param nid 网络事务ID / 网络事务ID
     * @param callback 回调数据查看 BaseResult&lt;BindPhoneResult&gt; code，0-成功，208-参数错误，214-需要强制绑定，215-绑定手机不合法，9-没有找到帐号（绑定手机时提示888）
     * \else
     * \endif
     */
    //bind phone caller login
    //0成功，208参数错误，214需要强制绑定 ，215手机号不合法， 9没有找到帐号（绑定时提示888）
    void bindPhone(String token, String refreshtoken, String phone
            , String captcha, boolean forceBind, String nid, ICallback<BaseResult<BindPhoneResult>> callback);

    /**\if ENGLISH
     * @brief Used to determine whether an account has been registered
     * @param uid user id
     * @param msecret Re-authorization
     * @param nid NID Determines the criteria
     * @param callback The callback data see BaseResult&lt;YouthMsgResult&gt;, The code is '0' then the logon succeeds, otherwise the logon expires
     * \else
     * @brief 用于账号是否登录过
     * @param uid 用户 id
     * @param msecret 重新授权
     * @param nid NID 判断标准
     * @param callback 回调数据查看 BaseResult&lt;YouthMsgResult&gt; ，code == 0 登录成功，否则为登录过期
     * \endif
     */
    //used to judge if the account has logined ; code == 0 means success, otherwise false
    void checkLogin(String uid, String msecret, String nid, ICallback<BaseResult<YouthMsgResult>> callback);

    /**\if ENGLISH
     * Get the login information
     * @return Return the login information
     * \else
     * @brief 获取登录信息
     * @return 返回登录信息
     * \endif
     */
    LoginResult getLoginInfo();

    /**\if ENGLISH
     * Update the login information
     * @param loginInfo
     * \else
     * @brief 更新登录信息
     * @param loginInfo
     * \endif
     */
    void updateLoginInfo(LoginResult loginInfo);

    /**\if ENGLISH
     * Update the login information
     * @param results
     * \else
     * @brief 更新登录信息
     * @param results
     * \endif
     */
    void updateLoginInfo(BaseResult<? extends LoginResult> results);

    /**\if ENGLISH
     * @brief clear the login information
     * \else
     * @brief 清除登录信息
     * \endif
     */
    void clearLoginInfo();

    /**
     * @brief one-click-login, each time onekey login or fast login needs to undated new refresh token
     * @param refreshToken matches refresh token after the acquirerAuthorization is returned
     * @param pushInfo Push device information, android and ios are passed, and PullThe channel vendor will vendor undefined
     * @param nid Requested access to the index number
     * @param callback callback data examine BaseResult&lt;LoginResult&gt;
     * 一键登录，每次一键登录或者快速登录都需要更新最新的refreshToken
     * refreshToken acquirerAuthorization 回调对应的refreshToken
     * pushinf 推送设备信息 android和ios需要传，PullThe channel vendor 会vendor undefined
     * nid 请求接入编号
     * callback 回调数据查看 BaseResult&lt;LoginResult&gt;
     * \else
     * @brief 一键登录，每次一键登录或者快速登录都需要更新最新的refreshToken
     * @param refreshToken acquirerAuthorization 回调对应的refreshToken
     * @param pushinf 推送设备信息 android和ios需要传，PullThe channel vendor 会vendor undefined
     * @param nid  请求接入编号
     * @param callback 回调数据查看 BaseResult&lt;LoginResult&gt;
     * \endif
     */
    void oneClickLogin(String refreshToken, DevicePush pushInfo
            , String nid, ICallback<BaseResult<LoginResult>> callback);

    /**
     * @brief fast login, each time onekey login or fast login needs to undated new refresh token
     * @param refreshToken matches refresh token after the acquirerAuthorization is returned
     * @param pushInfo Push device information, android and ios are passed, and PullThe channel vendor will vendor undefined
     * @param nid Requested access to the index number
     * @param loginType 登录类型 : 1联合登录
     * @param callback callback data examine BaseResult&lt;LoginResult&gt;
     * 一键登录，每次一键登录或者快速登录都需要更新最新的refreshToken
     * refreshToken acquirerAuthorization 回调对应的refreshToken
     * pushinf 推送设备信息 android和ios需要传，PullThe channel vendor 会vendor undefined
     * nid 请求接入编号
     * loginType 登录类型  1统一登录
     * callback 回调数据查看 BaseResult&lt;LoginResult&gt;
     * \else
     * @brief 一键登录，每次一键登录或者快速登录都需要更新最新的refreshToken
     * @param refreshToken acquirerAuthorization 回调对应的refreshToken
     * @param pushinf 推送设备信息 android和ios需要传，PullThe channel vendor 会vendor undefined
     * @param nid  请求接入编号
     * @param loginType 登录类型  1统一登录
     * @param callback 回调数据查看 BaseResult&lt;LoginResult&gt;
     * \endif
     */
    void fastLogin(String refreshToken, DevicePush pushInfo
            , String nid, int loginType, ICallback<BaseResult<LoginResult>> callback);

    //旧方法
    @Deprecated
    void fastLogin(String refreshToken, DevicePush pushInfo
            , String nid, ICallback<BaseResult<LoginResult>> callback);

    /**
     * @brief Get the channel extra information of an account
     * @param channel Platform type parameter
     * @param openId Third party account id
     * @param accessToken Account login token
     * @param extra Extra parameter string, pass an empty string if not needed
     * @return The result of BaseResult&lt;LoginResult&gt;
     */
    BaseResult<LoginResult> getChannelExtra(String channel, String openId, String accessToken,
        String extra);

    /**
     * \if ENGLISH
     * @brief login by channel ID so you can by appid and channel ID directly
     * @param unionid unionid = channelUniontId.substr(0, 28)
     * @param channelid
     * @param pushInfo the device information (Android and iOS need)
     * @param callback The callback data see BaseResult&lt;YouthMsgResult&gt;
     *  callback codes: 218 and 222
     * \else
     * @brief 通过渠道专用ID登录， 用于从渠道传入渠道专用ID, 由渠道UID与APPID拼接成的字符串
     * @param unionId 统一登录ID, 统一登录ID是由渠道(channelid)+渠道id(openid)+游戏标识打头的appid的sha256以后截取前28位组成
     * @param channelid  统一登录渠道
     * @param pushInfo 推送设备信息 , android和ios需要传，hms的channel vendor需要传vendor与vendor_device_id
     * @param callback 回调数据查看 BaseResult&lt;LoginResult&gt;
     *  callback code: 218，222
     * \endif
     */
    void unionChannelLogin(String unionid, String channelid,
                           String extra, int loginType, DevicePush pushInfo, String nid, ICallback<BaseResult<LoginResult>> callback);

    /**
     * @brief At logon, our server pushes information to the device
     * \if ENGLISH
     * @param callback the callback result
     * \else
     * @param callback 回调结果
     * \endif
     */
    void acquirerReceipt4LongConnection(ICallback<BaseResult<Object>> callback);


    /**
     * Password login from the login screen; the answer carries the subscription reminder flag.
     */
    void passwordLogin4Subscribe(String account, String password, DevicePush pushDevice, String platform, ICallback<BaseResult<LoginResult>> callback);

    /**
     * Third-party login from the login screen; the answer carries the subscription reminder flag.
     */
    void thirdLogin4Subscribe(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType,
                              String platform, DevicePush devicePush, ICallback<BaseResult<LoginResult>> callback);

    /**
     * Email registration with the device push value and the subscription choice (2 subscribed, 1 not).
     */
    void registerByEmail(String email, String password, String code, String platform, DevicePush devicePush,
                         int subscription, ICallback<BaseResult<LoginResult>> callback);

    /**
     * Records the subscription choice (2 subscribed, 1 not) of a logged-in account.
     */
    void subscribeByEmail(String nid, String token, int subscription, ICallback<BaseResult<Void>> callback);
}

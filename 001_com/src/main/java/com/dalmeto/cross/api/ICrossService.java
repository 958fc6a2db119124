package com.dalmeto.cross.api;

import com.dalmeto.cross.api.bean.BaseResult;

/**
 * 网络请求服务
 */
public interface ICrossService {
    /**
     * 初始化网络服务
     *
     * @param staticUrlDomain 默认请求地址
     */
    void init(String staticUrlDomain);

    /**
     * 发送网络请求，结果以json字符串返回
     *
     * @param domainUrl 请求地址，为空时使用默认请求地址
     * @param path      http接口地址:xxx/xxxx
     * @param method    GET or POST
     * @param paramsStr 以json形式的请求参数
     */
    void sendHttpRequest(String domainUrl, String path, String method, String paramsStr, ICallback<String> callback);

    /**
     * 发送网络请求，结果以BaseResult返回
     *
     * @param domainUrl 请求地址，为空时使用默认请求地址
     * @param path      http接口地址:xxx/xxxx
     * @param method    GET or POST
     * @param paramsStr 以json形式的请求参数
     */
    void sendHttpRequestV2(String domainUrl, String path, String method, String paramsStr, ICallback<BaseResult<Object>> callback);
}

/*
 * Answers a product-info router request. For type 1 it checks the shelf, zone and role, builds a
 * query from the login info and the request parameters, and asks the pay backend for a product
 * list. It then looks up the list's channel product ids on Google Play in batches and rewrites
 * each entry's money fields in place with store prices. Any other type is handed to
 * GlobalSDK.queryProductInfo. A store-details cache is shared across calls, while each type-1
 * request keeps its own timeout flag and fallback result. It links the backend callback, the store callbacks and a
 * 10-second timeout runnable, so whichever finishes first sends the answer to GlobalRouter under
 * the fixed productinfo route. Every price entry starts marked store_product_unavailable, and the
 * mark is cleared only when its id is found in the store.
 */
package com.dalmeto.pcsdktp.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.gson.annotations.SerializedName;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.oversea.GFApi;
import com.beltador.oversea.IQueryProductInfoListener;
import com.beltador.pcsdktp.GlobalSDK;
import com.beltador.pcsdktp.ObjectResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.pay.common.api.IPayCommonService;
import com.dalmeto.pcsdktp.pay.GoogleBilling;
import com.beltador.compat.util.MainThreadUtil;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 查询商品信息处理器
 *
 */
public class QueryProductHandler {

    /**
     * Camel-case request parameter names that handle consumes itself. They are stripped from a
     * copy of the raw params before the remaining business params are merged into the backend
     * query.
     */
    private static final String SHELF_ID = "shelfId";
    private static final String ZONE_ID = "zoneId";
    private static final String ROLE_ID = "roleId";
    private static final String AREA = "area";
    private static final String TYPE = "type";
    private static final String CATEGORY_ID = "categoryId";
    private static final String SECOND_CATEGORY_ID = "secondCategoryId";
    private static final String TAB_ID = "tabId";
    private static final String SECOND_TAB_ID = "secondTabId";
    private static final String TIME_ZONE = "timeZone";

    /**
     * Cache of store product details keyed by product id, filled by every successful store query
     * and never cleared here. updatePrice and get read from it, so details fetched by an earlier
     * request also count as available.
     */
    private static Map<String, ProductDetails> sGoogleProductDetailsMap = new HashMap<>(8);

    /**
     * Validation failures (-4), a missing login service or login (-1), and every later result are
     * reported through GlobalRouter.callback, not through the callback argument. Each path returns
     * right after reporting.
     */
    public static void handle(RouterRequest request, Callback callback) {
        // Gson maps the JSON onto QueryProductParams. A missing "type" leaves the int at 0, which
        // sends the request down the non-type-1 path at the end.
        QueryProductParams params = Gsons.convert(request.getJson(), QueryProductParams.class);
        if (params == null) {
            GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-4, "params error"));
            return;
        }

        // Only type 1 takes the backend-plus-store path; shelfId, zoneId and roleId must all be
        // non-empty, checked in that order.
        if (params.getType() == 1) {
            if (TextUtils.isEmpty(params.getShelfId())) {
                GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-4, "shelfId is null"));
                return;
            }

            if (TextUtils.isEmpty(params.getZoneId())) {
                GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-4, "zoneId is null"));
                return;
            }

            if (TextUtils.isEmpty(params.getRoleId())) {
                GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-4, "roleId is null"));
                return;
            }

            IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            if (userInfoService == null) {
                GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-1, "login module is not integrated."));
                return;
            }

            // nid and token from the current login authenticate the backend call, so the request
            // fails with "not login" when no login result exists.
            LoginResult loginResult = userInfoService.getLoginInfo();
            if (loginResult == null) {
                GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-1, "not login"));
                return;
            }

            Map<String, Object> map = new HashMap<>(8);
            map.put("nid", loginResult.getNid());
            map.put("token", loginResult.getToken());
            map.put("shelf_id", params.getShelfId());
            map.put("zone_id", params.getZoneId());
            map.put("role_id", params.getRoleId());
            // An explicit area wins. Otherwise the login location's country ISO code is used, and
            // when neither exists no "area" key is sent.
            if (TextUtils.isEmpty(params.getArea())) {
                if (loginResult.getLocation() != null && loginResult.getLocation().getCountryIsoCode() != null) {
                    map.put("area", loginResult.getLocation().getCountryIsoCode());
                }
            } else {
                map.put("area", params.getArea());
            }
            // 传入GP商店所在地区
            if (!TextUtils.isEmpty(GoogleBilling.getCountryCode())) {
                // store_area is the country code reported by GoogleBilling, sent only when
                // non-empty.
                map.put("store_area", GoogleBilling.getCountryCode());
            }
            // Optional filters are added only when present, so the backend never sees explicit
            // nulls for them. timeZone is an Integer for the same reason.
            if (params.getCategoryId() != null) {
                map.put("category_id", params.getCategoryId());
            }
            if (params.getSecondCategoryId() != null) {
                map.put("second_category_id", params.getSecondCategoryId());
            }
            if (params.getTabId() != null) {
                map.put("tab_id", params.getTabId());
            }
            if (params.getSecondTabId() != null) {
                map.put("second_tab_id", params.getSecondTabId());
            }
            if (params.getTimeZone() != null) {
                map.put("time_zone", params.getTimeZone());
            }

            // 保存原来请求参数中的业务参数值, 判断是否有业务参数传入
            Map<String, Object> tempRouterRequestParamsMap = new HashMap<>(request.getParams());
            // 删除上面已处理的参数
            tempRouterRequestParamsMap.remove(TYPE);
            tempRouterRequestParamsMap.remove(SHELF_ID);
            tempRouterRequestParamsMap.remove(ZONE_ID);
            tempRouterRequestParamsMap.remove(ROLE_ID);
            tempRouterRequestParamsMap.remove(AREA);
            tempRouterRequestParamsMap.remove(CATEGORY_ID);
            tempRouterRequestParamsMap.remove(SECOND_CATEGORY_ID);
            tempRouterRequestParamsMap.remove(TAB_ID);
            tempRouterRequestParamsMap.remove(SECOND_TAB_ID);
            tempRouterRequestParamsMap.remove(TIME_ZONE);

            // Keys left after the removals are copied verbatim and win over what was built above.
            // For example, an extra "zone_id" parameter would replace the zoneId value, and an
            // unknown key is simply passed through.
            if (tempRouterRequestParamsMap.size() > 0) {
                // 把业务参数传入中的业务参数"覆盖"map(或累加参数), 覆盖掉map中存在的参数名(或加入map)
                map.putAll(tempRouterRequestParamsMap);
            }


            // Each request arms its own 10000 ms timer with its own timeout state. The timer must be
            // armed before the backend call so that a callback arriving at any point can cancel it
            // through doRequestCallback.
            final AtomicBoolean requestTimeout = new AtomicBoolean(false);
            final AtomicReference<Object> requestTimeoutResult = new AtomicReference<>();
            final Runnable requestTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    requestTimeout.set(true);
                    Object fallback = requestTimeoutResult.get();
                    if (fallback != null) {
                        GlobalRouter.callback("papersdk://api/pay/productinfo", JSON.toJSONString(fallback));
                    } else {
                        GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-1, "timeout"));
                    }
                }
            };
            MainThreadUtil.postDelayed(requestTimeoutRunnable, 10000);

            BffPayManager.getBffPayService().getProducts(map, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<Map>>() {
                @Override
                public void callback(com.dalmeto.bffpay.api.bean.BaseResult<Map> bffPayResult) {
                    // A non-zero code or missing data is passed straight back with the backend's
                    // code and info.
                    if (bffPayResult.getCode() != 0 || bffPayResult.getData() == null) {
                        doRequestCallback(new BaseResult(bffPayResult.getCode(), bffPayResult.getInfo()), requestTimeout, requestTimeoutRunnable);
                        return;
                    }

                    Map resultMap = bffPayResult.getData();
                    List productList = getFromUnknownType(resultMap, "product_list", List.class);

                    // All entries are marked unavailable first. If the timeout fires before the
                    // store answers, the fallback result then reports backend data in which no
                    // price has been confirmed by the store.
                    setAllUnavailable(productList);

                    // requestTimeoutResult holds the same resultMap object that the store step later
                    // mutates, so the timeout sends whatever state the prices are in at that
                    // moment.
                    requestTimeoutResult.set(new ObjectResult(0, bffPayResult.getInfo(), resultMap));

                    if (productList == null) {
                        ObjectResult result = new ObjectResult(0, bffPayResult.getInfo(), resultMap);
                        doRequestCallback(result, requestTimeout, requestTimeoutRunnable);
                        return;
                    }

                    PGLog.d("productList.size=" + productList.size());
                    // An empty id set means nothing can be priced by the store, so the backend
                    // data is returned as is, with every entry still marked unavailable.
                    Set<String> allChannelIdSet = getAllChannelIdFromProductList(productList);
                    if (allChannelIdSet.isEmpty()) {
                        ObjectResult result = new ObjectResult(0, bffPayResult.getInfo(), resultMap);
                        doRequestCallback(result, requestTimeout, requestTimeoutRunnable);
                        return;
                    }

                    PGLog.d("channelProductIdSet.size=" + allChannelIdSet.size());
                    queryGooglePlay(allChannelIdSet, new com.dalmeto.bfflogin.api.ICallback<Map<String, ProductDetails>>() {
                        @Override
                        public void callback(Map<String, ProductDetails> googleProductDetailsMap) {
                            // Merging into the static cache before updatePriceFromProductList is
                            // required, because updatePrice looks prices up only in that cache.
                            sGoogleProductDetailsMap.putAll(googleProductDetailsMap);

                            updatePriceFromProductList(productList);

                            ObjectResult result = new ObjectResult(0, bffPayResult.getInfo(), resultMap);
                            doRequestCallback(result, requestTimeout, requestTimeoutRunnable);
                        }
                    });
                }
            });
            return;
        }

        // Non-type-1 requests are parsed with fastjson into ProductData and delegated. No timeout
        // is armed on this path.
        ProductData productData = JSON.parseObject(request.getJson(), ProductData.class);
        GlobalSDK.queryProductInfo(productData);
    }

    /**
     * Sends the final JSON result unless the request's timeout has already answered. Removing the
     * runnable first keeps the timer from sending a second answer.
     */
    private static void doRequestCallback(Object result, AtomicBoolean requestTimeout, Runnable requestTimeoutRunnable) {
        if (requestTimeout.get()) {
            return;
        }
        MainThreadUtil.remove(requestTimeoutRunnable);
        GlobalRouter.callback("papersdk://api/pay/productinfo", JSON.toJSONString(result));
    }

    /**
     * Marks store_product_unavailable true on each product's price_info and, when is_use_multi is
     * true, on every multi_option entry. It is a no-op for a null list. Each list element is cast
     * to Map, so a non-map element throws.
     */
    private static void setAllUnavailable(List productList) {
        if (productList != null) {
            for (Object productData : productList) {
                Map productDataMap = (Map) productData;
                Map priceInfoMap = getFromUnknownType(productDataMap, "price_info", Map.class);
                addStoreProductUnavailableFiled(priceInfoMap, true);
                Boolean isUseMulti = getFromUnknownType(priceInfoMap, "is_use_multi", Boolean.class);
                if (isUseMulti != null && isUseMulti) {
                    List multiOptionList = getFromUnknownType(priceInfoMap, "multi_option", List.class);
                    if (multiOptionList != null) {
                        for (Object option : multiOptionList) {
                            Map optionMap = (Map) option;
                            addStoreProductUnavailableFiled(optionMap, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the same price_info and multi_option structure as setAllUnavailable and reprices each
     * level from the store cache. Entries whose id is not cached keep the unavailable mark.
     */
    private static void updatePriceFromProductList(List productList) {
        PGLog.d("updatePriceFromProductList");
        for (Object productData : productList) {
            Map productDataMap = (Map) productData;
            Map priceInfoMap = getFromUnknownType(productDataMap, "price_info", Map.class);
            updatePrice(priceInfoMap);

            Boolean isUseMulti = getFromUnknownType(priceInfoMap, "is_use_multi", Boolean.class);
            if (isUseMulti != null && isUseMulti) {
                List multiOptionList = getFromUnknownType(priceInfoMap, "multi_option", List.class);
                if (multiOptionList != null) {
                    for (Object multiOption : multiOptionList) {
                        Map multiOptionMap = (Map) multiOption;
                        updatePrice(multiOptionMap);
                    }
                }
            }
        }
    }

    /**
     * When discount_price exists it takes priority: its id chooses the store product, and the list
     * price is derived from the discounted store price.
     */
    private static void updatePrice(Map priceInfoMap) {
        try {
            Map discountPriceMap = getFromUnknownType(priceInfoMap, "discount_price", Map.class);
            if (discountPriceMap != null) {
                String channelProductId = getFromUnknownType(discountPriceMap, "channel_product_id", String.class);
                PGLog.d("discount_price.channelProductId=" + channelProductId);
                if (sGoogleProductDetailsMap.get(channelProductId) != null) {
                    ProductDetails productDetails = sGoogleProductDetailsMap.get(channelProductId);
                    Map discountPriceMoneyMap = getFromUnknownType(discountPriceMap, "money", Map.class);
                    updateMoney(discountPriceMoneyMap, productDetails);

                    // Example: a store discount price of 4.99 with discount_rate_ratio "0.5" gives
                    // 9.98, rounded up to a whole-number amount of "10" in the discount's
                    // currency. A ratio that is missing or not a string makes parseDouble throw,
                    // which the catch below absorbs.
                    String ratioStr = getFromUnknownType(priceInfoMap, "discount_rate_ratio", String.class);
                    double ratio = Double.parseDouble(ratioStr);
                    double discountPriceMoney = Double.parseDouble(discountPriceMoneyMap.get("amount").toString());
                    double money = discountPriceMoney / ratio;

                    Map priceMap = getFromUnknownType(priceInfoMap, "price", Map.class);
                    if (priceMap != null) {
                        // setScale(0, UP) always rounds away from zero to an integer, so 9.01
                        // becomes "10". Fractional list prices are never produced on this path.
                        BigDecimal bigDecimal = BigDecimal.valueOf(money);
                        String amount = String.valueOf(bigDecimal.setScale(0, RoundingMode.UP).intValue());

                        String currency = discountPriceMoneyMap.get("currency").toString();
                        Map moneyMap = getFromUnknownType(priceMap, "money", Map.class);
                        updateMoney(moneyMap, amount, currency);
                        PGLog.d("According discount, calculate price=" + amount + "  currency=" + currency);
                    }

                    // The entry is cleared as available only after both amounts are written. An
                    // exception before this line leaves it marked unavailable.
                    addStoreProductUnavailableFiled(priceInfoMap, false);
                } else {
                    // GooglePlay商店没有 discount 对应的商品，则把 price_info 下的 store_product_unavailable 设置为true，表示不可用
                    addStoreProductUnavailableFiled(priceInfoMap, true);
                }
            } else {
                // Without a discount, the price's own channel_product_id is looked up and its
                // money is replaced with the store amount and currency.
                Map priceMap = getFromUnknownType(priceInfoMap, "price", Map.class);
                String channelProductId = getFromUnknownType(priceMap, "channel_product_id", String.class);
                PGLog.d("price.channelProductId=" + channelProductId);
                if (sGoogleProductDetailsMap.get(channelProductId) != null) {
                    ProductDetails productDetails = sGoogleProductDetailsMap.get(channelProductId);
                    Map moneyMap = getFromUnknownType(priceMap, "money", Map.class);
                    updateMoney(moneyMap, productDetails);

                    addStoreProductUnavailableFiled(priceInfoMap, false);
                } else {
                    // GooglePlay商店没有 price 对应的商品，则把 price_info 下的 store_product_unavailable 设置为true，表示不可用
                    addStoreProductUnavailableFiled(priceInfoMap, true);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a bad ratio or a missing money amount, is only printed.
            // Fields already written stay, and the availability flag keeps its earlier value.
            e.printStackTrace();
        }
    }

    /**
     * 修改原始map中添加 "store_product_unavailable" 字段
     * @param priceInfoMap 原始map
     * @param store_product_unavailable 被添加的 "store_product_unavailable" 字段值
     */
    private static void addStoreProductUnavailableFiled(Map priceInfoMap, boolean store_product_unavailable) {
        // A null map is ignored, so callers can pass a lookup result without checking it.
        if (priceInfoMap != null) {
            priceInfoMap.put("store_product_unavailable", store_product_unavailable);
        }
    }

    /**
     * Only one-time-purchase offers carry a price here. Products without one leave the map
     * unchanged.
     */
    private static void updateMoney(Map map, ProductDetails productDetails) {
        if (map == null || productDetails.getOneTimePurchaseOfferDetails() == null) {
            return;
        }

        String currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        String amount = getGPPrice(productDetails);

        updateMoney(map, amount, currency);
    }

    /**
     * Empty amount or currency values keep the existing fields. Display metadata comes from
     * IPayCommonService when that service and a detail for the currency exist, and
     * is_symbol_behind is true when the align value is 1.
     */
    private static void updateMoney(Map map, String amount, String currency) {
        if (map == null) {
            return;
        }

        if (!TextUtils.isEmpty(amount)) {
            map.put("amount", amount);
        }
        if (!TextUtils.isEmpty(currency)) {
            map.put("currency", currency);
        }

        IPayCommonService payCommonService = XServiceManager.getServiceOrNull(IPayCommonService.class);
        if (payCommonService != null) {
            CurrencyDetail currencyDetail = payCommonService.getCurrencyDetail(currency);
            if (currencyDetail != null) {
                map.put("currency_symbol", currencyDetail.getSymbol());
                map.put("format", currencyDetail.getFormat());
                map.put("is_symbol_behind", currencyDetail.getAlign() == 1);
            }
        }
    }

    /**
     * Gathers the de-duplicated channel product ids of every product and of its multi_option
     * entries when is_use_multi is true. A null multi_option list skips only that product's
     * options.
     */
    private static Set<String> getAllChannelIdFromProductList(List productList) {
        Set<String> channelProductIdSet = new HashSet<>(8);
        for (Object productData : productList) {
            Map productDataMap = (Map) productData;
            Map priceInfoMap = getFromUnknownType(productDataMap, "price_info", Map.class);
            Set<String> channelIdSet = getChannelIdFromPriceInfo(priceInfoMap);
            if (channelIdSet.size() > 0) {
                channelProductIdSet.addAll(channelIdSet);
            }
            Boolean isUseMulti = getFromUnknownType(priceInfoMap, "is_use_multi", Boolean.class);
            if (isUseMulti != null && isUseMulti) {
                List multiOptionList = getFromUnknownType(priceInfoMap, "multi_option", List.class);
                if (multiOptionList == null) {
                    continue;
                }
                for (Object optionData : multiOptionList) {
                    Map optionDataMap = (Map) optionData;
                    channelIdSet = getChannelIdFromPriceInfo(optionDataMap);
                    if (channelIdSet.size() > 0) {
                        channelProductIdSet.addAll(channelIdSet);
                    }
                }
            }
        }
        return channelProductIdSet;
    }

    /**
     * Returns at most one id: the discount's id when discount_price exists, otherwise the price's
     * id. An empty or missing id yields an empty set.
     */
    private static Set<String> getChannelIdFromPriceInfo(Map priceInfoMap) {
        Set<String> channelIdSet = new HashSet<>(8);
        Map discountPriceMap = getFromUnknownType(priceInfoMap, "discount_price", Map.class);
        if (discountPriceMap != null) {
            String channelProductId = getFromUnknownType(discountPriceMap, "channel_product_id", String.class);
            if (!TextUtils.isEmpty(channelProductId)) {
                channelIdSet.add(channelProductId);
            }
        } else {
            Map priceMap = getFromUnknownType(priceInfoMap, "price", Map.class);
            String channelProductId = getFromUnknownType(priceMap, "channel_product_id", String.class);
            if (!TextUtils.isEmpty(channelProductId)) {
                channelIdSet.add(channelProductId);
            }
        }
        return channelIdSet;
    }

    /**
     * 查询GP商品信息
     *
     * @param allChannelIdSet 所有渠道商品ID
     * @param callback        回调
     */
    private static void queryGooglePlay(Set<String> allChannelIdSet, com.dalmeto.bfflogin.api.ICallback<Map<String, ProductDetails>> callback) {
        // Turns the accumulated details list into a map keyed by product id. If two details share
        // an id, the later one wins.
        queryGooglePlayV2(allChannelIdSet, new com.dalmeto.bfflogin.api.ICallback<List<ProductDetails>>() {
            @Override
            public void callback(List<ProductDetails> productDetailsList) {
                Map<String, ProductDetails> googleProductDetailsMap = new HashMap<>(productDetailsList.size());
                for (ProductDetails productDetails : productDetailsList) {
                    googleProductDetailsMap.put(productDetails.getProductId(), productDetails);
                }
                callback.callback(googleProductDetailsMap);
            }
        });
    }

    /**
     * Batches are queried one after another, never in parallel. The callback fires once after the
     * last batch, with details from all batches that succeeded. An empty id set sends no query and
     * never calls back, which handle avoids by returning early on an empty set.
     */
    private static void queryGooglePlayV2(Set<String> allChannelIdSet, com.dalmeto.bfflogin.api.ICallback<List<ProductDetails>> callback) {
        // 单次最多查询 20个商品ID
        List<List<String>> productIdListList = partitionList(new ArrayList<>(allChannelIdSet), 20);

        final List<ProductDetails> googleProductDetailsList = new ArrayList<>(8);
        final Iterator<List<String>> iterator = productIdListList.iterator();
        if (iterator.hasNext()) {
            // The same anonymous callback is passed again as this for each next batch, and the
            // shared iterator moves it through the batches in order. A null result from a failed
            // batch is skipped, not treated as an error.
            queryGooglePlayOnce(iterator.next(), new com.dalmeto.bfflogin.api.ICallback<List<ProductDetails>>() {
                @Override
                public void callback(List<ProductDetails> data) {
                    if (data != null && data.size() > 0) {
                        googleProductDetailsList.addAll(data);
                    }

                    if (iterator.hasNext()) {
                        queryGooglePlayOnce(iterator.next(), this);
                    } else {
                        callback.callback(googleProductDetailsList);
                    }
                }
            });
        }
    }

    private static void queryGooglePlayOnce(List<String> productIdList, com.dalmeto.bfflogin.api.ICallback<List<ProductDetails>> callback) {
        GFApi.queryProductInfo(productIdList, null, new IQueryProductInfoListener() {
            @Override
            public void onQueryProductInfoResult(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                // Response code 0 is BillingResponseCode.OK in the Play Billing library. Any other
                // code reports null for this batch.
                if (billingResult.getResponseCode() == 0) {
                    callback.callback(queryProductDetailsResult.getProductDetailsList());
                } else {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Returns null when the map is null, the key is missing or the value is not an instance of
     * clazz. For example, a numeric discount_rate_ratio read as String.class gives null.
     */
    private static <T> T getFromUnknownType(Map map, String key, Class<T> clazz) {
        if (map != null) {
            Object obj = map.get(key);
            if (obj != null && clazz.isInstance(obj)) {
                return clazz.cast(obj);
            }
        }
        return null;
    }

    /**
     * Splits the list into consecutive chunks of at most limit ids. For example, 45 ids with limit
     * 20 give [0,20), [20,40) and [40,45). The chunks are subList views of the given list.
     */
    private static List<List<String>> partitionList(List<String> list, int limit) {
        List<List<String>> partitionList = new ArrayList<>();
        for (int i = 0; i < list.size(); i += limit) {
            partitionList.add(list.subList(i, Math.min(i + limit, list.size())));
        }
        return partitionList;
    }

    /**
     * Reads the shared store-details cache. The result is null for an empty id or for an id not
     * yet returned by any store query.
     */
    public static ProductDetails get(String channelProductId) {
        if (TextUtils.isEmpty(channelProductId)) {
            return null;
        }
        return sGoogleProductDetailsMap.get(channelProductId);
    }

    /**
     * Converts micros to units. For example, 5000000 gives "5" because whole prices drop the
     * decimals, and 4990000 gives "4.99" after rounding up to at most three decimals. Returns null
     * when there is no one-time-purchase offer.
     */
    public static String getGPPrice(ProductDetails productDetails) {
        if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
            long priceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            double price = (double) priceAmountMicros / 1000000;
            if (price == (int) price) {
                return String.valueOf((int) price);
            }
            BigDecimal bigDecimal = BigDecimal.valueOf(price);
            return String.valueOf(bigDecimal.setScale(3, RoundingMode.UP).doubleValue());
        }
        return null;
    }

    /**
     * Returns the one-time offer's currency code, or null when the details or the offer are
     * absent.
     */
    public static String getGPCurrency(ProductDetails productDetails) {
        if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
            return productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
        return null;
    }

    /**
     * Gson-bound request parameters. Only type 1 uses the shelf, zone and role checks, and the
     * object fields stay null when absent.
     */
    public static class QueryProductParams {

        @SerializedName("shelfId")
        private String shelfId;

        @SerializedName("zoneId")
        private String zoneId;

        @SerializedName("roleId")
        private String roleId;

        @SerializedName("area")
        private String area;

        @SerializedName(TYPE)
        private int type;

        @SerializedName("categoryId")
        private String categoryId;

        @SerializedName("secondCategoryId")
        private String secondCategoryId;

        @SerializedName("tabId")
        private String tabId;

        @SerializedName("secondTabId")
        private String secondTabId;

        @SerializedName("timeZone")
        private Integer timeZone;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShelfId() {
            return shelfId;
        }

        public void setShelfId(String shelfId) {
            this.shelfId = shelfId;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getSecondCategoryId() {
            return secondCategoryId;
        }

        public void setSecondCategoryId(String secondCategoryId) {
            this.secondCategoryId = secondCategoryId;
        }

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public String getSecondTabId() {
            return secondTabId;
        }

        public void setSecondTabId(String secondTabId) {
            this.secondTabId = secondTabId;
        }

        public Integer getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(Integer timeZone) {
            this.timeZone = timeZone;
        }
    }
}

package com.beltador.gamelib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * Static helpers that read and stamp the ret/msg pair on a Result. Ret 0 is success; every other
 * value is an error, including -1, which is used both for failures and for a null result.
 */
public class Results {
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;

    /**
     * the return code is equals with key "ret" of JSON with {@link Result#getRet()}
     * @param result {@link Result}
     * @return is success or not
     */
    public static boolean isSuccess(Result result) {
        // A null result is never a success, so isError(null) returns true.
        return result != null && result.getRet() == SUCCESS;
    }

    /**
     * same with {@link #isSuccess(Result)} just return reverse boolean value of it
     * @param result {@link Result}
     * @return is error or not
     */
    public static boolean isError(Result result) {
        return !isSuccess(result);
    }

    /**
     * A null result matches no code, not even 0 or -1.
     */
    public static boolean hasSameCode(Result result, int code)
    {
        return result != null && result.getRet() == code;
    }

    /**
     * get description of {@link Result}
     * @param result {@link Result}
     * @return description of result
     */
    public static String getMsg(Result result) {
        return result == null ? null : result.getMsg();
    }

    /**
     * get result ret code of {@link Result} : if result is null and default result of -1
     * @param result {@link Result}
     * @return result ret code
     */
    public static int getRet(Result result) {
        // A null result yields -1, the same value as FAILED, so a missing result reads as an
        // ordinary failure.
        return result == null ? -1 : result.getRet();
    }

    // -----------------------------------------------------------------------------------
    //                             SUCCESS ASSIGNER
    // -----------------------------------------------------------------------------------
    public static <T extends Result> T success(T result, String msg) {
        return assign(result, SUCCESS, msg);
    }

    public static <T extends Result> T success(T result) {
        // The message here is empty, while the no-argument success() uses "success".
        return assign(result, SUCCESS, "");
    }

    public static BaseResult success(String msg) {
        return assign(new BaseResult(), SUCCESS, msg);
    }

    public static BaseResult success() {
        return assign(new BaseResult(), SUCCESS, "success");
    }

    // -----------------------------------------------------------------------------------
    //                             ERROR ASSIGNER
    // -----------------------------------------------------------------------------------

    /**
     * return a {@link BaseResult} with -1 as code value
     * @param msg the description of result
     * @return {@link BaseResult} of this
     */
    public static BaseResult defaultError(String msg) {
        return defaultError(FAILED, msg);
    }

    public static BaseResult defaultError(Throwable e) {
        // e must not be null. Its message may be null and is stored as is.
        return defaultError(e.getMessage());
    }

    public static BaseResult defaultError(int code, String msg) {
        return error(new BaseResult(), code, msg);
    }

    public static BaseResult defaultError(Result result) {
        return error(new BaseResult(), getRet(result), getMsg(result));
    }

    public static BaseResult defaultError(Result result, String msg) {
        // With a null result the text ends in ": null", e.g. "login failed: null".
        return error(new BaseResult(), getRet(result), msg + ": " + getMsg(result));
    }

    /**
     * assign of handled result which is occurred an error cause(s) {@code msg}
     * @param result handled result
     * @param msg description of result
     * @return result of handled
     */
    public static <T extends Result> T error(T result, String msg) {
        return assign(result, FAILED, msg);
    }

    public static BaseResult error(int code, String msg) {
        return defaultError(code, msg);
    }

    /**
     * The code is always FAILED, whatever caused the throwable. e must not be null.
     */
    public static <T extends Result> T error(T result, Throwable e) {
        return assign(result, FAILED, e.getMessage());
    }

    /**
     * assign of handled result with code that APIs provided with description of it
     * @param result handled result
     * @param code code of result
     * @param msg description of result
     * @return result of handled
     */
    public static <T extends Result> T error(T result, int code, String msg) {
        return assign(result, code, msg);
    }

    // -----------------------------------------------------------------------------------
    //                             PUBLIC ASSIGNER
    // -----------------------------------------------------------------------------------

    /**
     * assign description to {@code result}
     * @param result need assign result
     * @param msg result description
     * @return handled result
     */
    public static <T extends Result> T assign(T result, int code, String msg) {
        // A null target is returned unchanged instead of throwing, so calls can be chained on
        // null.
        if (result != null) {
            result.setRet(code);
            result.setMsg(msg);
        }
        return result;
    }

    /**
     * assign description to {@code result} from a unknown result
     * @param result need to assign result
     * @param other need copy result
     * @return handled result
     */
    public static <T extends Result> T assign(T result, Result other) {
        // other may be null; the target then gets ret -1 and a null msg.
        if (result != null) {
            result.setRet(getRet(other));
            result.setMsg(getMsg(other));
        }
        return result;
    }

    // -----------------------------------------------------------------------------------
    //                             ADVANCED HELPER
    // -----------------------------------------------------------------------------------

    /**
     * convert Result to JSON String with code {@code ret} and description {@code msg}
     * @param result convert to JSON String
     * @param parameters the field of JSON String
     * @return JSON String of this
     */
    public static String toJson(Result result, Object...parameters) {
        // The bean is converted first and the extra pairs are put on top, so a "ret" or "msg" key
        // in parameters overrides the result's own value.
        JSONObject object = (JSONObject) JSON.toJSON(result);
        if (parameters != null && parameters.length > 0) {
            // Clearing the low bit drops an unpaired trailing key. For example, 5 arguments give
            // count 4, so parameters[4] is ignored.
            final int count = parameters.length & ~1;
            for (int i = 0; i < count; i += 2) {
                Object key = parameters[i];
                // Keys sit at even indexes, and the message reports that index, e.g. 2 for the
                // second key.
                if (!(key instanceof String))
                    throw new SdkException("parameters at %d(%s) isn't type of String", i, key);
                object.put(((String) key), parameters[i + 1]);
            }
        }
        return object.toJSONString();
    }

    /**
     * convert to JSON String with params {@code parameters}
     * @param code code of JSON
     * @param msg description of JSON
     * @param parameters params of JSON except key "ret" and key "msg"
     * @return JSON String of this
     */
    public static String toJson(int code, String msg, Object...parameters) {
        return toJson(assign(new BaseResult(), code, msg), parameters);
    }

    public static String basicJson(Result result) {
        // Only ret and msg are copied into a fresh BaseResult, so no other field of result reaches
        // the JSON.
        return toJson(assign(new BaseResult(), result));
    }
}

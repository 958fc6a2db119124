package com.torneto.pcsdktp.history;

public class RetCodeMsgUtils {

    /**
     * 根据 code 获取对应的文字提示,若不存在自定义的文字提示则返回传入的描述
     * @param retcode 错误码
     * @param desc 默认描述
     */
    public static String getMsgFromCode(int retcode, String desc) {

        // Only -12 and -13 get fixed network messages. Every other code returns desc unchanged,
        // even when it is null.
        switch (retcode){
            case -12:
                return "请连接网络后重试";
            case -13:
                return "网络超时，建议切换到良好网络环境后重试";
        }

        return desc;
    }
}

package com.dalmeto.sdk.log;

/**
 * log 等級獲取回調
 */
public interface LogPriorityStrategy {


    /**
     * 獲取log等級 見Log類的定義
     *
     * @return 等級名稱, 按 Log 類的字段名前綴匹配
     */
    String getPriority();
}

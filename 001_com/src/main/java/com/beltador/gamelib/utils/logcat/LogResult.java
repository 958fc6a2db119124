package com.beltador.gamelib.utils.logcat;

import com.beltador.gamelib.model.bean.BaseSvrResult;

/**
 * The feedback server's answer to a log upload: the id of the ticket it opened.
 */
public class LogResult extends BaseSvrResult<LogResult.Data> {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

/*
 * Stand-in for Aliyun SLS's network diagnosis requests and their answer.
 */
package com.aliyun.sls.android.network_diagnosis;

import java.util.Map;

public interface INetworkDiagnosis {

    class Request {
        public String domain;
        public Object context;
        public Map<String, String> extension;
    }

    class HttpRequest extends Request {
        public boolean headerOnly;
        public int downloadBytesLimit;
    }

    class MtrRequest extends Request {
        public enum Protocol { ICMP }

        public Protocol protocol;
    }

    class PingRequest extends Request {
    }

    class TcpPingRequest extends Request {
        public int port;
    }

    class Response {
        public String content;
    }

    interface Callback {
        void onComplete(Response response);
    }
}

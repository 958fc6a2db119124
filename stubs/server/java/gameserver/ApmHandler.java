package gameserver;

/**
 * Game-server stand-in, APM part (com.valneria.apm RequestImp and DclsSync; the manifest's
 * VALNERIA.REPORT_URL points here): /apmApi/android/perf takes a report file (GameServer keeps
 * it), /networking answers the standalone cloud control with the server time (flushTime), and
 * /dcls answers a device-class rule file of the version that header configVersion asks for.
 */
public class ApmHandler implements Handler {
    @Override
    public String answer(Request request) {
        switch (request.path) {
            case "/apmApi/android/perf":
                return "";
            case "/apmApi/android/networking":
                return "{\"strategyMap\":{},\"flushTime\":" + System.currentTimeMillis() + "}";
            case "/apmApi/android/dcls":
                return "version=" + request.headers.getFirst("configVersion") + "\nclasses=1,2,3\nrule=digit:cpu\nsm=7000,8000\n";
            default:
                return null;
        }
    }
}

/*
 * Runs configured network probes (ping, MTR, CDN) in the background and formats objects into log
 * lines. start() tears down any previous run, reads the monitor entries from the server config,
 * keeps each entry by a random draw, and schedules one timer task per kept entry. Each tick builds
 * a Diagnosis and passes it through enqueue() to a one-thread executor, which calls sendLog(). The
 * timer and the executor are static state that each start() replaces, while the bounded task queue
 * is one static instance passed to every executor. genLog() turns an object's annotated fields
 * into one pipe-separated line.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.ThreadPoolUtil;
import com.beltador.gamelib.utils.tlog.FieldComparator;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkDiagnosis
{
    private static final int CAPACITY = 200;
    /**
     * Holds at most CAPACITY pending sendLog tasks; it is created once and handed to every
     * executor that start() builds.
     */
    private static final BlockingQueue<Runnable> MonitorQ = new LinkedBlockingDeque<Runnable>(CAPACITY);
    private static volatile ThreadPoolExecutor executor;
    private static volatile Timer enqueueTimer;

    public synchronized static void start() {
        // Cancels the earlier timer and shuts down the earlier executor first, so repeated start()
        // calls do not stack timers.
        stop();
        final ServerConfig conf = DALREMEX.getInstance().getServerConfig();
        if (conf == null)
            return;
        NetworkMonitor[] netConf = conf.getNetworkMonitors();
        if (netConf == null || netConf.length == 0)
            return;
        enqueueTimer = new Timer();
        // One core thread, one maximum thread and a one-minute keep-alive, so diagnoses are sent
        // one after another in submission order.
        executor = ThreadPoolUtil.newExecutor(1, 1, 1, TimeUnit.MINUTES, MonitorQ, new ThreadPoolUtil
            .SimpleThreadFactory("network_diagnosis"), true);
        //随机初始化类型开关
        for (NetworkMonitor monitor : netConf)
            monitor.enable = Math.random() < (monitor.rate / 1000d);
        // Only entries switched on by the per-mille draw above and currently inside their time
        // window get a timer task. For example, rate 250 gives a 25% chance, rate 0 never enables
        // and rate 1000 always does; the draw is redone on every start().
        for (NetworkMonitor monitor : netConf)
            if (monitor.enable && monitor.inTime())
                startEnqueueTask(monitor);
        startMonitorTasks();
    }

    public static void startMonitorTasks() {
    }

    public static void enqueue(final Diagnosis diagnosis) {
        // The task runs on the executor thread, so sendLog() never blocks the timer thread or the
        // caller; a null diagnosis is accepted and skipped when the task runs.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (diagnosis != null)
                    diagnosis.sendLog();
            }
        });
        Diagnosis.log("enqueue diagnosis.");
    }

    private static void stop() {
        if (enqueueTimer != null)
            enqueueTimer.cancel();
        if (executor != null)
            executor.shutdown();
        Diagnosis.log("diagnosis stopped.");
    }

    private static void startEnqueueTask(NetworkMonitor conf) {
        // The first run is immediate (delay 0), then the task repeats timeinterval seconds after
        // the previous run, e.g. timeinterval 60 gives 60000 ms.
        enqueueTimer.schedule(new EnqueueTask(conf), 0, TimeUnit.SECONDS.toMillis(conf.timeinterval));
    }

    private static class EnqueueTask extends TimerTask {
        private final NetworkMonitor conf;

        public EnqueueTask(NetworkMonitor conf) {
            this.conf = conf;
        }

        /**
         * Builds the diagnosis matching the configured monitor type and enqueues it.
         */
        @Override
        public void run() {
            // inTime() is checked again on every tick because the task keeps firing after the
            // monitor's window closes; ticks outside the window do nothing.
            if (!conf.inTime())
                return;
            final Diagnosis diagnosis;
            NetworkMonitor.MonitorType t = NetworkMonitor.MonitorType.of(conf.type);
            if (t == NetworkMonitor.MonitorType.PING) {
                diagnosis = new Ping(conf.dest);
            } else if (t == NetworkMonitor.MonitorType.MTR) {
                diagnosis = new Mtr(conf.dest);
            } else if (t == NetworkMonitor.MonitorType.CDN) {
                NetworkMonitor.CdnMethod m = NetworkMonitor.CdnMethod.of(conf.method);
                // A CDN monitor needs a recognised method; with an unknown method no diagnosis is
                // built and the tick is dropped, as it is with an unknown type.
                diagnosis = m == null ? null : new Cdn(conf.dest, m.name(), conf.params);
            } else {
                diagnosis = null;
            }
            if (diagnosis != null)
                NetworkDiagnosis.enqueue(diagnosis);
        }
    }

    public static String genLog(Object object) {
        if (object == null)
            return null;
        // Only fields declared on the object's own class are read, not inherited ones, and only
        // those carrying FieldOrder are kept, in FieldComparator order.
        Field[] declaredFields = object.getClass().getDeclaredFields();
        final List<Field> selectedFields = new ArrayList<Field>(declaredFields.length);
        for (Field field : declaredFields)
            if (field.getAnnotation(FieldOrder.class) != null)
                selectedFields.add(field);
        Collections.sort(selectedFields, new FieldComparator());
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedFields.size(); ++i) {
            final Field field = selectedFields.get(i);
            try {
                if (!field.isAccessible())
                    field.setAccessible(true);
                Object value = field.get(object);
                // Values fall back in turn to FieldProvider's answer for the field and then to an
                // empty string, so a missing value still fills its slot.
                if (value == null)
                    value = FieldProvider.Provider.inquire(field);
                if (value == null)
                    value = "";
                // Each value is formatted with its annotation's pattern, and values are separated
                // by '|'. For example, two "%s" fields holding "a" and null, with no provider
                // value, give "a|".
                sb.append(String.format(field.getAnnotation(FieldOrder.class).format(), value));
                if (i < selectedFields.size() - 1)
                    sb.append('|');
            } catch (IllegalAccessException e) {
                // A field that cannot be read adds neither text nor a separator, and the loop
                // moves on to the next field.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}

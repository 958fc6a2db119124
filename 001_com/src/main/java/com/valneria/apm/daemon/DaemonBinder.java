/*
 * Serves IMonitorService calls for DaemonService: recordValues discards its arguments, and
 * nextRandom draws from the service's Random.
 */
package com.valneria.apm.daemon;

class DaemonBinder extends IMonitorService.Stub{

    final DaemonService daemon;

    DaemonBinder(DaemonService service) {
        daemon = service;
    }

    @Override
    public void recordValues(int type, long timeStamp, boolean overwrite, float dt, double value, String eventKey) {

    }

    @Override
    public int nextRandom() {
        return daemon.random.nextInt();
    }
}

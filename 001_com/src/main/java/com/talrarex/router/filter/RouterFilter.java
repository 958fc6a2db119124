package com.talrarex.router.filter;

/**
 * A step of a route chain: create(source) heads it, filterBy(f) puts f after it, and each filter
 * hands on to its source when it lets the route through.
 */
public abstract class RouterFilter implements RouterSource {
    protected RouterSource source;

    public static RouterFilter create(RouterSource source) {
        RouterFilter head = new RouterFilter() {
            @Override
            public void process(String url, String params) {
                this.source.process(url, params);
            }
        };
        head.source = source;
        return head;
    }

    public RouterFilter filterBy(RouterFilter filter) {
        filter.source = this;
        return filter;
    }
}

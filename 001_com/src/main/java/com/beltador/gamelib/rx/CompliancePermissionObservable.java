package com.beltador.gamelib.rx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.model.bean.request.Compliance;
import com.beltador.gamelib.router.interceptor.RouterCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CompliancePermissionObservable extends Observable<Compliance> {
    public static Observable<Compliance> create(String permission) {
        return new CompliancePermissionObservable(permission);
    }

    String permission;
    public CompliancePermissionObservable(String permission) {
        this.permission = permission;
    }
    @Override
    protected void subscribeActual(Observer<? super Compliance> observer) {
        JSONObject jo = new JSONObject();
        jo.put("permission", this.permission);
        RouterCallbackObserver rcbo =new RouterCallbackObserver(observer);
        // onSubscribe comes before the router call, as RxJava requires, so the observer can
        // dispose before a result arrives.
        observer.onSubscribe(rcbo);
        PCRouter.router("papersdk://api/permission/compliancerequest", jo.toJSONString(), rcbo);
    }

    private static class RouterCallbackObserver implements Disposable, RouterCallback {
        boolean isDispose = false;
        Observer<? super Compliance> s;

        public RouterCallbackObserver(Observer<? super Compliance> s) {
            this.s = s;
        }
        @Override
        public void dispose() {
            isDispose = true;
        }

        @Override
        public boolean isDisposed() {
            return isDispose;
        }

        @Override
        public void onRouterResult(String route, String body) {
            // After dispose, including the self-dispose below, any later result for this
            // subscription is dropped.
            if (isDispose) {
                return;
            }
            Compliance c = JSON.parseObject(body, Compliance.class);
            s.onNext(c);
            s.onComplete();
            dispose();
        }
    }
}

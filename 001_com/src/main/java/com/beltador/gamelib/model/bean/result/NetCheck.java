package com.beltador.gamelib.model.bean.result;

import java.util.List;

/** One group of the network-diagnosis config: its checks are parentclass.subclass. */
public class NetCheck {
    public Parent parentclass;

    public static class Parent {
        public List<NetSub> subclass;
    }
}

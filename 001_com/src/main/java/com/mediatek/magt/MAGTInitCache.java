package com.mediatek.magt;

/** The client's identity and licence data, sent to the MAGT service on connect. */
public class MAGTInitCache extends SystemInit {
}

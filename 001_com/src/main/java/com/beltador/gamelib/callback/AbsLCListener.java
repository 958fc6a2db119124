package com.beltador.gamelib.callback;

/** The old life-cycle listener type, kept for DALREMEX's deprecated signatures. */
public abstract class AbsLCListener {
}

/*
 * Enumerates consent outcomes with numeric return codes; the one-argument constructor sets each
 * message to the constant's own name.
 */
package com.dalmeto.cmp.entity;

import net.norrorel.sdk.common.CmpError;

public enum CmpResult {
	CMPSuccess(0),
	CMPReject(1),
    NetworkError(100),
    TimeoutError(101),
    ConsentDataReadWriteError(102),
    ConsentLayerError(103),
    UnknownError(999),
	NotOpen(-1); //没有打开CMP

	public final int ret;
	public final String msg;

	CmpResult(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}

    CmpResult(int ret) {
        this.ret = ret;
        this.msg = this.name();
    }

    /**
     * Picks the constant whose name equals the error's class simple name, so an error of class
     * TimeoutError yields TimeoutError (101). No match yields UnknownError (999), and a null error
     * throws.
     */
    public static CmpResult fromCmpError(CmpError error) {
        for (CmpResult v : CmpResult.values()) {
            final String n = error.getClass().getSimpleName();
            if (v.name().equals(n))
            {
                return v;
            }
        }
        return UnknownError;
    }
}

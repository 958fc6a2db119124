/*
 * Chains two EnDecrypt instances. When the wrapped one returns null, the same arguments go to
 * next, if it is set. A non-null result, even an empty string, is returned as it is. Because next
 * is itself an EnDecrypt, wrappers can nest into a longer chain.
 */
package com.beltador.gamelib.utils.tlog.secure;

/**
 * 加密解密包装类：
 * 在原加解密逻辑{@link EnDecrypt}上添加异常逻辑处理，如果原加解密逻辑无法正常处理，则使用子加解密逻辑{@link EnDecryptWrapper#next}做逻辑补充。
 */
public class EnDecryptWrapper implements EnDecrypt {
    private final EnDecrypt wrapper;
    private EnDecrypt next;

    public EnDecryptWrapper(EnDecrypt wrapper) {
        this.wrapper = wrapper;
    }

    public void setNext(EnDecrypt instance) {
        next = instance;
    }

    @Override
    public String encrypt(String src, String key) {
        String encrypt = wrapper.encrypt(src, key);
        if (encrypt != null) return encrypt;
        if (next != null) return next.encrypt(src, key);
        return null;
    }

    @Override
    public String decrypt(String encoded, String key) {
        String decrypt = wrapper.decrypt(encoded, key);
        if (decrypt != null) return decrypt;
        if (next != null) return next.decrypt(encoded, key);
        return null;
    }
}

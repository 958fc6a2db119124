/*
 * Sorts numeric classes into a widening chain and converts values to the type picked. Each
 * constant accepts its own classes and then delegates to the one before it, so a wider constant
 * also accepts every narrower type. fromType picks the first constant whose chain accepts a class,
 * which is the narrowest one.
 */
package com.beltador.gamelib.utils.tlog.helper;

import java.math.BigDecimal;
import java.math.BigInteger;

public enum Numbers {

    /**
     * With one null argument the varargs array is empty, so None accepts nothing and ends every
     * chain.
     */
    None(null),
    BYTE(None, byte.class, Byte.class),
    SHORT(BYTE, short.class, Short.class),
    INT(SHORT, int.class, Integer.class),
    LONG(INT, long.class, Long.class),
    BigInt(LONG, BigInteger.class),
    FLOAT(BigInt, float.class, Float.class),
    DOUBLE(FLOAT, double.class, Double.class),
    BigDec(DOUBLE, BigDecimal.class),
    ;

    private final Numbers delegate;

    private final Class<?>[] accepts;

    Numbers(Numbers delegate, Class<?>... cs) {
        this.delegate = delegate;
        this.accepts = cs;
    }

    public boolean isAssignableFrom(Class<?> cls) {
        return getAssignableType(cls) != null;
    }

    public Class<?> getAssignableType(Class<?> cls) {
        if (accepts != null) {
            for (Class<?> cs : accepts) {
                if (cls == cs || cs.isAssignableFrom(cls)) return cs;
            }
        }
        if (delegate != null) {
            return delegate.getAssignableType(cls);
        }
        return null;
    }

    public Object convert(Object o) {
        if (this != None) {
            if (o == null) return o;
            Class<?> clazz = o.getClass();
            if (clazz.isPrimitive()) return o;
            if (o instanceof Number) {
                // Narrowing conversions wrap: BYTE.convert(300) gives 44.
                switch (this) {
                    case BYTE:
                        return ((Number) o).byteValue();
                    case SHORT:
                        return ((Number) o).shortValue();
                    case INT:
                        return ((Number) o).intValue();
                    case LONG:
                        return ((Number) o).longValue();
                    case BigInt:
                        if (BigInteger.class.isAssignableFrom(clazz)) return o;
                        // Builds from the string form, so a fractional value fails: 2.0 prints as
                        // "2.0" and the BigInteger constructor throws NumberFormatException.
                        return new BigInteger(o.toString());
                    case FLOAT:
                        return ((Number) o).floatValue();
                    case DOUBLE:
                        return ((Number) o).doubleValue();
                    case BigDec:
                        if (BigDecimal.class.isAssignableFrom(clazz)) return o;
                        return new BigDecimal(o.toString());
                }
            }
            // Values that are not numbers convert to null.
            return null;
        }
        return o;
    }

    public static Numbers fromType(Class<?> cls) {
        for (Numbers value : values()) {
            if (value.getAssignableType(cls) != null) return value;
        }
        return None;
    }

    public static Object convert(Class<?> cls, Object o) {
        return fromType(cls).convert(o);
    }

    /**
     * True when cls2 fits in the chain for cls1: (long.class, Integer.class) finds LONG, which
     * reaches INT, so it is true; (int.class, Long.class) is false.
     */
    public static boolean isAssignableFrom(Class<?> cls1, Class<?> cls2) {
        return fromType(cls1).isAssignableFrom(cls2);
    }
}

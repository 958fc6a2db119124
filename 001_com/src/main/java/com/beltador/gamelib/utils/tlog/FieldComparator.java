/*
 * Orders reflected fields by their FieldOrder value in ascending Float.compare order, for example
 * 1.0, then 1.5, then 2.0. Both fields must carry the annotation. Distinct fields with equal
 * values make compare throw SdkException naming both fields.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.gamelib.exception.SdkException;

import java.lang.reflect.Field;
import java.util.Comparator;

public class FieldComparator implements Comparator<Field> {
    @Override
    public int compare(Field f1, Field f2) {
        // Comparing a field with itself returns 0 before the duplicate check runs.
        if (f1.equals(f2)) return 0;
        // 不同字段的排序序号不允许相同
        FieldOrder o1 = f1.getAnnotation(FieldOrder.class);
        FieldOrder o2 = f2.getAnnotation(FieldOrder.class);
        int ret = Float.compare(o1.value(), o2.value());
        if (ret == 0) throw new SdkException("%s 和 %s 排序序号相同", des(f1), des(f2));
        return ret;
    }

    private static String des(Field f) {
        return f.getDeclaringClass().getCanonicalName() + "." + f.getName();
    }
}

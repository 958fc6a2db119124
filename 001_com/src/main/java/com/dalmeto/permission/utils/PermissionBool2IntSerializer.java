/*
 * Writes a boolean field to fastjson output as 1 or 0, in the same way as Bool2IntSerializer.
 */
package com.dalmeto.permission.utils;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

public class PermissionBool2IntSerializer implements ObjectSerializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        // Only Boolean.TRUE gives 1; null or any other object gives 0.
        if(Boolean.TRUE.equals(object)){
            serializer.write(1);
        }else{
            serializer.write(0);
        }
    }

}

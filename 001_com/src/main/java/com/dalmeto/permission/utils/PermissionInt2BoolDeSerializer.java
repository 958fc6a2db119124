package com.dalmeto.permission.utils;

import com.beltador.gamelib.model.adapter.Int2BoolDeSerializer;

/** Reads PermissionBool2IntSerializer's int form back as a boolean. */
public class PermissionInt2BoolDeSerializer extends Int2BoolDeSerializer {
}

package com.beltador.gamelib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The SDK version that added the annotated member. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Since {
    String value();
}

// Stand-in for the HTTP RPC library's POST annotation (obfuscated name kept): a = content type
// (form encoding when empty), b = extra request headers, "Name: value", one a line.
package com.didichuxing.foundation.net.rpc.http.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e {
    String a() default "";

    String b() default "";
}

// Stand-in for an RPC library annotation (obfuscated name kept). Interceptors run for the call, before the client's own.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e {
    Class<? extends com.didichuxing.foundation.rpc.RpcInterceptor>[] a();
}

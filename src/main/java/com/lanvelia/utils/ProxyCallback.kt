/*
 * Serves as the handler of a java.lang.reflect dynamic proxy, and reads the lifecycle state at
 * each call rather than once.
 */
package com.lanvelia.utils

import androidx.lifecycle.Lifecycle
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Forwards calls to the target while its owner's lifecycle is not destroyed; afterwards calls are
 * dropped, so a late answer never reaches a finished screen.
 */
class ProxyCallback(private val lifecycle: Lifecycle, private val target: Any) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        // equals, hashCode and toString always reach the target, so the proxy still works as a map
        // key after destruction.
        if (method.declaringClass == Any::class.java) {
            return method.invoke(target, *(args ?: emptyArray()))
        }
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // A call that returns a value yields null once the owner is destroyed.
            return null
        }
        return method.invoke(target, *(args ?: emptyArray()))
    }
}

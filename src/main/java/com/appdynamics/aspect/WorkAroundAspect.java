package com.appdynamics.aspect;

import com.appdynamics.bean.BeanProxyImpl;

import flex.messaging.io.BeanProxy;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WorkAroundAspect {

    @Around("call(* flex.messaging.io.PropertyProxyRegistry.guessProxy(..))")

    public Object guessProxy(ProceedingJoinPoint joinPoint) throws Throwable {
        Object value = joinPoint.proceed();
        // A plain BeanProxy result is replaced by a fresh BeanProxyImpl; its subclasses (MapProxy,
        // ThrowableProxy, DictionaryProxy) and other proxy types pass through unchanged.
        if (value != null && value.getClass() == BeanProxy.class) {
            return new BeanProxyImpl();
        } else {
            return value;
        }
    }

}

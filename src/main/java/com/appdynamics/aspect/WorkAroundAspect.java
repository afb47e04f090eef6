package com.appdynamics.aspect;

import com.appdynamics.bean.BeanProxyImpl;

import flex.messaging.io.BeanProxy;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WorkAroundAspect {

    @Around("call(* flex.messaging.io.PropertyProxyRegistry.guessProxy(..))")

    public Object guessProxy(ProceedingJoinPoint aThisJoinPoint) throws Throwable {
        Object value = aThisJoinPoint.proceed();
        // Any BeanProxy result, subclasses included, is replaced by a fresh BeanProxyImpl; other
        // proxy types pass through unchanged.
        if (value instanceof BeanProxy) {
            return new BeanProxyImpl();
        } else {
            return value;
        }
    }

}

/*
 * Checks that the property proxy registry hands out BeanProxyImpl for a plain bean through both
 * getProxy and getProxyAndRegister, while maps and exceptions still get the MapProxy and
 * ThrowableProxy that BlazeDS picks on its own.
 */
package com.appdynamics.aspect;

import static org.junit.Assert.assertEquals;

import com.appdynamics.bean.BeanProxyImpl;
import com.appdynamics.example.Example;

import flex.messaging.io.MapProxy;
import flex.messaging.io.PropertyProxyRegistry;
import flex.messaging.io.ThrowableProxy;

import java.util.HashMap;

import org.junit.Test;

public class WorkAroundAspectTest {

    @Test
    public void beanGetsBeanProxyImpl() {
        assertEquals(BeanProxyImpl.class, PropertyProxyRegistry.getProxy(new Example.Car()).getClass());
        assertEquals(BeanProxyImpl.class, PropertyProxyRegistry.getProxyAndRegister(new Example.Car()).getClass());
    }

    @Test
    public void otherGuessedProxiesPassThrough() {
        // an empty registry makes BlazeDS guess the proxies it otherwise has registered
        PropertyProxyRegistry.getRegistry().clear();
        try {
            assertEquals(MapProxy.class, PropertyProxyRegistry.getProxy(new HashMap<>()).getClass());
            assertEquals(ThrowableProxy.class, PropertyProxyRegistry.getProxy(new Exception()).getClass());
        } finally {
            // Runs even when an assertion fails, so the cleared registry is released before any
            // other test uses it.
            PropertyProxyRegistry.release();
        }
    }
}

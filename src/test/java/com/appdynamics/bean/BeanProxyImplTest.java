/*
 * Exercises the proxy the registry returns for an Example.Car: string values are converted to the
 * property's enum or int type, unknown enum names throw, setter failures are logged to standard
 * error except on the resolvedCall property, and reads give enum names instead of constants. The
 * log helper captures whatever a call prints to standard error.
 */
package com.appdynamics.bean;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appdynamics.example.Example;

import flex.messaging.io.PropertyProxy;
import flex.messaging.io.PropertyProxyRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BeanProxyImplTest {

    /**
     * Both setters throw, so the only difference between the two logged calls is the property
     * name.
     */
    public static class Faulty {
        public void setResolvedCall(String value) { throw new IllegalStateException(); }
        public void setOther(String value) { throw new IllegalStateException(); }
    }

    private final Example.Car car = new Example.Car();
    private final PropertyProxy proxy = PropertyProxyRegistry.getProxy(car);

    @Test
    public void setsConvertedValues() {
        proxy.setValue(car, "color", "GREEN");
        proxy.setValue(car, "wheels", "4");
        assertEquals(Example.Color.GREEN, car.getColor());
        assertEquals(4, car.getWheels());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownEnumNameThrows() {
        proxy.setValue(car, "color", "PINK");
    }

    @Test
    public void failuresAreLoggedButOnResolvedCall() {
        Faulty faulty = new Faulty();
        PropertyProxy faultyProxy = PropertyProxyRegistry.getProxy(faulty);
        // An empty capture means the failure on resolvedCall printed nothing at all.
        assertEquals("", log(() -> faultyProxy.setValue(faulty, "resolvedCall", "x")));
        assertThat(log(() -> faultyProxy.setValue(faulty, "other", "x")),
                containsString("ERROR com.appdynamics.bean.BeanProxyImpl - Error while setting the value x to the property other"));
        assertThat(log(() -> proxy.setValue(car, "nope", "x")), containsString("The property nope doesnt exist"));
    }

    @Test
    public void readsEnumAsName() {
        car.setColor(Example.Color.GREEN);
        car.setWheels(4);
        assertEquals("GREEN", proxy.getValue(car, "color"));
        // BLUE has a body, so its constant belongs to an anonymous subclass; its plain name must
        // still come back.
        car.setColor(Example.Color.BLUE);
        assertEquals("BLUE", proxy.getValue(car, "color"));
        assertEquals(4, proxy.getValue(car, "wheels"));
        // A null bean, a null name and an unknown property each read as null instead of throwing.
        assertNull(proxy.getValue(null, "color"));
        assertNull(proxy.getValue(car, null));
        assertNull(proxy.getValue(car, "nope"));
    }

    private static String log(Runnable run) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each print into the buffer at once; the finally block restores the real
        // stream even if the call throws.
        System.setErr(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}

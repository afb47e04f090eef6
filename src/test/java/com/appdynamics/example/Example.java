package com.appdynamics.example;

import flex.messaging.io.PropertyProxy;
import flex.messaging.io.PropertyProxyRegistry;

/**
 * Does with a bean what BlazeDS does: asks the registry for the bean's proxy, sets each
 * name=value argument through it and prints what the proxy reads back.
 */
public class Example {

    public enum Color { RED, GREEN, BLUE { } }

    public static class Car {
        private Color color;
        private String name;
        private int wheels;

        public Color getColor() { return color; }
        public void setColor(Color color) { this.color = color; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getWheels() { return wheels; }
        public void setWheels(int wheels) { this.wheels = wheels; }
    }

    public static void main(String[] args) {
        Car car = new Car();
        PropertyProxy proxy = PropertyProxyRegistry.getProxy(car);
        System.out.println(proxy.getClass().getName());
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            proxy.setValue(car, pair[0], pair[1]);
            System.out.println(pair[0] + " = " + proxy.getValue(car, pair[0]));
        }
    }
}

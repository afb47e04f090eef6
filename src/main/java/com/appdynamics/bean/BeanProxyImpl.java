/*
 * Converts values between Flex messaging data and Java bean properties, replacing the stock
 * BeanProxy read and write behaviour. On write, setValue converts the incoming value with the
 * current TypeMarshallingContext's marshaller before setting it. If that fails, it falls back to
 * enum lookup by name, or logs the failure. On read, getValue turns enum values into their names,
 * so the two methods carry enums as plain strings.
 */
package com.appdynamics.bean;

import flex.messaging.io.BeanProxy;
import flex.messaging.io.TypeMarshaller;
import flex.messaging.io.TypeMarshallingContext;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeanProxyImpl extends BeanProxy {

    public static final Logger logger = LoggerFactory.getLogger(BeanProxyImpl.class);

    /**
     * Property names whose set failures are swallowed without any log entry.
     */
    private static final List<String> knownIssueFields = Arrays.asList(
            "resolvedCall"
    );

    @Override
    public void setValue(Object instance, String propertyName, Object value) {
        BeanProperty bp = getBeanProperty(instance, propertyName);

        if (bp != null) {
            if (bp.isWrite()) {
                Class desiredPropClass = bp.getType();

                try {
                    // convert value to desired property type
                    TypeMarshaller marshaller = TypeMarshallingContext.getTypeMarshaller();
                    // If convert throws, value keeps the original input, so the enum fallback
                    // below still sees the raw String.
                    value = marshaller.convert(value, desiredPropClass);

                    // set value on the property
                    bp.set(instance, value);
                } catch (Exception e) {
                    // Fallback for a String aimed at an enum property, such as "RED" matched by
                    // exact constant name. Enum.valueOf sits outside the inner try, so an
                    // unmatched name throws IllegalArgumentException out of setValue.
                    if (desiredPropClass.isEnum() && value instanceof String) {
                        Enum enumVal = Enum.valueOf(desiredPropClass, (String) value);
                        try {
                            bp.set(instance, enumVal);
                        } catch (Exception e1) {
                            logger.error("Error while setting the ENUM {} to the property {} in the class {}",
                                    enumVal,propertyName,instance.getClass().getName());
                        }

                    } else if (knownIssueFields.contains(propertyName)) {
                        // failures on known issue fields are ignored without logging
                    } else {
                        logger.error("Error while setting the value {} to the property {} in the class {}",
                                value,propertyName,instance.getClass().getName());
                    }
                }
            } else {
                logger.error("The property {} of the class {} is not writable", propertyName,instance.getClass().getName());
            }
        } else {
            // An unknown property is only logged at info level and the value is dropped.
            logger.info("The property {} doesnt exist in the class {}", propertyName,instance.getClass().getName());
        }
    }

    /**
     * Calls the getter property on the object to fetch its value serialize it
     */
    @Override
    public Object getValue(Object instance, String propertyName) {
        // A null instance or property name returns null without any property lookup.
        if(instance != null && propertyName != null) {
            BeanProxy.BeanProperty bp = getBeanProperty(instance, propertyName);
            if (bp != null) {
                Object beanValue= getBeanValue(instance, bp);
                //If it is an enum, we just take the name of the enum
                if (beanValue instanceof Enum) {
                    // An enum constant RED is returned as the string "RED", the same form the
                    // setValue fallback accepts.
                    Enum em = (Enum) beanValue;
                    logger.debug("Converting the value of enum to string {}", em.name());
                    return em.name();
                }
                return beanValue;
            } else {
                return null;
            }

        }
        return null;
    }
}

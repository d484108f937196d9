/*
 * An Invoker that calls a stored Method with a null receiver, passing the given class and
 * Object.class as its two arguments. The method must therefore be static and accept those two
 * arguments, and exceptions it throws arrive wrapped in InvocationTargetException.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticMethodInvoker extends Invoker {
    /**
     * The underlying static Method instance.
     */
    public final Method method;

    public StaticMethodInvoker(Method staticMethod) {
        this.method = staticMethod;
    }

    @Override
    public final Object invoke(Class clazz) throws
            IllegalAccessException, InvocationTargetException {
        return method.invoke(null, clazz, Object.class);
    }

}

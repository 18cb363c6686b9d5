// Stand-in for LuckPerms (not the real plugin): shows a plain object as a LuckPerms API interface.
package standin.luckperms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Each call goes to the target's public method of the same name and parameter types, or else to
 * the interface's default method; anything else is a member DiscordLink does not call.
 */
final class Api implements InvocationHandler {

    private final Object target;

    private Api(Object target) {
        this.target = target;
    }

    static <T> T of(Class<T> type, Object target) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Api(target)));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("equals") && args != null && args.length == 1) {
            Object other = args[0];
            if (other != null && Proxy.isProxyClass(other.getClass()) && Proxy.getInvocationHandler(other) instanceof Api api) {
                other = api.target;
            }
            return target.equals(other);
        }
        Method own;
        try {
            own = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
            throw new UnsupportedOperationException("LuckPerms stand-in: " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
        }
        own.setAccessible(true);
        try {
            return own.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}

// Stand-in for React Native's JavaScript side and its engine, which cannot run on a JVM: a
// CatalystInstance whose JavaScript modules record, and print, what JavaScript receives, and whose
// message queues run their work at once.
package reactnative;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class JavaScriptSide implements InvocationHandler {

    /**
     * Each call that reached JavaScript: the module's method and its arguments.
     */
    public final List<String> received = new ArrayList<>();

    /**
     * Gives the context a CatalystInstance that stands for this JavaScript side.
     */
    public void attachTo(ReactContext context) {
        context.initializeWithInstance(proxy(CatalystInstance.class));
    }

    /**
     * A JavaScript callback: JavaScript receives its arguments.
     */
    public Callback callback(final String name) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                receive(name + " " + Arrays.toString(args));
            }
        };
    }

    private void receive(String call) {
        received.add(call);
        System.out.println("JavaScript received " + call);
    }

    private <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? hashCode() : toString();
        }
        switch (method.getName()) {
            case "getReactQueueConfiguration":
                return proxy(ReactQueueConfiguration.class);
            case "getUIQueueThread":
            case "getNativeModulesQueueThread":
            case "getJSQueueThread":
                return proxy(MessageQueueThread.class);
            case "runOnQueue":
                ((Runnable) args[0]).run();
                return true;
            case "isOnThread":
                return true;
            case "getJSModule":
                return proxy((Class<?>) args[0]);
            default:
                if (method.getDeclaringClass().getName().startsWith("com.facebook.react.bridge.queue")
                        || method.getDeclaringClass() == CatalystInstance.class) {
                    return method.getReturnType() == boolean.class ? false : null;
                }
                // A JavaScript module's method: JavaScript receives the call.
                receive(method.getName() + " " + Arrays.toString(args));
                return null;
        }
    }
}

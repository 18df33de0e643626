package com.zj.zjsdkplug.internal.webpage;

import android.app.Activity;

import com.zj.zjsdk.widget.ZjFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射操作宿主的 FragmentActivity / FragmentManager / FragmentTransaction（support 或 androidx，不引用其类型）
 */
public class ReflectHelper {

    public static final Class<?> fragmentActivityClass = find("androidx.fragment.app.FragmentActivity",
            "android.support.v4.app.FragmentActivity");

    public static Class<?> find(String... names) {
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (Throwable ignore) {
            }
        }
        return null;
    }

    public static Object getSupportFragmentManager(Activity activity) throws Throwable {
        return invoke(activity, "getSupportFragmentManager");
    }

    public static Object beginTransaction(Object fragmentManager) throws Throwable {
        return invoke(fragmentManager, "beginTransaction");
    }

    public static Object add(Object transaction, int containerId, ZjFragment fragment) throws Throwable {
        return invoke(transaction, "add", containerId, fragment);
    }

    public static Object show(Object transaction, ZjFragment fragment) throws Throwable {
        return invoke(transaction, "show", fragment);
    }

    public static Object hide(Object transaction, ZjFragment fragment) throws Throwable {
        return invoke(transaction, "hide", fragment);
    }

    /** 重新挂上片段（FragmentTransaction.attach）：刚 add 的片段不变，detach 过的重新显示 */
    public static Object attach(Object transaction, ZjFragment fragment) throws Throwable {
        return invoke(transaction, "attach", fragment);
    }

    public static Object commit(Object transaction) throws Throwable {
        return invoke(transaction, "commit");
    }

    public static Object executePendingTransactions(Object fragmentManager) throws Throwable {
        return invoke(fragmentManager, "executePendingTransactions");
    }

    /** 调用名称相同、参数个数与类型匹配实参的公开方法 */
    public static Object invoke(Object target, String name, Object... args) throws Throwable {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                m.setAccessible(true);
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i] == int.class ? Integer.class : types[i];
            if (!type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}

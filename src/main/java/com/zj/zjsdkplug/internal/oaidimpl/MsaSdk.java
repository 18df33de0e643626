package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaid.OaidHelper;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 移动安全联盟（MSA）OAID SDK 的反射调用：MdidSdkHelper.InitSdk(context, true, listener)，
 * listener 收到 IdSupplier 后读取 getOAID()
 */
public class MsaSdk {

    public static final String TAG = "MsaSdk";
    public static final String HELPER = "com.bun.miitmdid.core.MdidSdkHelper";

    public static boolean hasClasses(String... names) {
        try {
            for (String name : names) Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Starts the SDK; the listener (of the given interface) hands the supplier's OAID, maybe null, to the callback. */
    public static void init(Context context, String listenerClass, final OaidHelper.OaidCallback callback) throws Exception {
        Class<?> listener = Class.forName(listenerClass);
        Object proxy = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                // OnSupport(boolean, IdSupplier) in the old SDK, onSupport(IdSupplier) in the new one
                Class<?>[] types = method.getParameterTypes();
                Object supplier = args == null ? null : args[args.length - 1];
                callback.onOaidReceived(supplier == null ? null
                        : (String) types[types.length - 1].getMethod("getOAID").invoke(supplier));
                return null;
            }
        });
        try {
            Class.forName("com.bun.miitmdid.core.JLibrary").getMethod("InitEntry", Context.class).invoke(null, context);
        } catch (Throwable ignored) {
            // only SDK 1.0.10-1.0.13 have it
        }
        Object code = Class.forName(HELPER).getMethod("InitSdk", Context.class, boolean.class, listener)
                .invoke(null, context, true, proxy);
        Logger.info(TAG, "InitSdk: " + code);
    }

    /** Blocking read for the worker thread: null when the SDK gives no OAID, fails or times out. */
    public static String read(Context context, String listenerClass) {
        final String[] oaid = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        try {
            init(context, listenerClass, new OaidHelper.OaidCallback() {
                @Override
                public void onOaidReceived(String value) {
                    oaid[0] = value;
                    done.countDown();
                }
            });
            done.await(OaidService.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Throwable t) {
            Logger.warn(TAG, "MSA read failed", t);
        }
        return oaid[0];
    }
}

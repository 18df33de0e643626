package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 绑定厂商的设备标识服务，通过 binder 读取 OAID
 */
public class OaidService implements ServiceConnection {

    public static final String TAG = "OaidService";
    public static final long TIMEOUT_SECONDS = 3;

    public interface Reader {
        String read(IBinder binder) throws Exception;
    }

    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    public static boolean hasPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Binds the service, reads through the binder, unbinds; null when it is absent, times out or fails. */
    public static String read(Context context, Intent intent, Reader reader) {
        OaidService connection = new OaidService();
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) return null;
            IBinder binder = connection.binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return binder == null ? null : reader.read(binder);
        } catch (Throwable t) {
            Logger.warn(TAG, "read " + intent + " failed", t);
            return null;
        } finally {
            try {
                context.unbindService(connection);
            } catch (Throwable ignored) {
            }
        }
    }

    /** One call of an AIDL method that takes String arguments and returns a String. */
    public static String transact(IBinder binder, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) data.writeString(arg);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

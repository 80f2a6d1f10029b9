/*
 * Stand-in for Chromium's IChildProcessService AIDL interface (org.chromium.base.process_launcher,
 * not served; obfuscated names kept): a() bindToCaller, a(Bundle) the crash fd, a(Bundle,
 * IParentProcess, List) setupConnection, a(int) the importance, a(boolean) the foreground state,
 * b() kill. Stub.a(binder) is asInterface; the binder is the service's own object (in-process only,
 * no transactions).
 */
package org.chromium.base.process_launcher;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IChildProcessService extends IInterface {

    boolean a() throws RemoteException;

    void a(Bundle crashInfo) throws RemoteException;

    void a(Bundle args, IParentProcess parent, List<IBinder> clientInterfaces) throws RemoteException;

    void a(int importance) throws RemoteException;

    void a(boolean foreground) throws RemoteException;

    void b() throws RemoteException;

    abstract class Stub extends Binder implements IChildProcessService {

        static final String DESCRIPTOR = "org.chromium.base.process_launcher.IChildProcessService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChildProcessService a(IBinder binder) {
            return binder == null ? null : (IChildProcessService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

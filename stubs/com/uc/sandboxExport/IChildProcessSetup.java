/*
 * Stand-in for the core SDK's IChildProcessSetup AIDL interface (com.uc.sandboxExport, not served):
 * the setup interface a child service built from the core's exported dex answers with; its
 * preSetupConnection hands back the IChildProcessService binder. Stub.asInterface takes the
 * service's own object (in-process only, no transactions).
 */
package com.uc.sandboxExport;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IChildProcessSetup extends IInterface {

    IBinder preSetupConnection(Bundle preSetupInfo) throws RemoteException;

    abstract class Stub extends Binder implements IChildProcessSetup {

        static final String DESCRIPTOR = "com.uc.sandboxExport.IChildProcessSetup";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChildProcessSetup asInterface(IBinder binder) {
            return binder == null ? null : (IChildProcessSetup) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

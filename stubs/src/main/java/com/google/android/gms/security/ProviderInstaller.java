// Stand-in for Google Play Services, which no registry here serves: there is no Play Services
// security provider to install on this machine.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.g;
import com.google.android.gms.common.h;

public class ProviderInstaller {

    /** Installs the Play Services security provider: the JVM's own serves here. */
    public static void installIfNeeded(Context context) throws g, h {
    }
}

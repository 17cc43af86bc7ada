// Stand-in for Google Play Services, which no registry here serves: there is no Play Services
// security provider to install on this machine.
package com.google.android.gms.common;

/** A checked exception that ProviderInstaller.installIfNeeded declares. */
public class h extends Exception {
}

// Stand-in for the Crashlytics kit, which no registry here serves: it reports no crash.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

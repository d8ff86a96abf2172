// Stand-in for Fabric's SDK, which no registry here serves: it takes the kits it is handed and
// sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}

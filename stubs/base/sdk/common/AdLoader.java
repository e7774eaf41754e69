/*
 * Stand-in for the scene SDK's full-screen ad loader. No ad fills: preload keeps nothing, cancel has
 * nothing to cancel, and showAd shows nothing and reports the ad closed without a reward
 * (onResult(false)) on the main thread, so each flow goes on as when no ad fills.
 * Written in Java with the Kotlin companion's shape: Java callers use the static field Companion.
 */
package base.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdLoader {

    public static final Companion Companion = new Companion();

    public void showAd(Activity activity, String adCode, boolean preload, boolean silent,
                       final Function1<? super Boolean, Unit> onResult, Function0<Unit> onFail) {
        new Handler(Looper.getMainLooper()).post(() -> onResult.invoke(false));
    }

    public static final class Companion {

        private Companion() {
        }

        public void preload(Context context, String adCode, Object extra) {
        }

        public void cancel(String adCode) {
        }
    }
}

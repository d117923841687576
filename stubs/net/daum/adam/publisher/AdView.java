/*
 * Stand-in for the Daum AdAM ad SDK (a vendor jar, served by no registry). Ads are not rebuilt:
 * the banner stays empty and, once it has a failure listener, reports that no ad came, on the main
 * thread.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {
    public interface OnAdFailedListener {
        void OnAdFailed(AdError error, String errorMsg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String clientId;

    public AdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRequestInterval(int seconds) {
    }

    public void setOnAdFailedListener(OnAdFailedListener listener) {
        handler.post(() -> listener.OnAdFailed(AdError.AD_DOWNLOAD_ERROR_NOAD, "no ad to show (" + clientId + ")"));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}

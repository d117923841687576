/*
 * Contract with one factory method taking a context, a UUID and an info value.
 */
package app.factory;

import android.content.Context;

import java.util.UUID;

public interface ConfiguredTaskFactory {
    p3.d_2 create(Context context, UUID uuid, androidx.work.b_2 info);
}

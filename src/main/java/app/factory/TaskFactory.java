/*
 * Contract with one factory method taking a context, a UUID and WorkParams.
 */
package app.factory;

import android.content.Context;

import java.util.UUID;

public interface TaskFactory {
    p3.d_2 create(Context context, UUID uuid, WorkParams workParams);
}

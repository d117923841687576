/*
 * Checked exception that carries a Play services Status. Its message joins status.f() and
 * status.j(), using empty text when j() is null.
 */
package error;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    protected final Status status;

    public StatusException(Status status) {
        super(status.f() + ": " + (status.j() != null ? status.j() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

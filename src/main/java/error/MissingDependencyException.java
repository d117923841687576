/*
 * Unchecked exception whose message, built on each getMessage call, is "Missing " followed by the
 * dependency's string form.
 */
package error;

import dependency.Dependency;

public final class MissingDependencyException extends UnsupportedOperationException {
    private final Dependency dependency;

    public MissingDependencyException(Dependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public String getMessage() {
        return "Missing " + dependency;
    }
}

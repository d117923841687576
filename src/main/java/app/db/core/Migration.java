/*
 * Base for schema steps: each carries fixed start and end versions and supplies migrate.
 */
package app.db.core;

import i0.g_2;

public abstract class Migration {
  public final int startVersion;
  public final int endVersion;

  public Migration(int startVersion, int endVersion) {
    this.startVersion = startVersion;
    this.endVersion = endVersion;
  }

  public abstract void migrate(g_2 database);
}

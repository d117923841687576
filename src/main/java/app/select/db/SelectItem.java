/*
 * Four string getters every select row exposes: label, package, intent string, icon path.
 */
package app.select.db;

/**
 * What a row of either select table holds. Both tabs filter, sort and show their rows through it.
 */
public interface SelectItem {

    String getLabel();

    String getPackageName();

    String getIntentString();

    String getIconPath();
}

/*
 * Stand-in for LitePal (an AAR ORM): a small working replacement over SQLite for the calls the
 * project makes. A model class maps to a table named after it, one column per field.
 */
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}

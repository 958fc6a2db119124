/*
 * Applies chained database migrations from oldVersion, then sets migrateFinish so other code can
 * tell migration has ended.
 */
package com.torneto.pcsdktp.db

import com.beltador.eki_library.log.PGLog

internal suspend fun migrateFrom(oldVersion: Int) {
    var version = oldVersion
    while (true) {
        // Each step returns the next version key, and a version with no registered step ends the
        // chain.
        val migrate = LitePalDatabaseListener.migrates[version] ?: break
        val newVersion = migrate.migrate()
        PGLog.d("migrate database version: $version -> $newVersion")
        version = newVersion
    }
    LitePalDatabaseListener.migrateFinish = true
    PGLog.d("migrate database complete!")
}

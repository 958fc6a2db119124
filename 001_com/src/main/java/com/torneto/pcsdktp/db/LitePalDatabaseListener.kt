/*
 * Responds to LitePal schema upgrades by running registered AccountUpgrade steps on an IO
 * coroutine, chaining from the old version until no step matches. migrateFinish is cleared before
 * the launch and set again once the chain ends, so it reads false while a migration is in
 * progress.
 */
package com.torneto.pcsdktp.db

import com.beltador.eki_library.log.PGLog
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.tablemanager.callback.DatabaseListener

object LitePalDatabaseListener : DatabaseListener, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext + Dispatchers.IO + CoroutineName("DatabaseUpgrade")

    // Upgrade steps keyed by the database version they migrate from
    internal val migrates = emptyList<AccountUpgrade>().associateBy { it.version }

    @Volatile
    var migrateFinish = true

    override fun onCreate() {

    }

    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        migrateFinish = false
        // onUpgrade returns before any step runs, because the steps execute asynchronously on
        // Dispatchers.IO.
        launch {
            var version = oldVersion
            while (true) {
                // Each step's return value becomes the next lookup key. For example, 1 -> 2 -> 3
                // stops when no step is keyed by 3.
                val from = migrates[version] ?: break
                val to = from.migrate()
                PGLog.d("migrate database version: $version -> $to")
                version = to
            }
            migrateFinish = true
            PGLog.d("migrate database complete!")
        }
    }
}

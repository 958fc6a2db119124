/*
 * Play Games Services for the game: initializes the SDK, reports whether the player is signed in,
 * applies the achievements of a request and opens the achievements screen, all on the current top
 * activity. The blocking calls are made from the routers' IO coroutines.
 */
package com.dalmeto.pgs

import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.topActivity
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object PGS {
    private const val RC_ACHIEVEMENTS = 9003

    @Volatile
    private var initialized = false

    fun init() {
        PlayGamesSdk.initialize(application)
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

    fun isAuthenticated(): Boolean {
        val activity = topActivity ?: return false
        return try {
            Tasks.await(PlayGames.getGamesSignInClient(activity).isAuthenticated()).isAuthenticated
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Starts one task per achievement of [params] (an [AchievementList]) and returns them once
     * they are all complete.
     */
    fun achievements(params: Map<String, Any>?): List<Task<*>> {
        val list = gson.fromJson(gson.toJson(params), AchievementList::class.java)?.achievements
            ?: return emptyList()
        val client = PlayGames.getAchievementsClient(topActivity ?: return emptyList())
        val tasks = list.map {
            when (it.type) {
                "increment" -> client.incrementImmediate(it.id, it.steps)
                "steps" -> client.setStepsImmediate(it.id, it.steps)
                "reveal" -> client.revealImmediate(it.id)
                else -> client.unlockImmediate(it.id)
            }
        }
        tasks.forEach { runCatching { Tasks.await(it) } }
        return tasks
    }

    fun showAchievements() {
        val activity = topActivity ?: return
        PlayGames.getAchievementsClient(activity).achievementsIntent.addOnCompleteListener {
            if (it.isSuccessful) activity.startActivityForResult(it.result, RC_ACHIEVEMENTS)
        }
    }
}

/*
 * The achievement request: each entry names an achievement and what to do with it. type is
 * "unlock" (the default), "increment" or "steps" (both use steps), or "reveal".
 */
package com.dalmeto.pgs

class AchievementList {
    var achievements: List<Achievement>? = null

    class Achievement {
        var id: String? = null
        var type: String? = null
        var steps: Int = 0
    }
}

/*
 * Closed set of platforms; only Linux carries data, a player name and a desktop entry file.
 */
package org.draroren.nowplayingcenter.domain

internal sealed class Platform {
    class Linux(val playerName: String, val desktopEntryFile: String): Platform()
    data object Windows: Platform()
    data object MacOs: Platform()
}

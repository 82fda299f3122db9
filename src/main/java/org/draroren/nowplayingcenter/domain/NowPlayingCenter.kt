/*
 * Declares suspend calls that publish track metadata, duration, playback position and button
 * states, plus a factory that builds the implementation.
 */
package org.draroren.nowplayingcenter.domain

interface NowPlayingCenter {
    suspend fun setNowPlaying(title: String, artist: String, album: String, artworkUrl: String?)
    suspend fun setDuration(durationMs: Long)
    suspend fun setCurrentPosition(currentMs: Long)
    suspend fun setButtonEnabled(isPlaying: Boolean, canGoNext: Boolean, canGoPrevious: Boolean)
}

/**
 * Wraps both strings in Platform.Linux whatever the host is.
 */
fun NowPlayingCenter(playerName: String, desktopEntryFile: String): NowPlayingCenter =
    LinuxNowPlayingCenter(Platform.Linux(playerName, desktopEntryFile))

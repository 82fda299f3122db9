/*
 * Publishes now-playing state to the D-Bus session bus as an MPRIS media player object.
 * Construction connects, claims a bus name built from the player name and exports this object. The
 * setters then write into two shared maps, and clients read those maps back through Get and
 * GetAll. Track metadata sits inside the properties map under one variant.
 */
package org.draroren.nowplayingcenter.domain

import org.freedesktop.dbus.connections.impl.DBusConnectionBuilder
import org.freedesktop.dbus.interfaces.Properties
import org.freedesktop.dbus.types.Variant

internal class LinuxNowPlayingCenter(platform: Platform.Linux) : NowPlayingCenter, Properties {
    private val imageLoader = ImageLoader()
    private val metadata = HashMap<String, Variant<*>>()
    private val properties = hashMapOf(
        "Identity" to Variant(platform.playerName),
        "DesktopEntry" to Variant(platform.desktopEntryFile),
        "CanPlay" to Variant(true),
        "Metadata" to Variant(metadata, "a{sv}")
    )

    init {
        val connection = DBusConnectionBuilder.forSessionBus().build()
        connection.requestBusName("org.mpris.MediaPlayer2." + platform.playerName)
        connection.exportObject(this)
    }

    override suspend fun setNowPlaying(title: String, artist: String, album: String, artworkUrl: String?) {
        // A given artwork URL is loaded through the image loader and published as a file URI; with
        // no URL the entry still gets set, to an empty string.
        metadata["mpris:artUrl"] = Variant("${artworkUrl?.let { imageLoader.loadImage(it).toPath().toUri() } ?: ""}")
        metadata["xesam:title"] = Variant(title)
        metadata["xesam:artist"] = Variant(arrayOf(artist))
        metadata["xesam:album"] = Variant(album)
    }

    override suspend fun setDuration(durationMs: Long) {
        // Milliseconds become microseconds, so 3000 ms is stored as 3,000,000.
        metadata["mpris:length"] = Variant(durationMs * 1000)
    }

    override suspend fun setCurrentPosition(currentMs: Long) {
        properties["Position"] = Variant(currentMs * 1000)
    }

    override suspend fun setButtonEnabled(isPlaying: Boolean, canGoNext: Boolean, canGoPrevious: Boolean) {
        properties["PlaybackStatus"] = Variant(if (isPlaying) "Playing" else "Paused")
        properties["CanGoNext"] = Variant(canGoNext)
        properties["CanGoPrevious"] = Variant(canGoPrevious)
    }

    override fun getObjectPath() = "/org/mpris/MediaPlayer2"
    /**
     * Lookup uses only the property name and ignores the interface, so an unknown name returns
     * null cast to A.
     */
    override fun <A> Get(interfaceName: String, propertyName: String) = properties[propertyName] as A
    /**
     * Writes from clients are ignored.
     */
    override fun <A> Set(interfaceName: String, propertyName: String, value: A) {}
    override fun GetAll(interfaceName: String) = properties
}

/*
 * Plays a bundled error beep through a single MediaPlayer kept in this object: the first call
 * creates the player and prepares it from the asset, and later calls reuse the same player.
 */
package com.lorrilix.util.util

import android.content.Context
import android.media.MediaPlayer

import com.lorrilix.util.logging.LorrilixLogger

object SoundUtils {
    private var errorMediaPlayer: MediaPlayer? = null
    fun playErrorSound(context: Context) {
        try {
            var mediaPlayer = errorMediaPlayer
            if (mediaPlayer == null) {
                errorMediaPlayer = MediaPlayer()

                val afd = context.assets.openFd("sc_error_beep.mp3")
                errorMediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                errorMediaPlayer?.prepare()
            } else {
                // A stopped player must be prepared again before start, so prepare follows stop on
                // every replay.
                mediaPlayer.stop()
                mediaPlayer.prepare()
            }

            errorMediaPlayer?.start()
        } catch (e: Exception) {
            // Any failure, such as a missing asset, is logged and swallowed, so callers never see
            // an exception.
            LorrilixLogger.e(throwable = e)
        }
    }
}

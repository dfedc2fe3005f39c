/*
 * A read-write pair of settings. Implementations decide what a write sends, as QualityHelper does.
 */
package app.core

/** Screen quality and frame-rate choice of the remote viewer (quality setting screen). */
interface QualitySettingRepository {
    var quality: Int
    var frameRate: Int
}

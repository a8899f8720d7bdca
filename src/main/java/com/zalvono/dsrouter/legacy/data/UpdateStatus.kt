/*
 * Declares two nested enums with no behavior: Status for the overall update state and
 * DownloadStatus for the download phase.
 */
package com.zalvono.dsrouter.legacy.data

class UpdateStatus {

    enum class Status {
        none,
        downloading,
        ready_upgrade,
        upgrading,
        system_busy,
        mesh_version_not_equal,
        mesh_system_error,
    }

    enum class DownloadStatus {
        none,
        downloading,
        finished,
        stopped,
        failed,
        no_enough_free_space
    }

}

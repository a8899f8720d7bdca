/*
 * Flattens three upgrade replies into read-only fields, so callers need no null checks on the
 * replies. Assigning a reply stores it and recomputes the fields taken from it. Assigning null
 * resets those fields to none, false, 0 or null. Enum lookup compares the reply string with the
 * constant name exactly, so case matters.
 */
package com.zalvono.dsrouter.webapi

/**
 * One snapshot of the upgrade, auto-update and download replies; each setter overwrites only its
 * own fields. Status strings that match no constant give none.
 */
class UpdateStatus {

    /**
     * Constant names are the strings the replies carry, so renaming one stops it matching. For
     * example, "preparing" maps to preparing, but "Preparing" maps to none.
     */
    enum class AutoStatus { none, preparing, running }

    enum class DownloadStatus { none, downloading, finished, stopped, failed, no_enough_free_space }

    enum class Status { none, downloading, ready_upgrade, upgrading, system_busy, mesh_version_not_equal, mesh_system_error }

    var downloadPercent = 0
        private set
    var downloadStatus = DownloadStatus.none
        private set
    var isAllowUpgrade = false
        private set
    var status = Status.none
        private set
    var reason: String? = null
        private set
    var requireVolumeSize = 0
        private set
    var patchInfo: UpgradeApi.UpgradeStatusVo.PatchInfoBean? = null
        private set
    /**
     * Null only until upgradeAutoStatus is first assigned; after that its setter always stores a
     * constant here.
     */
    var autoStatus: AutoStatus? = null
        private set
    /**
     * Set from outside; none of the reply setters below change it.
     */
    var isMeshSystem = false

    var upgradeServerDownload: UpgradeDownloadApi.UpgradeDownloadVo? = null
        set(vo) {
            field = vo
            downloadPercent = vo?.percent ?: 0
            downloadStatus = DownloadStatus.values().firstOrNull { it.name == vo?.status } ?: DownloadStatus.none
        }

    var upgradeStatus: UpgradeApi.UpgradeStatusVo? = null
        set(vo) {
            field = vo
            status = Status.values().firstOrNull { it.name == vo?.status } ?: Status.none
            isAllowUpgrade = vo?.isAllowUpgrade ?: false
            patchInfo = vo?.patchInfo
            reason = vo?.reason
            requireVolumeSize = vo?.requireVolumeSize ?: 0
        }

    var upgradeAutoStatus: UpgradeAutoUpgradeApi.AutoUpgradeStatusVo? = null
        set(vo) {
            field = vo
            autoStatus = AutoStatus.values().firstOrNull { it.name == vo?.autoUpdateStatus } ?: AutoStatus.none
        }
}

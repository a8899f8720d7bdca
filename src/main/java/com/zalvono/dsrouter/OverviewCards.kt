/*
 * Describes the cards shown on the overview screen. Each ID constant fixes a card's numeric id,
 * footer style, whether it may be dismissed, its icon, category, title and description resources,
 * and an action number. Card pairs one ID with mutable state such as dismissal and the latest
 * timestamp or version tied to that card.
 */
package com.zalvono.dsrouter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

object OverviewCards {
    /**
     * Footer style per card: the two internet cards use CHECK_AND_INFO, the three TIP cards other
     * than TIP_NEW_DEVICE use OK_AND_SETTING, and the remaining five use NO_FOOTER.
     */
    enum class CardType {
        NO_FOOTER,
        OK_AND_SETTING,
        CHECK_AND_INFO
    }

    /**
     * The id values 0 to 9 are unique but do not follow declaration order (TIP_UPDATE has id 0 yet
     * ordinal 8), so turning a stored id back into a constant needs a match on id, not on ordinal.
     * Properties declared var belong to the single enum instance, so a change is seen by every use
     * of that constant.
     */
    enum class ID(val id: Int,
                  var type: CardType,
                  val deletable: Boolean,
                  @DrawableRes var icon: Int,
                  @StringRes var category: Int,
                  @StringRes var title: Int,
                  @StringRes var description: Int,
                  var action: Int) {
        /**
         * Only this card, STATUS_LIMITED_INTERNET and STATUS_MESH_ERROR have deletable set to
         * false.
         */
        STATUS_DISCONNECTED_INTERNET(4,
            CardType.CHECK_AND_INFO,
            false,
            R.drawable.ic_category_internet,
            R.string.internet,
            R.string.activity_card_internet_disconnect_title,
            R.string.activity_card_internet_disconnect_desc,
            1),
        STATUS_LIMITED_INTERNET(3,
            CardType.CHECK_AND_INFO,
            false,
            R.drawable.ic_category_internet,
            R.string.internet,
            R.string.activity_card_internet_limit_title,
            R.string.activity_card_internet_limit_desc,
            1),
        STATUS_MESH_ERROR(5,
            CardType.NO_FOOTER,
            false,
            R.drawable.ic_category_wifi_point,
            R.string.mesh_node,
            R.string.activity_card_mesh_abnormal_title,
            R.string.activity_card_mesh_abnormal_desc,
            4),
        STATUS_MESH_NEED_UPGRADE(6,
            CardType.NO_FOOTER,
            true,
            R.drawable.ic_category_wifi_point,
            R.string.mesh_node,
            R.string.activity_card_mesh_version_mismatch_title,
            R.string.activity_card_mesh_version_mismatch_desc,
            5),
        STATUS_SAFE_ACCESS_UNBLOCK_REQUEST(7,
            CardType.NO_FOOTER,
            true,
            R.drawable.ic_category_safe_access,
            R.string.safe_access,
            R.string.safe_access_request,
            R.string.activity_card_single_access_request_singular,
            6),
        /**
         * Action 5 is shared by this card, TIP_UPDATE and STATUS_MESH_NEED_UPGRADE.
         */
        STATUS_UPDATE(2,
            CardType.NO_FOOTER,
            true,
            R.drawable.ic_category_update,
            R.string.update_title,
            R.string.activity_card_upgrade_available_title,
            R.string.activity_card_upgrade_available_desc,
            5),
        TIP_SAFE_ACCESS(8,
            CardType.OK_AND_SETTING,
            true,
            R.drawable.ic_category_safe_access,
            R.string.safe_access,
            R.string.activity_card_safe_access_no_profile_title,
            R.string.activity_card_safe_access_no_profile_desc,
            0),
        TIP_UPDATE(0,
            CardType.OK_AND_SETTING,
            true,
            R.drawable.ic_category_update,
            R.string.update_title,
            R.string.activity_card_update_title,
            R.string.activity_card_update_desc,
            5),
        TIP_QUICK_CONNECT(1,
            CardType.OK_AND_SETTING,
            true,
            R.drawable.ic_category_quickconnect,
            R.string.quickconnect,
            R.string.activity_card_quickconnect_title,
            R.string.activity_card_quickconnect_desc,
            11),
        TIP_NEW_DEVICE(9,
            CardType.NO_FOOTER,
            true,
            R.drawable.ic_category_device,
            R.string.device_new_device_title,
            R.string.activity_card_new_device_title,
            R.string.activity_card_new_device_desc_singular,
            12),
    }

    /**
     * The three nullable fields default to null, so a Card can be built from its ID and removal
     * state alone; as a data class, equality compares every field, including these mutable ones.
     */
    data class Card(
            var id: OverviewCards.ID,
            var isRemoved: Boolean,
            var removeTime: Long,

            var latestNewDeviceTimeStamp: Long? = null,
            // Use in STATUS_MESH_NEED_UPGRADE
            var latestNewVersion: Int? = null,
            // Use in STATUS_SAFE_ACCESS_UNBLOCK_REQUEST
            var latestUnblockRequestTimeStamp: Long? = null
    )
}

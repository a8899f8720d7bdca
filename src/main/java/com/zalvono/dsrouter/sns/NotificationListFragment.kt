/*
 * Loads notifications from the server, keeps only those for one router serial when a serial is
 * given, and shows them in a RecyclerView list. Showing the view calls refresh, which runs
 * listNotifications. That method starts a WebApiTask: its taskBody pulls the data, and its
 * onComplete fills the shared items list through updateItems, then updates check times, clears the
 * system tray and redraws the list. The adapter holds the same items list and lastCheckMap, so it
 * highlights each row whose event time is later than the last check time stored for that router
 * before this visit.
 */
package com.zalvono.dsrouter.sns

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.dsrouter.BasicListButterKnifeFragment
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.profile.HistoryManager

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationListFragment : BasicListButterKnifeFragment() {
	/**
	 * Null or empty means notifications for every router are listed; otherwise only entries whose
	 * sn equals this value are kept.
	 */
	private var serial: String? = null
	private lateinit var adapter: NotificationListAdapter
	/**
	 * Maps each serial to its last check time as it stood before this load; rows newer than it are
	 * highlighted.
	 */
	private val lastCheckMap: MutableMap<String, Long> = HashMap()
	/**
	 * The same list instance the adapter renders; updateItems clears and refills it in place.
	 */
	private val items: MutableList<SynoSimpleAdapter.Item> = ArrayList()
	private lateinit var binding: FragmentRecyclerViewBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		serial = args?.getString("serial")
		// The adapter gets references, not copies, so later changes to items and lastCheckMap
		// appear after notifyDataSetChanged.
		adapter = NotificationListAdapter(requireContext(), items, lastCheckMap)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
		return binding.root
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.mainView.addItemDecoration(SimpleDividerItemDecoration(requireActivity()))
		binding.mainView.adapter = adapter
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val tv = emptyView as? TextView
		tv?.setText(R.string.no_any_notification)
		refresh(false)
	}

	/**
	 * The force flag is ignored; every refresh starts a new request.
	 */
	override fun refresh(force: Boolean) {
		setRefreshing(true)
		listNotifications()
	}

	private fun updateItems(resultVo: SNSResponseVo?) {
		items.clear()
		// On failure or missing data the list stays empty, so updateView later shows the empty
		// view.
		if (resultVo == null || !resultVo.success || resultVo.data == null) {
			return
		}
		for (data in resultVo.data!!) {
			if (!TextUtils.isEmpty(serial) && !TextUtils.equals(data.sn, serial)) {
				continue
			}
			val redirectPage = getRedirectPage(data.notification)
			// For example, event type "NewWirelessDevice" gives a clickable MessageWithLinkItem,
			// and an unknown type gives a plain MessageItem.
			val item: MessageItem = if (redirectPage == null) MessageItem(data) else MessageWithLinkItem(data, redirectPage)
			items.add(item)
		}
	}

	private fun updateView() {
		// The task callback can arrive after the fragment is detached, when no view update may
		// happen.
		if (!isAdded) {
			return
		}
		setRefreshing(false)
		adapter.notifyDataSetChanged()
		if (items.isEmpty()) {
			showEmptyView()
		} else {
			showMainView()
		}
	}

	private fun updateNotificationCheckTime() {
		val historyManager = HistoryManager.getInstance()
		val histories = historyManager.allRecords
		// Copies stored times into lastCheckMap before they are overwritten below; with a serial
		// set, the loop stops just after storing that serial.
		for (history in histories) {
			lastCheckMap[history.serial] = history.lastCheckNotiTime
			if (serial != null && history.serial == serial) {
				break
			}
		}

		// Histories are stamped with the current time only after the old values are copied, so
		// this visit still highlights events newer than the previous visit.
		val startTime = System.currentTimeMillis()
		if (TextUtils.isEmpty(serial)) {
			historyManager.updateAllLastCheckTime(startTime)
		} else {
			val history = historyManager.getHistoryBySerial(serial)
			if (history != null) {
				historyManager.updateLastCheckTime(history, startTime)
			}
		}
	}

	private fun getRedirectPage(notification: SNSResponseVo.Notification.Payload?): String? {
		// A missing payload or event type becomes "", which falls through to null, meaning no
		// link.
		val eventType = notification?.extraData?.eventType ?: ""
		return when (eventType) {
			"DSMUpdateDownloadFailed", "DSMAutoUpdateNotifyNewVersion", "DSMUpdateAvailable", "DSMUpdateUpdateFailed", "DSMUpdateSuccess" -> NotificationRedirectUtils.PAGE_UPDATE
			"ParentalControlUnblockRequestReceived" -> NotificationRedirectUtils.PAGE_SAFE_ACCESS_UNBLOCK_REQUEST
			"NewWirelessDevice" -> NotificationRedirectUtils.PAGE_NEW_DEVICE_LIST
			else -> null
		}
	}

	private fun clearNotificationOnSystemTray() {
		// A detached fragment has no context, so nothing is cancelled.
		val context = context ?: return
		val manager = NotificationManagerCompat.from(context)
		try {
			manager.cancelAll()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	} //clear notification all

	private fun listNotifications() {
		showLoadingView()

		object : WebApiTask<SNSResponseVo>() {
			@Throws(IOException::class)
			override fun taskBody(): SNSResponseVo? {
				return SNSManager(toolBarActivity).pullNotifications()
			}

			// The server message is ignored; a fixed connection-failure text is shown in the error
			// view and as a toast.
			override fun onShowError(msg: String) {
				if (!isAdded) {
					return
				}
				setRefreshing(false)
				val errorMsg = getString(R.string.error_sns_connection_fail)
				(errorView as TextView).text = errorMsg
				showErrorView()
				Utils.showToast(context, errorMsg)
			}

			override fun onComplete(resultVo: SNSResponseVo) {
				updateItems(resultVo)
				// Check times and tray notifications change only after a successful pull, so a
				// failed load keeps the old highlights.
				if (resultVo.success && resultVo.data != null) {
					updateNotificationCheckTime()
					clearNotificationOnSystemTray()
				}
				// updateView then switches to the empty view if no item passed the filter.
				showMainView()
				updateView()
			}
		}.asyncExecute()
	}

	/**
	 * A missing message shows as an empty string; the type makes the adapter choose the
	 * notification layout.
	 */
	private open class MessageItem(val notification: SNSResponseVo.Notification) :
		SynoSimpleAdapter.TwoLineItem(notification.notification?.message?: "", "") {
		init {
			type = TYPE_NOTIFICATION
		}
	}

	private class MessageWithLinkItem(notification: SNSResponseVo.Notification, val redirectPage: String) : MessageItem(notification) {
		override fun isClickable(): Boolean {
			return true
		}
	}

	private class NotificationListAdapter(context: Context, items: List<SynoSimpleAdapter.Item>, private val lastCheckMap: Map<String, Long>) : SynoSimpleAdapter(context, items) {
		/**
		 * Only linked items redirect, with the notification list passed as the parent page.
		 */
		private val clickListener = SynoSimpleAdapter.Item.OnClickListener { item ->
			if (item is MessageWithLinkItem) {
				NotificationRedirectUtils.checkLoginBeforeRedirect(context, item.notification.sn, item.redirectPage, NotificationRedirectUtils.PAGE_NOTIFICATION_LIST)
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			// Rows of type TYPE_NOTIFICATION use the custom layout; any other type goes to the
			// base adapter.
			return if (viewType == TYPE_NOTIFICATION) {
				val itemView = LayoutInflater.from(parent.context).inflate(R.layout.notification_list_item, parent, false)
				NotificationViewHolder(itemView)
			} else {
				super.onCreateViewHolder(parent, viewType)
			}
		}

		private inner class NotificationViewHolder(itemView: View) : SynoSimpleAdapter.ViewHolder(itemView) {
			val outerWrapper: View = itemView.findViewById<View>(R.id.item_wrapper_outer)!!
			val content: TextView = itemView.findViewById<TextView>(R.id.content)!!
			override fun updateView(context: Context, item: SynoSimpleAdapter.Item) {
				super.updateView(context, item)
				if (item is MessageItem) {
					val notification = item.notification
					val eventTime = notification.eventTime
					// A serial missing from the map counts as 0, so all its events are
					// highlighted; for example, an event time of 1000 against a check time of 500
					// gets highlight_bg.
					val lastCheckTime = lastCheckMap[notification.sn] ?: 0L
					val bgColor = ContextCompat.getColor(context, if (eventTime.time > lastCheckTime) R.color.highlight_bg else R.color.transparent)
					outerWrapper.setBackgroundColor(bgColor)
					// Locale.US keeps the digits ASCII whatever the device language is.
					val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
					content.text = format.format(eventTime)
					if (item is MessageWithLinkItem) {
						item.setOnClickListener(clickListener)
					}
				}
			}
		}
	}

	companion object {
		/**
		 * View type shared by MessageItem's init and onCreateViewHolder.
		 */
		private const val TYPE_NOTIFICATION = 20
		/**
		 * Stores the serial under "serial", which onCreate reads back; null lists all routers.
		 */
		@JvmStatic fun newInstance(serial: String?): NotificationListFragment {
			return NotificationListFragment().also { fragment ->
				val args = Bundle()
				args.putString("serial", serial)
				fragment.arguments = args
			}
		}
	}
}
